package com.melverio.android.kuaipai.data;

/**
 * One list row of up to three clips; an empty place is null.
 */
public class VideosLine {

    private Video mVideoOne;
    private Video mVideoTwo;
    private Video mVideoThree;

    public VideosLine(Video videoOne, Video videoTwo, Video videoThree) {
        mVideoOne = videoOne;
        mVideoTwo = videoTwo;
        mVideoThree = videoThree;
    }

    public Video getVideoOne() {
        return mVideoOne;
    }

    public Video getVideoTwo() {
        return mVideoTwo;
    }

    public Video getVideoThree() {
        return mVideoThree;
    }
}
