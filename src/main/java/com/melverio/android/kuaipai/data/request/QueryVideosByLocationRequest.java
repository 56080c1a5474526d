/*
 * Parameters for one page of clips by place: the device, the user's coordinates and a page number.
 * Unlike QueryVideosByTimeRequest, which continues from the previous answer's nextBeginTime, this
 * request steps through numbered pages.
 */
package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * One page of the clips grouped by place.
 */
public class QueryVideosByLocationRequest extends BaseRequest {

    private String deviceId;
    private double latitude;
    private double longitude;
    /**
     * Page number, from 1.
     */
    private int page;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setPage(int page) {
        this.page = page;
    }
}
