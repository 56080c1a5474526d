package com.melverio.android.kuaipai.net;

import android.content.Context;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.Map;

/**
 * Sends requests to the server through OkHttpUtils. Answers and errors reach the listener on the
 * main thread, through BaseCallback or BaseFileCallBack.
 */
public class NetBiz {

    /**
     * Posts the request's fields as a form and parses the JSON answer into responseClass.
     * responseClass may be a supertype of T, so that VideosModel.deleteVideoFromServer can pass
     * BaseResponse.class along with its own NetListener.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseResponse> void sendRequest(Context context, BaseRequest request,
                                                     Class<? super T> responseClass, NetListener<T> listener) {
        OkHttpUtils.post()
                .url(request.getUrl())
                .params(request.getParams())
                .build()
                .execute(new BaseCallback<T>(context, request, (Class<T>) responseClass, listener));
    }

    /**
     * Posts the request's fields together with its upload files, as multipart form data.
     */
    @SuppressWarnings("unchecked")
    public <T extends BaseResponse> void uploadFiles(Context context, BaseRequest request,
                                                     Class<? super T> responseClass, NetListener<T> listener) {
        PostFormBuilder builder = OkHttpUtils.post()
                .url(request.getUrl())
                .params(request.getParams());
        for (Map.Entry<String, File> file : request.getUploadFiles().entrySet()) {
            builder.addFile(file.getKey(), file.getValue().getName(), file.getValue());
        }
        builder.build().execute(new BaseCallback<T>(context, request, (Class<T>) responseClass, listener));
    }

    /**
     * Gets the request's URL and saves the body as destFileDir/destFileName.
     */
    public void downloadFile(BaseRequest request, String destFileDir, String destFileName,
                             DownloadListener listener) {
        OkHttpUtils.get()
                .url(request.getUrl())
                .build()
                .execute(new BaseFileCallBack(request, destFileDir, destFileName, listener));
    }
}
