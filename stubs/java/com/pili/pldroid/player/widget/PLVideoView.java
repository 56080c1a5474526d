/*
 * Stand-in for the outside video player SDK's video view. It decodes and shows nothing: setting
 * a path starts "playing" it, and completion is reported through the listener after the length
 * of a recorded clip (3 seconds) unless playback is paused or stopped first. It never fails, so
 * the error listener is never called, and the options (hardware decoding) change nothing.
 * getVideoPath lets a run read what it was given.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends View {

    /** Length of a recorded clip. */
    private static final long PLAY_TIME_MS = 3000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final PLMediaPlayer mMediaPlayer = new PLMediaPlayer();
    private PLMediaPlayer.OnCompletionListener mOnCompletionListener;
    private String mVideoPath;
    private boolean mIsPlaying;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            mIsPlaying = false;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    };

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        mHandler.removeCallbacks(mCompletion);
        mIsPlaying = true;
        mHandler.postDelayed(mCompletion, PLAY_TIME_MS);
    }

    public String getVideoPath() {
        return mVideoPath;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void pause() {
        mHandler.removeCallbacks(mCompletion);
        mIsPlaying = false;
    }

    public void stopPlayback() {
        pause();
        mVideoPath = null;
    }
}
