/*
 * Builds a BizErrorInfo from an answer's code and message, and writes one error log line naming
 * the calling class, the URL, the request type, the code and the message.
 */
package com.melverio.android.kuaipai.net.exception;

import com.melverio.android.kuaipai.net.BaseRequest;
import com.melverio.android.kuaipai.net.BaseResponse;
import com.melverio.android.kuaipai.utils.LogUtils;

/**
 * Turns an answer with a non-zero code into a BizErrorInfo and logs it.
 */
public class BizErrorHelper {

    /**
     * Copies the code and message as they are and never checks that the code is non-zero, so the
     * caller decides when to use it.
     */
    public static BizErrorInfo generateBizErrorInfo(BaseResponse response) {
        return new BizErrorInfo(response.getCode(), response.getMessage());
    }

    public static void reportError(Class<?> clazz, String url, BaseRequest request,
                                   BizErrorInfo errorInfo) {
        LogUtils.e(clazz.getSimpleName() + " 业务请求失败 url : " + url
                + " , request : " + request.getClass().getSimpleName()
                + " , code : " + errorInfo.getCode()
                + " , message : " + errorInfo.getMessage());
    }
}
