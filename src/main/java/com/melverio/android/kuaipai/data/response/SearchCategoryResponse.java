/*
 * Search results come as a flat list of Category, the same type the discovery pages use, but with
 * no total, so there is no paging.
 */
package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.net.BaseResponse;

import java.util.List;

/**
 * Answer of a category search.
 */
public class SearchCategoryResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<Category> dataList;

        public List<Category> getDataList() {
            return dataList;
        }
    }
}
