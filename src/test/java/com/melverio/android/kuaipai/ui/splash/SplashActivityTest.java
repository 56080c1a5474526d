/*
 * Checks where the splash screen sends the user, one route per test. Each test builds a
 * SplashActivity under Robolectric, advances the main looper by two seconds and reads the intent
 * the splash started. Only the state set before the splash is built differs between tests: nothing
 * for a first launch, the guide-shown flag set through UserModel, or a stored token.
 */
package com.melverio.android.kuaipai.ui.splash;

import android.content.Intent;
import android.os.Looper;

import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.guide.GuideActivity;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash routes to the guide, the login screen or the videos list. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * Closes the screens the test opened, so none carry into the next test.
     */
    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /**
     * Builds and starts the splash, then asserts nothing has been started yet. It idles the main
     * looper for exactly 2000 ms so the delayed route runs, and checks that the splash is
     * finishing by then. Returns the intent the splash started.
     */
    private Intent routeAfterSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNull("routes only after two seconds", shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchShowsTheGuide() {
        assertEquals(GuideActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void afterTheGuideShowsLogin() {
        // With the guide marked as shown and no token stored, the expected route is the login
        // screen.
        new UserModel().setHadShowGuide();
        assertEquals(LoginActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }

    @Test
    public void loggedInShowsTheVideos() {
        // Only a token is set, not the guide flag, so the test expects a token alone to skip both
        // the guide and the login screen.
        PreferenceUtils.setToken(UIUtils.getContext(), "a-token");
        assertEquals(VideosActivity.class.getName(), routeAfterSplash().getComponent().getClassName());
    }
}
