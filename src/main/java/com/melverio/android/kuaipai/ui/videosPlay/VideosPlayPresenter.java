/*
 * Drives the video play screen: it passes view actions to the video and user models and sends
 * results back to the view. start(Bundle) first shows the list passed in the bundle, then swaps in
 * the full list loaded from the server and decides whether upload and share are offered. Uploading
 * resets a counter that uploadVideoCompleteProgress advances for each finished video, animating a
 * progress bar and writing remote ids back into the play list. Merging first counts videos missing
 * from the database; downloadVideoCompleteProgress counts finished downloads and merges once all
 * have arrived.
 */
package com.melverio.android.kuaipai.ui.videosPlay;

import android.content.Context;
import android.os.Bundle;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.IVideosModel;
import com.melverio.android.kuaipai.event.UploadProgressEvent;
import com.melverio.android.kuaipai.handler.SocialHandler;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.ProgressTask;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;
import com.melverio.kuaipai.greendao.LocalVideo;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

/**
 * 视频播放契约接口的Presenter类,用于集合Activity和fragment中的业务逻辑
 */
public class VideosPlayPresenter implements VideosPlayContract.Presenter {

    private VideosPlayContract.View mVideosPlayView;

    private IVideosModel mVideosModel;

    private IUserModel mUserModel;

    private ProgressTask mProgressTask;

    /**
     * Uploads finished since uploadVideos set it to zero; it is compared with the size of the
     * model's current unuploaded list to know when all are done.
     */
    private int mUploadCompleteCount;

    /**
     * How many videos checkUnDownload found missing from the database; the merge starts once
     * mDownloadCompleteCount reaches it.
     */
    private int mUnDownloadVideosTotal;

    /**
     * Finished downloads counted toward the merge; downloadWhenPlay parks it at Integer.MIN_VALUE
     * so downloads started for playback do not reach the total.
     */
    private int mDownloadCompleteCount;

    public VideosPlayPresenter(VideosPlayContract.View videosPlayView,
                               IVideosModel videosModel,
                               IUserModel userModel) {
        mVideosPlayView = videosPlayView;
        mVideosModel = videosModel;
        mUserModel = userModel;
        // Registers itself with the view, so the view holds this presenter as soon as the
        // presenter is built.
        mVideosPlayView.setPresenter(this);
    }

    @Override
    public void onItemClick(int position) {
        // Positions past the end of the current play list are ignored, since the list can shrink
        // after a delete.
        if (position < mVideosModel.getPlayVideos().size()) {
            // 显示单个视频播放
            mVideosPlayView.selectVideo(position);
        }
    }

    @Override
    public void playSingeVideo(int position) {
        if (position < mVideosModel.getPlayVideos().size()) {
            Video video = mVideosModel.getPlayVideos().get(position);
            String localVideoPath = mVideosModel.getLocalVideoPath(UIUtils.getContext(), video);
            String videoPath;
            // A local copy counts only if the file exists and is not empty; otherwise the remote
            // id builds the stream URL, which is why uploadVideoCompleteProgress writes remote ids
            // back.
            File file = new File(localVideoPath);
            // 如果本地不存在视频或者本地的视频已经被删除(长度为0)，则播放网络的
            if (file.exists() && file.length() != 0) {
                LogUtils.d("播放本地视频");
                videoPath = localVideoPath;
            } else {
                LogUtils.d("播放网络视频");
                videoPath = UrlUtils.getQuPaiVideoUrl(video.getRemoteId());
            }
            mVideosPlayView.playSingleVideo(videoPath);
        }
    }

    @Override
    public void downloadWhenPlay() {
        // Integer.MIN_VALUE plus any realistic number of increments stays below
        // mUnDownloadVideosTotal, so downloadVideoCompleteProgress does not call mergeVideos for
        // these downloads.
        mDownloadCompleteCount = Integer.MIN_VALUE;
        downloadPlayVideos();
    }

    @Override
    public void downloadPlayVideos() {
        // 下载播放列表的视频
        mVideosModel.downloadVideos(UIUtils.getContext(), mVideosPlayView.getPagerTag());
    }

    @Override
    public void start() {

    }

    @Override
    public void showVideoThumbnail(int position) {
        List<Video> playVideos = mVideosModel.getPlayVideos();
        // 考虑到播放列表可能由于删除导致数据变化
        // 所以加个保护，position如果是播放列表长度值，则返回最后一个视频路径
        Video video = playVideos.get(position > playVideos.size() - 1 ? playVideos.size() - 1 : position);
        mVideosPlayView.showVideoThumbnail(video);
    }

