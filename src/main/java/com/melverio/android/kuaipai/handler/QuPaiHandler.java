/*
 * Builds the recording and editing configuration for the QuPai recorder and opens its record page.
 * Callers chain the three methods in order: getQupaiOptions turns the saved record_quality
 * preference into a bitrate and combines it with fixed encoder, duration, beauty and camera
 * settings. getEditorCreateInfo then attaches that session to an output video path and a thumbnail
 * path. showRecordPage finally launches the recorder with the result. The static constants are the
 * shared defaults that feed every builder call, and the instance methods keep no state between
 * calls.
 */
package com.melverio.android.kuaipai.handler;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;

import com.duanqu.qupai.android.app.QupaiServiceImpl;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * 趣拍的初始化设置
 */

public class QuPaiHandler {

    /**
     * 趣拍相关配置
     */
    public static final String APP_KEY = "YOUR_QUPAI_APP_KEY";
    public static final String APP_SECRET = "YOUR_QUPAI_APP_SECRET";
    public static final String APP_SPACE = "qupai";
    public static String accessToken;
    public static final int SHARE_TYPE = 0;
    public static String tags = "tags";
    public static String description = "description";

    public interface Quality {
        String HIGH = "high";
        String NORMAL = "normal";
        String LOW = "low";
    }

    /**
     * These bitrates are chosen by the record_quality preference in getQupaiOptions, and
     * HIGH_QUALITY (2000000) is twice LOW_QUALITY (1000000).
     */
    public static final int HIGH_QUALITY = 2000000;
    public static final int NORMAL_QUALITY = 1500000;
    public static final int LOW_QUALITY = 1000000;

    /**
     * 录制视频默认视频大小
     */
    public static final int VIDEO_SIZE = 512;
    /**
     * 录制视频默认视频比特率
     */
    public static final int DEFAULT_BITRATE = LOW_QUALITY;
    /**
     * 录制视频默认编码配置
     */
    public static final String DEFAULT_VIDEO_PROFILE = "high";
    public static final String DEFAULT_VIDEO_PRESET = "faster";
    /**
     * The key and value are passed together into configureMuxer as one muxer option.
     */
    public static final String DEFAULT_VIDEO_MOV_FLAGS_KEY = "movflags";
    public static final String DEFAULT_VIDEO_MOV_FLAGS_VALUE = "+faststart";
    public static final int DEFAULT_VIDEO_LEVEL = 30;
    public static final int DEFAULT_VIDEO_RATE_CRF = 6;
    public static String DEFAULT_VIDEO_TUNE = "zerolatency";
    /**
     * 录制视频最小时长
     */
    public static final int DEFAULT_DURATION_LIMIT_MIN = 1;
    /**
     * 录制视频最大时长
     */
    public static final int DEFAULT_DURATION_MAX_LIMIT = 3;
    /**
     * 录制视频美颜皮肤默认开启
     */
    public static final boolean BEAUTY_SKIN_ON = true;
    /**
     * 录制美颜磨皮默认进度
     */
    public static final int BEAUTY_SKIN_PROGRESS = 80;
    public static final boolean BEAUTY_SKIN_VIEW_ON = true;
    /**
     * 录制视频闪光灯默认开启
     */
    public static final boolean FLASH_LIGHT_ON = true;
    /**
     * 录制视频时间指示进度条默认开启
     */
    public static final boolean TIMELINE_TIME_INDICATOR = true;
    public static final boolean CAMERA_FONT_ON = false;


