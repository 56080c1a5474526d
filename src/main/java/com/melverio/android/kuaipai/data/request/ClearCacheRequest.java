package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Clears the server side cache of this device.
 */
public class ClearCacheRequest extends BaseRequest {

    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
