/*
 * Drives the video list screen. It asks the video and user models to load, filter, delete, record
 * and upload videos, and pushes each result into the view through listener callbacks. A menu index
 * picks the list: 0 is ordered by time and 1 by location. loadVideos is the shared refresh path,
 * called after a recording, a deletion or an upload to Qupai succeeds. Flags in the user model
 * (tourist, new user, Wifi auto-upload, need-filter) decide whether recording starts by itself,
 * whether uploads happen, and whether unplayable videos get filtered.
 */
package com.melverio.android.kuaipai.ui.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duanqu.qupai.bean.QupaiUploadTask;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.IVideosModel;
import com.melverio.android.kuaipai.handler.QuPaiHandler;
import com.melverio.android.kuaipai.ui.splash.SplashFragment;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.kuaipai.greendao.LocalVideo;

import java.util.List;

public class VideosPresenter implements VideosContract.Presenter {

    private VideosContract.View mVideosView;
    private IVideosModel mVideosModel;
    private IUserModel mUserModel;

    public VideosPresenter(VideosContract.View videosView, IVideosModel videosModel, IUserModel userModel) {
        this.mVideosView = videosView;
        this.mVideosModel = videosModel;
        this.mUserModel = userModel;
        // Registers with the view only after all three fields are set, so any presenter call the
        // view makes has its models ready.
        mVideosView.setPresenter(this);
    }

    /**
     * The no-argument start does nothing; setup happens in start(int) and start(Bundle).
     */
    @Override
    public void start() {

    }

    @Override
    public void start(final int currentMenu) {
        // Starts location, then refreshes the list for the given menu, then fetches user info.
        mVideosModel.startLocate();
        loadVideos(currentMenu);
        loadUserInfo();
    }

    @Override
    public void startRecord() {
        // The path returned here is handed to getEditorCreateInfo below, which sets where the
        // recorder's output is stored.
        String localVideoPath = mVideosModel.initLocalVideoPath(UIUtils.getContext());  //初始化本地视频路径

        QuPaiHandler quPaiHandler = new QuPaiHandler();
        VideoSessionCreateInfo outputVideoInfo = quPaiHandler.getQupaiOptions();
        EditorCreateInfo editorCreateInfo = quPaiHandler.getEditorCreateInfo(UIUtils.getContext(), outputVideoInfo, localVideoPath);

        // The view, not the presenter, launches the recorder with this handler and editor info.
        mVideosView.startRecordActivity(quPaiHandler, editorCreateInfo);
    }

    @Override
    public void recordComplete(final Context context, Intent data, final String tag, final int currentMenu) {
        // On success the list is refreshed and a saved toast is shown. An upload follows only when
        // the user is not a tourist and the Wifi auto-upload switch is open. On failure the user
        // only gets a try-later toast.
        mVideosModel.recordComplete(context, data, tag, new IVideosModel.OnRecordVideoListener() {
            @Override
            public void onRecordSuccess(LocalVideo localVideo) {
                loadVideos(currentMenu);                                     //录制成功后刷新页面
                mVideosView.showToast(UIUtils.getString(R.string.had_save_to_location));

                // 判断用户是否是游客,避免游客用户自动上传
                if (!mUserModel.isTourist()) {
                    // 判断是否打开 Wif 自动上传功能
                    if (mUserModel.isWifiAndAutoUploadSwitchOpen()) {
                        uploadVideoToServer(context, localVideo, currentMenu, tag); //录制成功后上传到服务器
                    }
                }
            }

            @Override
            public void onRecordFailed() {
                mVideosView.showToast(UIUtils.getString(R.string.will_record_latter));
            }
        });
    }

