package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * One page of the category list.
 */
public class QueryDiscoveryRequest extends BaseRequest {

    /**
     * Page number, from 1.
     */
    private int page;

    public void setPage(int page) {
        this.page = page;
    }
}
