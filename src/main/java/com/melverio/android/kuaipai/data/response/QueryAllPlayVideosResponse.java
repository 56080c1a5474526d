/*
 * Holds the whole play list as one flat list of clips, unlike QueryVideosResponse, whose pages
 * split clips into day or place groups.
 */
package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.net.BaseResponse;

import java.util.List;

/**
 * Answer of the query for all clips to play.
 */
public class QueryAllPlayVideosResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Video> dataList;

        public List<Video> getDataList() {
            return dataList;
        }
    }
}
