/*
 * Stand-in for the outside social SDK's sign-in service (QQ, WeChat, Weibo). No platform app is
 * opened: the sign-in is answered at once, posted on the main thread, with a token map derived
 * from the platform name, e.g. access_token "qq-token", openid "qq-openid", uid "qq-uid".
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {

    /** Answers the next sign-in may take; see {@link #sNextAnswer}. */
    public static final int ANSWER_COMPLETE = 0;
    public static final int ANSWER_CANCEL = 1;
    public static final int ANSWER_ERROR = 2;

    /**
     * How the next sign-in ends: ANSWER_CANCEL plays a user who backs out of the platform's page,
     * ANSWER_ERROR a platform that fails. Each sign-in sets it back to ANSWER_COMPLETE.
     */
    public static int sNextAnswer = ANSWER_COMPLETE;

    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_GET_INFO = 1;

    private static UMShareAPI sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /**
     * Every platform counts as installed.
     */
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return true;
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_AUTHORIZE, listener);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_INFO, listener);
    }

    /**
     * Nothing to do: the stand-in never leaves the app, so no platform result comes back.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void answer(final SHARE_MEDIA platform, final int action, final UMAuthListener listener) {
        final int answer = sNextAnswer;
        sNextAnswer = ANSWER_COMPLETE;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (answer == ANSWER_CANCEL) {
                    listener.onCancel(platform, action);
                } else if (answer == ANSWER_ERROR) {
                    listener.onError(platform, action, new IllegalStateException("授权失败"));
                } else {
                    String name = platform.name().toLowerCase();
                    Map<String, String> data = new HashMap<>();
                    data.put("access_token", name + "-token");
                    data.put("openid", name + "-openid");
                    data.put("uid", name + "-uid");
                    listener.onComplete(platform, action, data);
                }
            }
        });
    }
}
