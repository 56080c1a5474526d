/*
 * Stand-in for the outside video recording SDK's output settings: where the recorder writes the
 * clip and its thumbnail, and the thumbnail's size. The session settings and the next intent are
 * taken and not kept, since the recorder stand-in neither records nor edits.
 */
package com.duanqu.qupai.recorder;

import android.content.Intent;

import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;

public class EditorCreateInfo {

    private String mOutputVideoPath;
    private String mOutputThumbnailPath;
    private int mThumbnailWidth;
    private int mThumbnailHeight;

    public void setSessionCreateInfo(VideoSessionCreateInfo info) {
    }

    public void setNextIntent(Intent intent) {
    }

    public void setOutputThumbnailSize(int width, int height) {
        mThumbnailWidth = width;
        mThumbnailHeight = height;
    }

    public void setOutputVideoPath(String path) {
        mOutputVideoPath = path;
    }

    public void setOutputThumbnailPath(String path) {
        mOutputThumbnailPath = path;
    }

    public String getOutputVideoPath() {
        return mOutputVideoPath;
    }

    public String getOutputThumbnailPath() {
        return mOutputThumbnailPath;
    }

    public int getThumbnailWidth() {
        return mThumbnailWidth;
    }

    public int getThumbnailHeight() {
        return mThumbnailHeight;
    }
}
