/*
 * Declares the contract between the playback screen and its presenter. View lists what the
 * presenter may drive on screen: upload progress and counts, thumbnails, single-video playback,
 * selection, dialogs and navigation. Presenter lists the actions and events the view forwards.
 */
package com.melverio.android.kuaipai.ui.videosPlay;

import android.content.Context;
import android.os.Bundle;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.event.UploadProgressEvent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

public class VideosPlayContract {

    /**
     * getProgress and getTitle let the presenter read back values it set earlier, so the view is
     * where upload progress and the title are kept.
     */
    interface View extends BaseView<Presenter> {

        // 显示上传完成数量和总数量
        void setUploadProgressText(int uploadFinished, int uploadTotal);

        // 设置上传总进度
        void setProgress(int uploadProgress);

        // 获取当前上传总进度
        int getProgress();

        // 显示上传是否处于运行中
        void setUploadProgressVisibility(boolean visibility);

        // 显示上传和分享
        void setUploadAndShareVisibility(boolean visibility);

        // 显示贡献按钮
        void showContributeItem(boolean showContribute);

        // 设置页面标题
        void setTitle(String title);

        // 获取页面标题
        String getTitle();

        // 刷新列表
        void notifyDataSetChanged();
        // 利用传入的视频列表刷新RecyclerView
        void refreshRecyclerView(List<Video> videoList);
        // 刷新底部单个播放视频详情
        void refreshPlayVideoDetail(Video playVideo);
        // 显示播放视频的封面
        void showVideoThumbnail(Video playVideo);
        // 隐藏播放视频的封面,开始播放视频
        void hideVideoThumbnail();
        // RecyclerView 播放单个日常视频
        void playSingleVideo(String pathOrPlayUrl);
        // 选中指定位置的视频
        void selectVideo(int selectedPosition);
        // 显示删除视频的对话框
        void showDeleteDialog();
        // 显示是否把选中视频下载到本地的提示
        void showEnsureDownloadDialog(int unDownloadCount);
        // 跳转到贡献界面
        void toContributeActivity();
        // 显示去登陆提示对话框
        void showToLoginDialog();
        // 结束当前界面
        void finishActivity();
    }

    /**
     * Upload progress arrives as an UploadProgressEvent argument, while download progress is
     * reported with no argument. cancelUpload and share take their context, source and platform
     * from the caller.
     */
    interface Presenter extends BasePresenter {

        // 初始化视频数据
        void start(Bundle arguments);
        // 下载播放的视频
        void downloadPlayVideos();
        void uploadVideos();
        void mergeVideos();
        void deleteVideos();
        // 上传完成比例
        void uploadVideoCompleteProgress(UploadProgressEvent event);
        // 下载完成比例
        void downloadVideoCompleteProgress();
        void downloadWhenPlay();
        // 记录点击播放视频
        void onItemClick(int position);
        // 显示视频的封面
        void showVideoThumbnail(int position);
        // 播放点击视频
        void playSingeVideo(int position);
        // 分享视频
        void share(String from, SHARE_MEDIA plat, Video shareVideo);
        // 筛选显示控制UI
        void controllerUploadAndShare(List<Video> videoList);
        // 检查未下载视频
        void checkUnDownload();
        // 检查未上传视频
        void checkUnUpload();
        // 取消上传视频
        void cancelUpload(Context context);
    }
}
