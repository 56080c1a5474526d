/*
 * Declares the category data layer implemented by CategoryModel: asynchronous loads and actions
 * take a Context and a request tag and answer through the nested listener interfaces, and helpers
 * cover row selection and the disk cache.
 */
package com.melverio.android.kuaipai.data.source;

import android.content.Context;

import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;

import java.util.List;

/**
 * 频道业务逻辑层接口
 */
public interface ICategoryModel {
    /**
     * isRefresh true restarts from the first page; false asks for the next one.
     */
    void loadDiscoveryData(Context context, String tag, boolean isRefresh, OnLoadDiscoveryListener listener);

    void searchCategoryBanner(final Context context, String tag, final String categoryName, OnSearchListener listener);

    void loadNormalCategoryBanner(Context context, String tag, OnSearchListener listener);

    void clearAllCategoriesSelected();

    boolean hadSelectedCategory();

    void saveDataToDisk(String interfaceName, String json);

    String getDataFromDisk(String interfaceName);

    void contributeToCategory(Context context, String tag, String categoryId, String vid, OnContributeListener listener);

    void createCategory(Context context, String tag, Category category, OnCreateCategoryListener listener);

    interface OnContributeListener{
        void onSuccess();

        void onFailed();
    }

    /**
     * onFinal also comes when a load-more stops because there is no further page, so the loading
     * state can end without onSuccess.
     */
    interface OnLoadDiscoveryListener {
        void onSuccess(List<DisplayListItem> displayListItems);

        void onFinal();
    }

    /**
     * Used by both the search and the normal-banner load.
     */
    interface OnSearchListener {
        void onSearchSuccess(List<DisplayListItem> displayListItems);

        void onSearchFailed();
    }

    interface OnCreateCategoryListener{
        void onSuccess(String categoryId);

        void onFailed();
    }
}
