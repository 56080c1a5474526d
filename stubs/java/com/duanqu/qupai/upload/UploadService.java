/*
 * Replacement for the outside video recording SDK's cloud upload: sends the clip with okhttp3 to
 * the backend replacement, POST http://media.video-cdn.example/v/upload, multipart with one part
 * "file". The answer is JSON {"id":"<id>"}; the id is reported as remoteId through
 * onUploadComplte, and the clip is then served at http://media.video-cdn.example/v/<id>.mp4.
 * A failure is reported through onUploadError. Callbacks arrive on the main thread and go to the
 * listener set last.
 */
package com.duanqu.qupai.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.bean.QupaiUploadTask;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UploadService {

    private static final String UPLOAD_URL = "http://media.video-cdn.example/v/upload";

    private static UploadService sInstance;

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private volatile QupaiUploadListener mListener;

    public static synchronized UploadService getInstance() {
        if (sInstance == null) {
            sInstance = new UploadService();
        }
        return sInstance;
    }

    /**
     * Only the clip is sent: the thumbnail, token, space, share flag, tags and description belong
     * to the outside cloud and are not kept.
     */
    public QupaiUploadTask createTask(Context context, String uuid, File videoFile, File thumbnail, String accessToken,
                                      String space, int share, String tags, String description) {
        return new QupaiUploadTask(uuid, videoFile);
    }

    public void setQupaiUploadListener(QupaiUploadListener listener) {
        mListener = listener;
    }

    public void startUpload(QupaiUploadTask task) {
        final String uuid = task.getUuid();
        final File file = task.getVideoFile();
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("video/mp4"), file))
                .build();
        Request request = new Request.Builder().url(UPLOAD_URL).post(body).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(uuid, -1, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                String text = response.body().string();
                if (!response.isSuccessful()) {
                    postError(uuid, code, text);
                    return;
                }
                final String remoteId;
                try {
                    remoteId = new JSONObject(text).getString("id");
                } catch (JSONException e) {
                    postError(uuid, code, e.toString());
                    return;
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onUploadProgress(uuid, file.length(), file.length());
                        mListener.onUploadComplte(uuid, code, remoteId);
                    }
                });
            }
        });
    }

    private void postError(final String uuid, final int errorCode, final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onUploadError(uuid, errorCode, message);
            }
        });
    }
}
