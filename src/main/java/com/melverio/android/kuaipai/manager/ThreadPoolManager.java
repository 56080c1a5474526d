/*
 * Hands out four lazily created, process-wide ThreadPoolProxy instances for recording, deleting,
 * uploading and downloading videos. Each getter uses double-checked locking on a volatile field,
 * so the first concurrent callers share a single instance. Recording and deleting get three
 * threads each. Uploading and downloading get one thread each, so their tasks run one at a time.
 */
package com.melverio.android.kuaipai.manager;

/**
 * 管理拍摄视频、删除视频、上传视频、下载视频的线程池
 */

public class ThreadPoolManager {

    //录制多个线程池
    private static volatile ThreadPoolProxy mRecordPool;
    /**
     * Each pool has its own lock, so creating one pool never waits on another.
     */
    private static Object mLockObjOne = new Object();
    //删除多个线程池
    private static volatile ThreadPoolProxy mDeletePool;
    private static Object mLockObjTwo = new Object();
    // 上传单个线程池
    private static volatile ThreadPoolProxy mUploadPool;
    private static Object mLockObjThree = new Object();
    // 下载单个线程池
    private static volatile ThreadPoolProxy mDownloadPool;
    private static Object mLockObjFour = new Object();

    /**
     * 返回拍摄视频的线程池
     */
    public static ThreadPoolProxy getRecordVideosThreadPool() {
        if (null == mRecordPool) {
            synchronized (mLockObjOne) {
                if (null == mRecordPool) {
                    // Core and maximum are both three with no keep-alive time, so the pool never
                    // grows beyond three threads.
                    mRecordPool = new ThreadPoolProxy(3, 3, 0);
                }
            }
        }
        return mRecordPool;
    }

    /**
     * 返回删除视频的线程池
     */
    public static ThreadPoolProxy getDeleteVideosThreadPool() {
        if (null == mDeletePool) {
            synchronized (mLockObjTwo) {
                if (null == mDeletePool) {
                    mDeletePool = new ThreadPoolProxy(3, 3, 0);
                }
            }
        }
        return mDeletePool;
    }

    /**
     * 返回上传视频的线程池
     */
    public static ThreadPoolProxy getUploadVideosThreadPool() {
        if (null == mUploadPool) {
            synchronized (mLockObjThree) {
                if (null == mUploadPool) {
                    // A single thread means uploads run one after another in the order they were
                    // queued.
                    mUploadPool = new ThreadPoolProxy(1, 1, 0);
                }
            }
        }
        return mUploadPool;
    }

    /**
     * 返回下载视频的线程池
     */
    public static ThreadPoolProxy getDownloadVideosThreadPool() {
        if (null == mDownloadPool) {
            synchronized (mLockObjFour) {
                if (null == mDownloadPool) {
                    mDownloadPool = new ThreadPoolProxy(1, 1, 0);
                }
            }
        }
        return mDownloadPool;
    }
}
