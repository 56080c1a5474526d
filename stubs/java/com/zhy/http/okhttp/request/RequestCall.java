/*
 * Stand-in for the OkHttpUtils library (com.zhy.http.okhttp): a built request, ready to send.
 */
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Request;

public class RequestCall {
    private final Request mRequest;

    public RequestCall(Request request) {
        mRequest = request;
    }

    /**
     * Sends the request in the background; the callback answers on the main thread.
     */
    public <T> void execute(Callback<T> callback) {
        OkHttpUtils.getInstance().execute(mRequest, callback);
    }
}
