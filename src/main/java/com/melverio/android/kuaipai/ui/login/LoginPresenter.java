/*
 * Drives the login screen through the LoginContract view and an IUserModel. Each social login
 * first runs OAuth through the model using the Umeng UMShareAPI. On success it turns the returned
 * map into a data string, stores it with a platform type in the shared mUser, and calls
 * socialLogin. Tourist entry logs in a new User named by the device id. start() must run before
 * any login, because it fills mActivity, mShareAPI and mUser, which the login paths use without
 * null checks.
 */
package com.melverio.android.kuaipai.ui.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.ui.guide.GuideFragment;
import com.melverio.android.kuaipai.ui.splash.SplashFragment;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginPresenter implements LoginContract.Presenter{

    private LoginContract.View mLoginView;
    private IUserModel mUserModel;
    private User mUser;
    private UMShareAPI mShareAPI;
    private LoginActivity mActivity;

    /**
     * Registering with the view here means the fragment already holds this presenter when its
     * initViews calls showMode.
     */
    public LoginPresenter(LoginContract.View loginView, IUserModel userModel){
        this.mLoginView = loginView;
        this.mUserModel = userModel;
        mLoginView.setPresenter(this);
    }

    /**
     * QQ登录
     */
    @Override
    public void qqLogin() {
        // If QQ is not installed the buttons are re-enabled at once, but doOauthVerify is still
        // called right after.
        if(!mShareAPI.isInstall(mActivity, SHARE_MEDIA.QQ)){
            mLoginView.setLoginButtonEnable(true, true, true);
        }
        mUserModel.doOauthVerify(mActivity, mShareAPI, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Converts the OAuth result map into the string the server login needs, using the
                // platform key "qq".
                String data = mUserModel.getSocialLoginData(map, "qq");

                // The dialog appears only once OAuth has completed, and it stays up for the
                // server-side socialLogin.
                mLoginView.showDialog(UIUtils.getString(R.string.social_accrediting));

                // mUser is the single instance created in start(), so each attempt overwrites its
                // type and data.
                mUser.setType("qq");
                mUser.setData(data);
                mUserModel.socialLogin(mActivity, mUser, mLoginView.getPagerTag(), new IUserModel.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        // Checked so nothing is done to a detached fragment. If the fragment was
                        // detached, the tourist flag stays unchanged and no navigation happens.
                        if (mLoginView.isActive()) {
                            mUserModel.setIsTourist(false);
                            mLoginView.hideDialog();
                            mLoginView.toVideosActivity();
                        }
                    }
                    @Override
                    public void onLoginFailed() {
                        // Re-enables all three buttons and dismisses the dialog so the user can
                        // try any platform again.
                        mLoginView.setLoginButtonEnable(true, true, true);
                        mLoginView.hideDialog();
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The dialog has not been shown yet at this point, so only the buttons and a toast
                // need handling.
                mLoginView.setLoginButtonEnable(true, true, true);
                mLoginView.showToast(UIUtils.getString(R.string.social_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoginView.setLoginButtonEnable(true, true, true);
                mLoginView.showToast(UIUtils.getString(R.string.social_cancel));
            }
        });
    }

    /**
     * 微信登录
     */
    @Override
    public void wechatLogin() {
        if(!mShareAPI.isInstall(mActivity, SHARE_MEDIA.WEIXIN)){
            mLoginView.setLoginButtonEnable(true, true, true);
        }
        mUserModel.doOauthVerify(mActivity, mShareAPI, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Same flow as qqLogin, with platform key and user type "wechat".
                String data = mUserModel.getSocialLoginData(map, "wechat");

                mLoginView.showDialog(UIUtils.getString(R.string.social_accrediting));

                mUser.setType("wechat");
                mUser.setData(data);
                mUserModel.socialLogin(mActivity, mUser, mLoginView.getPagerTag(), new IUserModel.OnLoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        if (mLoginView.isActive()) {
                            mUserModel.setIsTourist(false);
                            mLoginView.hideDialog();
                            mLoginView.toVideosActivity();
                        }
                    }
                    @Override
                    public void onLoginFailed() {
                        if (mLoginView.isActive()) {
                            mLoginView.setLoginButtonEnable(true, true, true);
                            mLoginView.hideDialog();
                        }
                    }
                });
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mLoginView.setLoginButtonEnable(true, true, true);
                mLoginView.showToast(UIUtils.getString(R.string.social_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoginView.setLoginButtonEnable(true, true, true);
                mLoginView.showToast(UIUtils.getString(R.string.social_cancel));
            }
        });
    }

    @Override
    public void sinaLogin() {
        if(!mShareAPI.isInstall(mActivity, SHARE_MEDIA.SINA)){
            mLoginView.setLoginButtonEnable(true, true, true);
        }
        mUserModel.doOauthVerify(mActivity, mShareAPI, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Weibo only goes ahead when the map exists and has a non-empty "uid". Otherwise
                // it is treated like an error: a failure toast, and the buttons enabled again.
                if (map != null && !TextUtils.isEmpty(map.get("uid"))) {
                    String data = mUserModel.getSocialLoginData(map, "weibo");

                    mLoginView.showDialog(UIUtils.getString(R.string.social_accrediting));

                    mUser.setType("weibo");
                    mUser.setData(data);
                    mUserModel.socialLogin(mActivity, mUser, mLoginView.getPagerTag(), new IUserModel.OnLoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            if (mLoginView.isActive()) {
                                mUserModel.setIsTourist(false);
                                mLoginView.hideDialog();
                                mLoginView.toVideosActivity();
                            }
                        }
                        @Override
                        public void onLoginFailed() {
                            if (mLoginView.isActive()) {
                                mLoginView.setLoginButtonEnable(true, true, true);
                                mLoginView.hideDialog();
                            }
                        }
                    });
                } else {
                    mLoginView.showToast(UIUtils.getString(R.string.social_failed));
                    mLoginView.setLoginButtonEnable(true, true, true);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                mLoginView.setLoginButtonEnable(true, true, true);
                mLoginView.showToast(UIUtils.getString(R.string.social_failed));
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                mLoginView.setLoginButtonEnable(true, true, true);
                mLoginView.showToast(UIUtils.getString(R.string.social_cancel));
            }
        });
    }

    /**
     * 初始化一些变量
     */
    @Override
    public void start() {
        // Assumes the view is a LoginFragment hosted by a LoginActivity; any other combination
        // throws ClassCastException here.
        mActivity = (LoginActivity) ((LoginFragment) mLoginView).getActivity();
        mShareAPI = mActivity.getShareAPI();
        mUser = new User();

        // Entering the login screen clears the stored account of a non-tourist user, while a
        // tourist's stored info is kept.
        if(!mUserModel.isTourist()){
            //判断当前登录用户是不是游客，如果不是，则清除用户信息
            mUserModel.clearUserInfo();
        }

        // Sets the model's need-filter-videos flag to true on every start.
        mUserModel.setNeedFilterVideos(true);
    }

    @Override
    public void doNotLoginTryFirst() {
        User user = new User();
        // The tourist account is identified by the device id, so the same device always sends the
        // same name.
        user.setName(SysUtils.getDeviceId(UIUtils.getContext()));
        user.setIsTourist(true);
        mUserModel.login(UIUtils.getContext(), user, mLoginView.getPagerTag(), new IUserModel.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                // Records that a tourist login happened; showMode reads this later to keep "try
                // first" hidden.
                mUserModel.setHadLoginWithTourist();
                mLoginView.setTryFirstEnable(false);
                mLoginView.toVideosActivity();
            }
            @Override
            public void onLoginFailed() {
                // Only re-enables the entry on failure, so the user can tap again.
                mLoginView.setTryFirstEnable(true);
            }
        });
    }

    @Override
    public void showMode(Bundle bundle) {
        // With no bundle or no "extra_from", both back and "try first" are hidden. Coming from
        // SplashFragment.TAG or GuideFragment.TAG shows "try first" and hides back. Any other
        // source shows back and hides "try first".
        if (bundle == null || bundle.getString("extra_from") == null) {
            // 无显示“先体验下”，无显示“返回”
            mLoginView.setBackButtonVisibility(false);
            mLoginView.setTryFirstVisibility(false);
        } else {
            String from = bundle.getString("extra_from");
            if(SplashFragment.TAG.equals(from) || GuideFragment.TAG.equals(from)){
                // 外界传值从 SplashFragment 或者 GuideFragment 而来
                mLoginView.setTryFirstVisibility(true);
                mLoginView.setBackButtonVisibility(false);
            }else{
                // 外界传值从其他界面而来
                mLoginView.setBackButtonVisibility(true);
                mLoginView.setTryFirstVisibility(false);
            }

            // Runs after either branch above, so a past tourist login hides "try first" even when
            // the user came from the splash or guide screen.
            if(mUserModel.hadLoginWithTourist()){
                mLoginView.setTryFirstVisibility(false);
            }

        }
    }

}
