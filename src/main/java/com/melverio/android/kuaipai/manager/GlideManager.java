/*
 * Glide module that keeps the OkHttp integration from its parent class and points Glide's disk
 * cache at the app's images cache directory, with a fixed size cap.
 */
package com.melverio.android.kuaipai.manager;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.integration.okhttp3.OkHttpGlideModule;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.melverio.android.kuaipai.utils.CacheUtils;

import java.io.File;

public class GlideManager extends OkHttpGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        File cacheDir = CacheUtils.getAppCacheDir(context, "images");
        String downloadDirectoryPath = cacheDir.getAbsolutePath();
        // 100 × 1024 × 1024 = 104857600 bytes, which is the disk cache cap.
        int cacheSize100MegaBytes = 104857600;
        builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, cacheSize100MegaBytes));
    }
}
