/*
 * Runs UserModel against the backend replacement through an OkHttp interceptor. The interceptor
 * passes requests on, throws an I/O error or answers 500, depending on mNetwork. Each test starts
 * logged in as a tourist named by the device id. The helpers drive updateUserInfo and loadUserInfo
 * and block on the main looper until their callbacks fire. update then reads back what the server
 * stored, so every assertion checks the server's copy rather than the local User object.
 */
package com.melverio.android.kuaipai.data.source;

import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** UserModel: which single field an update sends, and the user info from the disk cache (-100). */
@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    @After
    public void tearDown() {
        // Ends any screen a test left open, so none stays subscribed to the app's events in later
        // tests.
        TestSupport.closeScreens();
    }

    /**
     * JUnit makes a new instance for each test, so every test gets its own model.
     */
    private final UserModel mModel = new UserModel();
    /** "up", "down" (no network: an I/O failure) or "broken" (the server answers HTTP 500). */
    private volatile String mNetwork = "up";

    @Before
    public void setUp() throws Exception {
        // Reuses a backend that is already listening instead of starting a second one.
        TestSupport.startBackend();
        // The interceptor reads the volatile mNetwork on every request, so a value the test thread
        // sets applies to the next request made on OkHttp's threads.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (mNetwork.equals("down")) {
                throw new IOException("no network");
            }
            if (mNetwork.equals("broken")) {
                // A 500 answer is built locally with an empty body, so no request reaches the
                // server.
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(500).message("error").body(ResponseBody.create(null, "")).build();
            }
            // In the "up" state the request goes through unchanged.
            return chain.proceed(chain.request());
        }).build());
        User tourist = new User();
        tourist.setIsTourist(true);
        // SysUtils.getDeviceId gives the same name on every run on this device.
        tourist.setName(SysUtils.getDeviceId(UIUtils.getContext()));
        // No listener is passed; the wait below polls isLogin instead.
        mModel.login(UIUtils.getContext(), tourist, "test", null);
        TestSupport.waitFor("the login", mModel::isLogin);
    }

    /** The user info loadUserInfo reports, or null when it reports none. */
    private User load() throws Exception {
        // One-slot arrays act as holders the anonymous listener can write to. user stays null when
        // only onFinal fires, which is how load reports "nothing".
        User[] user = new User[1];
        boolean[] done = new boolean[1];
        mModel.loadUserInfo(UIUtils.getContext(), "test", new IUserModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadSuccess(User loaded) {
                user[0] = loaded;
            }

            @Override
            public void onFinal() {
                done[0] = true;
            }
        });
        // Waits for onFinal, not for success, so a load that fails still returns, with null.
        TestSupport.waitFor("the user info", () -> done[0]);
        return user[0];
    }

    /** Sends the update, then reads back what the server keeps. */
    private User update(String nickname, String quality, File avatar, Integer wifi) throws Exception {
        User user = new User();
        user.setNickname(nickname);
        user.setRecordQuality(quality);
        user.setAvatarFile(avatar);
        // A null wifi leaves hadSetWiFi unset; in the first update below, the local switch was set
        // to false, so the server ends with status 0.
        if (wifi != null) {
            user.setHadSetWiFi(true);
            user.setWifiStatus(wifi);
        }
        boolean[] done = new boolean[1];
        mModel.updateUserInfo(UIUtils.getContext(), "test", user, new IUserModel.OnUpdateUserInfoListener() {
            @Override
            public void onUpdateSuccess() {
                done[0] = true;
            }

            @Override
            public void onUpdateFailed() {
                fail("update refused");
            }
        });
        TestSupport.waitFor("the update", () -> done[0]);
        return load();
    }

    @Test
    public void anUpdateSendsTheNicknameElseTheQualityElseTheAvatar() throws Exception {
        // The file gets some content, so the upload has bytes to send.
        File avatar = File.createTempFile("avatar", ".jpg");
        Files.write(avatar.toPath(), "a picture".getBytes());
        // The Wi-Fi switch goes along every time: the local one unless it was set on purpose.
        mModel.changeLocalWifiSwitch(false);

        // All three fields are set, but only the nickname is stored: the quality stays "normal"
        // and the avatar "" on the server.
        User server = update("小红", "high", avatar, null);
        assertEquals("小红", server.getNickname());
        assertEquals("normal", server.getRecordQuality());
        assertEquals("", server.getAvatar());
        assertEquals(0, server.getWifiStatus());

        // With no nickname the quality is sent, together with the Wi-Fi status 1 that was set on
        // purpose.
        server = update(null, "high", avatar, 1);
        assertEquals("high", server.getRecordQuality());
        assertEquals("", server.getAvatar());
        assertEquals(1, server.getWifiStatus());

        // Only the avatar is left to send; the Wi-Fi status falls back to the local switch, false,
        // which the server keeps as 0.
        server = update(null, null, avatar, null);
        assertNotEquals("", server.getAvatar());
        assertEquals(0, server.getWifiStatus());
    }

    @Test
    public void userInfoComesFromTheDiskCacheOnlyWhenTheNetworkFails() throws Exception {
        // Offline with nothing cached, load returns null.
        mNetwork = "down";
        assertNull("nothing cached yet", load());
        mNetwork = "up";
        // A successful online load is what the later offline read finds in the cache.
        String nickname = load().getNickname();
        mNetwork = "down";
        assertEquals(nickname, load().getNickname());
        mNetwork = "broken";
        // A 500 is an answer from the server, so the cache is not used and nothing is reported.
        assertNull("an HTTP error is no network failure", load());
    }
}
