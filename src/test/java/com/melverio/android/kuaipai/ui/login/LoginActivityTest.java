/*
 * Covers three login paths against a running backend. The first is tourist login from the splash
 * caller, which must open the videos list and store a tourist session that the server recognises.
 * The second is each social login, tried through a cancelled, a failed and a successful answer.
 * The third is which controls the screen shows for each caller. Every screen is opened through
 * open, which sets extra_from only when a caller tag is given, and leaving for the videos list is
 * checked through waitForVideos.
 */
package com.melverio.android.kuaipai.ui.login;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.splash.SplashFragment;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.ui.videos.VideosFragment;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.umeng.socialize.UMShareAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Tourist login, social login, and what the login screen offers (LoginPresenter.showMode). */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    @Before
    public void setUp() throws Exception {
        // The backend is started before each test, ahead of any screen being opened.
        TestSupport.startBackend();
    }

    /**
     * Builds the login intent and adds extra_from only for a non-null caller; null gives an intent
     * with no caller.
     */
    private static LoginActivity open(String from) throws Exception {
        Intent intent = new Intent(UIUtils.getContext(), LoginActivity.class);
        if (from != null) {
            intent.putExtra("extra_from", from);
        }
        return TestSupport.launch(intent);
    }

    private static void waitForVideos(LoginActivity login) throws Exception {
        // Peeking leaves the intent in the queue, so nextStarted can then take it and check its
        // class.
        TestSupport.waitFor("videos screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(VideosActivity.class.getName(),
                TestSupport.nextStarted(login).getComponent().getClassName());
    }

    @Test
    public void touristLoginOpensVideos() throws Exception {
        LoginActivity login = open(SplashFragment.TAG);
        login.findViewById(R.id.rlyt_try_first).performClick();
        waitForVideos(login);

        UserModel model = new UserModel();
        // Trying first must both mark the user as a tourist and record that a tourist login has
        // happened.
        assertTrue(model.isTourist());
        assertTrue(model.hadLoginWithTourist());
        // The server knows the stored token: it answers with the tourist account's info.
        String[] nickname = new String[1];
        model.loadUserInfo(login, "test", new IUserModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadSuccess(User user) {
                nickname[0] = user.getNickname();
            }

            @Override
            public void onFinal() {
            }
        });
        TestSupport.waitFor("user info", () -> nickname[0] != null);
        // The nickname is also the failure message; a tourist account's nickname must start with
        // 游客.
        assertTrue(nickname[0], nickname[0].startsWith("游客"));
    }

    @Test
    public void socialLoginOpensVideos() throws Exception {
        // Each social button runs the same cancel, error and success rounds on a fresh screen
        // opened with the videos caller tag.
        for (int id : new int[]{R.id.btn_qq_login, R.id.btn_wechat_login, R.id.btn_weibo_login}) {
            LoginActivity login = open(VideosFragment.TAG);
            Button button = login.findViewById(id);

            // sNextAnswer chooses how the next social login answers; this round it cancels.
            UMShareAPI.sNextAnswer = UMShareAPI.ANSWER_CANCEL;
            button.performClick();
            // The button stays disabled while the login is pending and is enabled again once the
            // main looper delivers the answer.
            assertFalse(button.isEnabled());
            shadowOf(login.getMainLooper()).idle();
            assertTrue(button.isEnabled());
            assertEquals(UIUtils.getString(R.string.social_cancel), ShadowToast.getTextOfLatestToast());

            UMShareAPI.sNextAnswer = UMShareAPI.ANSWER_ERROR;
            button.performClick();
            shadowOf(login.getMainLooper()).idle();
            assertTrue(button.isEnabled());
            assertEquals(UIUtils.getString(R.string.social_failed), ShadowToast.getTextOfLatestToast());

            // The stored token before the successful round; the social login must replace it and
            // leave the user no longer a tourist.
            String before = PreferenceUtils.getToken(login);
            button.performClick();
            waitForVideos(login);
            assertNotEquals(before, PreferenceUtils.getToken(login));
            assertFalse(new UserModel().isTourist());
        }
    }

    @Test
    public void showModeOffersTryFirstAndBackByCaller() throws Exception {
        // Try first shows only for the splash caller while no tourist login has been recorded.
        // Back shows only for the videos caller. After setHadLoginWithTourist, even the splash
        // caller gets neither control.
        assertOffers(open(null), false, false);                 // ActivityUtils.toLoginActivity
        assertOffers(open(SplashFragment.TAG), true, false);
        assertOffers(open(VideosFragment.TAG), false, true);
        new UserModel().setHadLoginWithTourist();
        assertOffers(open(SplashFragment.TAG), false, false);
    }

    private static void assertOffers(LoginActivity login, boolean tryFirst, boolean back) {
        // Compares the visibility of try first and back with the expected pair; the message names
        // the one that differs.
        assertEquals("try first", tryFirst, login.findViewById(R.id.tv_try_first).getVisibility() == View.VISIBLE);
        assertEquals("back", back, login.findViewById(R.id.ibtn_back).getVisibility() == View.VISIBLE);
    }
}
