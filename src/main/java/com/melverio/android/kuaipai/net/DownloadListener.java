/*
 * Download callbacks; onError returns whether BaseFileCallBack should toast, and onFinal follows
 * either outcome.
 */
package com.melverio.android.kuaipai.net;

import com.melverio.android.kuaipai.net.exception.NetErrorInfo;

import java.io.File;

/**
 * 下载回调接口
 */
public interface DownloadListener {

    void onSuccess(File response);

    boolean onError(NetErrorInfo info);

    void onFinal();
}
