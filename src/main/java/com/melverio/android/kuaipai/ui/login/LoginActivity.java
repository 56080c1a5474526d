package com.melverio.android.kuaipai.ui.login;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;
import com.umeng.socialize.UMShareAPI;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {

    /**
     * Set in initFragment and handed to the presenter in initPresenter, so those must run in that
     * order.
     */
    private LoginFragment mLoginFragment;

    /**
     * Social sign-in service. LoginPresenter fetches it in start(), and the platforms answer
     * through onActivityResult.
     */
    private UMShareAPI mShareAPI;

    /**
     * @param from    the caller's TAG, read by LoginFragment as "extra_from"
     * @param canBack not read: whether the screen offers back follows from "extra_from" alone
     */
    public static void actionStart(Activity activity, String from, boolean canBack) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("extra_from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {
        mShareAPI = UMShareAPI.get(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initPresenter() {
        // The presenter registers itself on the fragment; no reference is kept here.
        new LoginPresenter(mLoginFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        // Reuses a fragment restored after recreation rather than stacking a second one in the
        // container.
        mLoginFragment = (LoginFragment) getSupportFragmentManager().findFragmentById(R.id.container_login);
        if (mLoginFragment == null) {
            // The extras hold "extra_from"; without them (ActivityUtils.toLoginActivity) neither
            // back nor try-first is shown.
            mLoginFragment = LoginFragment.newInstance(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mLoginFragment, R.id.container_login);
        }
    }

    public UMShareAPI getShareAPI() {
        return mShareAPI;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 三方登录的结果交给UMShareAPI处理
        mShareAPI.onActivityResult(requestCode, resultCode, data);
    }
}
