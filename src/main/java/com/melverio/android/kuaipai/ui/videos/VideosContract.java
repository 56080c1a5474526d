package com.melverio.android.kuaipai.ui.videos;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.handler.QuPaiHandler;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.kuaipai.greendao.LocalVideo;

import java.util.List;

/**
 * 首页界面 MVP 契约类
 *
 */
public interface VideosContract {

    /**
     * 视图接口
     */
    interface View extends BaseView<Presenter> {

        /**
         * 刷新视频列表界面
         *
         * @param displayListItems 视频列表数据
         * @param isEditMode 是否为编辑模式
         */
        void setDisplayListItems(List<DisplayListItem> displayListItems, boolean isEditMode);

        /**
         * 是否显示游客登录对话框
         */
        void showToLoginDialog();

        /**
         * 跳转到设置界面
         */
        void toSettingsActivity();

        /**
         * 刷新头部界面: 视频总数/总时长
         *
         * @param headerData 首页视频列表头部视频总数/总时长数据
         */
        void refreshHeaderUI(QueryVideosResponse.Data headerData);

        /**
         * 刷新头部界面: 帐户信息
         *
         * @param user 帐户信息
         */
        void refreshUserUI(User user);

        /**
         * 设置刷新过程是否转菊花
         *
         * @param refreshing true-转菊花, false-不转菊花
         */
        void setRefreshing(boolean refreshing);

        /**
         * 设置选中视频的数量
         *
         * @param checkedCount 选中数量
         */
        void setCheckedVideosCount(int checkedCount);

        /**
         * 根据菜单类型进行相应变化
         *
         * @param menuType 菜单类型
         */
        void chooseMenu(int menuType);

        /**
         * 设置视频列表空白视图是否显示
         *
         * @param showEmptyView true-显示, false-不显示
         */
        void showEmptyView(boolean showEmptyView);

        /**
         * 跳转到视频播放界面
         */
        void toVideosPlayActivity(QueryVideosResponse.Data.DataList video);

        /**
         * 跳转到录制页面
         *
         * @param editorCreateInfo 与录制和编辑界面都相关的参数
         */
        void startRecordActivity(QuPaiHandler qupaiHandler, EditorCreateInfo editorCreateInfo);

        /**
         * Called by the activity when a result comes back with RESULT_OK, whatever the request
         * code. data is that result intent.
         */
        void onRecordResult(Intent data);

    }

    /**
     * 主持人接口
     */
    interface Presenter extends BasePresenter {

        /**
         * 检查是否为游客用户
         */
        void checkIsTourist();

        /**
         * 加载视频数据
         */
        void loadVideos(int sortMenu);

        /**
         * 按时间降序加载帐户信息和视频列表
         *
         * @param isRefresh true-从第一页重新加载, false-加载下一页
         * @param isEditMode 是否为编辑模式
         * @param needReadCache true-读取本地缓存, false-从服务器获取
         */
        void loadVideosDataByTime(boolean isRefresh, boolean isEditMode, boolean needReadCache);

        /**
         * 按地理位置降序加载帐户信息和视频列表
         *
         * @param isRefresh true-从第一页重新加载, false-加载下一页
         * @param isEditMode 是否为编辑模式
         * @param needReadCache true-读取本地缓存, false-从服务器获取
         */
        void loadVideosDataByLocation(boolean isRefresh, boolean isEditMode, boolean needReadCache);

        /**
         * 加载帐户信息
         */
        void loadUserInfo();


        /**
         * 删除所选中的视频列表
         */
        void deleteVideos(int sortMenu);

        /**
         * 开启录制
         */
        void startRecord();

        /**
         * 播放所有视频
         */
        void getAllVideos(int sortMenu);

        /**
         * currentSortMenu is 0 for time order and 1 for location order. pagerTag is the view's
         * getPagerTag().
         */
        void recordComplete(Context context, Intent data, String pagerTag, int currentSortMenu);

        /**
         * Called from onStart with the current sort, so it runs each time the screen becomes
         * visible.
         */
        void start(int currentSortMenu);

        /**
         * Called once from initViews with the fragment arguments, which hold EXTRA_FROM when the
         * screen is opened via actionStart.
         */
        void start(Bundle arguments);

        /**
         * Takes the same sort and pager-tag values as recordComplete.
         */
        void uploadVideoToServer(Context context, LocalVideo localVideo, int currentSortMenu, String pagerTag);

    }

}
