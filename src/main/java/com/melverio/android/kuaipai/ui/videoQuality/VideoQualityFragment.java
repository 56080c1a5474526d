/*
 * Shows three quality rows, each with a check mark. initViews finds the toolbar, rows and marks,
 * then wires the clicks. A row click sends "low", "normal" or "high" to the presenter, which calls
 * chooseQuality back only after the server accepts the pick. The presenter's start pushes the
 * stored quality into chooseQuality, and the toolbar's navigation button finishes the activity.
 */
package com.melverio.android.kuaipai.ui.videoQuality;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * @Description 录制质量界面
 */
public class VideoQualityFragment extends BaseFragment implements VideoQualityContract.View,
        View.OnClickListener {

    private static final String TAG = VideoQualityFragment.class.getSimpleName();

    private Toolbar mToolBar;
    /**
     * The rows take the clicks; the image views are their check marks, and chooseQuality leaves
     * exactly one visible for a known key.
     */
    private RelativeLayout mRlytLow, mRlytNormal, mRlytHigh;
    private ImageView mIvLowChecked, mIvNormalChecked, mIvHighChecked;

    private VideoQualityContract.Presenter mPresenter;

    public static VideoQualityFragment newInstance() {
        VideoQualityFragment fragment = new VideoQualityFragment();
        return fragment;
    }

    @Override
    protected void initViews() {
        mToolBar = (Toolbar) mRootView.findViewById(R.id.tool_bar_video_quality);
        mRlytLow = (RelativeLayout) mRootView.findViewById(R.id.rlyt_low);
        mRlytNormal = (RelativeLayout) mRootView.findViewById(R.id.rlyt_normal);
        mRlytHigh = (RelativeLayout) mRootView.findViewById(R.id.rlyt_high);
        mIvLowChecked = (ImageView) mRootView.findViewById(R.id.iv_low_checked);
        mIvNormalChecked = (ImageView) mRootView.findViewById(R.id.iv_normal_checked);
        mIvHighChecked = (ImageView) mRootView.findViewById(R.id.iv_high_checked);

        // Listeners are attached only after every view has been found, because initListeners
        // dereferences them.
        initListeners();
    }

    private void initListeners() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mRlytLow.setOnClickListener(this);
        mRlytNormal.setOnClickListener(this);
        mRlytHigh.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // start runs here and again in onStart, so the stored quality is reapplied each time the
        // fragment becomes visible; repeated calls just set the same visibilities again.
        mPresenter.start();
    }

    @Override
    public void onStart() {
        super.onStart();
        mPresenter.start();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_quality;
    }

    @Override
    public void setPresenter(VideoQualityContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String text) {
        UIUtils.showToast(text);
    }

    @Override
    public void onClick(android.view.View v) {
        // The clicked view's id picks the key; a click from any other view sends nothing.
        switch (v.getId()) {
            case R.id.rlyt_low:
                mPresenter.chooseQuality("low");
                break;
            case R.id.rlyt_normal:
                mPresenter.chooseQuality("normal");
                break;
            case R.id.rlyt_high:
                mPresenter.chooseQuality("high");
                break;
        }
    }

    @Override
    public void chooseQuality(String recordQuality) {
        // A String switch throws NullPointerException on null, so callers must pass a non-null
        // key; any other unknown string matches no case and leaves the marks as they were, for
        // example "medium" changes nothing.
        switch (recordQuality) {
            case "low":
                mIvLowChecked.setVisibility(android.view.View.VISIBLE);
                mIvNormalChecked.setVisibility(android.view.View.GONE);
                mIvHighChecked.setVisibility(android.view.View.GONE);
                break;
            case "normal":
                mIvLowChecked.setVisibility(android.view.View.GONE);
                mIvNormalChecked.setVisibility(android.view.View.VISIBLE);
                mIvHighChecked.setVisibility(android.view.View.GONE);
                break;
            case "high":
                mIvLowChecked.setVisibility(android.view.View.GONE);
                mIvNormalChecked.setVisibility(android.view.View.GONE);
                mIvHighChecked.setVisibility(android.view.View.VISIBLE);
                break;
        }

    }

}
