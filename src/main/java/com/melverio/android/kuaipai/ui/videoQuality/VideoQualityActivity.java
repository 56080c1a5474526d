/*
 * Hosts the record-quality screen and is opened through actionStart from any activity.
 * initFragment reuses the fragment found in the container or adds a new one. initPresenter wires a
 * VideoQualityPresenter with a new UserModel to that fragment, so it relies on the fragment
 * already being set.
 */
package com.melverio.android.kuaipai.ui.videoQuality;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

/**
 * @Description 录制质量界面
 */
public class VideoQualityActivity extends BaseActivity {

    private VideoQualityFragment mVideoQualityFragment;

    public static void actionStart(Activity activity) {
        // No extras are put in the intent, which matches the empty initExtra.
        Intent intent = new Intent(activity, VideoQualityActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void initPresenter() {
        new VideoQualityPresenter(mVideoQualityFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        mVideoQualityFragment = (VideoQualityFragment) getSupportFragmentManager().findFragmentById(R.id.container_video_quality);
        if (mVideoQualityFragment == null) {
            mVideoQualityFragment = VideoQualityFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mVideoQualityFragment, R.id.container_video_quality);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_quality;
    }

}