    @Override
    public void loadVideosDataByTime(final boolean isRefresh, final boolean isEditMode, final boolean needReadCache) {
        mVideosModel.loadVideosByTime(UIUtils.getContext(), mVideosView.getPagerTag(), isRefresh, isEditMode, needReadCache, new IVideosModel.OnLoadVideoListener() {
            @Override
            public void onContentLoadSuccess(List<DisplayListItem> displayListItems) {

                // Keeps the header selection on menu 0 so it matches the time-ordered list.
                mVideosView.chooseMenu(0);                              //header选中第一个菜单
                mVideosView.setDisplayListItems(displayListItems, isEditMode);

                // 判断是否需要筛选视频列表
                boolean needFilterVideos = mUserModel.isNeedFilterVideos();
                // Filtering works on the model's full time-ordered server list, not the display
                // items. It starts after the list is already shown.
                if (needFilterVideos) {
                    filterCanNotPlayVideos(mVideosModel.getServerVideosByTime());
                }
            }

            @Override
            public void onHeaderLoadSuccess(QueryVideosResponse.Data headerData) {

                mVideosView.refreshHeaderUI(headerData);
            }

            @Override
            public void onFinal() {
                // Stops the pull-to-refresh indicator.
                mVideosView.setRefreshing(false);                           //下拉刷新消失,停止刷新数据
            }
        });
    }

    /**
     * 筛选不能播放的视频,完成后不再需要筛选
     */
    public void filterCanNotPlayVideos(List<Video> videoList) {

        // The need-filter flag is cleared only in onFilterComplete. Until that callback arrives,
        // every successful load starts another filter pass.
        mVideosModel.filterCanNotPlayVideos(UIUtils.getContext(), videoList, mVideosView.getPagerTag(), new IVideosModel.OnFilterVideoListener() {
            @Override
            public void onFilterComplete() {
                mUserModel.setNeedFilterVideos(false);
            }
        });
    }

    @Override
    public void loadVideosDataByLocation(final boolean isRefresh, final boolean isEditMode, final boolean needReadCache) {
        mVideosModel.loadVideosByLocation(UIUtils.getContext(), mVideosView.getPagerTag(), isRefresh, isEditMode, needReadCache, new IVideosModel.OnLoadVideoListener() {
            @Override
            public void onContentLoadSuccess(List<DisplayListItem> displayListItems) {

                // Keeps the header selection on menu 1 so it matches the location-ordered list.
                mVideosView.chooseMenu(1);                              //header选中第二个菜单
                mVideosView.setDisplayListItems(displayListItems, isEditMode);

                // 判断是否需要筛选视频列表
                boolean needFilterVideos = mUserModel.isNeedFilterVideos();
                if (needFilterVideos) {
                    List<Video> videoList = mVideosModel.getServerVideosByLocation();
                    filterCanNotPlayVideos(videoList);
                }
            }

            @Override
            public void onHeaderLoadSuccess(QueryVideosResponse.Data headerData) {
                mVideosView.refreshHeaderUI(headerData);
            }

            @Override
            public void onFinal() {
                mVideosView.setRefreshing(false);
            }
        });
    }

    @Override
    public void deleteVideos(final int currentMenu) {
        // Deletes whatever the model currently holds as checked. On success the checked count
        // resets to 0 and the list reloads. On failure nothing changes, so the checked count and
        // the list stay as they were.
        mVideosModel.deleteVideos(UIUtils.getContext(), mVideosModel.getCheckedVideos(), mVideosView.getPagerTag(), new IVideosModel.OnDeleteVideoListener() {
            @Override
            public void onDeleteSuccess() {
                mVideosView.showToast(UIUtils.getString(R.string.delete_success));
                // 初始化显示数量
                mVideosView.setCheckedVideosCount(0);
                loadVideos(currentMenu);                    //删除完毕重新加载视频数据
            }

            @Override
            public void onDeleteFailed() {

            }
        });
    }

