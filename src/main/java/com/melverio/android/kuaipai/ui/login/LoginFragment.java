/*
 * Login screen fragment that finds its widgets, sends all five clickable views to one onClick, and
 * forwards each action to the presenter. The presenter then calls back into the view methods here
 * to switch visibility, enable controls, show or dismiss the progress dialog, and open the videos
 * screen. setPresenter must run before initViews, because initViews immediately calls showMode on
 * the presenter. onStart then calls the presenter's start, which sets up the state the login calls
 * depend on.
 */
package com.melverio.android.kuaipai.ui.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.utils.UIUtils;

public class LoginFragment extends BaseFragment implements LoginContract.View, View.OnClickListener{

    /**
     * Returned by getPagerTag; the presenter passes it to the user model on every login, and
     * toVideosActivity passes it to the videos screen.
     */
    private static final String TAG = LoginFragment.class.getSimpleName();

    private LoginContract.Presenter mLoginPresenter;
    private RelativeLayout mRlytTryFirst;
    private TextView mTvTryFirst;
    private ImageButton mIbtnBack;
    private Button mBtnSinaLogin;
    private Button mBtnWechatLogin;
    private Button mBtnQQLogin;
    private ProgressDialog mProgressDialog;

    /**
     * 获取实例，传入参数
     *
     * @param bundle 上一个Fragment或者Activity传递的参数信息，告知登陆界面：
     *               谁进入登录界面的。(SplashFragment or GuideFragment or 其他界面)
     * @return LoginFragment实例
     */
    public static LoginFragment newInstance(Bundle bundle) {
        LoginFragment loginFragment = new LoginFragment();
        loginFragment.setArguments(bundle);
        return loginFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initViews() {
        mRlytTryFirst = (RelativeLayout) mRootView.findViewById(R.id.rlyt_try_first);
        mTvTryFirst = (TextView) mRootView.findViewById(R.id.tv_try_first);
        mBtnSinaLogin = (Button) mRootView.findViewById(R.id.btn_weibo_login);
        mBtnWechatLogin = (Button) mRootView.findViewById(R.id.btn_wechat_login);
        mBtnQQLogin = (Button) mRootView.findViewById(R.id.btn_qq_login);
        mIbtnBack = (ImageButton) mRootView.findViewById(R.id.ibtn_back);
        mBtnQQLogin.setOnClickListener(this);
        mBtnWechatLogin.setOnClickListener(this);
        mBtnSinaLogin.setOnClickListener(this);
        mRlytTryFirst.setOnClickListener(this);
        mIbtnBack.setOnClickListener(this);
        // Runs after every widget is found, because showMode changes the visibility of mIbtnBack
        // and mTvTryFirst.
        mLoginPresenter.showMode(getArguments());
        // Created here, so calling showDialog or hideDialog before initViews would hit a null
        // mProgressDialog.
        mProgressDialog = new ProgressDialog(mActivity);
        mProgressDialog.setTitle(UIUtils.getString(R.string.login));
    }

    /**
     * 获取TAG
     *
     * @return TAG
     */
    @Override
    public String getPagerTag() {
        return TAG;
    }

    /**
     * 显示Toast
     *
     * @param text
     */
    @Override
    public void showToast(String text) {
        UIUtils.showToast(text);
    }

    /**
     * 是否显示“先体验下”
     *
     * @param visibility
     */
    @Override
    public void setTryFirstVisibility(boolean visibility) {
        // GONE rather than INVISIBLE, so the hidden text takes no room in the layout.
        mTvTryFirst.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * 是否显示“返回”ImageButton
     *
     * @param visibility
     */
    @Override
    public void setBackButtonVisibility(boolean visibility) {
        mIbtnBack.setVisibility(visibility?View.VISIBLE:View.GONE);
    }

    /**
     * Sets the presenter to the view
     *
     * @param presenter
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        this.mLoginPresenter = presenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter's start reads getActivity() from this fragment, so it has to run while the
        // fragment is attached, as it is in onStart.
        mLoginPresenter.start();
    }

    @Override
    public void onClick(android.view.View v) {
        switch (v.getId()) {
            case R.id.ibtn_back:
                // Back closes the whole host activity rather than popping a fragment.
                mActivity.finish();
                break;

            case R.id.rlyt_try_first:
                setTryFirstEnable(false);
                mLoginPresenter.doNotLoginTryFirst();
                break;

            case R.id.btn_weibo_login:
                // Disables all three login buttons before the request starts, so only one social
                // login can be in progress. The presenter turns them back on after an error, a
                // cancel or a failed server login.
                setLoginButtonEnable(false, false, false);
                mLoginPresenter.sinaLogin();
                break;

            case R.id.btn_wechat_login:
                setLoginButtonEnable(false, false, false);
                mLoginPresenter.wechatLogin();
                break;

            case R.id.btn_qq_login:
                setLoginButtonEnable(false, false, false);
                mLoginPresenter.qqLogin();
                break;

        }
    }

    /**
     * 跳转至首页
     */
    @Override
    public void toVideosActivity() {
        // TAG is passed as the second argument, so the videos screen is told it was opened from
        // this fragment.
        VideosActivity.actionStart(mActivity, TAG);
    }

    /**
     * 显示ProgressDialog
     *
     * @param message
     */
    @Override
    public void showDialog(String message) {
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    /**
     * 隐藏ProgressDialog
     */
    @Override
    public void hideDialog() {
        mProgressDialog.dismiss();
    }

    /**
     * 设置其他三方登录按钮是否可以点击，按钮点击之后，只允许一次登录，或者点击登录或者取消点击登录，
     * 登录失败之后，让按钮可以继续使用
     *
     * @param qqLoginEnable
     * @param wechatLoginEnable
     * @param weiboLoginEnable
     */
    @Override
    public void setLoginButtonEnable(boolean qqLoginEnable, boolean wechatLoginEnable, boolean weiboLoginEnable) {
        mBtnQQLogin.setEnabled(qqLoginEnable);
        mBtnWechatLogin.setEnabled(wechatLoginEnable);
        mBtnSinaLogin.setEnabled(weiboLoginEnable);
    }

    /**
     * 设置“先体验下”是否可点击
     *
     * @param enable
     */
    @Override
    public void setTryFirstEnable(boolean enable) {
        mTvTryFirst.setEnabled(enable);
    }

    /**
     * 判断Fragment是否已经添加到Activity中
     */
    @Override
    public boolean isActive() {
        // The presenter checks this in asynchronous login callbacks before touching the view,
        // because the fragment may have been detached while the request was running.
        return isAdded();
    }

}
