/*
 * Process-wide singleton that tracks which videos are selected for editing and notifies registered
 * listeners about the selection. The add and delete methods change the selection without notifying
 * anyone. After changing it, a caller must call notifyVideosCheckChange, which hands every
 * listener the current selected list. The selection list and the listener list are both shared by
 * every caller of getInstance.
 */
package com.melverio.android.kuaipai.manager;

import com.melverio.android.kuaipai.data.Video;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * 视频的编辑
 */
public class VideosEditManager {

    private static volatile VideosEditManager mEditManager = null;

    private List<OnVideosCheckChangeListener> mListeners = new ArrayList<>();
    /**
     * Selected videos are kept in insertion order, and addVideoToCheckedList keeps out duplicates
     * by using Video's equals method.
     */
    private List<Video> mVideosCheckedList = new ArrayList<>();

    /**
     * 单例模式私有化构造方法
     */
    private VideosEditManager() {
    }

    /**
     * 获得操作视频通知单例
     */
    public static VideosEditManager getInstance() {
        //双重检查加锁(双重判空)
        if (null == mEditManager) {//第一次判空,解决效率问题
            synchronized (VideosEditManager.class) {
                if (null == mEditManager) {//第二次判空,解决安全问题
                    mEditManager = new VideosEditManager();
                }
            }
        }
        return mEditManager;
    }

    /**
     * 添加视频到选中列表
     */
    public void addVideoToCheckedList(Video video) {
        // Adding a video that is already present, as judged by equals, changes nothing.
        if (!isExist(video)) {
            mVideosCheckedList.add(video);
        }
    }

    /**
     * 从选中列表删除某个视频
     */
    public void deleteVideoFromCheckedList(Video video) {
        mVideosCheckedList.remove(video);
    }

    /**
     * 获得选中的视频数量
     */
    public int getCheckedVideosCount() {
        return mVideosCheckedList.size();
    }

    /**
     * 获得选中的视频列表
     */
    public List<Video> getCheckedVideosList() {
        // Returns the live list rather than a copy, so changes made by a caller alter the
        // selection directly and do not notify listeners.
        return mVideosCheckedList;
    }

    /**
     * 从选中列表删除多个视频
     */
    public void deleteVideosFromCheckedList(List<Video> videosList) {
        mVideosCheckedList.removeAll(videosList);
    }

    /**
     * 查询选中的视频中是否存相应的视频
     */
    public boolean isExist(Video video) {
        return mVideosCheckedList.contains(video);
    }

    /**
     * 添加监听者
     */
    public void addOnVideosCheckChangeListener(OnVideosCheckChangeListener listener) {
        // Registering the same listener twice still leaves one entry, so that listener is notified
        // once.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 删除监听者
     */
    public void removeOnVideosCheckChangeListener(OnVideosCheckChangeListener listener) {
        mListeners.remove(listener);
    }

    /**
     * 通知数据改变
     */
    public void notifyVideosCheckChange() {
        // Listeners are called in registration order, and each receives the live selected list.
        ListIterator<OnVideosCheckChangeListener> iterator = mListeners.listIterator();
        while (iterator.hasNext()) {
            iterator.next().onVideosCheckChange(mVideosCheckedList);
        }
    }

    /**
     * 对视频的编辑选中改变的监听接口(自定义使用)
     */
    public interface OnVideosCheckChangeListener {
        /**
         * 视频的选中情况改变时执行
         */
        void onVideosCheckChange(List<Video> checkedVideosList);
    }
}
