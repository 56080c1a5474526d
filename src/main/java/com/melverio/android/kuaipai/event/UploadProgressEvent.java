/*
 * Carries one LocalVideo, which is given at construction and can be replaced through the setter,
 * so unlike the download event it can be built in a single step.
 */
package com.melverio.android.kuaipai.event;

import com.melverio.kuaipai.greendao.LocalVideo;

public class UploadProgressEvent {

    private LocalVideo localVideo;

    public UploadProgressEvent(LocalVideo localVideo) {
        this.localVideo = localVideo;
    }

    public LocalVideo getLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(LocalVideo localVideo) {
        this.localVideo = localVideo;
    }
}
