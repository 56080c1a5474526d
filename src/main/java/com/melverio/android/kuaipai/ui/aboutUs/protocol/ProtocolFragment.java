/*
 * Shows a title above a web view that loads one protocol document. newInstance stores the item
 * number in the fragment arguments; once the views are found, initBundle reads it and hands it to
 * the presenter, which calls back setTitle and loadUrl.
 */
package com.melverio.android.kuaipai.ui.aboutUs.protocol;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.utils.UIUtils;

public class ProtocolFragment extends BaseFragment implements ProtocolContract.View {
    private static final String TAG = ProtocolFragment.class.getSimpleName();

    private static final String BUNDLE_POSITION = "bundle_position";

    private Toolbar mToolBarAboutUs;

    private TextView mTvProtocolTitle;

    private WebView mWebView;

    private ProtocolContract.Presenter mPresenter;

    /**
     * Keeping position in the arguments rather than in a field lets it survive when the system
     * recreates the fragment.
     */
    public static ProtocolFragment newInstance(int position) {

        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_POSITION, position);

        ProtocolFragment protocolFragment = new ProtocolFragment();
        protocolFragment.setArguments(bundle);

        return protocolFragment;
    }

    @Override
    protected void initViews() {
        mToolBarAboutUs = (Toolbar) mRootView.findViewById(R.id.tool_bar_about_us);

        mTvProtocolTitle = (TextView) mRootView.findViewById(R.id.tv_protocol_title);

        mWebView = (WebView) mRootView.findViewById(R.id.web_view);

        mToolBarAboutUs.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });

        // This call must stay after the findViewById calls, because initProtocol calls setTitle
        // and loadUrl directly and they use mTvProtocolTitle and mWebView; mPresenter must also
        // already be set.
        initBundle();
    }

    private void initBundle() {
        // getInt returns 0 when the key is absent, and 0 matches no case in the presenter, so no
        // title is set but a URL is still requested for 0.
        int position = getArguments().getInt(BUNDLE_POSITION);
        mPresenter.initProtocol(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_protocol;
    }

    @Override
    public void setPresenter(ProtocolContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setTitle(String title) {
        mTvProtocolTitle.setText(title);
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
