/*
 * Stand-in for the outside video recording SDK's upload task: the clip one upload sends and the
 * id the upload is reported under.
 */
package com.duanqu.qupai.bean;

import java.io.File;

public class QupaiUploadTask {

    private final String mUuid;
    private final File mVideoFile;

    public QupaiUploadTask(String uuid, File videoFile) {
        mUuid = uuid;
        mVideoFile = videoFile;
    }

    public String getUuid() {
        return mUuid;
    }

    public File getVideoFile() {
        return mVideoFile;
    }
}
