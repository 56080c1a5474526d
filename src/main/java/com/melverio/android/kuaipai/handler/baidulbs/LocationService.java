package com.melverio.android.kuaipai.handler.baidulbs;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位服务
 * <p>
 * Wraps one LocationClient, created once by BaseApplication, that asks for bd09ll coordinates
 * together with the address.
 */
public class LocationService {

    private LocationClient mClient;

    public LocationService(Context context) {
        mClient = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType(Utils.CoorType_BD09LL);
        option.setIsNeedAddress(true);
        mClient.setLocOption(option);
    }

    /**
     * Listeners stay registered: each later start reports to all of them.
     */
    public void registerListener(BDLocationListener listener) {
        mClient.registerLocationListener(listener);
    }

    public void start() {
        mClient.start();
    }

    public void stop() {
        mClient.stop();
    }
}
