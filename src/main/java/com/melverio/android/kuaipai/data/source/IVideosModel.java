/*
 * Declares the video data layer: paged server lists ordered by time or by location, local
 * LocalVideo records and their LocalVideoDao, upload through QupaiUploadTask, download, merge,
 * delete and cache clearing. Asynchronous operations take a Context and a String tag and report
 * through the nested listener interfaces. Paired getters and setters such as getPlayVideos and
 * setPlayVideos carry the video lists between calls.
 */
package com.melverio.android.kuaipai.data.source;

import android.content.Context;
import android.content.Intent;

import com.duanqu.qupai.bean.QupaiUploadTask;
import com.melverio.android.kuaipai.data.Location;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.response.QueryCategoryResponse;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.net.BaseResponse;
import com.melverio.android.kuaipai.net.NetListener;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.kuaipai.greendao.LocalVideo;
import com.melverio.kuaipai.greendao.LocalVideoDao;

import java.util.List;

/**
 * 视频逻辑接口
 */
public interface IVideosModel {

    /**
     * Has the same flags and listener as loadVideosByLocation, so a caller can switch between the
     * two orderings without other changes.
     */
    void loadVideosByTime(Context context, String tag, boolean isRefresh, boolean isEditMode, boolean isFromCache, OnLoadVideoListener onLoadVideoListener);

    void loadVideosByLocation(Context context, String tag, boolean isRefresh, boolean isEditMode, boolean isFromCache, OnLoadVideoListener onLoadVideoListener);

    /**
     * getPlayVideos pairs with setPlayVideos, while the two server-list getters that follow have
     * no setters here.
     */
    List<Video> getPlayVideos();

    List<Video> getServerVideosByTime();

    List<Video> getServerVideosByLocation();

    /**
     * Takes both the raw DataList rows and the Data they came from, the output DisplayListItem
     * list, and the same flags and listener as the load methods.
     */
    void parseVideosToClient(List<QueryVideosResponse.Data.DataList> dataList, List<DisplayListItem> displayListItems, QueryVideosResponse.Data data, boolean isEditMode, boolean isRefresh, OnLoadVideoListener onLoadVideoListener);

    /**
     * Conversion without a listener: it returns the rows built from the DataList entries, and
     * isEditMode is its only option.
     */
    List<DisplayListItem> serverToClientList(List<QueryVideosResponse.Data.DataList> dataLists, boolean isEditMode);

    /**
     * 保存视频数据到硬盘中;
     */
    void saveVideosToDisk(String interfaceName, String json);

    /**
     * 从硬盘中取出视频数据
     *
     * @param interfaceName
     */
    String getVideosFromDisk(String interfaceName);

    /**
     * 根据需求剔除不能播放的视频
     *
     * @param allVideos
     * @param tag
     * @param onFilterVideoListener
     */
    void filterCanNotPlayVideos(Context context, List<Video> allVideos, String tag, OnFilterVideoListener onFilterVideoListener);

    /**
     * Delivers the result as a List of Video through OnLoadVideosListener, or calls onLoadFailed.
     */
    void getAllPlayVideosFromServer(Context context, String tag, final QueryVideosResponse.Data.DataList header, String pageName, OnLoadVideosListener onLoadVideosListener);

    /**
     * 合并不同页的数据
     *
     * @param totalList
     * @param currentPagerData
     * @return
     */
    List<QueryVideosResponse.Data.DataList> mergeServerData(List<QueryVideosResponse.Data.DataList> totalList, List<QueryVideosResponse.Data.DataList> currentPagerData);

    void deleteVideoFromLocal(LocalVideo video);

    <T extends BaseResponse> void deleteVideoFromServer(Context context, List<Video> videos, String tag, NetListener<T> listener);

    /**
     * 获取本地数据库和服务器有交叉服的视频
     *
     * @param allVideos
     * @return
     */
    List<LocalVideo> getVideosFromDatabase(List<Video> allVideos);

    /**
     * Counterpart of getUnUploadVideosOfCurrentPlay.
     */
    void setUnUploadVideosOfCurrentPlay(List<Video> unUploadVideosOfCurrentPlay);

    /**
     * 获取所有未上传的视频
     *
     * @return
     */
    List<Video> getUnUploadVideos(List<Video> allVideos);

    /**
     * Takes server-side Video items and returns Video items, while getAllVideosFromDatabase
     * returns LocalVideo records.
     */
    List<Video> getUnExistVideosInDataBase(List<Video> allVideos);

    List<LocalVideo> getAllVideosFromDatabase();

    /**
     * 从数据库中获取未上传的视频
     *
     * @return
     */
    List<LocalVideo> getUnUploadVideosFromDataBase();

    /**
     * 上传视频
     *
     * @param context
     * @param tag
     * @param localVideos
     */
    void uploadVideos(Context context, String tag, List<LocalVideo> localVideos);

    /**
     * 从数据库中删除本地视频
     *
     * @param video
     */
    void deleteVideoFromDatabase(LocalVideo video);

    /**
     * 清除本地缓存
     */
    void clearCacheFromLocal();

    void clearCacheFromServer(Context context, String tag, OnClearCacheListener listener);

    /**
     * 获取未合成的视频
     *
     * @return
     */
    List<LocalVideo> getUnRecordVideosFromDataBase();

    /**
     * 拿到要播放的所有视频中要上传的视频
     *
     * @return
     */
    List<Video> getUnUploadVideosOfCurrentPlay();


    /**
     * 记录视频到服务器
     *
     * @param localVideo
     */
    void recordVideoToServer(Context context, LocalVideo localVideo, String tag, OnRecordVideoListener listener);

    /**
     * 合成视频
     *
     * @param context
     * @param tag
     */
    void recordVideos(Context context, String tag);

