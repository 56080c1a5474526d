/*
 * Drives real UserModel and NetBiz requests against the backend replacement and checks what the
 * shared callback layer does with each outcome. For each outcome it checks which listener method
 * runs, which toast text shows and whether the login screen opens. Listeners write one word into
 * mResult. await waits for that word on the main looper, compares it and clears it, so a test can
 * chain several requests in order. The tourist login at the start of businessCodes makes the
 * requests after it run as that user.
 */
package com.melverio.android.kuaipai.net;

import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.net.exception.BizErrorInfo;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** BaseCallback: codes 0, 2, 6 and others from the backend replacement, and a network failure. */
@RunWith(RobolectricTestRunner.class)
public class BaseCallbackTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /**
     * A one-slot holder the listeners write to; it is null whenever no answer is pending.
     */
    private final String[] mResult = new String[1];

    @Before
    public void setUp() throws Exception {
        // Reuses a backend that is already listening instead of starting another.
        TestSupport.startBackend();
    }

    private IUserModel.OnLoginListener loginListener() {
        return new IUserModel.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                mResult[0] = "success";
            }

            @Override
            public void onLoginFailed() {
                mResult[0] = "failed";
            }
        };
    }

    private void await(String expected) throws InterruptedException {
        // The wait ends on any answer, so a wrong word fails the assertEquals at once instead of
        // timing out.
        TestSupport.waitFor(expected, () -> mResult[0] != null);
        assertEquals(expected, mResult[0]);
        // Clearing the slot makes the next await wait for a new answer rather than see this one
        // again.
        mResult[0] = null;
    }

    @Test
    public void businessCodes() throws Exception {
        UserModel model = new UserModel();
        // Code 0: success, no toast.
        User tourist = new User();
        tourist.setName(SysUtils.getDeviceId(UIUtils.getContext()));
        tourist.setIsTourist(true);
        model.login(UIUtils.getContext(), tourist, "test", loginListener());
        await("success");
        // A code-0 answer shows no toast at all.
        assertNull(ShadowToast.getLatestToast());

        // Another code (an unknown quality): the generic text.
        User quality = new User();
        // A quality the server does not accept draws a code other than 0, 2 or 6.
        quality.setRecordQuality("ultra");
        model.updateUserInfo(UIUtils.getContext(), "test", quality, new IUserModel.OnUpdateUserInfoListener() {
            @Override
            public void onUpdateSuccess() {
                mResult[0] = "success";
            }

            @Override
            public void onUpdateFailed() {
                mResult[0] = "failed";
            }
        });
        await("failed");
        // For such codes the toast uses the app's generic resource text, not the server's message.
        assertEquals(UIUtils.getString(R.string.biz_error_info), ShadowToast.getTextOfLatestToast());

        // Code 2 (a sign-in answer without a token): the server's message as it is.
        User social = new User();
        social.setType("weibo");
        // An empty parameter map gives sign-in data without any authorization.
        social.setData(model.getSocialLoginData(new HashMap<>(), "weibo"));
        model.socialLogin(UIUtils.getContext(), social, "test", loginListener());
        await("failed");
        // The toast shows the server's message text unchanged.
        assertEquals("第三方授权无效", ShadowToast.getTextOfLatestToast());

        // Code 6 (a token the server does not know): its message, and the login screen.
        PreferenceUtils.setToken(UIUtils.getContext(), "unknown-token");
        // The token stored just before is one the server has never issued.
        model.loadUserInfo(UIUtils.getContext(), "test", new IUserModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadSuccess(User user) {
                mResult[0] = "success";
            }

            @Override
            public void onFinal() {
                mResult[0] = "final";
            }
        });
        // Code 6 ends in onFinal; a success answer would make this await fail.
        await("final");
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // The login screen is started from the application, so it is read from the application's
        // shadow rather than from an activity's.
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void networkFailureIsCode100() throws Exception {
        // A bare request sent through NetBiz, with no model involved, so only the callback layer
        // handles the failure.
        BaseRequest request = new BaseRequest();
        // A request to this URL fails at the network level, which the test expects to come back as
        // code -100.
        request.setUrl("https://api.service.example:9/user/getInfo");
        int[] code = new int[1];
        new NetBiz().sendRequest(UIUtils.getContext(), request, BaseResponse.class, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
            }

            @Override
            public boolean onFailed(BizErrorInfo info) {
                return true;
            }

            @Override
            public boolean onError(NetErrorInfo info) {
                // Records the code so that it can be checked after the request ends.
                code[0] = info.getCode();
                return true;
            }

            @Override
            public void onFinal() {
                mResult[0] = "final";
            }
        });
        await("final");
        assertEquals(-100, code[0]);
        // The network-failure toast still appears, even though onError returned true.
        assertEquals("网络连接失败，请检查网络", ShadowToast.getTextOfLatestToast());
    }
}