    @Override
    public void share(String from, SHARE_MEDIA platform, Video video) {
        SocialHandler shareHandler = new SocialHandler();
        String title = mVideosPlayView.getTitle();
        String shareUrl = UrlUtils.getVideoShareUrl(from, title, video.getId());
        // The view must be a VideosPlayFragment, since its Activity is needed to open the share
        // UI; the user's nickname goes along with the URL built from the title and video id.
        shareHandler.shareVideo(((VideosPlayFragment) mVideosPlayView).getActivity(),
                platform, shareUrl , mUserModel.getNickname());
    }

    @Override
    public void start(Bundle bundle) {
        String from = bundle.getString("extra_from");
        // The bundle must carry this list; its videos are shown at once while the full list is
        // fetched.
        QueryVideosResponse.Data.DataList dataList = bundle.getParcelable("extra_play_videos_list");
        final List<Video> existVideos = dataList.getVideoList();
        mVideosPlayView.setTitle(dataList.getTitle());
        mVideosPlayView.refreshRecyclerView(existVideos);
        // 默认选中第0个，并且根据播放列表是否展示集合选项
        mVideosPlayView.selectVideo(0);
        mVideosModel.setPlayVideos(existVideos);
        // The contribute option is shown only when exactly one video is in the passed list.
        mVideosPlayView.showContributeItem(existVideos.size() == 1);

        // 播放列表从服务器加载完整数据
        mVideosModel.getAllPlayVideosFromServer(UIUtils.getContext(), mVideosPlayView.getPagerTag(),
                dataList, from, new IVideosModel.OnLoadVideosListener() {
                    @Override
                    public void onLoadSuccess(List<Video> allPlayVideos) {
                        mVideosModel.setPlayVideos(allPlayVideos);
                        // 根据完整数据，刷新播放列表
                        mVideosPlayView.refreshRecyclerView(allPlayVideos);
                        // 根据完整数据，初始化上传按钮
                        List<Video> unUploadVideos = mVideosModel.getUnUploadVideos(allPlayVideos);
                        controllerUploadAndShare(unUploadVideos);
                    }

                    @Override
                    public void onLoadFailed() {
                        // 失败情况下，根据部分数据初始化上传按钮
                        List<Video> unUploadVideos = mVideosModel.getUnUploadVideos(existVideos);
                        controllerUploadAndShare(unUploadVideos);
                    }
                });
    }

    @Override
    public void controllerUploadAndShare(List<Video> unUploadVideos) {
        // The stored list is what uploadVideoCompleteProgress later uses as its total, so it must
        // be set before uploads report back.
        mVideosModel.setUnUploadVideosOfCurrentPlay(unUploadVideos);
        mVideosPlayView.setUploadAndShareVisibility(unUploadVideos.size() != 0);
    }

    @Override
    public void uploadVideos() {
        // Tourists are sent to log in instead; nothing is uploaded or reset for them.
        if (mUserModel.isTourist()) {
            mVideosPlayView.showToLoginDialog();
        } else {
            mVideosModel.startUploadTask();
            // 查找出当前播放列表还没上传的视频，赋值给成员变量
            mUploadCompleteCount = 0;
            // The unuploaded list is recomputed from the current play list, replacing the one
            // stored earlier, so the total matches the videos actually sent.
            List<Video> unUploadVideos = mVideosModel.getUnUploadVideos(mVideosModel.getPlayVideos());
            mVideosModel.setUnUploadVideosOfCurrentPlay(unUploadVideos);
            List<LocalVideo> videos = mVideosModel.getVideosFromDatabase(unUploadVideos);

            mVideosPlayView.setUploadProgressVisibility(true);
            mVideosPlayView.setUploadProgressText(mUploadCompleteCount, videos.size());

            // 起始进度为单个视频所占进度的四分之一
            int progress = (int) (100.0f / (videos.size() * 1.0f) * 0.25f);
            mProgressTask = new ProgressTask(0, progress, new ProgressTask.OnProgressStateListener() {
                @Override
                public void onProgressUpdate(int progress) {
                    mVideosPlayView.setProgress(progress);
                }

                @Override
                public void onProgressComplete() {
                }
            });
            mProgressTask.execute();
            mVideosModel.uploadVideos(UIUtils.getContext(), mVideosPlayView.getPagerTag(), videos);
        }
    }

