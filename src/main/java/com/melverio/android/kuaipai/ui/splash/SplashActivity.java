/*
 * Hosts the launch screen: initFragment reuses the fragment already in the container, for example
 * after the activity is recreated, or adds a new one. initPresenter then builds a SplashPresenter
 * with that fragment and a new UserModel. The presenter attaches itself to the fragment in its
 * constructor, so it needs initFragment to have run first, or mSplashFragment is still null.
 */
package com.melverio.android.kuaipai.ui.splash;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * @Description 启动界面
 */
public class SplashActivity extends BaseActivity {

    private SplashFragment mSplashFragment;

    @Override
    protected void setStateBarColor() {
        // The status bar is made translucent for the launch screen.
        UIUtils.setStateBarTranslucent(this);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void initPresenter() {
        new SplashPresenter(mSplashFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        mSplashFragment = (SplashFragment) getSupportFragmentManager().findFragmentById(R.id.container_splash);
        if (mSplashFragment == null) {
            mSplashFragment = SplashFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mSplashFragment, R.id.container_splash);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

}
