/*
 * Stand-in for the outside video recording SDK's record result: reads the clip path, the time it
 * was recorded (milliseconds) and its length (nanoseconds) from the result Intent of the recorder
 * stand-in, RecordActivity.
 */
package com.duanqu.qupai.editor;

import android.content.Intent;

public class EditorResult {

    public static final String EXTRA_PATH = "qupai.result.path";
    public static final String EXTRA_TIMESTAMP = "qupai.result.timestamp";
    public static final String EXTRA_DURATION = "qupai.result.duration";

    private final Intent mData;

    public EditorResult(Intent data) {
        mData = data;
    }

    public String getPath() {
        return mData.getStringExtra(EXTRA_PATH);
    }

    public long getTimestamp() {
        return mData.getLongExtra(EXTRA_TIMESTAMP, 0);
    }

    public long getDuration() {
        return mData.getLongExtra(EXTRA_DURATION, 0);
    }
}
