package com.melverio.android.kuaipai.data.request;

import com.melverio.android.kuaipai.net.BaseRequest;

/**
 * The clips of a category for one date, week or month; none of the three means today.
 */
public class QueryCategoryRequest extends BaseRequest {

    private String cateId;
    private String date;
    private String week;
    private String month;

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