    public VideoSessionCreateInfo getQupaiOptions() {
        int quality;
        // Reads the stored quality string and passes Quality.NORMAL as the fallback value.
        String recordQuality = PreferenceUtils.getString(UIUtils.getContext(), "record_quality", Quality.NORMAL, false);
        if (Quality.HIGH.equals(recordQuality)) {
            quality = HIGH_QUALITY;
            LogUtils.d("录制质量 : " + Quality.HIGH);
        } else if (Quality.NORMAL.equals(recordQuality)) {
            quality = NORMAL_QUALITY;
            LogUtils.d("录制质量 : " + Quality.NORMAL);
        } else {
            quality = LOW_QUALITY;
            LogUtils.d("录制质量 : " + Quality.LOW);
        }
        // Only the bitrate chosen above varies between calls; the profile, preset, CRF, level,
        // tune and movflags muxer option all come from fixed constants.
        MovieExportOptions mMovieExportOptions = new MovieExportOptions.Builder()
                .setVideoProfile(DEFAULT_VIDEO_PROFILE)
                .setVideoBitrate(quality)
                .setVideoPreset(DEFAULT_VIDEO_PRESET)
                .setVideoRateCRF(DEFAULT_VIDEO_RATE_CRF)
                .setOutputVideoLevel(DEFAULT_VIDEO_LEVEL)
                .setOutputVideoTune(DEFAULT_VIDEO_TUNE)
                .configureMuxer(DEFAULT_VIDEO_MOV_FLAGS_KEY, DEFAULT_VIDEO_MOV_FLAGS_VALUE)
                .build();
        // Wraps the export options with the duration limits, beauty settings, a square VIDEO_SIZE
        // by VIDEO_SIZE frame, the back camera and the flash setting, while the capture height is
        // read from a dimension resource.
        VideoSessionCreateInfo mCreateInfo = new VideoSessionCreateInfo.Builder()
                .setOutputDurationMin(DEFAULT_DURATION_LIMIT_MIN)
                .setOutputDurationLimit(DEFAULT_DURATION_MAX_LIMIT)
                .setMovieExportOptions(mMovieExportOptions)
                .setBeautyProgress(BEAUTY_SKIN_PROGRESS)
                .setBeautySkinOn(BEAUTY_SKIN_ON)
                .setBeautySkinViewOn(BEAUTY_SKIN_VIEW_ON)
                .setTimelineTimeIndicator(TIMELINE_TIME_INDICATOR)
                .setVideoSize(VIDEO_SIZE, VIDEO_SIZE)
                .setCaptureHeight(UIUtils.getDimens(R.dimen.dimen_150)) // 设置录制布局高度
                .setCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK)
                .setFlashLightOn(FLASH_LIGHT_ON)
                .build();
        return mCreateInfo;
    }

    /**
     * 生成视频配置信息
     *
     * @return EditorCreateInfo
     */
    public EditorCreateInfo getEditorCreateInfo(Context mContext, VideoSessionCreateInfo mVideoSessionCreateInfo, String recordFilePath) {
        // The object returned here is the input that showRecordPage needs, so this method runs
        // between getQupaiOptions and showRecordPage.
        EditorCreateInfo mEditorCreateInfo = new EditorCreateInfo();
        //Video session create info to record
        mEditorCreateInfo.setSessionCreateInfo(mVideoSessionCreateInfo);
        //Value of intent action when you need jump to other activity after editing video
        mEditorCreateInfo.setNextIntent(null);
        mEditorCreateInfo.setOutputThumbnailSize(VIDEO_SIZE, VIDEO_SIZE);
        //Path of output video file
        mEditorCreateInfo.setOutputVideoPath(recordFilePath);
        //Path of output video thumbnail
        mEditorCreateInfo.setOutputThumbnailPath(recordFilePath + ".png");
        return mEditorCreateInfo;
    }

    /**
     * 进入录制界面
     *
     * @param requestCode       返回码
     */
    public void showRecordPage(Activity activity, EditorCreateInfo mEditorCreateInfo, int requestCode) {
        // A new service is built on every call from the given editor info, and requestCode is
        // passed through so the calling activity can match the result.
        QupaiServiceImpl mQupaiService = new QupaiServiceImpl.Builder()
                .setEditorCreateInfo(mEditorCreateInfo)
                .build();
        mQupaiService.showRecordPage(activity, requestCode);
    }
}
