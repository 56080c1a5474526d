/*
 * Static helpers that choose cache sizes and directories, and save or load server JSON responses
 * as files. getAppCacheDir uses external storage when it is mounted or not removable, and
 * otherwise internal cache. Named subdirectories are built on top of that directory.
 * saveDataToDisk and getDataFromDisk build the file name the same way, from the interface name
 * plus the current user id, so a read finds what the matching write stored for that user.
 */
package com.melverio.android.kuaipai.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

public final class CacheUtils {

    public static final String VIDEO_CACHE = "video";

    private CacheUtils() {
        /* cannot be instantiated */
    }

    /**
     * 计算当前程序可以占用的内存缓存
     */
    public static int getMemCacheSize(Context context) {
        // The result is in kilobytes, one eighth of the max heap: a 256 MB heap gives 268435456 /
        // 1024 / 8 = 32768.
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        //计算可用的大小
        // 1.当前程序运行的内存的大小
        long maxSize = Runtime.getRuntime().maxMemory();

        // 返回1/8 大小的内存
        return (int) (maxSize / 1024 / 8);
    }

    /**
     * 计算当前程序可以占用的存储缓存
     */
    public static int getDiskCacheSize(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }

        // This is 52428800 bytes, unlike getMemCacheSize, which returns kilobytes.
        int maxSize = 50 * 1024 * 1024; // default to 50MB

        return maxSize;
    }

    /**
     * 获取缓存根目录
     */
    @TargetApi(Build.VERSION_CODES.FROYO)
    public static File getExternalCacheDir(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }

        // 获取缓存根目录
        if (SysUtils.hasFroyo()) {
            // getExternalCacheDir returns null when shared storage is unavailable, and the
            // hand-built path below is the fallback.
            File cacheFile = context.getExternalCacheDir();
            if (cacheFile != null) {
                return cacheFile;
            }
        }

        // Otherwise construct the external cache dir ourselves
        final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
        // Only the path is built here and the directory is not created; callers such as
        // getVideosCacheDir create it.
        File cacheFile = new File(Environment.getExternalStorageDirectory().getPath() + cacheDir);
        return cacheFile;
    }

    /**
     * 获取应用程序的缓存目录
     */
    public static File getAppCacheDir(Context context) {
        if (context == null) {
            throw new NullPointerException("context不能为空");
        }
        // 外部存储卡挂载了
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !FileUtils.isExternalStorageRemovable()) {
            // External storage is chosen when it is mounted, or when it is built in and not
            // removable.
            return getExternalCacheDir(context);
        } else {
            return context.getCacheDir();
        }
    }

    /**
     * 获取应用程序的指定模块缓存目录
     *
     * @param uniqueName 模块的名称
     */
    public static File getAppCacheDir(Context context, String uniqueName) {
        File dir = getAppCacheDir(context);
        // The name is joined with File.separator, so a cache dir ".../cache" plus "videos" gives
        // ".../cache/videos"; nothing is created.
        File file = new File(dir + File.separator + uniqueName);
        return file;
    }

    /**
     * 获取视频缓存目录
     */
    public static File getVideosCacheDir(Context context) {
        File videoCacheFile = CacheUtils.getAppCacheDir(context, "videos");

        // Created on demand, along with any missing parent directories.
        if (!videoCacheFile.exists()) {
            videoCacheFile.mkdirs();
        }
        return videoCacheFile;

    }

    /**
     * 获取服务器端返回数据缓存目录
     */
    private static File getServerDataCacheDir(Context context) {
        File dataCacheFile = CacheUtils.getAppCacheDir(context, "data");
        if (!dataCacheFile.exists()) {
            dataCacheFile.mkdirs();
        }

        return dataCacheFile;
    }

    /**
     * 获取服务器端返回数据缓存文件
     *
     * @param interfaceName 接口名称
     */
    private static File getServerDataCacheFile(Context context, String interfaceName) {
        File dataCacheDir = getServerDataCacheDir(context);
        // The user id is part of the hashed name, so each user gets a separate file for the same
        // interface; the user id is looked up with UIUtils.getContext(), not the context
        // parameter.
        String fileName = Md5Utils.getMD5String(interfaceName + PreferenceUtils.getUserId(UIUtils.getContext()));
        File dataCacheFile = new File(dataCacheDir, fileName);
        return dataCacheFile;
    }

    public static void saveDataToDisk(String interfaceName, String json) {
        // The application context from UIUtils is used, so callers need no context.
        File dataCacheFile = getServerDataCacheFile(UIUtils.getContext(), interfaceName);
        //json数据写入文件 xx/xx/cache/data

        FileUtils.writeFile(json, dataCacheFile.getAbsolutePath());
    }

    /**
     * 返回json数据
     *
     * @param interfaceName 接口名称
     */
    public static String getDataFromDisk(String interfaceName) {
        // The file name is built exactly as in saveDataToDisk, so this reads the current user's
        // last saved response for the interface.
        File dataCacheFile = getServerDataCacheFile(UIUtils.getContext(), interfaceName);
        //读取本地文件

        return FileUtils.readFile(dataCacheFile.getAbsolutePath());
    }


}
