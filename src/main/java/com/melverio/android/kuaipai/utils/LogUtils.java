/*
 * Sends debug, info, warning and error messages to android.util.Log, all under the single tag
 * KuaiPai.
 */
package com.melverio.android.kuaipai.utils;

import android.util.Log;

/**
 * Log shortcuts under one tag.
 */
public class LogUtils {

    private static final String TAG = "KuaiPai";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    /**
     * This overload logs the throwable's full stack trace as the message text.
     */
    public static void e(Throwable tr) {
        Log.e(TAG, Log.getStackTraceString(tr));
    }
}
