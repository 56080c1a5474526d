/*
 * Implements the launch-screen view as a fragment with no widgets of its own. Each onStart calls
 * the presenter's start, so setPresenter must already have run, which SplashPresenter's
 * constructor does. Each navigation method opens its target activity and finishes the hosting
 * activity, so back does not return to the splash. showToast does nothing.
 */
package com.melverio.android.kuaipai.ui.splash;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.ui.guide.GuideActivity;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;

/**
 * @Description 启动界面
 */
public class SplashFragment extends BaseFragment implements SplashContract.View {

    public static final String TAG = SplashFragment.class.getSimpleName();

    private SplashContract.Presenter mPresenter;

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_splash;
    }

    @Override
    public void setPresenter(SplashContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String text) {

    }

    @Override
    public void toLoginActivity() {
        // Passes this fragment's tag and false to the login screen's launcher.
        LoginActivity.actionStart(mActivity, TAG, false);
        mActivity.finish();
    }

    @Override
    public void toVideosActivity() {
        VideosActivity.actionStart(mActivity, TAG);
        mActivity.finish();
    }

    @Override
    public void toGuideActivity() {
        GuideActivity.actionStart(mActivity);
        mActivity.finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.start();
    }

}
