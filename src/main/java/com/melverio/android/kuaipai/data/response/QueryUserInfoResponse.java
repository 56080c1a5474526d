/*
 * The user info sits under userInfo, not under data as in most other answers.
 */
package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.net.BaseResponse;

/**
 * Answer of the user info query.
 */
public class QueryUserInfoResponse extends BaseResponse {

    private User userInfo;

    public User getUserInfo() {
        return userInfo;
    }
}
