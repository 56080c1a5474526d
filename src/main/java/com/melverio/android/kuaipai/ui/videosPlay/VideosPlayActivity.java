/*
 * Hosts the video playback screen. actionStart packs a DataList of videos and a source tag into
 * the intent. initFragment reuses the fragment in container_videos_play or builds one from those
 * extras. initPresenter reads that fragment field, so initFragment has to run first.
 */
package com.melverio.android.kuaipai.ui.videosPlay;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

/**
 * 功能: 视频播放界面
 */

public class VideosPlayActivity extends BaseActivity {

    private VideosPlayFragment mVideosPlayFragment;

    public static void actionStart(Activity activity, QueryVideosResponse.Data.DataList playVideos, String from) {
        Intent intent = new Intent(activity, VideosPlayActivity.class);
        intent.putExtra("extra_play_videos_list", playVideos);
        // Uses the same "extra_from" key that VideosPresenter.start(Bundle) checks against the
        // splash tag.
        intent.putExtra("extra_from", from);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is not kept in a field here; each call builds fresh video and user models.
        new VideosPlayPresenter(mVideosPlayFragment, new VideosModel(), new UserModel());
    }

    @Override
    protected void initFragment() {
        // After the activity is recreated, the fragment manager already holds the fragment, so a
        // lookup comes first to avoid adding a second one.
        mVideosPlayFragment = (VideosPlayFragment) getSupportFragmentManager().findFragmentById(R.id.container_videos_play);
        if (mVideosPlayFragment == null) {
            mVideosPlayFragment = VideosPlayFragment.newInstance(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mVideosPlayFragment, R.id.container_videos_play);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videos_play;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        super.onPrepareDialog(id, dialog, args);
    }

}
