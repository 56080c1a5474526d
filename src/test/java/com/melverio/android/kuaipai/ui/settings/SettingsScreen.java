package com.melverio.android.kuaipai.ui.settings;

import android.content.Intent;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.robolectric.Robolectric;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/**
 * How a user reaches the settings screen: signed in with QQ (a fresh account: this device's id is
 * its openid), then the settings button of the videos list once it has loaded the account.
 */
public final class SettingsScreen {

    /** The videos list of a new user: it has opened the recorder, as it does for new users. */
    public static VideosActivity videos() throws Exception {
        TestSupport.startBackend();
        User user = new User();
        user.setType("qq");
        user.setData(new UserModel().getSocialLoginData(
                Collections.singletonMap("openid", SysUtils.getDeviceId(UIUtils.getContext())), "qq"));
        new UserModel().socialLogin(UIUtils.getContext(), user, "test", null);
        TestSupport.waitFor("the login", () -> new UserModel().isLogin());
        VideosActivity videos = Robolectric.buildActivity(VideosActivity.class).setup().get();
        TestSupport.waitFor("the account loaded",
                () -> !PreferenceUtils.STRING_DEFAULT.equals(new UserModel().getNickname()));
        return videos;
    }

    public static SettingsActivity from(VideosActivity videos) throws Exception {
        videos.findViewById(R.id.iv_settings).performClick();
        SettingsActivity settings = open(TestSupport.nextStarted(videos));
        // Started activities are kept for the whole app: leave none for the settings screen to see.
        while (shadowOf(videos).getNextStartedActivityForResult() != null) {
        }
        return settings;
    }

    /** A fresh settings screen, once it shows the server's user info. */
    public static SettingsActivity open() throws Exception {
        return open(new Intent(UIUtils.getContext(), SettingsActivity.class));
    }

    private static SettingsActivity open(Intent intent) throws Exception {
        SettingsActivity settings = TestSupport.launch(intent);
        TextView nickname = settings.findViewById(R.id.tv_nick_name);
        TestSupport.waitFor("the user info", () -> nickname.length() > 0);
        return settings;
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
