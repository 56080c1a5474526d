package com.melverio.android.kuaipai.net.exception;

import com.melverio.android.kuaipai.net.BaseRequest;
import com.melverio.android.kuaipai.utils.LogUtils;

import java.io.IOException;

/**
 * Turns a failed request into a NetErrorInfo and logs it.
 */
public class NetErrorHelper {

    /**
     * An I/O failure (no network, host not found, refused, timed out) is code -100, which the
     * models answer from their disk cache. Anything else, such as an HTTP error status or an
     * answer that cannot be parsed, is code -101.
     */
    public static NetErrorInfo generateNetErrorInfo(Exception e) {
        if (e instanceof IOException) {
            return new NetErrorInfo(-100, "网络连接失败，请检查网络", e);
        }
        return new NetErrorInfo(-101, "数据加载失败，请稍后重试", e);
    }

    public static void reportError(Class<?> clazz, String url, BaseRequest request,
                                   NetErrorInfo errorInfo, String responseBody) {
        LogUtils.e(clazz.getSimpleName() + " 网络请求失败 url : " + url
                + " , request : " + request.getClass().getSimpleName()
                + " , code : " + errorInfo.getCode()
                + " , exception : " + errorInfo.getException()
                + " , response : " + responseBody);
    }
}
