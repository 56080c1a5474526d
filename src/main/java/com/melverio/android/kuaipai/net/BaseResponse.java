package com.melverio.android.kuaipai.net;

import com.google.gson.Gson;

/**
 * The frame of every answer: code 0 is success, any other code a business failure with a
 * message.
 */
public class BaseResponse {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The answer as JSON again, the form the models cache it in.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }
}
