package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Login by user name and password, or as a tourist by the device id.
 */
public class LoginRequest extends BaseRequest {

    /**
     * 1 for a tourist, 0 otherwise.
     */
    private int isTourist;
    private String userName;
    private String password;

    public void setIsTourist(int isTourist) {
        this.isTourist = isTourist;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
