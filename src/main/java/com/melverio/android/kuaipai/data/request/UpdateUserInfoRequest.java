package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Changes the nickname, the record quality or the avatar (the "avatar" file), with the Wi-Fi
 * switch.
 */
public class UpdateUserInfoRequest extends BaseRequest {

    private String nickname;
    private String recordQuality;
    private int wifiStatus;

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public void setRecordQuality(String recordQuality) {
        this.recordQuality = recordQuality;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }
}
