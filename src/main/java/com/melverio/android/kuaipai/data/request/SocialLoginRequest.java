package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Login through a social platform.
 */
public class SocialLoginRequest extends BaseRequest {

    /**
     * "qq", "wechat" or "weibo".
     */
    private String type;
    /**
     * The platform sign-in data as a JSON text.
     */
    private String data;

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }
}
