/*
 * Started service that calls recordVideos on every start command. Then, for a non-tourist user
 * whose Wi-Fi and auto-upload switch check passes, it uploads the videos the database lists as not
 * yet uploaded. Both models are built once in onCreate, so they exist before onStartCommand uses
 * them. Binding is not offered, since onBind returns null.
 */
package com.melverio.android.kuaipai.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.IVideosModel;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * 上传视频信息
 */
public class VideosService extends Service {
    public static final String TAG = VideosService.class.getSimpleName();

    private IVideosModel mVideosModel;
    private IUserModel mUserModel;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        mVideosModel = new VideosModel();
        mUserModel = new UserModel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("检测没有反馈到服务端的视频信息，并将其反馈到服务端");
        // 如果用户不是游客，则判断WIFI和自动上传开关的情况
        mVideosModel.recordVideos(UIUtils.getContext(), TAG);
        // Tourists stop here, so recording runs for every user while uploading is limited to
        // non-tourists.
        if (mUserModel.isTourist()) {
            return super.onStartCommand(intent, flags, startId);
        } else {
            if (mUserModel.isWifiAndAutoUploadSwitchOpen()) {
                mVideosModel.uploadVideos(UIUtils.getContext(), TAG,
                        mVideosModel.getUnUploadVideosFromDataBase());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
