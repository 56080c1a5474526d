package com.melverio.android.kuaipai;

import android.app.Application;
import android.os.Handler;

import com.melverio.android.kuaipai.handler.baidulbs.LocationService;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.kuaipai.greendao.DaoMaster;
import com.melverio.kuaipai.greendao.DaoSession;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Sets up what the whole app shares: the context and main-thread handler of UIUtils, the video
 * database, the location service and the network client.
 */
public class BaseApplication extends Application {

    private static DaoSession mDaoSession;
    private static LocationService mLocationService;

    @Override
    public void onCreate() {
        super.onCreate();
        // First, because FileUtils reads the package name through UIUtils when it is loaded.
        UIUtils.init(this, new Handler());
        initDatabase();
        mLocationService = new LocationService(this);
        initOkHttp();
    }

    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "kuaipai-db", null);
        mDaoSession = new DaoMaster(helper.getWritableDatabase()).newSession();
    }

    /**
     * Clip and avatar uploads may take a while, so writes get the longest timeout.
     */
    private void initOkHttp() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        OkHttpUtils.initClient(client);
    }

    public static DaoSession getDaoSession() {
        return mDaoSession;
    }

    public static LocationService getLocationService() {
        return mLocationService;
    }
}