    @Override
    public void loadUserInfo() {
        // Before anything is stored, a tourist's nickname is replaced with the tourist label. A
        // Wifi status of 1 turns the local switch on, and any other value turns it off. Record
        // quality is saved as received.
        mUserModel.loadUserInfo(UIUtils.getContext(), mVideosView.getPagerTag(), new IUserModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadSuccess(User user) {

                // 是游客给昵称赋值游客
                if (mUserModel.isTourist()) {
                    user.setNickname(UIUtils.getString(R.string.tourist));
                }

                // 本地保存昵称
                mUserModel.saveNickname(user.getNickname());
                // 本地保存 Wifi 开关状态
                mUserModel.changeLocalWifiSwitch(user.getWifiStatus() == 1);
                // 本地保存视频质量
                mUserModel.setLocalVideoQuality(user.getRecordQuality());

                // 刷新头像和用户名
                mVideosView.refreshUserUI(user);
            }

            @Override
            public void onFinal() {

            }
        });
    }

    /**
     * 上传视频至服务器
     */
    @Override
    public void uploadVideoToServer(final Context context, LocalVideo localVideo, final int currentMenu, final String tag) {
        // Builds an upload task from the local video, then uploads to Qupai and the server. Only
        // Qupai success reloads the list; failure is silent.
        QupaiUploadTask qupaiUploadTask = mVideosModel.createQupaiUploadTask(UIUtils.getContext(), localVideo);

        mVideosModel.uploadVideoToQupaiAndServer(context, qupaiUploadTask, localVideo, tag, new IVideosModel.OnUploadListener() {
            @Override
            public void onUploadToQupaiSuccess() {
                loadVideos(currentMenu);
            }

            @Override
            public void onUploadToQupaiFailed() {

            }
        });
    }

    /**
     * 加载显示不同菜单下的视频
     */
    @Override
    public void loadVideos(int currentMenu) {

        // Always refreshes, outside edit mode and without cache. For example, currentMenu 1 calls
        // loadVideosDataByLocation(true, false, false). Any menu other than 0 or 1 loads nothing.
        if (currentMenu == 0) {
            loadVideosDataByTime(true, false, false);
        } else if (currentMenu == 1) {
            loadVideosDataByLocation(true, false, false);
        }
    }

    /**
     * 跳转到全部视频播放界面
     */
    @Override
    public void getAllVideos(int currentMenu) {

        List<Video> videoList;
        // Unlike loadVideos, any menu other than 0 falls through to the location list.
        if (currentMenu == 0) {

            videoList = mVideosModel.getServerVideosByTime();
        } else {
            videoList = mVideosModel.getServerVideosByLocation();
        }

        // An empty list shows a prompt to record one. Otherwise the videos are wrapped in a
        // DataList titled "all videos" that carries the menu index for the play screen.
        if (videoList.size() == 0) {

            mVideosView.showToast(UIUtils.getString(R.string.no_videos_record_one));
        } else {
            QueryVideosResponse.Data.DataList playVideos = new QueryVideosResponse.Data.DataList();
            playVideos.setVideoList(videoList);
            playVideos.setTitle(UIUtils.getString(R.string.all_videos));
            playVideos.setCurrentMenu(currentMenu);
            mVideosView.toVideosPlayActivity(playVideos);
        }
    }

    /**
     * 点击设置,检查用户是否是游客(游客需要登录)
     */
    @Override
    public void checkIsTourist() {
        // Tourists are sent to a login dialog instead of settings.
        if (mUserModel.isTourist()) {
            mVideosView.showToLoginDialog();
        } else {
            mVideosView.toSettingsActivity();
        }
    }

    @Override
    public void start(Bundle arguments) {
        // 判断是否是新手
        if (mUserModel.isNewUser()) {
            // The new-user flag is cleared before recording, so this automatic start happens once.
            // After that, recording starts only when the arguments name the splash screen as the
            // source; null arguments start nothing.
            mUserModel.setIsNewUser(false);
            startRecord();
        } else {
            // 如果是从闪屏调到的界面,自动录制视频
            if (arguments != null) {
                if (SplashFragment.TAG.equals(arguments.getString("extra_from"))) {
                    startRecord();
                }
            }
        }
    }
}
