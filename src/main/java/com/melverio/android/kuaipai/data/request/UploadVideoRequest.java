package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Tells the server the id the video host gave an uploaded clip.
 */
public class UploadVideoRequest extends BaseRequest {

    private String deviceId;
    private String localId;
    private String remoteId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
