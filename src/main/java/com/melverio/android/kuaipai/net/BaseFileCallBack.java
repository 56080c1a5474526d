/*
 * Saves a download into destFileDir/destFileName through the okhttp FileCallBack base class and
 * passes the outcome to a DownloadListener. A failure becomes a NetErrorInfo and is toasted only
 * when the listener's onError returns true. It is reported with the request URL and a null body
 * whether or not a listener exists. On success the saved File goes to onSuccess, and onFinal
 * follows either outcome only when a listener was given.
 */
package com.melverio.android.kuaipai.net;

import com.melverio.android.kuaipai.net.exception.NetErrorHelper;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class BaseFileCallBack extends FileCallBack {
    private DownloadListener mListener;
    private BaseRequest mRequest;
    private String mUrl;

    public BaseFileCallBack(BaseRequest baseRequest, String destFileDir, String destFileName,
                            DownloadListener listener) {
        super(destFileDir, destFileName);
        mRequest = baseRequest;
        mUrl = baseRequest.getUrl();
        mListener = listener;
    }

    /**
     * Progress is ignored, so the listener gets no progress events.
     */
    @Override
    public void inProgress(float progress, long total) {
    }

    @Override
    public void onError(Call call, Exception e) {
        NetErrorInfo netErrorInfo = NetErrorHelper.generateNetErrorInfo(e);
        if (mListener != null) {
            if (mListener.onError(netErrorInfo)) {
                UIUtils.showToast(netErrorInfo.getMessage());
            }
            mListener.onFinal();
        }
        NetErrorHelper.reportError(BaseCallback.class, mUrl, mRequest, netErrorInfo, null);
    }

    @Override
    public void onResponse(File file) {
        if (mListener != null) {
            mListener.onSuccess(file);
            mListener.onFinal();
        }
    }
}
