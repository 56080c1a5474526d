/*
 * Stand-in for the outside video recording SDK's entry point: showRecordPage opens the recorder
 * stand-in, RecordActivity, for a result, with the output paths of the EditorCreateInfo.
 */
package com.duanqu.qupai.android.app;

import android.app.Activity;
import android.content.Intent;

import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.duanqu.qupai.recorder.RecordActivity;

public class QupaiServiceImpl {

    private final EditorCreateInfo mEditorCreateInfo;

    private QupaiServiceImpl(EditorCreateInfo editorCreateInfo) {
        mEditorCreateInfo = editorCreateInfo;
    }

    public void showRecordPage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, RecordActivity.class);
        intent.putExtra(RecordActivity.EXTRA_VIDEO_PATH, mEditorCreateInfo.getOutputVideoPath());
        intent.putExtra(RecordActivity.EXTRA_THUMBNAIL_PATH, mEditorCreateInfo.getOutputThumbnailPath());
        intent.putExtra(RecordActivity.EXTRA_THUMBNAIL_WIDTH, mEditorCreateInfo.getThumbnailWidth());
        intent.putExtra(RecordActivity.EXTRA_THUMBNAIL_HEIGHT, mEditorCreateInfo.getThumbnailHeight());
        activity.startActivityForResult(intent, requestCode);
    }

    public static class Builder {

        private EditorCreateInfo mEditorCreateInfo;

        public Builder setEditorCreateInfo(EditorCreateInfo editorCreateInfo) {
            mEditorCreateInfo = editorCreateInfo;
            return this;
        }

        public QupaiServiceImpl build() {
            return new QupaiServiceImpl(mEditorCreateInfo);
        }
    }
}
