package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * All clips to play: of one day (date), of one place (location), or all of them in the order of
 * a list menu (sort).
 */
public class QueryAllPlayVideosRequest extends BaseRequest {

    private String deviceId;
    /**
     * 0 by time, 1 by place; null when a day or a place is asked for.
     */
    private Integer sort;
    private String date;
    private String location;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
