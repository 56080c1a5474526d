/*
 * Renders the category video screen and forwards user actions to the presenter. initViews binds
 * the widgets and sets up the toolbar, the video list, the share buttons, the player and the time
 * picker, then starts the presenter with the fragment arguments. Tapping a list item plays that
 * one video. Tapping the play area starts continuous play, in which the completion listener
 * advances the adapter's selection through the list, and isClickPlayIcon tells the two modes
 * apart. Download progress arrives as EventBus events while the fragment is started. The merge
 * menu item hands off to the presenter, and showEnsureDownloadDialog lets the user confirm the
 * downloads.
 */
package com.melverio.android.kuaipai.ui.categoryVideos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.event.DownloadProgressEvent;
import com.melverio.android.kuaipai.ui.adapter.PlayVideosAdapter;
import com.melverio.android.kuaipai.ui.widget.RatioLayout;
import com.melverio.android.kuaipai.ui.widget.TimePickerView;
import com.melverio.android.kuaipai.ui.widget.recyclerView.RecyclerBaseAdapter;
import com.melverio.android.kuaipai.utils.ImageLoader;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *@Description 短视频视频拼接的界面
 */

public class CategoryVideosFragment extends BaseFragment implements CategoryVideosContract.View, View
        .OnClickListener, TimePickerView.OnTimePickerClickListener {

    /**
     * Also returned by getPagerTag.
     */
    private static final String TAG = CategoryVideosFragment.class.getSimpleName();

    private ImageView mIvWechatShare;
    private ImageView mIvWechatCircleShare;
    private ImageView mIvQQShare;
    private ImageView mIvQzoneShare;
    private ImageView mIvSinaShare;
    private RelativeLayout mRlytShareLine;
    private LinearLayout mLlytShareContainer;
    private RecyclerView mRecyclerView;
    private PlayVideosAdapter mAdapter;

    private CategoryVideosContract.Presenter mPresenter;
    private TextView mTvLocation;
    private TextView mTvTime;
    private PLVideoView mVideoView;
    private TextView mTvTitle;
    private Toolbar mToolBar;
    private ImageView mIvThumbnail;
    private RatioLayout mLayoutPlay;
    private ImageView mIvPlay;
    /**
     * True when playback was started from the play area, so each finished video moves on to the
     * next. False after a list item tap, so playback stops after that one video.
     */
    private boolean isClickPlayIcon;
    private TimePickerView mTimePicker;
    private ScrollView mScrollView;
    private ImageView mIvNoVideos;

    public static CategoryVideosFragment newInstance(Bundle bundle) {
        CategoryVideosFragment categoryVideosFragment = new CategoryVideosFragment();
        categoryVideosFragment.setArguments(bundle);
        return categoryVideosFragment;
    }

    @Override
    protected void initViews() {
        mToolBar = (Toolbar) mRootView.findViewById(R.id.tool_bar_videos_detail);
        mTvTitle = (TextView) mRootView.findViewById(R.id.tv_title);
        mVideoView = (PLVideoView) mRootView.findViewById(R.id.video_view);
        mTvLocation = (TextView) mRootView.findViewById(R.id.tv_location);
        mTvTime = (TextView) mRootView.findViewById(R.id.tv_time);

        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recycler_view);

        mIvQQShare = (ImageView) mRootView.findViewById(R.id.iv_qq_share);
        mIvQzoneShare = (ImageView) mRootView.findViewById(R.id.iv_qzone_share);
        mIvWechatShare = (ImageView) mRootView.findViewById(R.id.iv_wechat_share);
        mIvWechatCircleShare = (ImageView) mRootView.findViewById(R.id.iv_wechat_circle_share);
        mIvSinaShare = (ImageView) mRootView.findViewById(R.id.iv_sina_share);
        mRlytShareLine = (RelativeLayout) mRootView.findViewById(R.id.rlyt_share_line);

        mLayoutPlay = (RatioLayout) mRootView.findViewById(R.id.layout_play);
        mIvPlay = (ImageView) mRootView.findViewById(R.id.ic_play);
        mIvThumbnail = (ImageView) mRootView.findViewById(R.id.iv_thumbnail_big);
        mLlytShareContainer = (LinearLayout) mRootView.findViewById(R.id.llyt_share_container);

        mTimePicker = (TimePickerView) mRootView.findViewById(R.id.time_picker);
        mScrollView = (ScrollView) mRootView.findViewById(R.id.scroll_view);
        mIvNoVideos = (ImageView) mRootView.findViewById(R.id.iv_no_videos);
        // Starts with the scroll view at its top edge.
        mScrollView.smoothScrollTo(0, 0);

        initToolBar();
        initRecyclerView();
        initListeners();
        initPlayer();
        initShare();
        // Runs last because the presenter may push data straight into the adapter and views set up
        // above. mPresenter must already have been set through setPresenter, or this call fails.
        initBundle();
    }

    private void initBundle() {
        Bundle bundle = getArguments();
        // Without arguments the presenter is never started and the list stays empty.
        if (bundle != null) {
            mPresenter.start(bundle);
        }
    }

    private void initToolBar() {
        mToolBar.inflateMenu(R.menu.menu_category_videos);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's navigation button closes the whole activity.
                mActivity.finish();
            }
        });
        // menu click
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    // The merge action only asks the presenter to check for videos not yet
                    // downloaded. The user confirms the downloads in the dialog built by
                    // showEnsureDownloadDialog.
                    case R.id.action_compound:
                        mPresenter.checkUnDownload();
                        break;
                }
                // Every menu item is reported as handled, including ids other than the merge
                // action.
                return true;
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PlayVideosAdapter(mActivity, R.layout.item_play_video);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new RecyclerBaseAdapter
                .OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A direct tap leaves continuous mode and hides the cover thumbnail, then selects
                // and plays only that item.
                isClickPlayIcon = false;
                setVideoThumbnailGone();
                mPresenter.onItemClick(position);
                mPresenter.playSingeVideo(position);
            }
        });
    }

    private void initListeners() {
        mIvQQShare.setOnClickListener(this);
        mIvQzoneShare.setOnClickListener(this);
        mIvWechatShare.setOnClickListener(this);
        mIvWechatCircleShare.setOnClickListener(this);
        mIvSinaShare.setOnClickListener(this);

        mLayoutPlay.setOnClickListener(this);
        // The fragment is also the time picker's listener, so picker choices arrive in
        // onTimePickerClick.
        mTimePicker.setOnTimePickerClickListener(this);
    }

    private void initPlayer() {
        AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 1);
        mVideoView.setAVOptions(options);
        mVideoView.setOnErrorListener(new PLMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(PLMediaPlayer plMediaPlayer, int i) {
                return false;
            }
        });

        mVideoView.setOnCompletionListener(new PLMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(PLMediaPlayer plMediaPlayer) {
                // In single mode the video simply ends and the play icon is shown again.
                if (!isClickPlayIcon) {
                    setPlayIconVisible();
                } else {
                    // continue with the next video in the list
                    mRecyclerView.smoothScrollToPosition(mAdapter.getSelectedPosition());
                    // The adapter selection acts as the play cursor. With 3 videos and selection
                    // 2, it becomes 3, which equals getItemCount, so the play icon returns;
                    // clickPlayIconLayout later maps 3 back to index 2.
                    mAdapter.setSelectedPosition(mAdapter.getSelectedPosition() + 1);
                    if (mAdapter.getSelectedPosition() == mAdapter.getItemCount()) {
                        setPlayIconVisible();
                    }
                    mPresenter.onItemClick(mAdapter.getSelectedPosition());
                    mPresenter.playSingeVideo(mAdapter.getSelectedPosition());
                }
            }
        });
    }

    @Override
    public void setVideoThumbnailGone() {
        if (mIvThumbnail.getVisibility() == View.VISIBLE) {
            mIvThumbnail.setVisibility(View.GONE);
        }
    }

    @Override
    public void setNoVideosVisible() {
        // With no videos, the share row, its divider and the play icon are hidden, and a
        // placeholder image takes their place.
        mRlytShareLine.setVisibility(View.GONE);
        mLlytShareContainer.setVisibility(View.GONE);
        setPlayIconGone();
        //没视频时屏蔽播放按钮
        ImageLoader.loadLocalImage(mActivity, mIvNoVideos, R.drawable.ic_category_no_videos);
        mIvNoVideos.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNoVideosGone() {
        mRlytShareLine.setVisibility(View.VISIBLE);
        mLlytShareContainer.setVisibility(View.VISIBLE);
        // Restores what setNoVideosVisible hid, including the play icon.
        setPlayIconVisible();
        mIvNoVideos.setVisibility(View.GONE);
    }

    private void initShare() {
        mRlytShareLine.setVisibility(View.VISIBLE);
        mLlytShareContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public String getTitle() {
        return mTvTitle.getText().toString();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_category_videos;
    }

    @Override
    public void setPresenter(CategoryVideosContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String message) {
        UIUtils.showToast(message);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground covers the player with the selected video's thumbnail
        // until an item tap or the play area hides it.
        mPresenter.showVideoThumbnail(mAdapter.getSelectedPosition());
        mIvThumbnail.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qq_share:
                // Each share target receives the fragment arguments, which are the extras from the
                // launching intent.
                mPresenter.share(SHARE_MEDIA.QQ, getArguments());
                break;
            case R.id.iv_qzone_share:
                mPresenter.share(SHARE_MEDIA.QZONE, getArguments());
                break;
            case R.id.iv_wechat_share:
                mPresenter.share(SHARE_MEDIA.WEIXIN, getArguments());
                break;
            case R.id.iv_wechat_circle_share:
                mPresenter.share(SHARE_MEDIA.WEIXIN_CIRCLE, getArguments());
                break;
            case R.id.iv_sina_share:
                mPresenter.share(SHARE_MEDIA.SINA, getArguments());
                break;
            case R.id.layout_play:
                clickPlayIconLayout();
                break;
        }
    }

    private void clickPlayIconLayout() {
        // The presenter decides whether anything can be played. When it says no, the tap only
        // shows a toast, and the mode and icons stay as they were.
        if (!mPresenter.downloadWhenPlay()) {
            showToast(UIUtils.getString(R.string.category_had_no_videos_for_play));
            return;
        }
        isClickPlayIcon = true;
        setVideoThumbnailGone();
        // The play area toggles: a running video is paused and shows the icon, and otherwise
        // playback begins in continuous mode.
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            setPlayIconVisible();
        } else {
            setPlayIconGone();
            // If continuous play ran past the end, the selection equals getItemCount. For example,
            // with 3 items a selection of 3 restarts from index 2.
            mPresenter.onItemClick((mAdapter.getSelectedPosition() == mAdapter.getItemCount()) ?
                                           mAdapter.getItemCount() -1 : mAdapter.getSelectedPosition());
            // The selection is read again after onItemClick, so any change the presenter makes
            // through selectVideo is picked up.
            mPresenter.playSingeVideo(mAdapter.getSelectedPosition());
        }
    }

    @Override
    public void refreshRecyclerView(List<Video> videos) {
        mAdapter.setData(videos);
    }

    @Override
    public void selectVideo(int position) {
        // Moves the highlight, then fills the location and time labels from the adapter's item at
        // that position.
        mAdapter.setSelectedPosition(position);
        refreshPlayVideoDetail(mAdapter.getItemAtPosition(position));
    }

    @Override
    public void refreshPlayVideoDetail(Video video) {
        mTvLocation.setText(video.getAddress());
        mTvTime.setText(video.getCreateDate());
    }

    @Override
    public void playSingleVideo(final String videoPath) {
        setPlayIconGone();
        // The new thread does no work of its own beyond handing setVideoPath to UIUtils.post. The
        // play icon is already hidden before the path changes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setVideoPath(videoPath);
                    }
                });
            }
        }).start();
    }

    @Override
    public void setPlayIconVisible() {
        mIvPlay.setVisibility(View.VISIBLE);
    }

    @Override
    public void setPlayIconGone() {
        mIvPlay.setVisibility(View.GONE);
    }

    @Override
    public void showVideoThumbnail(Video video) {
        // The thumbnail field is turned into a full URL by UrlUtils and passed to ImageLoader
        // together with a default big thumbnail drawable.
        ImageLoader.loadImage(mActivity, mIvThumbnail, UrlUtils.getImageUrl(video.getThumbnail()), R.drawable
                .ic_default_thumbnail_big);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Playback is stopped when the fragment is destroyed, so the player does not keep running
        // after the screen closes.
        stopPlay();
    }

    /**
     * Also exposed to the presenter, which can stop playback through the view.
     */
    @Override
    public void stopPlay() {
        mVideoView.stopPlayback();
    }

    @Override
    public void setTimePickerType(String timeType) {
        mTimePicker.setTimeType(timeType);
    }

    @Override
    public String getTimePickerType() {
        return mTimePicker.getTimeType();
    }

    @Override
    public String getTimePickerTypeValue() {
        return mTimePicker.getTimeTypeValue();
    }

    @Override
    public void showEnsureDownloadDialog(int count) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.merge_video);
        // The count fills the placeholder in the confirmation string.
        builder.setMessage(UIUtils.getString(R.string.ensure_download_videos, count));

        builder.setPositiveButton(R.string.download_and_merge,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button starts work, and the waiting toast appears
                        // before downloadPlayVideos is called.
                        showToast(UIUtils.getString(R.string.waiting_for_download));
                        mPresenter.downloadPlayVideos();
                    }
                });
        // A null listener means cancel just closes the dialog.
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onTimePickerClick(String date, String week, String month) {
        // Passes the fragment arguments along with all three picker values, so the presenter has
        // the category extras together with the chosen date, week and month.
        mPresenter.changeTime(getArguments(), date, week, month);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadProgressUpdate(DownloadProgressEvent event) {
        mPresenter.downloadVideoCompleteProgress();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from onStart to onStop, so progress events are delivered only while
        // the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
