package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.net.BaseResponse;

import java.util.List;

/**
 * Answer of one page of the category list.
 */
public class QueryDiscoveryResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Number of categories on this page; under 20 means it is the last one.
         */
        private int total;
        private List<Category> dataList;

        public int getTotal() {
            return total;
        }

        public List<Category> getDataList() {
            return dataList;
        }
    }
}
