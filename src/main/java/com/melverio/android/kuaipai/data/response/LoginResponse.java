package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.net.BaseResponse;

/**
 * Answer of a login: the session token and the user id.
 */
public class LoginResponse extends BaseResponse {

    private String token;
    private String uid;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }
}
