package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Creates a category of this name.
 */
public class CreateCategoryRequest extends BaseRequest {

    private String cateName;

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
