/*
 * Describes one recorded clip to the server: its device, file name, length and recording time, and
 * where it was made, both as coordinates and as place names.
 */
package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Reports a recorded clip, with its thumbnail as the "thumbnail" file.
 */
public class RecordVideoRequest extends BaseRequest {

    private String deviceId;
    /**
     * The clip's file name on the device; UploadVideoRequest names the clip by the same localId
     * once the video host has given it a remoteId.
     */
    private String localId;
    private float time;
    /**
     * Recording time in seconds since 1970.
     */
    private long createTime;
    private double latitude;
    private double longitude;
    /**
     * The place names, Location.toServerJson.
     */
    private String location;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
