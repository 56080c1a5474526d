/*
 * Marker event with no fields, so its type alone is the signal and it carries no data.
 */
package com.melverio.android.kuaipai.event;

/**
 * 刷新视频列表
 */
public class RefreshVideosListEvent {

    public RefreshVideosListEvent() {
    }
}
