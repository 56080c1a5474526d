/*
 * Callbacks for a typed API call; onFailed and onError return true to ask BaseCallback to toast
 * the message, and onFinal runs last.
 */
package com.melverio.android.kuaipai.net;

import com.melverio.android.kuaipai.net.exception.BizErrorInfo;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;

public interface NetListener<T extends BaseResponse> {

    void onSuccess(T response);

    boolean onFailed(BizErrorInfo info);

    boolean onError(NetErrorInfo info);

    void onFinal();
}
