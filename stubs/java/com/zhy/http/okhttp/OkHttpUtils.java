/*
 * Stand-in for the OkHttpUtils library (com.zhy.http.okhttp): a small working replacement over
 * okhttp3 with the members this app uses. Requests are real OkHttp calls; callbacks are delivered
 * on the Android main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the OkHttp client and the main-thread handler, and runs the calls the builders make.
 */
public class OkHttpUtils {
    private static volatile OkHttpUtils mInstance;

    private final OkHttpClient mOkHttpClient;
    private final Handler mDelivery;

    private OkHttpUtils(OkHttpClient okHttpClient) {
        mOkHttpClient = okHttpClient;
        mDelivery = new Handler(Looper.getMainLooper());
    }

    /**
     * Makes every later request go through this client.
     */
    public static synchronized OkHttpUtils initClient(OkHttpClient okHttpClient) {
        mInstance = new OkHttpUtils(okHttpClient);
        return mInstance;
    }

    /**
     * The instance set up by initClient.
     */
    public static OkHttpUtils getInstance() {
        return mInstance;
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public Handler getDelivery() {
        return mDelivery;
    }

    /**
     * Sends the request. The answer is parsed by callback.parseNetworkResponse on OkHttp's
     * thread; onResponse, or onError for a failed call, an HTTP error status or a parse failure,
     * then runs on the main thread.
     */
    public <T> void execute(Request request, final Callback<T> callback) {
        mOkHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        sendFailure(call, new IllegalStateException("HTTP " + response.code()
                                + " : " + call.request().url()), callback);
                        return;
                    }
                    final T result = callback.parseNetworkResponse(response);
                    mDelivery.post(() -> callback.onResponse(result));
                } catch (Exception e) {
                    sendFailure(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private <T> void sendFailure(final Call call, final Exception e, final Callback<T> callback) {
        mDelivery.post(() -> callback.onError(call, e));
    }
}
