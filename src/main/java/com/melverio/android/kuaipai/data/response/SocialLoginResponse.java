package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.net.BaseResponse;

/**
 * Answer of a social login: the session token, the user id and whether the account is new.
 */
public class SocialLoginResponse extends BaseResponse {

    private String token;
    private String uid;
    /**
     * 1 when this login created the account.
     */
    private int newUser;

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public int getNewUser() {
        return newUser;
    }
}
