package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Deletes clips by their server ids.
 */
public class DeleteVideosRequest extends BaseRequest {

    private String deviceId;
    /**
     * Server ids joined with ",".
     */
    private String ids;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
