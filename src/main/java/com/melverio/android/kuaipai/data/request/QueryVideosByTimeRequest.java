package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * One page of the clips grouped by day.
 */
public class QueryVideosByTimeRequest extends BaseRequest {

    private String deviceId;
    /**
     * 0 for the first page, then the nextBeginTime of the previous answer.
     */
    private long beginTime;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }
}
