package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * Adds a clip to a category.
 */
public class ContributeRequest extends BaseRequest {

    private String cateId;
    /**
     * Server id of the clip.
     */
    private String vid;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
