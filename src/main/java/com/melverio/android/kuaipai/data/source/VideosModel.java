/*
 * Manages the app's videos: it records clip metadata on the backend, keeps a greenDAO table of
 * LocalVideo rows, and pages the server video lists by time and by location. Each fetched page is
 * cached on disk under its request URL plus cursor, merged into the groups fetched so far, and
 * rebuilt into display rows. Uploads go to Qupai cloud one video at a time, and each finished
 * upload is then reported to the backend. Downloading, deleting, clearing the cache and
 * concatenating clips with mp4parser run on shared thread pools or an AsyncTask, and results are
 * announced through EventBus events. The paging cursors, loading flags and accumulated lists live
 * in instance fields, so paging only continues correctly on the same VideosModel instance.
 */
package com.melverio.android.kuaipai.data.source;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.coremedia.iso.boxes.Container;
import com.coremedia.iso.boxes.sampleentry.AudioSampleEntry;
import com.duanqu.qupai.android.app.QupaiDraftManager;
import com.duanqu.qupai.bean.QupaiUploadTask;
import com.duanqu.qupai.editor.EditorResult;
import com.duanqu.qupai.upload.QupaiUploadListener;
import com.duanqu.qupai.upload.UploadService;
import com.google.gson.Gson;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.googlecode.mp4parser.boxes.mp4.ESDescriptorBox;
import com.melverio.android.kuaipai.BaseApplication;
import com.melverio.android.kuaipai.data.Location;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.VideosLine;
import com.melverio.android.kuaipai.data.request.ClearCacheRequest;
import com.melverio.android.kuaipai.data.request.DeleteVideosRequest;
import com.melverio.android.kuaipai.data.request.QueryAllPlayVideosRequest;
import com.melverio.android.kuaipai.data.request.QueryCategoryRequest;
import com.melverio.android.kuaipai.data.request.QueryVideosByLocationRequest;
import com.melverio.android.kuaipai.data.request.QueryVideosByTimeRequest;
import com.melverio.android.kuaipai.data.request.RecordVideoRequest;
import com.melverio.android.kuaipai.data.request.UploadVideoRequest;
import com.melverio.android.kuaipai.data.response.QueryAllPlayVideosResponse;
import com.melverio.android.kuaipai.data.response.QueryCategoryResponse;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.event.DownloadProgressEvent;
import com.melverio.android.kuaipai.event.RefreshCacheEvent;
import com.melverio.android.kuaipai.event.RefreshVideosListEvent;
import com.melverio.android.kuaipai.event.UploadProgressEvent;
import com.melverio.android.kuaipai.handler.QuPaiHandler;
import com.melverio.android.kuaipai.handler.baidulbs.LocationService;
import com.melverio.android.kuaipai.manager.ThreadPoolManager;
import com.melverio.android.kuaipai.manager.ThreadPoolProxy;
import com.melverio.android.kuaipai.manager.VideosEditManager;
import com.melverio.android.kuaipai.net.BaseRequest;
import com.melverio.android.kuaipai.net.BaseResponse;
import com.melverio.android.kuaipai.net.DownloadListener;
import com.melverio.android.kuaipai.net.NetBiz;
import com.melverio.android.kuaipai.net.NetListener;
import com.melverio.android.kuaipai.net.exception.BizErrorInfo;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.Functional;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.VideosLineListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.VideosTitleListItem;
import com.melverio.android.kuaipai.utils.CacheUtils;
import com.melverio.android.kuaipai.utils.FileUtils;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.TimeUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;
import com.melverio.kuaipai.greendao.DaoSession;
import com.melverio.kuaipai.greendao.LocalVideo;
import com.melverio.kuaipai.greendao.LocalVideoDao;

