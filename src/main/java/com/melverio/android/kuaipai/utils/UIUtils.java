/*
 * Keeps two static references that init sets once. Toasts, resource lookups and main-thread
 * posting all go through them. The resource, toast and post methods dereference those statics, so
 * calling them before init throws NullPointerException, while getContext just returns null. The
 * two status-bar methods use only the activity they are given and check the API level themselves.
 */
package com.melverio.android.kuaipai.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * Application context, main-thread handler and resource shortcuts. BaseApplication calls init
 * before anything else reads them.
 */
public class UIUtils {

    private static Context mContext;
    private static Handler mHandler;

    public static void init(Context context, Handler mainThreadHandler) {
        // Only the application context is kept, so a long-lived static does not hold on to an
        // Activity passed in.
        mContext = context.getApplicationContext();
        mHandler = mainThreadHandler;
    }

    public static Context getContext() {
        return mContext;
    }

    public static String getPackageName() {
        return mContext.getPackageName();
    }

    public static String getString(int resId, Object... formatArgs) {
        // With no formatArgs the resource string comes back unformatted.
        return mContext.getString(resId, formatArgs);
    }

    public static int getColor(int resId) {
        return mContext.getResources().getColor(resId);
    }

    public static float getDimens(int resId) {
        return mContext.getResources().getDimension(resId);
    }

    public static int getInt(int resId) {
        return mContext.getResources().getInteger(resId);
    }

    public static void showToast(String text) {
        // Toast.makeText needs a thread with a Looper, so callers on background threads go through
        // post.
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 在主线程执行
     */
    public static void post(Runnable runnable) {
        // The runnable is queued, never run inline, even when post is called from the main thread
        // itself.
        mHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // The delay is measured on the handler's uptime clock, so time the device spends in deep
        // sleep does not count toward it.
        mHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 设置状态栏颜色 (Android 5.0 起)
     */
    public static void setStateBarColor(Activity activity, int color) {
        // Below API 21 the call does nothing and the status bar keeps its current look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // setStatusBarColor has no visible effect while the translucent flag is set, so it is
            // cleared first.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Without this flag the window does not draw the bar's background, and the color set
            // next would not show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 透明状态栏 (Android 4.4 起)
     */
    public static void setStateBarTranslucent(Activity activity) {
        // From 4.4 the content is laid out under the status bar; on earlier versions nothing
        // changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
