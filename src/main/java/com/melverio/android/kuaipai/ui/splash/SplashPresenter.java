/*
 * Decides where the app goes from the launch screen 2000 ms after start. A logged-in user goes to
 * the video list. Otherwise isShowGuide true leads to login and false leads to the guide. Each
 * start call posts a new delayed check.
 */
package com.melverio.android.kuaipai.ui.splash;

import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * @Description 启动界面
 */
public class SplashPresenter implements SplashContract.Presenter {

    private SplashContract.View mSplashView;
    private IUserModel mUserModel;

    public SplashPresenter(SplashContract.View splashView, IUserModel userModel) {
        mSplashView = splashView;
        mUserModel = userModel;
        mSplashView.setPresenter(this);
    }

    @Override
    public void start() {
        // The model is read inside the Runnable, so the check uses the state at the end of the
        // delay, not at the time start was called.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUserModel.isLogin()) {
                    mSplashView.toVideosActivity();
                } else {
                    if (mUserModel.isShowGuide()) {
                        mSplashView.toLoginActivity();
                    } else {
                        mSplashView.toGuideActivity();
                    }
                }
            }
        }, 2000);
    }

}
