/*
 * Covers two behaviours of the videos list in one test. A single back press only shows the exit
 * toast, and a rejected session sends the user to the login screen. The test signs in as a tourist
 * named after the device id, opens one list and presses back once. It then stores a different
 * token and opens a second list. Both lists are expected to finish, and the application's next
 * started activity should be LoginActivity.
 */
package com.melverio.android.kuaipai.ui.videos;

import android.content.Intent;
import android.view.KeyEvent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One back press on the videos list asks for a second; business code 6 opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredSessionTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /**
     * Only one back press is sent, because a second press within a second would call System.exit
     * and end the test run.
     */
    @Test
    public void backAsksAgainAndExpiredSessionOpensLogin() throws Exception {
        TestSupport.startBackend();
        User tourist = new User();
        tourist.setName(SysUtils.getDeviceId(UIUtils.getContext()));
        tourist.setIsTourist(true);
        new UserModel().login(UIUtils.getContext(), tourist, "test", null);
        // Login runs asynchronously; waiting for isLogin makes sure the first list starts with a
        // valid stored token.
        TestSupport.waitFor("token", () -> new UserModel().isLogin());

        // Only the first press: the second one within a second calls System.exit.
        VideosActivity open = Robolectric.buildActivity(VideosActivity.class).setup().get();
        // The key event goes straight to the activity, so the exit toast is the only effect that
        // can be observed here.
        open.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowToast.showedToast(UIUtils.getString(R.string.exit_toast)));
        assertFalse(open.isFinishing());

        // The session expires: the next screen's calls get code 6.
        PreferenceUtils.setToken(UIUtils.getContext(), "expired-token");
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        // The login screen is started on the application rather than on either activity, so the
        // application's shadow is polled. peek leaves the intent in place for the read below.
        TestSupport.waitFor("login screen",
                () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The list opened before the token changed is expected to finish too, not only the list
        // whose calls got code 6.
        assertTrue(open.isFinishing());
        assertTrue(videos.isFinishing());
    }
}
