/*
 * Wraps a ThreadPoolExecutor that is created lazily from stored sizes. execute and submit call
 * checkPool first, which builds the executor on first use and rebuilds it after shutDown. The
 * remove methods drop tasks that are still queued, and isTasksFinished reports whether the
 * executor is absent or fully terminated.
 */
package com.melverio.android.kuaipai.manager;

import java.util.Collection;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池代理
 */

public class ThreadPoolProxy {

    private ThreadPoolExecutor mPoolExecutor;
    private int mCorePoolSize;//核心线程数
    private int mMaximumPoolSize;//最大线程数
    private long mKeepAliveTime;//休眠时间

    /**
     * Only stores the sizes, so no executor or thread exists until the first execute or submit.
     */
    public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long keepAliveTime) {
        this.mCorePoolSize = corePoolSize;
        this.mMaximumPoolSize = maximumPoolSize;
        this.mKeepAliveTime = keepAliveTime;
    }

    /**
     * 执行任务
     */
    public void execute(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        // Because checkPool rebuilds the executor after shutDown, tasks handed in after shutDown
        // start a fresh pool instead of being refused.
        checkPool();
        mPoolExecutor.execute(runnable);

    }

    /**
     * 提交任务
     */
    public Future<?> submit(Runnable runnable) {
        if (null == runnable) {
            return null;
        }
        checkPool();
        return mPoolExecutor.submit(runnable);
    }

    /**
     * 从线程池的任务队列中删除单个任务
     */
    public void remove(Runnable runnable) {
        if (null == runnable) {
            return;
        }
        // Removes only a task that is still waiting and leaves running tasks alone. submit queues
        // a FutureTask wrapper, so this call matches only tasks that were added through execute.
        mPoolExecutor.getQueue().remove(runnable);
    }

    /**
     * 从线程池的任务队列中删除多个任务
     */
    public void remove(Collection collection) {
        mPoolExecutor.getQueue().removeAll(collection);
    }

    /**
     * 检查线程池
     */
    private synchronized void checkPool() {
        if (null == mPoolExecutor || mPoolExecutor.isShutdown()) {
            TimeUnit unit = TimeUnit.MILLISECONDS;//休眠时间毫秒
            // The queue is unbounded, so extra tasks wait here and the pool never grows past the
            // core size, which means maximumPoolSize has no effect.
            BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();//任务队列
            ThreadFactory threadFactory = Executors.defaultThreadFactory();
            // DiscardPolicy drops rejected tasks silently instead of throwing an exception.
            RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
            mPoolExecutor = new ThreadPoolExecutor(
                    mCorePoolSize,
                    mMaximumPoolSize,
                    mKeepAliveTime,
                    unit,
                    workQueue,
                    threadFactory,
                    handler);
        }
    }

    /**
     * 关闭线程池
     */
    public void shutDown() {
        if (null != mPoolExecutor) {
            mPoolExecutor.shutdown();
        }
    }

    /**
     * 任务是否全部完成
     */
    public boolean isTasksFinished() {
        // Returns true when no executor has been built yet, or after shutDown once every task has
        // ended; an idle pool that was never shut down returns false.
        return null == mPoolExecutor || mPoolExecutor.isTerminated();
    }
}