    /**
     * 获取缓存
     *
     * @return
     */
    String getVideosCache();

    /**
     * 获取本地视频
     *
     * @return
     */
    List<LocalVideo> getLocalVideos();

    List<Video> getCheckedVideos();

    /**
     * 下载视频
     *
     * @param context
     * @param tag
     */
    void downloadVideos(Context context, String tag);

    /**
     * 下载单个视频
     *
     * @param context
     * @param tag
     * @param video
     */
    void downloadVideo(Context context, String tag, Video video);

    /**
     * 初始化本地视频路径
     *
     * @param context
     * @return
     */
    String initLocalVideoPath(Context context);

    /**
     * Builds a LocalVideo from its path, id, thumbnail path, a float duration, the uploaded and
     * record flags and a long total length.
     */
    LocalVideo initLocalVideo(String localPath, String localId, String localThumbnailPath, float duration, boolean isUploaded, boolean isRecord, long totalLength);

    /**
     * Needs a QupaiUploadTask, for example one from createQupaiUploadTask for the same LocalVideo,
     * and reports the Qupai step through OnUploadListener.
     */
    void uploadVideoToQupaiAndServer(Context context, QupaiUploadTask task, LocalVideo video, String tag, OnUploadListener onUploadListener);

    QupaiUploadTask createQupaiUploadTask(Context context, LocalVideo video);

    /**
     * Unlike uploadVideoToQupaiAndServer, it takes no task and no listener.
     */
    void uploadVideoToServer(Context context, LocalVideo video, String tag);

    /**
     * 合成完成后的方法
     *
     * @param data
     */
    void recordComplete(Context context, Intent data, String tag, OnRecordVideoListener onRecordVideoListener);

    /**
     * 返回本地视频文件所在路径
     *
     * @param video
     * @return
     */
    String getLocalVideoPath(Context context, Video video);

    /**
     * Takes no arguments and returns nothing, like postEventToRefreshVideosList.
     */
    void postEventToRefreshCache();

    void postEventToRefreshVideosList();

    void setPlayVideos(List<Video> playVideos);

    /**
     * startLocate returns nothing, and parseLocation takes no arguments and returns the Location.
     */
    void startLocate();

    Location parseLocation();

    /**
     * Works on LocalVideo records, not server Video items, and reports through
     * OnMergeVideosListener.
     */
    void mergeVideos(Context context, List<LocalVideo> localVideos, OnMergeVideosListener onMergeVideosListener);

    /**
     * Deletion with a fixed listener type, unlike the generic deleteVideoFromServer, where the
     * caller picks the response class T.
     */
    void deleteVideos(Context context, List<Video> deleteVideos, String tag, OnDeleteVideoListener onDeleteVideoListener);

    /**
     * Starts from a whole QueryVideosResponse and has the same flags and listener as
     * parseVideosToClient.
     */
    void parseVideosByTimeResponse(QueryVideosResponse response, boolean isEditMode, boolean isRefresh, OnLoadVideoListener onLoadVideoListener);

    void parseVideosByLocationResponse(QueryVideosResponse response, boolean isEditMode, boolean isRefresh, OnLoadVideoListener onLoadVideoListener);

    /**
     * 获取本地视频的操作表
     *
     * @return
     */
    LocalVideoDao getLocalVideoDao();

    /**
     * 取消上传视频任务
     */
    void cancelUploadTasks();

    /**
     * 判断本地视频是否存在
     *
     * @param localVideo
     * @return
     */
    boolean isLocalVideoExist(LocalVideo localVideo);

    /**
     * 上传视频到趣拍
     * @param localVideos
     * @param index 开始上传位置
     * @param tag
     */
    void doQupaiUploadTask(Context context, List<LocalVideo> localVideos, int index, String tag);

    /**
     * Takes a single LocalVideo, while postDownloadProgressEvent takes nothing.
     */
    void postUploadProgress(LocalVideo localVideo);

    void postDownloadProgressEvent();

    void startUploadTask();

    /**
     * Besides categoryId, the period is passed as isToday and the day, month and week strings; the
     * answer is the whole QueryCategoryResponse.Data.
     */
    void getCategoryVideos(Context context, String tag, String categoryId, boolean isToday, String day, String month, String week, OnLoadCategoryListener listener);


    interface OnLoadCategoryListener{
        void onSuccess(QueryCategoryResponse.Data data);
        void onFailed();
    }

    interface OnMergeVideosListener {
        void onSuccess();

        void onFailed();
    }

    /**
     * A successful recording hands back the LocalVideo it concerns.
     */
    interface OnRecordVideoListener {
        void onRecordSuccess(LocalVideo localVideo);

        void onRecordFailed();
    }

    /**
     * Only covers the Qupai step of uploadVideoToQupaiAndServer.
     */
    interface OnUploadListener {
        void onUploadToQupaiSuccess();

        void onUploadToQupaiFailed();
    }

    interface OnClearCacheListener {
        void onSuccess();

        void onFailed();
    }

    interface OnDeleteVideoListener {
        void onDeleteSuccess();

        void onDeleteFailed();
    }

    /**
     * Has a single completion callback and no failure path.
     */
    interface OnFilterVideoListener {
        void onFilterComplete();
    }


    /**
     * Header data and content rows arrive through separate callbacks, and onFinal takes no
     * arguments, like the discovery listener in ICategoryModel.
     */
    interface OnLoadVideoListener {
        void onHeaderLoadSuccess(QueryVideosResponse.Data headerData);

        void onContentLoadSuccess(List<DisplayListItem> displayListItems);

        void onFinal();

    }


    /**
     * Delivers the list of Video to play, or calls onLoadFailed.
     */
    interface OnLoadVideosListener {
        void onLoadSuccess(List<Video> playVideos);

        void onLoadFailed();
    }
}
