/*
 * Shows the app version and three tappable rows: rate the app in a store, open the software
 * license, and open the privacy policy. The presenter registers itself through setPresenter, and
 * onStart asks it to push the version back through setVersion. The license and privacy rows pass
 * an item number to the protocol screen, whose presenter uses it to pick the title and which page
 * to load.
 */
package com.melverio.android.kuaipai.ui.aboutUs;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.ui.aboutUs.protocol.ProtocolActivity;
import com.melverio.android.kuaipai.utils.UIUtils;

public class AboutUsFragment extends BaseFragment implements AboutUsContract.View, View.OnClickListener {
    private static final String TAG = AboutUsFragment.class.getSimpleName();

    private Toolbar mToolBarAboutUs;

    private TextView mTvVersion;

    // 5好评
    private TextView mTvEncourageUs;

    // 软件许可
    private TextView mTvSoftwareLicense;

    // 隐私政策
    private TextView mTvPrivacyPolicy;

    private AboutUsContract.Presenter mPresenter;

    @Override
    protected void initViews() {
        mToolBarAboutUs = (Toolbar) mRootView.findViewById(R.id.tool_bar_about_us);

        mTvVersion = (TextView) mRootView.findViewById(R.id.tv_version);

        mTvEncourageUs = (TextView) mRootView.findViewById(R.id.tv_encourage_us);

        mTvSoftwareLicense = (TextView) mRootView.findViewById(R.id.tv_software_license);

        mTvPrivacyPolicy = (TextView) mRootView.findViewById(R.id.tv_privacy_policy);

        mTvEncourageUs.setOnClickListener(this);
        mTvSoftwareLicense.setOnClickListener(this);
        mTvPrivacyPolicy.setOnClickListener(this);

        // The toolbar back arrow closes the host activity rather than popping a fragment.
        mToolBarAboutUs.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_about_us;
    }

    public static AboutUsFragment newInstance() {
        AboutUsFragment aboutUsView = new AboutUsFragment();

        return aboutUsView;
    }

    @Override
    public void setPresenter(AboutUsContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_encourage_us:

                Uri rateUri = Uri.parse("market://details?id=" + UIUtils.getPackageName());

                Intent intent = new Intent(Intent.ACTION_VIEW, rateUri);

                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The link starts only when some installed app can handle it, so a device without
                // a store app does nothing instead of throwing ActivityNotFoundException.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    startActivity(intent);
                }

                break;

            case R.id.tv_software_license:

                toProtocolActivity(ITEM_SOFTWARE_LICENSE);

                break;

            case R.id.tv_privacy_policy:

                toProtocolActivity(ITEM_PRIVACY_POLICY);

                break;
        }
    }

    /**
     * Item numbers shared with the protocol screen, whose presenter switches on them to choose the
     * title and passes them to the user model to get the page URL.
     */
    public static final int ITEM_SOFTWARE_LICENSE = 1;
    
    public static final int ITEM_PRIVACY_POLICY = 2;

    @Override
    public void setVersion(String version) {
        //设置版本号
        mTvVersion.setText(version);
    }

    public void toProtocolActivity(int position) {

        ProtocolActivity.actionStart(mActivity, position);
    }

    @Override
    public void onStart() {
        super.onStart();

        // This runs on every start, so the version text is refreshed each time the screen becomes
        // visible; setPresenter and initViews must already have run, or mPresenter or mTvVersion
        // is null here.
        mPresenter.start();
    }
}
