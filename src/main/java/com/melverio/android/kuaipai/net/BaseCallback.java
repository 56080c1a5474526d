/*
 * Parses each HTTP response body with Gson into the caller's BaseResponse subtype and routes the
 * result to a NetListener. Transport failures arrive in onError, which builds a NetErrorInfo.
 * Parsed responses arrive in onResponse, which treats code 0 as success and any other code as a
 * business error built by BizErrorHelper. In both failure paths the listener's boolean return
 * decides whether a toast appears, the failure is reported with the request URL, and onFinal is
 * called last.
 */
package com.melverio.android.kuaipai.net;

import android.content.Context;

import com.google.gson.Gson;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.net.exception.BizErrorHelper;
import com.melverio.android.kuaipai.net.exception.BizErrorInfo;
import com.melverio.android.kuaipai.net.exception.NetErrorHelper;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;
import com.melverio.android.kuaipai.utils.ActivityUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;

public class BaseCallback<T extends BaseResponse> extends Callback<T> {
    private Context context;
    private NetListener<T> netListener;
    private BaseRequest request;
    private String url;
    /**
     * Gson needs this class as its target because the generic T is erased at runtime.
     */
    private Class<T> responseClazz;
    private Gson gson = new Gson();
    /**
     * Holds the raw text from the latest parseNetworkResponse call so onError can attach it to the
     * error report; it is null until a body has been read.
     */
    private String responseBody;

    public BaseCallback(Context context, BaseRequest request, Class<T> responseClass, NetListener<T> netListener) {
        this.context = context;
        this.request = request;
        this.responseClazz = responseClass;
        this.netListener = netListener;
        this.url = request.getUrl();
    }

    @Override
    public T parseNetworkResponse(Response response) throws Exception {
        // A response body can be consumed only once, so its text is saved before parsing.
        responseBody = response.body().string();
        return gson.fromJson(responseBody, responseClazz);
    }

    @Override
    public void onError(Call call, Exception e) {
        NetErrorInfo netErrorInfo = NetErrorHelper.generateNetErrorInfo(e);
        if (netListener != null) {
            if (netListener.onError(netErrorInfo)) {
                UIUtils.showToast(netErrorInfo.getMessage());
            }
            netListener.onFinal();
        }
        NetErrorHelper.reportError(BaseCallback.class, url, request, netErrorInfo, responseBody);
    }

    @Override
    public void onResponse(T response) {
        int code = response.getCode();
        BizErrorInfo bizErrorInfo = null;
        if (code == 0) {
            if (netListener != null) {
                netListener.onSuccess(response);
            }
        } else {
            bizErrorInfo = BizErrorHelper.generateBizErrorInfo(response);
            String errorMessage;
            // 提示登录
            if (code == 6) {
                // Codes 6 and 2 show the server's own message, and code 6 also opens the login
                // screen; any other non-zero code falls back to the generic biz_error_info string.
                errorMessage = bizErrorInfo.getMessage();
                ActivityUtils.toLoginActivity(UIUtils.getContext());
            } else if (code == 2) {
                errorMessage = bizErrorInfo.getMessage();
            } else {
                errorMessage = UIUtils.getString(R.string.biz_error_info);
            }
            // Stays false when there is no listener, so a toast appears only when onFailed returns
            // true.
            boolean shouldToast = false;
            if (netListener != null) {
                shouldToast = netListener.onFailed(bizErrorInfo);
            }
            if (shouldToast) {
                UIUtils.showToast(errorMessage);
            }
            BizErrorHelper.reportError(BaseCallback.class, url, request, bizErrorInfo);
        }
        // Reached after success and after a business failure alike, once the failure report is
        // sent.
        if (netListener != null) {
            netListener.onFinal();
        }
    }
}
