/*
 * Android fragment that shows a recorded video list with one player, location and time details,
 * share icons and an upload bar, and acts as the view side of a presenter contract. initViews
 * binds the widgets, then sets up the toolbar, the horizontal list, the click listeners and the
 * player, and finally hands the fragment arguments to the presenter. Clicks on menu items, list
 * items, share icons, the upload controls and the play area are forwarded to the presenter, and
 * the overriding public methods let the screen be updated from outside. The adapter's selected
 * position and the isClickPlayIcon flag are the shared state deciding which video plays and
 * whether playback moves on to the next video when one finishes. EventBus is registered only
 * between onStart and onStop, and it relays upload and download progress events to the presenter
 * on the main thread.
 */
package com.melverio.android.kuaipai.ui.videosPlay;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.event.DownloadProgressEvent;
import com.melverio.android.kuaipai.event.UploadProgressEvent;
import com.melverio.android.kuaipai.ui.adapter.PlayVideosAdapter;
import com.melverio.android.kuaipai.ui.contribute.ContributeActivity;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.widget.RatioLayout;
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

public class VideosPlayFragment extends BaseFragment implements VideosPlayContract.View, View.OnClickListener {

    public static final String TAG = VideosPlayFragment.class.getSimpleName();

    private PLVideoView mVideoView;
    private ProgressBar mPgUpload;
    private LinearLayout mLlytShareContainer;
    private LinearLayout mLlytUploadProgress;

    private Toolbar mToolBar;
    private TextView mTvTitle;
    private TextView mTvLocation;
    private TextView mTvTime;
    private RecyclerView mRecyclerView;
    private ImageView mIvClickToUpload;
    private ImageView mIvQQShare;
    private ImageView mIvQzoneShare;
    private ImageView mIvWechatShare;
    private ImageView mIvWechatCircleShare;
    private ImageView mIvSinaShare;
    private ImageView mIvPlay;

    private ImageView mIvThumbnail;
    private RatioLayout mLayoutPlay;
    private RelativeLayout mRlytShareLine;
    private RelativeLayout mRlytUpload;
    private TextView mTvCancelUpload;
    private TextView mTvUploadProgress;

    private PlayVideosAdapter mAdapter;

    /**
     * True when playback was started from the play area, which makes the completion listener move
     * on to the next video; a tap on a list item sets it to false, so completion then only shows
     * the play icon again.
     */
    private boolean isClickPlayIcon;

    /**
     * Read from the "extra_from" argument and passed unchanged to every share call; it stays null
     * when the fragment has no arguments.
     */
    private String mFrom;


    /**
     * Must be set through setPresenter before initViews runs, because initBundle and onResume call
     * it with no null check.
     */
    private VideosPlayContract.Presenter mPresenter;

    public VideosPlayFragment() {
    }

