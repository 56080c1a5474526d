/*
 * Sends only the typed name; the matches come back in SearchCategoryResponse.
 */
package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Searches categories by name.
 */
public class SearchCategoryRequest extends BaseRequest {

    private String cateName;

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
