package com.melverio.android.kuaipai.data.response;

import com.melverio.android.kuaipai.net.BaseResponse;

/**
 * Answer of a category creation: the new category's id.
 */
public class CreateCategoryResponse extends BaseResponse {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String cateId;

        public String getCateId() {
            return cateId;
        }
    }
}