    /**
     * The whole extras bundle becomes the fragment arguments, which initBundle later reads and
     * passes in full to the presenter.
     */
    public static VideosPlayFragment newInstance(Bundle extras) {
        VideosPlayFragment fragment = new VideosPlayFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /**
     * The widgets are looked up first, because every init helper uses them. initBundle runs last
     * so the toolbar menu, adapter and player all exist before the presenter gets the arguments.
     */
    @Override
    protected void initViews() {
        mToolBar = mRootView.findViewById(R.id.tool_bar_videos_detail);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mVideoView = mRootView.findViewById(R.id.video_view);
        mTvLocation = mRootView.findViewById(R.id.tv_location);
        mTvTime = mRootView.findViewById(R.id.tv_time);
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mIvClickToUpload = mRootView.findViewById(R.id.iv_click_to_upload);
        mIvQQShare = mRootView.findViewById(R.id.iv_qq_share);
        mIvQzoneShare = mRootView.findViewById(R.id.iv_qzone_share);
        mIvWechatShare = mRootView.findViewById(R.id.iv_wechat_share);
        mIvWechatCircleShare = mRootView.findViewById(R.id.iv_wechat_circle_share);
        mIvSinaShare = mRootView.findViewById(R.id.iv_sina_share);
        mRlytShareLine = mRootView.findViewById(R.id.rlyt_share_line);
        mLayoutPlay = mRootView.findViewById(R.id.layout_play);
        mIvPlay = mRootView.findViewById(R.id.ic_play);
        mIvThumbnail = mRootView.findViewById(R.id.iv_thumbnail_big);
        mLlytShareContainer = mRootView.findViewById(R.id.llyt_share_container);
        mRlytUpload = mRootView.findViewById(R.id.rlyt_upload);
        mLlytUploadProgress = mRootView.findViewById(R.id.llyt_upload_progress);
        mPgUpload = mRootView.findViewById(R.id.pg_upload);
        mTvCancelUpload = mRootView.findViewById(R.id.tv_cancel_upload);
        mTvUploadProgress = mRootView.findViewById(R.id.tv_upload_progress);

        initToolBar();
        initRecyclerView();
        initListeners();
        initPlayer();
        initBundle();
    }

    /**
     * With no arguments, presenter.start is never called and mFrom stays null, so the list remains
     * empty.
     */
    private void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mFrom = bundle.getString("extra_from");
            mPresenter.start(bundle);
        }
    }

    private void initToolBar() {
        mToolBar.inflateMenu(R.menu.menu_videos_play);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
            }
        });

        // Compound and contribute only ask the presenter to check for videos that are not yet
        // downloaded or uploaded, while delete first asks for confirmation. The listener returns
        // true for every item, including ids that no case matches.
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_compound:
                        mPresenter.checkUnDownload();

                        break;
                    case R.id.action_contribute:
                        mPresenter.checkUnUpload();
                        break;
                    case R.id.action_delete:
                        showDeleteDialog();
                        break;
                }
                return true;
            }
        });
    }

    /**
     * Always passes the first list item, whatever item is selected, and then closes the hosting
     * activity.
     */
    @Override
    public void toContributeActivity() {
        ContributeActivity.actionStart(mActivity, mAdapter.getItemAtPosition(0));
        mActivity.finish();
    }

    /**
     * The list scrolls horizontally. A tap on an item is a manual choice, so it clears
     * isClickPlayIcon to stop automatic advancing, hides the thumbnail, selects the item, and
     * plays it.
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new PlayVideosAdapter(mActivity, R.layout.item_play_video);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new RecyclerBaseAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                isClickPlayIcon = false;
                hideVideoThumbnail();
                mPresenter.onItemClick(position);
                mPresenter.playSingeVideo(position);
            }
        });
    }

    @Override
    public void showContributeItem(boolean showContribute) {
        // Relies on the menu that initToolBar inflated; initToolBar runs before initBundle, so the
        // item exists by the time the presenter is started.
        mToolBar.getMenu().findItem(R.id.action_contribute).setVisible(showContribute);
    }

    /**
     * Only the positive button deletes. The negative button has no listener, so it just dismisses
     * the dialog.
     */
    @Override
    public void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.manager_video);
        builder.setMessage(R.string.delete_videos_in_list);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.deleteVideos();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The positive button opens login and passes this fragment's TAG along with a true flag;
     * cancel only dismisses the dialog.
     */
    @Override
    public void showToLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.need_login);
        builder.setMessage(R.string.only_after_can_set);
        builder.setPositiveButton(R.string.goto_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LoginActivity.actionStart(mActivity, VideosPlayFragment.TAG, true);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishActivity() {
        mActivity.finish();
    }

    @Override
    public void hideVideoThumbnail() {
        if (mIvThumbnail.getVisibility() == View.VISIBLE) {
            mIvThumbnail.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the counts as "current/max", for example 3 of 5 videos gives "3/5".
     */
    @Override
    public void setUploadProgressText(int current, int max) {
        mTvUploadProgress.setText(current + "/" + max);
    }

    /**
     * The update is posted through UIUtils.post, so this method can be called from a thread other
     * than the UI thread; the final parameter is captured by the Runnable.
     */
    @Override
    public void setProgress(final int progress) {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mPgUpload.setProgress(progress);
            }
        });
    }

    /**
     * Reads the bar directly, without posting, so it returns the value as it is at the moment of
     * the call.
     */
    @Override
    public int getProgress() {
        return mPgUpload.getProgress();
    }

    /**
     * The options are set on the view before the error and completion listeners are attached.
     */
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
                // For example, with 4 items and item 2 finished, the list scrolls to 2 and
                // selection moves to 3; since 3 is not 4, the presenter plays item 3. When item 3
                // finishes, the selection becomes 4, which equals the count, so the play icon is
                // shown again before the presenter is called with 4.
                if (!isClickPlayIcon) {
                    mIvPlay.setVisibility(View.VISIBLE);
                } else {
                    // Started from the play icon: continue with the next video in the list
                    mRecyclerView.smoothScrollToPosition(mAdapter.getSelectedPosition());
                    mAdapter.setSelectedPosition(mAdapter.getSelectedPosition() + 1);
                    if (mAdapter.getSelectedPosition() == mAdapter.getItemCount()) {
                        mIvPlay.setVisibility(View.VISIBLE);
                    }
                    mPresenter.onItemClick(mAdapter.getSelectedPosition());
                    mPresenter.playSingeVideo(mAdapter.getSelectedPosition());
                }
            }
        });
    }

    /**
     * One shared onClick handles every registered widget, and it tells them apart by view id.
     */
    private void initListeners() {
        mIvClickToUpload.setOnClickListener(this);
        mIvQQShare.setOnClickListener(this);
        mIvQzoneShare.setOnClickListener(this);
        mIvWechatShare.setOnClickListener(this);
        mIvWechatCircleShare.setOnClickListener(this);
        mIvSinaShare.setOnClickListener(this);
        mLayoutPlay.setOnClickListener(this);
        mTvCancelUpload.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videos_play;
    }

    @Override
    public void setPresenter(VideosPlayContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    /**
     * Registering here and unregistering in onStop means progress events reach this fragment only
     * while it is started.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, and the whole event is handed to the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadProgressUpdate(UploadProgressEvent event) {
        mPresenter.uploadVideoCompleteProgress(event);
    }

    /**
     * The event's contents are not used; each delivery only tells the presenter that download
     * progress changed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadProgressUpdate(DownloadProgressEvent event) {
        mPresenter.downloadVideoCompleteProgress();
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showToast(msg);
    }


    /**
     * Every resume shows the thumbnail again and asks the presenter for the thumbnail of the
     * currently selected item.
     */
    @Override
    public void onResume() {
        super.onResume();
        mIvThumbnail.setVisibility(View.VISIBLE);
        mPresenter.showVideoThumbnail(mAdapter.getSelectedPosition());

    }

    /**
     * Each share button sends mFrom, its own SHARE_MEDIA platform and the first list item; cancel
     * passes the button's context to the presenter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_click_to_upload:
                mPresenter.uploadVideos();
                break;
            case R.id.tv_cancel_upload:
                mPresenter.cancelUpload(mTvCancelUpload.getContext());
                break;
            case R.id.iv_qq_share:
                mPresenter.share(mFrom, SHARE_MEDIA.QQ, mAdapter.getItemAtPosition(0));
                break;
            case R.id.iv_qzone_share:
                mPresenter.share(mFrom, SHARE_MEDIA.QZONE, mAdapter.getItemAtPosition(0));
                break;
            case R.id.iv_wechat_share:
                mPresenter.share(mFrom, SHARE_MEDIA.WEIXIN, mAdapter.getItemAtPosition(0));
                break;
            case R.id.iv_wechat_circle_share:
                mPresenter.share(mFrom, SHARE_MEDIA.WEIXIN_CIRCLE, mAdapter.getItemAtPosition(0));
                break;
            case R.id.iv_sina_share:
                mPresenter.share(mFrom, SHARE_MEDIA.SINA, mAdapter.getItemAtPosition(0));
                break;
            case R.id.layout_play:
                clickPlayIconLayout();
                break;
            default:
                break;
        }
    }

    /**
     * When true, the upload progress row replaces the upload row; when false, the upload row shows
     * and the progress row hides.
     */
    @Override
    public void setUploadProgressVisibility(boolean isVisibility) {
        mRlytUpload.setVisibility(isVisibility ? View.GONE : View.VISIBLE);
        mLlytUploadProgress.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
    }

    /**
     * The presenter's downloadWhenPlay runs on every tap, whether the tap pauses or plays. Setting
     * isClickPlayIcon makes completion move on to the next video.
     */
    private void clickPlayIconLayout() {
        mPresenter.downloadWhenPlay();
        isClickPlayIcon = true;
        hideVideoThumbnail();
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
            mIvPlay.setVisibility(View.VISIBLE);
        } else {
            mIvPlay.setVisibility(View.GONE);
            // A selection equal to the item count, which is left after the last video finished, is
            // clamped to the last index. For example, with 4 items and selection 4, onItemClick
            // gets 3. playSingeVideo then reads the selection again after onItemClick.
            mPresenter.onItemClick(mAdapter.getSelectedPosition() == mAdapter.getItemCount() ? mAdapter.getItemCount() - 1 : mAdapter.getSelectedPosition());
            mPresenter.playSingeVideo(mAdapter.getSelectedPosition());
        }
    }

    @Override
    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The trimmed text of the title view is returned, so leading and trailing spaces are dropped.
     */
    @Override
    public String getTitle() {
        return mTvTitle.getText().toString().trim();
    }

    /**
     * Pending uploads show only the upload row. With none pending, the share icons and their
     * divider line show and the upload row is hidden.
     */
    @Override
    public void setUploadAndShareVisibility(boolean hasUnUploadVideos) {
        mLlytShareContainer.setVisibility(hasUnUploadVideos ? View.GONE : View.VISIBLE);
        mRlytShareLine.setVisibility(hasUnUploadVideos ? View.GONE : View.VISIBLE);
        mRlytUpload.setVisibility(hasUnUploadVideos ? View.VISIBLE : View.GONE);
    }

    /**
     * Replaces the adapter's data. It does not call notifyDataSetChanged here; that is a separate
     * contract method.
     */
    @Override
    public void refreshRecyclerView(List<Video> videos) {
        mAdapter.setData(videos);
    }

    /**
     * Moves the adapter's highlight to position and fills the location and time texts from that
     * item.
     */
    @Override
    public void selectVideo(int position) {
        mAdapter.setSelectedPosition(position);
        refreshPlayVideoDetail(mAdapter.getItemAtPosition(position));
    }

    @Override
    public void refreshPlayVideoDetail(Video video) {
        mTvLocation.setText(video.getAddress());
        mTvTime.setText(video.getCreateDate());
    }

    /**
     * The play icon is hidden at once. The worker thread only posts a Runnable, so setVideoPath
     * itself runs through UIUtils.post.
     */
    @Override
    public void playSingleVideo(final String videoPath) {
        mIvPlay.setVisibility(View.GONE);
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

    /**
     * The thumbnail path goes through UrlUtils.getImageUrl, and ic_default_thumbnail_big is passed
     * to ImageLoader.loadImage along with it.
     */
    @Override
    public void showVideoThumbnail(Video video) {
        ImageLoader.loadImage(mActivity, mIvThumbnail,
                UrlUtils.getImageUrl(video.getThumbnail()), R.drawable.ic_default_thumbnail_big);
    }

    /**
     * Playback is stopped only when the fragment is destroyed. Pausing elsewhere happens only
     * through the play area.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
    }


    /**
     * The count of videos not yet downloaded is formatted into the message. Confirming shows a
     * waiting toast and then starts the download, and cancel only dismisses the dialog.
     */
    @Override
    public void showEnsureDownloadDialog(int unDownloadCount) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.merge_video);
        builder.setMessage(UIUtils.getString(R.string.ensure_download_videos, unDownloadCount));
        builder.setPositiveButton(R.string.download_and_merge, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showToast(UIUtils.getString(R.string.waiting_for_download));
                mPresenter.downloadPlayVideos();
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        final AlertDialog dialog = builder.create();
        dialog.show();
    }
}
