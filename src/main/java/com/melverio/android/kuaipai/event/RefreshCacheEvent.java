/*
 * Marker event with no fields, so its type alone is the signal and it carries no data.
 */
package com.melverio.android.kuaipai.event;

/**
 * 刷新缓存列表事件
 */
public class RefreshCacheEvent {

    public RefreshCacheEvent() {
    }
}