    @Override
    public void uploadVideoCompleteProgress(UploadProgressEvent event) {
        mUploadCompleteCount++;
        final int total = mVideosModel.getUnUploadVideosOfCurrentPlay().size();
        // Example: after 3 of 4 uploads, 3 / 4.0 * 100 = 75; the animation starts from the view's
        // current progress so the bar does not jump back to 0.
        int progress = (int) ((mUploadCompleteCount / (total * 1.0f)) * 100);
        mProgressTask = new ProgressTask(mVideosPlayView.getProgress(), progress,
                new ProgressTask.OnProgressStateListener() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        mVideosPlayView.setProgress(progress);
                    }

                    @Override
                    public void onProgressComplete() {
                        // The counter is read when the animation ends, not when it started, so the
                        // text shows the count at that moment.
                        mVideosPlayView.setUploadProgressText(mUploadCompleteCount, total);
                        // When every upload is done the list is redrawn and both the progress and
                        // the upload and share controls are hidden.
                        if (mUploadCompleteCount >= total) {
                            mVideosPlayView.notifyDataSetChanged();
                            mVideosPlayView.setUploadProgressVisibility(false);
                            mVideosPlayView.setUploadAndShareVisibility(false);
                        }
                    }
                });
        mProgressTask.execute();
        // 给播放列表视频回填remoteId
        List<Video> playVideos = mVideosModel.getPlayVideos();
        LocalVideo localVideo = event.getLocalVideo();
        for (Video playVideo : playVideos) {
            // Matching is by local id; the event's remote id is copied onto each play-list video
            // with that id, so playSingeVideo can stream it when the local file is gone.
            if (playVideo.getLocalId().equals(localVideo.getLocal_id())) {
                playVideo.setRemoteId(localVideo.getRemote_id());
            }
        }
    }

    @Override
    public void cancelUpload(Context context) {
        // 取消上传任务
        mVideosModel.cancelUploadTasks();
        mVideosPlayView.setUploadProgressVisibility(false);
    }

    @Override
    public void deleteVideos() {
        mVideosModel.deleteVideos(UIUtils.getContext(), mVideosModel.getPlayVideos(),
                mVideosPlayView.getPagerTag(), new IVideosModel.OnDeleteVideoListener() {
                    @Override
                    public void onDeleteSuccess() {
                        mVideosPlayView.showToast(UIUtils.getString(R.string.delete_success));
                        // The activity closes only after a successful delete; a failed delete
                        // leaves the screen as it is.
                        mVideosPlayView.finishActivity();
                    }

                    @Override
                    public void onDeleteFailed() {
                    }
                });
    }

    @Override
    public void checkUnUpload() {
        // 根据当前播放列表所有的视频去做检查
        List<Video> playVideos = mVideosModel.getPlayVideos();
        List<Video> unUploadVideos = mVideosModel.getUnUploadVideos(playVideos);
        // Contributing needs every video in the play list uploaded first; a single unuploaded
        // video blocks it with a toast.
        if (unUploadVideos.size() != 0) {
            mVideosPlayView.showToast(UIUtils.getString(R.string.must_upload_first));
        } else {
            mVideosPlayView.toContributeActivity();
        }
    }

    @Override
    public void checkUnDownload() {
        List<Video> unExistVideos = mVideosModel.getUnExistVideosInDataBase(mVideosModel.getPlayVideos());
        // If every play-list video is already in the database the merge starts at once; otherwise
        // the counters are reset and the user is asked to confirm the download.
        if (unExistVideos.size() == 0) {
            mergeVideos();
        } else {
            mDownloadCompleteCount = 0;
            mUnDownloadVideosTotal = unExistVideos.size();
            // 展示确认对话框
            mVideosPlayView.showEnsureDownloadDialog(mUnDownloadVideosTotal);
        }
    }

    @Override
    public void mergeVideos() {
        // 播放列表所有的视频，合成
        List<Video> videos = mVideosModel.getPlayVideos();
        mVideosPlayView.showToast(UIUtils.getString(R.string.merge_video_in_background));
        // The merge works on the database records of the play-list videos and runs in the
        // background, as the toast announces; success or failure is reported by another toast.
        mVideosModel.mergeVideos(UIUtils.getContext(), mVideosModel.getVideosFromDatabase(videos),
                new IVideosModel.OnMergeVideosListener() {
                    @Override
                    public void onSuccess() {
                        mVideosPlayView.showToast(UIUtils.getString(R.string.merge_complete));
                    }

                    @Override
                    public void onFailed() {
                        mVideosPlayView.showToast(UIUtils.getString(R.string.merge_failed));
                    }
                });
    }

    @Override
    public void downloadVideoCompleteProgress() {
        mDownloadCompleteCount++;
        LogUtils.d("下载进度： " + mDownloadCompleteCount);
        // Example: with 3 missing videos, checkUnDownload sets the total to 3 and the third
        // completion starts the merge.
        if (mDownloadCompleteCount >= mUnDownloadVideosTotal) {
            LogUtils.w("视频下载完成,开始合成视频");
            mergeVideos();
        }
    }

}