import de.greenrobot.dao.query.Query;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class VideosModel implements IVideosModel {
    private NetBiz mNetBiz;
    private LocationService mLocationService;
    private Gson mGson;

    /**
     * Display rows for the by-time list, rebuilt from all accumulated groups on every parsed page.
     * The same list object is cleared and refilled in place and handed to the listener each time.
     */
    private List<DisplayListItem> mTotalClientListByTime;
    private List<DisplayListItem> mTotalClientListByLocation;
    /**
     * Groups fetched so far across all by-time pages; mergeServerData appends to it and may extend
     * its last group, and a refresh clears it.
     */
    private List<QueryVideosResponse.Data.DataList> mTotalServerListByTime;
    private List<QueryVideosResponse.Data.DataList> mTotalServerListByLocation;

    /**
     * Every video in mTotalServerListByTime as one flat list, rebuilt after each page;
     * deleteVideos removes items from it directly.
     */
    private List<Video> mServerVideosByTime;
    private List<Video> mServerVideosByLocation;
    /**
     * Set only through setPlayVideos and read by downloadVideos; it stays null until a caller sets
     * it.
     */
    private List<Video> mPlayVideos;
    private List<Video> mUnUploadVideosOfPlay;

    /**
     * Pools from ThreadPoolManager; the batch methods check isTasksFinished to decide whether to
     * start, and call shutDown after submitting their tasks.
     */
    private ThreadPoolProxy mRecordVideosThreadPool;
    private ThreadPoolProxy mUploadVideosThreadPool;
    private ThreadPoolProxy mDownloadVideosThreadPool;
    private ThreadPoolProxy mDeleteVideosThreadPool;
    /**
     * Cursor for by-time paging. 0 asks for the first page, and after each parse it becomes the
     * server's next begin time.
     */
    private long mBeginTime;
    /**
     * Page number for by-location paging. It starts at 1 and is incremented after every parsed
     * location response, cached or live.
     */
    private int mPageOfVideosByLocation;

    /**
     * Guard flags that make a second load call return at once while a load of the same kind is
     * still running.
     */
    private boolean mIsLoadingVideosByTime;
    private boolean mIsLoadingVideosByLocation;
    /**
     * Set after each parse to whether the server reported a nonzero total. They start true so that
     * the first load-more is allowed.
     */
    private boolean mHadLoadMoreByTime;
    private boolean mHadLoadMoreByLocation;
    /**
     * Checked before each step of the serial Qupai upload chain. Setting it stops the chain before
     * the next video, not during the current one.
     */
    private boolean mCancelUploadTask;

    /**
     * Selects which date field getCategoryVideos sends. It starts as "date" and is replaced by the
     * type from each successful category response.
     */
    private String mCategoryType;

    public VideosModel() {
        this.mNetBiz = new NetBiz();
        this.mGson = new Gson();
        this.mTotalClientListByTime = new ArrayList<>();
        this.mTotalClientListByLocation = new ArrayList<>();
        this.mTotalServerListByTime = new ArrayList<>();
        this.mTotalServerListByLocation = new ArrayList<>();
        this.mServerVideosByTime = new ArrayList<>();
        this.mServerVideosByLocation = new ArrayList<>();
        this.mRecordVideosThreadPool = ThreadPoolManager.getRecordVideosThreadPool();
        this.mUploadVideosThreadPool = ThreadPoolManager.getUploadVideosThreadPool();
        this.mDownloadVideosThreadPool = ThreadPoolManager.getDownloadVideosThreadPool();
        this.mDeleteVideosThreadPool = ThreadPoolManager.getDeleteVideosThreadPool();
        this.mBeginTime = 0;
        this.mPageOfVideosByLocation = 1;
        this.mHadLoadMoreByTime = true;
        this.mHadLoadMoreByLocation = true;
        this.mCancelUploadTask = false;

        this.mCategoryType = "date";
    }

    @Override
    public void recordComplete(Context context, Intent data, String tag, OnRecordVideoListener listener) {
        // Reads the editor output. The clip file's name becomes the local id, which later serves
        // as the database key and as the download file name.
        EditorResult result = new EditorResult(data);
        String path = result.getPath();
        File videoFile = new File(path);
        String localId = videoFile.getName();
        long createTime = TimeUtils.getPhpSeconds(result.getTimestamp());
        // The thumbnail path follows the convention of the video path plus ".png", e.g. "/x/a.mp4"
        // gives "/x/a.mp4.png".
        String localThumbnailPath = path + ".png";
        File thumbnailFile = new File(localThumbnailPath);

        long duration = result.getDuration();
        // Treats the duration as nanoseconds and rounds it to one decimal of seconds, half up. For
        // example 3,456,000,000 becomes 3.456, times 10 is 34.56, plus 0.5 is 35.06, truncated to
        // 35, which gives 3.5f.
        float timeF = (int) (duration / Math.pow(10, 9) * 10 + 0.5) / 10.0f;
        // Counts the video and thumbnail sizes together because getVideosCache sums this value.
        // File.length() gives 0 for a missing file.
        long totalLength = videoFile.length() + thumbnailFile.length();
        // Both flags start false; recordVideoToServer sets is_record from the outcome of the
        // request.
        LocalVideo localVideo = initLocalVideo(path, localId, localThumbnailPath, timeF, false, false, totalLength);

        // Uses the last fix saved by startLocate.
        Location location = parseLocation();
        localVideo.setLatitude(location.getLatitude());
        localVideo.setLongitude(location.getLongitude());
        localVideo.setLocation(location.toServerJson());
        localVideo.setCreate_date(createTime);

        // The request is asynchronous, so the editor draft below is deleted right after it is
        // sent, not after the server answers.
        recordVideoToServer(context, localVideo, tag, listener);

        QupaiDraftManager draftManager = new QupaiDraftManager();
        draftManager.deleteDraft(data);
    }

    @Override
    public LocalVideo initLocalVideo(String localPath, String localId, String localThumbnailPath, float timeF, boolean isUploaded, boolean isRecord, long totalLength) {
        // Builds an unsaved entity. Create date, location and remote id stay unset here, and
        // callers fill them when they have them.
        LocalVideo localVideo = new LocalVideo();
        localVideo.setThumbnail(localThumbnailPath);
        localVideo.setTime(timeF);
        localVideo.setLocal_id(localId);
        localVideo.setLocal_path(localPath);
        localVideo.setIs_upload(isUploaded);
        localVideo.setIs_record(isRecord);
        localVideo.setDevice_id(SysUtils.getDeviceId(UIUtils.getContext()));
        localVideo.setUid(PreferenceUtils.getUserId(UIUtils.getContext()));
        localVideo.setTotal_length(totalLength);

        return localVideo;
    }

    @Override
    public void startLocate() {
        // Each call registers a new listener. That listener stops the service after its first fix,
        // so every call yields one fix.
        mLocationService = BaseApplication.getLocationService();
        mLocationService.registerListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                Location lastLocation = new Location();
                lastLocation.setCity(location.getCity());
                lastLocation.setDistrict(location.getDistrict());
                lastLocation.setProvince(location.getProvince());
                lastLocation.setRoad(location.getStreet());
                lastLocation.setAddress(location.getAddrStr());
                lastLocation.setLatitude(location.getLatitude());
                lastLocation.setLongitude(location.getLongitude());

                // Stores the fix as JSON under "location", the key parseLocation reads back.
                PreferenceUtils.setString(UIUtils.getContext(), "location", lastLocation.toJson(), false);

                mLocationService.stop();
            }
        });
        mLocationService.start();
    }

    @Override
    public String initLocalVideoPath(Context context) {
        // The file name is the current date-time text, then the user id, then ".mp4". For example,
        // time text "T" and user id "42" give "T42.mp4", which is resolved by
        // FileUtils.getVideoPath.
        String timeStampName = TimeUtils.getCurrentDateTimeText();
        String localVideoName = timeStampName + PreferenceUtils.getUserId(UIUtils.getContext());
        localVideoName = localVideoName + ".mp4";
        String videoPath = FileUtils.getVideoPath(context, localVideoName);

        return videoPath;
    }

    @Override
    public String getLocalVideoPath(Context context, Video video) {
        // Uses the local id as the file name, which matches recordComplete, where the local id is
        // the recorded file's name.
        String localId = video.getLocalId();
        String videoPath = FileUtils.getVideoPath(context, localId);
        return videoPath;
    }

    @Override
    public void recordVideoToServer(final Context context, final LocalVideo localVideo, final String tag, final OnRecordVideoListener listener) {
        // Sends the clip's metadata plus its thumbnail as a file upload. The video itself goes to
        // Qupai later, in uploadVideoToQupaiAndServer.
        final LocalVideoDao localVideoDao = getLocalVideoDao();

        RecordVideoRequest request = new RecordVideoRequest();
        request.setUrl("http://api.videoservice.example/video/record");
        request.setTag(tag);
        request.setDeviceId(localVideo.getDevice_id());
        request.setLocalId(localVideo.getLocal_id());
        request.setTime(localVideo.getTime());
        request.setCreateTime(localVideo.getCreate_date());
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setLatitude(localVideo.getLatitude());
        request.setLongitude(localVideo.getLongitude());
        request.setLocation(localVideo.getLocation());

        request.addUploadFile("thumbnail", new File(localVideo.getThumbnail()));

        mNetBiz.uploadFiles(context, request, BaseResponse.class, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only success marks the row as recorded. Rows that stay false are picked up again
                // by getUnRecordVideosFromDataBase when recordVideos runs.
                localVideo.setIs_record(true);
                LogUtils.d("录制完成接口访问成功");
                if (listener != null) {
                    listener.onRecordSuccess(localVideo);
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                localVideo.setIs_record(false);
                if (listener != null) {
                    listener.onRecordFailed();
                }

                return false;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                localVideo.setIs_record(false);
                if (listener != null) {
                    listener.onRecordFailed();
                }

                return false;
            }

            @Override
            public void onFinal() {
                // The row is written in onFinal rather than in onSuccess so that the is_record
                // value set by whichever outcome handler ran gets saved. Existence is checked by
                // local id, which decides between insert and update.
                if (!isLocalVideoExist(localVideo)) {
                    LogUtils.d("反馈到服务端的视频文件信息不在数据库信息中,插入数据表！");
                    localVideoDao.insert(localVideo);
                } else {
                    LogUtils.d("更新数据库中数据的状态,未反馈的视频信息--->已反馈的视频信息,并 update 数据表");
                    localVideoDao.update(localVideo);
                }

            }
        });
    }

    @Override
    public void recordVideos(final Context context, final String tag) {
        // Starts only when the previous batch has finished, and otherwise returns without doing
        // anything. Each unrecorded row becomes one task that uses a null listener.
        if (mRecordVideosThreadPool.isTasksFinished()) {
            LogUtils.d("-------- 后台反馈视频信息的线程池准备运行 ---------");
            List<LocalVideo> unRecordVideos = getUnRecordVideosFromDataBase();

            for (final LocalVideo video : unRecordVideos) {
                mRecordVideosThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        recordVideoToServer(UIUtils.getContext(), video, tag, null);
                    }
                });
            }

            // After shutDown, the loop polls every 500 ms and blocks the calling thread until the
            // pool reports it is finished, so this method belongs on a background thread. Only
            // then is the list refresh event posted.
            mRecordVideosThreadPool.shutDown();

            // 死循环监测 任务是否执行完成  全部执行完成之后,需要刷新列表
            do {
                SystemClock.sleep(500L);
                LogUtils.e("死循环 record任务 执行完毕");
            } while (!mRecordVideosThreadPool.isTasksFinished());
            LogUtils.d("刷新列表了 该 ~~~~~ RecordFinish ~~~~~~~~~~");
            postEventToRefreshVideosList();
        }
    }

    @Override
    public List<LocalVideo> getUnRecordVideosFromDataBase() {
        // Returns the rows whose is_record is false. It returns an empty list, not null, when
        // there are none.
        LocalVideoDao localVideoDao = getLocalVideoDao();
        Query<LocalVideo> query = localVideoDao.queryBuilder()
                .where(LocalVideoDao.Properties.Is_record.eq(false)).build();
        List<LocalVideo> unRecordVideos = query.list();

        for (LocalVideo local : unRecordVideos) {
            LogUtils.d("未反馈视频信息到服务器 ： " + local.getLocal_id());
        }

        if (unRecordVideos.size() == 0) {
            LogUtils.d("没有未反馈到服务端的视频了哦~~~");
        }

        return unRecordVideos;
    }

    @Override
    public boolean isLocalVideoExist(LocalVideo localVideo) {
        // Existence is keyed only on local_id, not on the row's primary key. greenDAO's unique()
        // returns null when no row matches.
        LocalVideoDao localVideoDao = getLocalVideoDao();
        String localId = localVideo.getLocal_id();
        Query<LocalVideo> query = localVideoDao.queryBuilder()
                .where(LocalVideoDao.Properties.Local_id.eq(localId)).build();
        LocalVideo unique = query.unique();

        return unique != null;
    }

    @Override
    public void loadVideosByTime(final Context context, final String tag, final boolean isRefresh, final boolean isEditMode, boolean needReadCache, final OnLoadVideoListener listener) {
        // A call made while a by-time load is in flight is dropped, and its listener gets no
        // callback at all.
        if (mIsLoadingVideosByTime) {
            return;
        }

        mIsLoadingVideosByTime = true;

        // A refresh resets the cursor to the first page. A load-more after the server reported
        // total 0 ends at once with onFinal and sends no request.
        if (isRefresh) {
            mBeginTime = 0;
        } else {
            if (!mHadLoadMoreByTime) {
                if (listener != null) {
                    listener.onFinal();
                }
                mIsLoadingVideosByTime = false;
                return;
            }
        }

        final QueryVideosByTimeRequest request = new QueryVideosByTimeRequest();
        request.setUrl("http://api.videoservice.example/video/getVidelListByTime");
        request.setTag(tag);
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setDeviceId(SysUtils.getDeviceId(UIUtils.getContext()));
        request.setBeginTime(mBeginTime);

        // Cache path: the key is the URL plus the current cursor, e.g. URL + "0" for the first
        // page. It is parsed synchronously, and the flag is cleared in finally, so a parse
        // exception also releases the guard.
        if (needReadCache) {
            LogUtils.w("加载缓存 by time ");
            String resultFromLocal = getVideosFromDisk(request.getUrl() + mBeginTime);

            try {
                final QueryVideosResponse responseFromLocal = mGson.fromJson(resultFromLocal, QueryVideosResponse.class);
                if (responseFromLocal != null) {
                    parseVideosByTimeResponse(responseFromLocal, isEditMode, isRefresh, listener);
                } else if (listener != null) {
                    listener.onContentLoadSuccess(new ArrayList<DisplayListItem>());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIsLoadingVideosByTime = false;
            }
        } else {
            mNetBiz.sendRequest(context, request, QueryVideosResponse.class, new NetListener<QueryVideosResponse>() {

                @Override
                public void onSuccess(final QueryVideosResponse queryVideosResponse) {
                    LogUtils.w("走网络 byTime -  loadMore : " + !isRefresh);

                    // Saving must happen before the parse, because parseVideosByTimeResponse
                    // overwrites mBeginTime with the next cursor. Reversing the two would file
                    // this page under the next page's key.
                    saveVideosToDisk(request.getUrl() + mBeginTime, queryVideosResponse.toJson());

                    parseVideosByTimeResponse(queryVideosResponse, isEditMode, isRefresh, listener);
                }

                @Override
                public boolean onError(NetErrorInfo netErrorInfo) {
                    // Only error code -100 falls back to the cached copy of the same page, keyed
                    // by the cursor that has not yet advanced. Other errors just end in onFinal.
                    if (netErrorInfo.getCode() == -100) {
                        String resultFromLocal = getVideosFromDisk(request.getUrl() + mBeginTime);

                        try {
                            final QueryVideosResponse responseFromLocal = mGson.fromJson(resultFromLocal, QueryVideosResponse.class);
                            parseVideosByTimeResponse(responseFromLocal, isEditMode, isRefresh, listener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public void onFinal() {
                    // Clearing the flag here lets the next load start after either outcome.
                    mIsLoadingVideosByTime = false;
                    if (listener != null) {
                        listener.onFinal();
                    }
                }
            });
        }
    }

    @Override
    public void parseVideosByTimeResponse(final QueryVideosResponse response, boolean isEditMode, boolean isRefresh, OnLoadVideoListener listener) {
        QueryVideosResponse.Data data = response.getData();
        // Advances the cursor first, so the next load-more asks for the page after this one.
        mBeginTime = data.getNextBeginTime();
        List<QueryVideosResponse.Data.DataList> currentPagerServerList = data.getDataList();

        if (isRefresh) {
            mTotalServerListByTime.clear();
        }
        // Group contents arrive split across pages; mergeServerData joins a group that continues
        // across a page boundary.
        mTotalServerListByTime = mergeServerData(mTotalServerListByTime, currentPagerServerList);

        // The flat list is rebuilt from every accumulated group, not just appended, so it stays in
        // step with mergeServerData's in-place extension of the last group.
        mServerVideosByTime.clear();
        for (QueryVideosResponse.Data.DataList dataList : mTotalServerListByTime) {
            mServerVideosByTime.addAll(dataList.getVideoList());
        }

        // Rebuilds the display rows from all accumulated pages, not only the new one.
        parseVideosToClient(mTotalServerListByTime, mTotalClientListByTime, data, isEditMode, isRefresh, listener);

        // A page reporting total 0 turns off load-more until the next refresh.
        mHadLoadMoreByTime = data.getTotal() == 0 ? false : true;
    }

    @Override
    public void loadVideosByLocation(final Context context, final String tag, final boolean isRefresh, final boolean isEditMode, boolean needReadCache, final OnLoadVideoListener listener) {
        if (mIsLoadingVideosByLocation) {
            return;
        }

        mIsLoadingVideosByLocation = true;

        if (isRefresh) {
            // A refresh restarts at page 1. A load-more after a total-0 page ends with onFinal and
            // sends no request.
            mPageOfVideosByLocation = 1;
        } else {
            if (!mHadLoadMoreByLocation) {
                mIsLoadingVideosByLocation = false;
                if (listener != null) {
                    listener.onFinal();
                }
                return;
            }
        }

        // With no saved fix yet, the request carries the zero coordinates from the empty location.
        Location location = parseLocation();

        final QueryVideosByLocationRequest request = new QueryVideosByLocationRequest();
        request.setUrl("http://api.videoservice.example/video/getVidelListByLocation");
        request.setTag(tag);
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setDeviceId(SysUtils.getDeviceId(UIUtils.getContext()));
        request.setLatitude(location.getLatitude());
        request.setLongitude(location.getLongitude());
        request.setPage(mPageOfVideosByLocation);

        if (needReadCache) {
            // The cache key is the URL plus the page number, e.g. URL + "1" for the first page. As
            // in the by-time path, the guard is released in finally.
            String resultFromLocal = getVideosFromDisk(request.getUrl() + mPageOfVideosByLocation);

            try {
                final QueryVideosResponse responseFromLocal = mGson.fromJson(resultFromLocal, QueryVideosResponse.class);
                if (responseFromLocal != null) {
                    parseVideosByLocationResponse(responseFromLocal, isEditMode, isRefresh, listener);
                } else if (listener != null) {
                    listener.onContentLoadSuccess(new ArrayList<DisplayListItem>());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                mIsLoadingVideosByLocation = false;
            }
        } else {
            mNetBiz.sendRequest(context, request, QueryVideosResponse.class, new NetListener<QueryVideosResponse>() {
                @Override
                public void onSuccess(QueryVideosResponse response) {
                    // Saved before parsing, because parseVideosByLocationResponse increments
                    // mPageOfVideosByLocation.
                    saveVideosToDisk(request.getUrl() + mPageOfVideosByLocation, response.toJson());
                    parseVideosByLocationResponse(response, isEditMode, isRefresh, listener);
                }

                @Override
                public boolean onError(NetErrorInfo netErrorInfo) {
                    // As in the by-time load, only code -100 reads the cached copy of this page.
                    if (netErrorInfo.getCode() == -100) {
                        String resultFromLocal = getVideosFromDisk(request.getUrl() + mPageOfVideosByLocation);

                        try {
                            final QueryVideosResponse responseFromLocal = mGson.fromJson(resultFromLocal, QueryVideosResponse.class);
                            parseVideosByLocationResponse(responseFromLocal, isEditMode, isRefresh, listener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    return false;
                }

                @Override
                public boolean onFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public void onFinal() {
                    mIsLoadingVideosByLocation = false;
                    if (listener != null) {
                        listener.onFinal();
                    }

                }
            });
        }
    }

    @Override
    public void parseVideosByLocationResponse(final QueryVideosResponse response, boolean isEditMode, boolean isRefresh, OnLoadVideoListener listener) {
        QueryVideosResponse.Data data = response.getData();
        // The page counter moves forward on every parse, including a cached or empty response.
        mPageOfVideosByLocation++;
        List<QueryVideosResponse.Data.DataList> currentPagerServerList = data.getDataList();

        // A refresh drops the groups gathered so far before the new page is merged.
        if (isRefresh) {
            mTotalServerListByLocation.clear();
        }
        mTotalServerListByLocation = mergeServerData(mTotalServerListByLocation, currentPagerServerList);

        mServerVideosByLocation.clear();
        for (QueryVideosResponse.Data.DataList dataList : mTotalServerListByLocation) {
            mServerVideosByLocation.addAll(dataList.getVideoList());
        }

        parseVideosToClient(mTotalServerListByLocation, mTotalClientListByLocation, data, isEditMode, isRefresh, listener);

        // The by-location feed stops offering more pages once a response reports total 0.
        mHadLoadMoreByLocation = data.getTotal() == 0 ? false : true;
    }

    @Override
    public void parseVideosToClient(List<QueryVideosResponse.Data.DataList> totalServerList, List<DisplayListItem> totalClientList, QueryVideosResponse.Data data,
                                    boolean isEditMode, boolean isRefresh, OnLoadVideoListener listener) {
        // Converts the whole accumulated group list into rows again. The target list is cleared
        // and refilled, keeping the same instance the listener already holds.
        List<DisplayListItem> allPagerClientListItem = serverToClientList(totalServerList, isEditMode);

        totalClientList.clear();
        totalClientList.addAll(allPagerClientListItem);

        // Content is delivered on every load, while header data goes to the listener only on a
        // refresh.
        if (listener != null) {
            listener.onContentLoadSuccess(totalClientList);

            if (isRefresh) {
                listener.onHeaderLoadSuccess(data);
            }
        }
    }

    @Override
    public Location parseLocation() {
        // Before the first fix arrives, the location is empty: no place names, coordinates 0.
        String json = PreferenceUtils.getString(UIUtils.getContext(), "location", "{}", false);
        // Gson fills a Location whose fields keep their default values when the stored JSON is the
        // "{}" default.
        Location location = mGson.fromJson(json, Location.class);

        return location;
    }

    @Override
    public List<DisplayListItem> serverToClientList(List<QueryVideosResponse.Data.DataList> serverList, final boolean isEditMode) {
        // One helper list is cleared and returned for every group. The result therefore depends on
        // Functional.serverToClient taking the items out of it before it processes the next group.
        final List<DisplayListItem> clientItemHelper = new ArrayList<>();
        List<DisplayListItem> clientList = Functional.serverToClient(serverList, new Functional.MultiProcessor<QueryVideosResponse.Data.DataList, DisplayListItem>() {
            @Override
            public List<DisplayListItem> processToClient(QueryVideosResponse.Data.DataList source) {
                clientItemHelper.clear();

                // Each group contributes one title row, followed by its video rows.
                VideosTitleListItem titleListItem = new VideosTitleListItem(source);
                titleListItem.setIsEditMode(isEditMode);
                clientItemHelper.add(titleListItem);

                List<Video> videoList = source.getVideoList();

                if (videoList != null) {
                    List<Video> lineDataTemp;
                    VideosLine line;
                    int size = videoList.size();

                    // Walks the videos three at a time, one display row each. For example, 7
                    // videos give rows [0,1,2], [3,4,5] and [6, null, null].
                    for (int i = 0; i < size; i += 3) {
                        if (i + 3 <= size) {
                            lineDataTemp = videoList.subList(i, i + 3);
                            line = new VideosLine(lineDataTemp.get(0), lineDataTemp.get(1), lineDataTemp.get(2));
                        } else {
                            // For the trailing partial row, subList is a view of the group's list
                            // holding the remaining one or two videos.
                            lineDataTemp = videoList.subList(i, size);

                            Video videoOne = null;
                            Video videoTwo = null;
                            Video videoThree = null;

                            // Reads that run past the remainder throw and are swallowed, leaving
                            // those slots null. With a remainder of 2, get(2) throws, so only
                            // videoThree stays null.
                            try {
                                videoOne = lineDataTemp.get(0);
                                videoTwo = lineDataTemp.get(1);
                                videoThree = lineDataTemp.get(2);
                            } catch (IndexOutOfBoundsException e) {
                            }

                            line = new VideosLine(videoOne, videoTwo, videoThree);
                        }

                        VideosLineListItem lineListItem = new VideosLineListItem(line);
                        // Rows carry the edit-mode flag so that the whole list is built either for
                        // editing or for plain display.
                        lineListItem.setIsEditMode(isEditMode);

                        clientItemHelper.add(lineListItem);
                    }
                }

                return clientItemHelper;
            }
        });

        return clientList;
    }

    /**
     * 合并不同页的数据
     *
     * @param totalList       保存所有页的数据的 集合
     * @param currentPagerData 当页面服务器返回的增量数据
     */
    @Override
    public List<QueryVideosResponse.Data.DataList> mergeServerData(List<QueryVideosResponse.Data.DataList> totalList, List<QueryVideosResponse.Data.DataList> currentPagerData) {
        // Mutates totalList and the video list of its last group in place, and returns the same
        // list object. For example, if the accumulated groups end with "A" holding 2 videos and
        // the new page is ["A" with 1, "B"], then "A" ends with 3 videos and "B" is appended.
        if (totalList.size() != 0) {
            QueryVideosResponse.Data.DataList lastPagerLastData = totalList.get(totalList.size() - 1);
            String lastPagerLastTitle = lastPagerLastData.getTitle();

            // An empty or null new page leaves the accumulated groups unchanged.
            if (currentPagerData == null || currentPagerData.size() == 0) {
                return totalList;
            }

            QueryVideosResponse.Data.DataList currentPagerFirstData = currentPagerData.get(0);
            String currentPagerFirstTitle = currentPagerFirstData.getTitle();

            // Group titles are compared with equals, so the last accumulated title must not be
            // null.
            if (lastPagerLastTitle.equals(currentPagerFirstTitle)) {
                List<Video> lastPagerLastVideoList = lastPagerLastData.getVideoList();
                lastPagerLastVideoList.addAll(currentPagerFirstData.getVideoList());

                // Adds the page's groups after the first one, which was folded into the last
                // accumulated group. A one-group page adds nothing here.
                List<QueryVideosResponse.Data.DataList> dataLists = currentPagerData.subList(1, currentPagerData.size());
                if (dataLists.size() != 0) {
                    totalList.addAll(dataLists);
                }
            } else {
                totalList.addAll(currentPagerData);
            }
        } else {
            totalList.addAll(currentPagerData);
        }

        return totalList;
    }

    @Override
    public void deleteVideos(Context context, final List<Video> videos, String tag, final OnDeleteVideoListener listener) {
        // 移除内存中缓存 的服务器所有数据
        mServerVideosByLocation.removeAll(videos);
        // Removes the videos from the in-memory flat lists before the server answers, so they are
        // gone from memory even if the server delete fails.
        mServerVideosByTime.removeAll(videos);

        deleteVideoFromServer(context, videos, tag, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                // Only videos that have a local row get their files and row removed. Server-only
                // videos need no local cleanup.
                List<LocalVideo> localVideos = getVideosFromDatabase(videos);

                if (localVideos.size() != 0) {
                    for (LocalVideo localVideo : localVideos) {
                        LogUtils.d("准备删除本地视频信息 与 数据库视频信息");
                        deleteVideoFromLocal(localVideo);
                        deleteVideoFromDatabase(localVideo);
                    }
                } else {
                    LogUtils.d("本地与数据库不存在视频信息");
                }

                // Drops the deleted videos from the edit manager's checked list after the server
                // confirms.
                VideosEditManager.getInstance().deleteVideosFromCheckedList(videos);

                if (listener != null) {
                    listener.onDeleteSuccess();
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                if (listener != null) {
                    listener.onDeleteFailed();
                }

                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onDeleteFailed();
                }

                return true;
            }

            @Override
            public void onFinal() {

            }
        });
    }

    @Override
    public List<LocalVideo> getVideosFromDatabase(List<Video> videos) {
        // Looks up each video by local id and skips those without a row, so the result can be
        // shorter than the input.
        LocalVideoDao localVideoDao = getLocalVideoDao();

        List<LocalVideo> localVideos = new ArrayList<>();
        for (Video video : videos) {
            String localId = video.getLocalId();
            Query<LocalVideo> query = localVideoDao.queryBuilder()
                    .where(LocalVideoDao.Properties.Local_id.eq(localId)).build();
            LocalVideo unique = query.unique();
            if (unique != null) {
                localVideos.add(unique);
            }
        }

        return localVideos;
    }

    @Override
    public void deleteVideoFromDatabase(LocalVideo localVideo) {
        LocalVideoDao localVideoDao = getLocalVideoDao();
        localVideoDao.delete(localVideo);
    }

    @Override
    public void deleteVideoFromLocal(LocalVideo localVideo) {
        // The paths are read now, and the deletions run later on the delete pool, so this returns
        // before the files are gone.
        final String videoLocalPath = localVideo.getLocal_path();
        final String videoThumbnail = localVideo.getThumbnail();

        mDeleteVideosThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteFile(videoLocalPath);
                FileUtils.deleteFile(videoThumbnail);
            }
        });
    }

    @Override
    public <T extends BaseResponse> void deleteVideoFromServer(Context context, List<Video> videos, String tag, NetListener<T> listener) {
        // Joins the server ids with commas and no trailing comma: ids 5, 8 and 9 give "5,8,9", and
        // an empty list gives "".
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < videos.size(); i++) {
            if (i != videos.size() - 1) {
                sb.append(videos.get(i).getId() + ",");
            } else {
                sb.append(videos.get(i).getId());
            }
        }

        DeleteVideosRequest request = new DeleteVideosRequest();
        request.setUrl("http://api.videoservice.example/video/delete");
        request.setDeviceId(SysUtils.getDeviceId(UIUtils.getContext()));
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setTag(tag);
        request.setIds(sb.toString());

        mNetBiz.sendRequest(context, request, BaseResponse.class, listener);
    }

    @Override
    public List<Video> getCheckedVideos() {
        return VideosEditManager.getInstance().getCheckedVideosList();
    }

    /**
     * 将视频列表数据缓存到本地
     *
     * @param interfaceName 接口名称
     * @param json 数据
     */
    @Override
    public void saveVideosToDisk(String interfaceName, String json) {
        CacheUtils.saveDataToDisk(interfaceName, json);
    }

    /**
     * 从文件中获取Json 字符串
     *
     * @param interfaceName 接口名称
     * @return 返回结果 Json 字符串
     */
    @Override
    public String getVideosFromDisk(String interfaceName) {
        return CacheUtils.getDataFromDisk(interfaceName);
    }

    @Override
    public void filterCanNotPlayVideos(Context context, List<Video> serverVideos, String tag, final OnFilterVideoListener listener) {
        // 过滤出 本地没有缓存数据库的 视频
        List<Video> unExistVideosInDataBase = getUnExistVideosInDataBase(serverVideos);

        // 过滤出 没有上传到趣拍云的 视频（没有 remoteId）
        List<Video> unUploadVideos = getUnUploadVideos(unExistVideosInDataBase);

        // 服务器删除未上传的视频
        if (unUploadVideos.size() == 0) {
            if (listener != null) {
                listener.onFilterComplete();
            }
        } else {
            // The listener completes from onFinal, so the filter reports completion whether or not
            // the server delete succeeded.
            deleteVideoFromServer(context, unUploadVideos, tag, new NetListener<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse baseResponse) {
                }

                @Override
                public boolean onError(NetErrorInfo netErrorInfo) {
                    return false;
                }

                @Override
                public boolean onFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public void onFinal() {
                    if (listener != null) {
                        listener.onFilterComplete();
                    }
                }
            });
        }
    }

    @Override
    public LocalVideoDao getLocalVideoDao() {
        // Fetches the DAO from the application's shared DaoSession on each call, so callers don't
        // keep the DAO themselves.
        final DaoSession daoSession = BaseApplication.getDaoSession();

        return daoSession.getLocalVideoDao();
    }

    @Override
    public List<Video> getUnExistVideosInDataBase(List<Video> videos) {
        // An empty input is returned as the same object. Otherwise a new list holds the videos
        // whose local id has no row.
        if (videos.size() != 0) {
            List<Video> unExistVideos = new ArrayList<>();
            LocalVideoDao localVideoDao = getLocalVideoDao();
            for (Video video : videos) {
                String localId = video.getLocalId();
                Query<LocalVideo> query = localVideoDao.queryBuilder()
                        .where(LocalVideoDao.Properties.Local_id.eq(localId)).build();
                LocalVideo unique = query.unique();
                if (unique == null) {
                    unExistVideos.add(video);
                }
            }
            videos = unExistVideos;
        }

        return videos;
    }

    @Override
    public List<Video> getServerVideosByTime() {
        return mServerVideosByTime;
    }

    @Override
    public List<Video> getServerVideosByLocation() {
        return mServerVideosByLocation;
    }

    @Override
    public List<Video> getUnUploadVideos(List<Video> videos) {
        // TextUtils.isEmpty treats both null and "" as not uploaded. As above, an empty input is
        // returned unchanged.
        if (videos.size() != 0) {
            List<Video> unUploadVideos = new ArrayList<>();
            for (Video video : videos) {
                // 未上传
                if (TextUtils.isEmpty(video.getRemoteId())) {
                    unUploadVideos.add(video);
                }
            }
            videos = unUploadVideos;
        }

        return videos;
    }

    @Override
    public void uploadVideoToServer(Context context, final LocalVideo localVideo, String tag) {
        // Tells the backend which remote id belongs to this local id. It is called after Qupai
        // returns the remote id.
        final LocalVideoDao localVideoDao = getLocalVideoDao();

        UploadVideoRequest request = new UploadVideoRequest();
        request.setUrl("http://api.videoservice.example/video/upload");
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setDeviceId(SysUtils.getDeviceId(UIUtils.getContext()));
        request.setLocalId(localVideo.getLocal_id());
        request.setRemoteId(localVideo.getRemote_id());
        request.setTag(tag);


        mNetBiz.sendRequest(context, request, BaseResponse.class, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                LogUtils.w("视频上传到公司服务器成功 : " + localVideo.getLocal_id());

                // Success marks the row as uploaded and posts an UploadProgressEvent carrying the
                // entity.
                localVideo.setIs_upload(true);
                postUploadProgress(localVideo);
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                return true;
            }

            @Override
            public void onFinal() {
                // The row is saved in onFinal, so the is_upload flag is persisted whichever way
                // the request ended.
                localVideoDao.update(localVideo);
            }
        });
    }

    @Override
    public QupaiUploadTask createQupaiUploadTask(Context context, final LocalVideo localVideo) {
        // Each task gets a fresh random uuid. The access token, tags, description and share type
        // come from QuPaiHandler's static fields.
        String appSpace = "qupai";
        String uuid = UUID.randomUUID().toString();
        File videoFile = new File(localVideo.getLocal_path());
        File thumbnail = new File(localVideo.getThumbnail());
        String accessToken = QuPaiHandler.accessToken;
        String tags = QuPaiHandler.tags;
        String description = QuPaiHandler.description;
        int share = QuPaiHandler.SHARE_TYPE;

        UploadService uploadService = UploadService.getInstance();
        QupaiUploadTask task = uploadService.createTask(context, uuid, videoFile, thumbnail, accessToken, appSpace, share, tags, description);

        return task;
    }

    @Override
    public void uploadVideoToQupaiAndServer(final Context context, QupaiUploadTask task, final LocalVideo localVideo, final String tag, final OnUploadListener listener) {
        // Works through the UploadService singleton: it starts the task, then installs the
        // callbacks that drive the rest of the flow.
        UploadService uploadService = UploadService.getInstance();
        uploadService.startUpload(task);
        uploadService.setQupaiUploadListener(new QupaiUploadListener() {
            @Override
            public void onUploadProgress(String uuid, long uploadedBytes, long totalBytes) {

            }

            @Override
            public void onUploadError(String uuid, int errorCode, String message) {
                LogUtils.e("上传到趣拍云失败 errorCode ： " + errorCode + " , message : " + message);
                if (listener != null) {
                    listener.onUploadToQupaiFailed();
                }
            }

            @Override
            public void onUploadComplte(String uuid, int responseCode, String remoteId) {
                LogUtils.i("上传到趣拍云成功 remoteId : " + remoteId);

                // The remote id is saved to the database before the backend is notified. A failed
                // backend call therefore still leaves the Qupai id on the row.
                localVideo.setRemote_id(remoteId);
                LocalVideoDao localVideoDao = getLocalVideoDao();
                localVideoDao.update(localVideo);

                // 上传到服务器
                uploadVideoToServer(context, localVideo, tag);
                // Success is reported right after the backend request is sent, not after it
                // returns. In the upload chain this starts the next video.
                if (listener != null) {
                    listener.onUploadToQupaiSuccess();
                }
            }
        });
    }

    @Override
    public void uploadVideos(final Context context, final String tag, final List<LocalVideo> unUploadVideos) {
        // Polls every 500 ms until the record pool is idle, so uploads never begin while metadata
        // records are still being sent.
        do {
            LogUtils.e("死循环 all videos record complete ");
            if (mRecordVideosThreadPool.isTasksFinished()) {
                // 串行上传视频
                if (mUploadVideosThreadPool.isTasksFinished()) {
                    LogUtils.w(" *********** 后台上传视频线程准备执行 ****************** ");
                    doQupaiUploadTask(context, unUploadVideos, 0, tag);

                    mUploadVideosThreadPool.shutDown();
                }
                // 死循环监测 任务是否执行完成  全部执行完成之后,需要刷新列表
                do {
                    SystemClock.sleep(500L);
                    LogUtils.e("死循环 all upload Task commit Finished ");
                } while (!mUploadVideosThreadPool.isTasksFinished());

                LogUtils.d("刷新列表了 该 ~~~~  UploadFinish ~~~~~~~~~~~");
                postEventToRefreshVideosList();

                break;
            } else {
                SystemClock.sleep(500L);
                continue;
            }
        } while (true);
    }

    @Override
    public void doQupaiUploadTask(final Context context, final List<LocalVideo> localVideos, final int i, final String tag) {
        // Stops at the end of the list or when cancelled. Each next upload starts only from the
        // previous one's success callback, so uploads run one at a time. For 3 videos the chain
        // runs i=0, then 1, then 2, then returns at 3.
        if (i == localVideos.size() || mCancelUploadTask) {
            return;
        }

        LogUtils.e("递归 qupai upload 到第 " + i + " 个");

        final LocalVideo localVideo = localVideos.get(i);

        QupaiUploadTask task = createQupaiUploadTask(UIUtils.getContext(), localVideo);
        uploadVideoToQupaiAndServer(context, task, localVideo, tag, new OnUploadListener() {
            @Override
            public void onUploadToQupaiSuccess() {
                doQupaiUploadTask(context, localVideos, i + 1, tag);
            }

            // A failure callback does not advance the chain, so the videos after a failed one are
            // not attempted in this run.
            @Override
            public void onUploadToQupaiFailed() {

            }
        });
    }

    @Override
    public void startUploadTask() {
        // Clears the cancel flag; it must be called before a new chain, because cancelUploadTasks
        // leaves the flag set.
        mCancelUploadTask = false;
    }

    @Override
    public void cancelUploadTasks() {
        mCancelUploadTask = true;
    }

    @Override
    public void postUploadProgress(LocalVideo localVideo) {
        // Notifies EventBus subscribers that this video's upload state changed.
        EventBus.getDefault().post(new UploadProgressEvent(localVideo));
    }

    @Override
    public List<LocalVideo> getUnUploadVideosFromDataBase() {
        // Returns the rows whose is_upload is false, and an empty list when none remain.
        LocalVideoDao localVideoDao = getLocalVideoDao();
        Query<LocalVideo> query = localVideoDao.queryBuilder()
                .where(LocalVideoDao.Properties.Is_upload.eq(false)).build();
        List<LocalVideo> unUploadVideos = query.list();
        for (LocalVideo local : unUploadVideos) {
            LogUtils.w("未上传视频 : " + local.getLocal_id());
        }
        if (unUploadVideos.size() == 0) {
            LogUtils.w("没有未上传的视频了哦~~~");
        }

        return unUploadVideos;
    }

    @Override
    public void postEventToRefreshVideosList() {
        EventBus.getDefault().post(new RefreshVideosListEvent());
    }

    @Override
    public void postEventToRefreshCache() {
        EventBus.getDefault().post(new RefreshCacheEvent());
    }

    @Override
    public void setPlayVideos(List<Video> videos) {
        this.mPlayVideos = videos;
    }

    @Override
    public List<Video> getPlayVideos() {
        return mPlayVideos;
    }

    @Override
    public void getAllPlayVideosFromServer(final Context context, String tag, final QueryVideosResponse.Data.DataList dataList, final String from, final OnLoadVideosListener listener) {
        // A group with zero or one video is returned as it is, without a request.
        if (dataList != null && dataList.getVideoList().size() <= 1) {
            if (listener != null) {
                listener.onLoadSuccess(dataList.getVideoList());
            }
        } else {
            QueryAllPlayVideosRequest request = new QueryAllPlayVideosRequest();
            request.setUrl("http://api.videoservice.example/video/getAllVideos");
            request.setDeviceId(SysUtils.getDeviceId(UIUtils.getContext()));
            request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
            request.setTag(tag);
            // The origin string picks the filter: "intents_from_all" sends the group's current
            // menu as the sort, "intents_from_title_date" sends its title as the date, and any
            // other value sends the title as the location.
            if ("intents_from_all".equals(from)) {
                request.setSort(dataList.getCurrentMenu());
            } else if ("intents_from_title_date".equals(from)) {
                request.setDate(dataList.getTitle());
            } else {
                request.setLocation(dataList.getTitle());
            }

            mNetBiz.sendRequest(context, request, QueryAllPlayVideosResponse.class, new NetListener<QueryAllPlayVideosResponse>() {
                @Override
                public void onSuccess(QueryAllPlayVideosResponse response) {
                    List<Video> allPlayVideos = response.getData().getDataList();

                    if (listener != null) {
                        listener.onLoadSuccess(allPlayVideos);
                    }
                }

                @Override
                public boolean onError(NetErrorInfo netErrorInfo) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }

                    return true;
                }

                @Override
                public boolean onFailed(BizErrorInfo bizErrorInfo) {
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                    return true;
                }

                @Override
                public void onFinal() {

                }
            });
        }
    }

    @Override
    public List<LocalVideo> getAllVideosFromDatabase() {
        LocalVideoDao localVideoDao = getLocalVideoDao();

        return localVideoDao.queryBuilder().list();
    }

    @Override
    public void downloadVideo(final Context context, final String tag, final Video video) {
        final LocalVideoDao localVideoDao = getLocalVideoDao();
        BaseRequest request = new BaseRequest();
        // The download URL is derived from the remote id, while the file is named after the local
        // id inside the videos cache directory.
        request.setUrl(UrlUtils.getQuPaiVideoUrl(video.getRemoteId()));
        request.setTag(tag);
        final String localId = video.getLocalId();
        File cacheDir = CacheUtils.getVideosCacheDir(UIUtils.getContext());
        // The local id must resolve to a path inside the cache directory. Empty ids and names such
        // as "../x.mp4" are rejected and nothing is downloaded.
        if (!isFileInsideDir(cacheDir, localId)) {
            LogUtils.w("视频文件名无效 : " + localId);
            return;
        }
        mNetBiz.downloadFile(request, cacheDir.getAbsolutePath(), localId, new DownloadListener() {
            @Override
            public void onSuccess(File file) {
                // Downloaded rows have no thumbnail, are marked both uploaded and recorded, and
                // use the file size as total length. The file's name becomes the local id used for
                // the existence check.
                final LocalVideo downloadVideo = initLocalVideo(file.getAbsolutePath(), file.getName(), null, video.getTime(), true, true, file.length());

                if (isLocalVideoExist(downloadVideo)) {
                    LogUtils.d("下载视频信息 update to 数据库文件");
                    localVideoDao.update(downloadVideo);
                } else {
                    LogUtils.d("下载视频信息 insert into 数据库文件");
                    localVideoDao.insert(downloadVideo);
                }

                postDownloadProgressEvent();
                LogUtils.d("下载完成文件 ：" + file.getName());
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                return false;
            }

            @Override
            public void onFinal() {

            }
        });
    }

    private static boolean isFileInsideDir(File dir, String fileName) {
        // An empty name would resolve to the directory itself, so it is rejected up front.
        if (TextUtils.isEmpty(fileName)) {
            return false;
        }
        try {
            // Canonical paths resolve "." and ".." segments and links. The separator is appended
            // so that a sibling such as "/a/cache2" does not pass as being inside "/a/cache". For
            // example, "x.mp4" gives "/a/cache/x.mp4", which passes, while "." gives "/a/cache"
            // and fails.
            String basePath = dir.getCanonicalPath();
            String targetPath = new File(dir, fileName).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void postDownloadProgressEvent() {
        EventBus.getDefault().post(new DownloadProgressEvent());
    }

    @Override
    public void downloadVideos(final Context context, final String tag) {
        // Runs only when the previous download batch has finished. It queues one task for each
        // play video that has no row and, unlike recordVideos, does not wait for them.
        if (mDownloadVideosThreadPool.isTasksFinished()) {
            LogUtils.w(" *********** 后台下载视频线程准备执行 ****************** ");
            List<Video> playVideos = getPlayVideos();

            List<Video> unDownloadVideos = getUnExistVideosInDataBase(playVideos);
            if (unDownloadVideos.size() == 0) {
                LogUtils.d("没有需要下载的视频");
            }

            // 增加线程池 管理
            for (final Video video : unDownloadVideos) {
                mDownloadVideosThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        downloadVideo(context, tag, video);
                    }
                });
            }

            mDownloadVideosThreadPool.shutDown();

        }
    }

    @Override
    public String getVideosCache() {
        // Sums the total_length stored in the rows, not the files on disk, and formats the result
        // with FileUtils.formatSize. Recorded rows count video plus thumbnail, while downloaded
        // rows count the video only.
        List<LocalVideo> userLocalVideos = getLocalVideos();

        long totalSize = 0;

        for (LocalVideo localVideo : userLocalVideos) {
            totalSize += localVideo.getTotal_length();
        }

        String format = FileUtils.formatSize(totalSize);

        return format;
    }

    @Override
    public List<LocalVideo> getLocalVideos() {
        LocalVideoDao localVideoDao = getLocalVideoDao();

        return localVideoDao.queryBuilder().list();
    }

    @Override
    public void clearCacheFromLocal() {
        // Each row is deleted at once, and its files are deleted on the delete pool. The method
        // then blocks in 500 ms polls until the pool finishes, and only then posts the cache
        // refresh event.
        final List<LocalVideo> userLocalVideos = getLocalVideos();

        for (final LocalVideo localVideo : userLocalVideos) {
            deleteVideoFromDatabase(localVideo);
            deleteVideoFromLocal(localVideo);
        }
        mDeleteVideosThreadPool.shutDown();
        // 死循环监测 任务是否执行完成  全部执行完成之后,需要刷新列表缓存大小
        do {
            SystemClock.sleep(500L);
            LogUtils.e("死循环 delete任务 执行完毕");
        } while (!mDeleteVideosThreadPool.isTasksFinished());
        postEventToRefreshCache();
    }

    @Override
    public void clearCacheFromServer(Context context, String tag, final OnClearCacheListener listener) {
        // Only asks the server to clear its cache for this device; local rows and files are
        // handled by clearCacheFromLocal.
        ClearCacheRequest request = new ClearCacheRequest();
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setUrl("http://api.videoservice.example/video/cleanCache");
        request.setTag(tag);
        request.setDeviceId(SysUtils.getDeviceId(UIUtils.getContext()));

        mNetBiz.sendRequest(context, request, BaseResponse.class, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
                return true;
            }

            @Override
            public void onFinal() {

            }
        });
    }

    @Override
    public void setUnUploadVideosOfCurrentPlay(List<Video> unUploadVideos) {
        mUnUploadVideosOfPlay = unUploadVideos;
    }

    @Override
    public List<Video> getUnUploadVideosOfCurrentPlay() {
        return mUnUploadVideosOfPlay;
    }

    @Override
    public void getCategoryVideos(Context context, String tag, String categoryId, boolean isToday, String day, String month, String week, final OnLoadCategoryListener listener) {
        QueryCategoryRequest request = new QueryCategoryRequest();
        request.setUrl("http://api.videoservice.example/video/getCateVideos");
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setTag(tag);
        request.setCateId(categoryId);

        // For today no date parameter is sent. Otherwise the type from the previous response
        // decides whether month, week or day is sent, and an unknown type sends none.
        if (!isToday) {
            switch (mCategoryType) {
                case "month":
                    request.setMonth(month);
                    break;

                case "week":
                    request.setWeek(week);
                    break;

                case "date":
                    request.setDate(day);
                    break;

                default:
                    break;
            }
        }

        mNetBiz.sendRequest(context, request, QueryCategoryResponse.class, new NetListener<QueryCategoryResponse>() {
            @Override
            public void onSuccess(QueryCategoryResponse response) {
                QueryCategoryResponse.Data data = response.getData();

                // Stores the server's type so that the next request sends the matching date field.
                mCategoryType = data.getType();

                if (listener != null) {
                    listener.onSuccess(data);
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }

                return false;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }

                return false;
            }

            @Override
            public void onFinal() {

            }

        });
    }

    @Override
    public void mergeVideos(final Context context, final List<LocalVideo> localVideos, final OnMergeVideosListener listener) {
        new AsyncTask<Void, Void, Void>() {

            private ESDescriptorBox descriptorBox;
            private String videoName;
            private boolean isFirstIn = true;

            @Override
            protected void onPreExecute() {
                // The output path is computed in onPreExecute, on the main thread, before the
                // background work begins.
                videoName = FileUtils.getAndroidOpenDir() + TimeUtils.getCurrentDateTimeText() + ".mp4";
            }

            @Override
            protected Void doInBackground(Void... params) {

                try {
                    // Clips are concatenated in list order, so the order of localVideos sets the
                    // playback order of the merged file.
                    String[] videoUris = new String[localVideos.size()];
                    for (int i = 0; i < localVideos.size(); i++) {
                        videoUris[i] = localVideos.get(i).getLocal_path();
                    }
                    List<Movie> inMovies = new ArrayList<Movie>();
                    for (String videoUri : videoUris) {
                        inMovies.add(MovieCreator.build(videoUri));
                    }

                    List<Track> videoTracks = new LinkedList<Track>();
                    List<Track> audioTracks = new LinkedList<Track>();

                    for (Movie m : inMovies) {
                        for (Track t : m.getTracks()) {
                            // Handler types "soun" and "vide" mark audio and video tracks. Each
                            // audio entry's sample rate is set to 44100 before appending, so all
                            // appended audio entries carry the same rate.
                            if (t.getHandler().equals("soun")) {
                                AudioSampleEntry entry = (AudioSampleEntry) t.getSampleDescriptionBox().getSampleEntry();
                                entry.setSampleRate(44100L);
                                audioTracks.add(t);
                            }
                            if (t.getHandler().equals("vide")) {
                                videoTracks.add(t);
                            }
                        }
                    }

                    Movie result = new Movie();

                    // Builds one appended track per kind from every clip's tracks of that kind.
                    // Two clips that each have one audio and one video track give a result with 2
                    // tracks, and clips without audio add none.
                    if (!audioTracks.isEmpty()) {
                        result.addTrack(new AppendTrack(audioTracks.toArray(new Track[audioTracks.size()])));
                    }
                    if (!videoTracks.isEmpty()) {
                        result.addTrack(new AppendTrack(videoTracks.toArray(new Track[videoTracks.size()])));
                    }

                    Container out = new DefaultMp4Builder().build(result);

                    // Mode "rw" creates the output file if needed. The channel is closed in
                    // finally even if writing fails.
                    FileChannel fileChannel = new RandomAccessFile(videoName, "rw").getChannel();
                    try {
                        out.writeContainer(fileChannel);
                    } finally {
                        fileChannel.close();
                    }

                    // Success is posted to the UI thread together with a media scanner broadcast,
                    // so the new file shows up in media listings.
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(videoName))));
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();

                    if (listener != null) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onFailed();
                            }
                        });
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
            }
        }.execute();
    }
}
