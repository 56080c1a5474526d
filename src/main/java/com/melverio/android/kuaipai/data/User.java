package com.melverio.android.kuaipai.data;

import java.io.File;

/**
 * The account: the non-transient fields are the JSON names of the server's user info; the
 * transient ones only carry what a login or an update sends.
 */
public class User {

    private String nickname;
    private String avatar;
    private String recordQuality;
    /**
     * 1 when auto upload over Wi-Fi is on, 0 when off.
     */
    private int wifiStatus;
    private String androidUrl;

    private transient String name;
    private transient String password;
    private transient boolean tourist;
    /**
     * Social login platform ("qq", "wechat", "weibo") and its sign-in data.
     */
    private transient String type;
    private transient String data;
    private transient File avatarFile;
    /**
     * True when wifiStatus was set on purpose and must be sent as it is.
     */
    private transient boolean hadSetWiFi;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRecordQuality() {
        return recordQuality;
    }

    public void setRecordQuality(String recordQuality) {
        this.recordQuality = recordQuality;
    }

    public int getWifiStatus() {
        return wifiStatus;
    }

    public void setWifiStatus(int wifiStatus) {
        this.wifiStatus = wifiStatus;
    }

    public String getAndroidUrl() {
        return androidUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public boolean isTourist() {
        return tourist;
    }

    public void setIsTourist(boolean tourist) {
        this.tourist = tourist;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public File getAvatarFile() {
        return avatarFile;
    }

    public void setAvatarFile(File avatarFile) {
        this.avatarFile = avatarFile;
    }

    public boolean isHadSetWiFi() {
        return hadSetWiFi;
    }

    public void setHadSetWiFi(boolean hadSetWiFi) {
        this.hadSetWiFi = hadSetWiFi;
    }
}
