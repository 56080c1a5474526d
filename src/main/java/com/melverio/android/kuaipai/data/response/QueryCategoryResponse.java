package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.net.BaseResponse;

import java.util.List;

/**
 * Answer of the query for a category's clips.
 */
public class QueryCategoryResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        /**
         * How the category steps through time: "date", "week" or "month".
         */
        private String type;
        private List<Video> dataList;

        public String getType() {
            return type;
        }

        public List<Video> getDataList() {
            return dataList;
        }
    }
}
