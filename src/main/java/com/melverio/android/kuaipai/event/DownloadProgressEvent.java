/*
 * Carries a single LocalVideo, set through the setter after construction, since the class has only
 * the default no-argument constructor.
 */
package com.melverio.android.kuaipai.event;

import com.melverio.kuaipai.greendao.LocalVideo;

public class DownloadProgressEvent {

    private LocalVideo localVideo;

    public LocalVideo getLocalVideo() {
        return localVideo;
    }

    public void setLocalVideo(LocalVideo localVideo) {
        this.localVideo = localVideo;
    }
}
