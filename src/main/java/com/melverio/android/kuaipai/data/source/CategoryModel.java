/*
 * Implements the category data layer on top of NetBiz: it loads the paged discovery list, searches
 * or lists categories for picking, adds a video to a category and creates new categories, and
 * turns server Category objects into DisplayListItem rows for the list widgets. Discovery loading
 * keeps state across calls: a busy flag, the next page number, a has-more flag and the categories
 * loaded so far. When a discovery request fails with code -100 it falls back to a JSON copy cached
 * per URL and page. The search and normal-banner loads each replace mAllCategoriesListItem, so the
 * selection methods only see rows from the latest successful load.
 */
package com.melverio.android.kuaipai.data.source;

import android.content.Context;

import com.google.gson.Gson;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.data.request.ContributeRequest;
import com.melverio.android.kuaipai.data.request.CreateCategoryRequest;
import com.melverio.android.kuaipai.data.request.QueryDiscoveryRequest;
import com.melverio.android.kuaipai.data.request.SearchCategoryRequest;
import com.melverio.android.kuaipai.data.response.CreateCategoryResponse;
import com.melverio.android.kuaipai.data.response.QueryDiscoveryResponse;
import com.melverio.android.kuaipai.data.response.SearchCategoryResponse;
import com.melverio.android.kuaipai.net.BaseResponse;
import com.melverio.android.kuaipai.net.NetBiz;
import com.melverio.android.kuaipai.net.NetListener;
import com.melverio.android.kuaipai.net.exception.BizErrorInfo;
import com.melverio.android.kuaipai.net.exception.NetErrorInfo;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.Functional;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeCreateListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeNormalListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.DiscoveryListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.ContributeCreateViewHolder;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.ContributeNormalViewHolder;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.DiscoveryViewHolder;
import com.melverio.android.kuaipai.utils.CacheUtils;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道业务逻辑层实现
 */
public class CategoryModel implements ICategoryModel {

    private NetBiz mNetBiz;
    private Gson mGson;
    /**
     * Set while a discovery request is in flight; a loadDiscoveryData call made during that time
     * returns without any callback, and the request's onFinal clears the flag.
     */
    private boolean mIsLoadingDiscovery;
    /**
     * Holds every category loaded since the last refresh, page after page; each success hands the
     * whole list to the listener, not just the new page.
     */
    private List<Category> mDiscoveryData;
    /**
     * Rows from the most recent search or normal-banner load; each row's content data is a
     * Category, which the selection methods cast to.
     */
    private List<DisplayListItem> mAllCategoriesListItem;
    /**
     * Page to request next: it starts at 1, goes back to 1 on refresh and goes up by one after
     * each parsed response, whether that response came from the network or from the disk cache.
     */
    private int mPageOfDiscovery;
    /**
     * Becomes false once a response reports a total below 20, and then non-refresh loads stop
     * early; it starts true so that the first load-more is allowed.
     */
    private boolean mHadLoadMoreOfDiscovery;

    public CategoryModel() {
        mNetBiz = new NetBiz();
        mGson = new Gson();
        mDiscoveryData = new ArrayList<>();
        mAllCategoriesListItem = new ArrayList<>();
        mPageOfDiscovery = 1;
        mHadLoadMoreOfDiscovery = true;
    }

    @Override
    public void loadDiscoveryData(final Context context, final String tag, final boolean isRefresh, final OnLoadDiscoveryListener listener) {
        // A call made while another discovery load is running is dropped silently, so the caller
        // gets neither onSuccess nor onFinal for it.
        if (!mIsLoadingDiscovery) {
            mIsLoadingDiscovery = true;

            // A refresh always restarts at page 1 and ignores the has-more flag, but the loaded
            // list is only cleared when a response is parsed, so a failed refresh with no cache
            // leaves the old rows in place.
            if (isRefresh) {
                mPageOfDiscovery = 1;
            } else {
                // This is a load-more after the last page: the listener still gets onFinal, and
                // the busy flag has to be cleared here because no request will run and reach
                // onFinal.
                if (!mHadLoadMoreOfDiscovery) {
                    if (listener != null) {
                        listener.onFinal();
                    }

                    mIsLoadingDiscovery = false;
                    return;
                }
            }

            final QueryDiscoveryRequest request = new QueryDiscoveryRequest();
            request.setUrl("https://api.vendor.example/category/index");
            request.setPage(mPageOfDiscovery);
            // The token is read through UIUtils' context, while the context passed in only goes to
            // NetBiz.
            request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
            request.setTag(tag);
            mNetBiz.sendRequest(context, request, QueryDiscoveryResponse.class, new NetListener<QueryDiscoveryResponse>() {
                @Override
                public void onSuccess(QueryDiscoveryResponse discoveryResponse) {
                    // The cache key is the URL followed by the page number, taken before
                    // parseCategoryResponse advances the page; page 1 is stored under the index
                    // URL plus "1", and then the counter moves to 2.
                    saveDataToDisk(request.getUrl() + mPageOfDiscovery, discoveryResponse.toJson());
                    parseCategoryResponse(discoveryResponse, isRefresh, listener);
                }

                @Override
                public boolean onError(NetErrorInfo netErrorInfo) {
                    // Only error code -100 falls back to the cached JSON for the same URL and
                    // page, and that JSON also goes through parseCategoryResponse, so the page
                    // still advances. If the cache gives nothing usable, the parse or
                    // null-response exception is caught here and the listener gets only onFinal.
                    if (netErrorInfo.getCode() == -100) {
                        String categoriesFromDisk = getDataFromDisk(request.getUrl() + mPageOfDiscovery);
                        try {
                            QueryDiscoveryResponse queryDiscoveryResponse = mGson.fromJson(categoriesFromDisk, QueryDiscoveryResponse.class);
                            parseCategoryResponse(queryDiscoveryResponse, isRefresh, listener);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return false;
                }

                @Override
                public boolean onFailed(BizErrorInfo bizErrorInfo) {
                    return false;
                }

                @Override
                public void onFinal() {
                    // Runs after the success or error path and clears the busy flag so the next
                    // load can start.
                    mIsLoadingDiscovery = false;
                    if (listener != null) {
                        listener.onFinal();
                    }
                }
            });

        }
    }

    /**
     * Used by both the network path and the cache path: it advances the page, clears
     * mDiscoveryData on refresh, appends this page's categories, then rebuilds the whole list as
     * DiscoveryListItem rows for the listener.
     */
    private void parseCategoryResponse(QueryDiscoveryResponse response, boolean isRefresh, OnLoadDiscoveryListener listener) {
        QueryDiscoveryResponse.DataBean data = response.getData();
        mPageOfDiscovery++;
        if (isRefresh) {
            mDiscoveryData.clear();
        }

        mDiscoveryData.addAll(data.getDataList());
        List<DisplayListItem> displayListItems = parseCategoryToClient(mDiscoveryData);
        // The has-more flag is updated only after this callback: a total of 20 or more lets the
        // next load-more request the following page, while a total of 12 makes the next one go
        // straight to onFinal.
        if (listener != null) {
            listener.onSuccess(displayListItems);
        }

        // 根据返回的数据项总数来判断是否已经加载完毕
        mHadLoadMoreOfDiscovery = data.getTotal() >= 20;
    }

    /**
     * Maps each Category to a DiscoveryListItem and keeps no state, so it can rebuild rows for any
     * category list.
     */
    public List<DisplayListItem> parseCategoryToClient(List<Category> discoveryData) {
        return Functional.serverToClient(discoveryData, new Functional.Processor<Category, DisplayListItem>() {
            @Override
            public DisplayListItem processToClient(Category category) {
                DisplayListItem<DiscoveryViewHolder, Category> discoveryListItem = new DiscoveryListItem(category);
                return discoveryListItem;
            }
        });
    }

    @Override
    public void searchCategoryBanner(final Context context, final String tag, final String categoryName, final OnSearchListener listener) {
        final SearchCategoryRequest request = new SearchCategoryRequest();
        request.setUrl("https://api.vendor.example/category/search");
        request.setTag(tag);
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setCateName(categoryName);
        mNetBiz.sendRequest(context, request, SearchCategoryResponse.class, new NetListener<SearchCategoryResponse>() {
            @Override
            public void onSuccess(SearchCategoryResponse searchCategoryResponse) {
                List<Category> categories = searchCategoryResponse.getData().getDataList();
                List<DisplayListItem> displayListItems = Functional.serverToClient(categories, new Functional.Processor<Category, DisplayListItem>() {
                    @Override
                    public DisplayListItem processToClient(Category category) {
                        DisplayListItem<ContributeNormalViewHolder, Category> contributeNormalListItem = new ContributeNormalListItem(category);
                        return contributeNormalListItem;
                    }
                });
                // When no returned category has exactly the searched name (case-sensitive equals),
                // a create row for that name goes at index 0: searching "cats" with results ["cats
                // club"] gives [create "cats", normal "cats club"], while a result named "cats"
                // adds no create row.
                boolean hadKey = false;
                for (Category category : categories) {
                    if (category != null && category.getName().equals(categoryName)) {
                        hadKey = true;
                        break;
                    }
                }
                if (!hadKey) {
                    Category category = new Category();
                    category.setName(categoryName);
                    DisplayListItem<ContributeCreateViewHolder, Category> contributeCreateListItem = new ContributeCreateListItem(category);
                    displayListItems.add(0, contributeCreateListItem);
                }
                // The new rows, including any create row, replace the selection list, so
                // clearAllCategoriesSelected and hadSelectedCategory work on what was just shown.
                mAllCategoriesListItem.clear();
                mAllCategoriesListItem.addAll(displayListItems);
                if (listener != null) {
                    listener.onSearchSuccess(displayListItems);
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                // Network errors and business errors both report onSearchFailed, and
                // mAllCategoriesListItem keeps its previous rows.
                if (listener != null) {
                    listener.onSearchFailed();
                }
                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onSearchFailed();
                }
                return true;
            }

            @Override
            public void onFinal() {

            }
        });
    }

    /**
     * Fetches only page 1 of the same index endpoint as discovery, without the discovery paging,
     * busy flag or disk cache, and builds plain contribute rows with no create row.
     */
    @Override
    public void loadNormalCategoryBanner(Context context, String tag, final OnSearchListener listener) {
        final QueryDiscoveryRequest request = new QueryDiscoveryRequest();
        request.setUrl("https://api.vendor.example/category/index");
        request.setPage(1);
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setTag(tag);
        mNetBiz.sendRequest(context, request, QueryDiscoveryResponse.class, new NetListener<QueryDiscoveryResponse>() {
            @Override
            public void onSuccess(QueryDiscoveryResponse discoveryResponse) {
                QueryDiscoveryResponse.DataBean data = discoveryResponse.getData();
                List<Category> categories = data.getDataList();
                List<DisplayListItem> displayListItems = Functional.serverToClient(categories, new Functional.Processor<Category, DisplayListItem>() {
                    @Override
                    public DisplayListItem processToClient(Category category) {
                        ContributeNormalListItem contributeNormalListItem = new ContributeNormalListItem(category);
                        return contributeNormalListItem;
                    }
                });

                mAllCategoriesListItem.clear();
                mAllCategoriesListItem.addAll(displayListItems);
                if (listener != null) {
                    listener.onSearchSuccess(displayListItems);
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                if (listener != null) {
                    listener.onSearchFailed();
                }
                return false;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onSearchFailed();
                }
                return false;
            }

            @Override
            public void onFinal() {

            }
        });

    }

    /**
     * Unchecks the Category behind every row of the latest search or banner load; rows from
     * earlier loads are no longer in the list and keep their state.
     */
    @Override
    public void clearAllCategoriesSelected() {
        for (DisplayListItem displayListItem : mAllCategoriesListItem) {
            Category category = (Category) displayListItem.getContentData();
            category.setChecked(false);
        }
    }

    /**
     * Returns true at the first checked row; an empty list, as before any load has succeeded,
     * gives false.
     */
    @Override
    public boolean hadSelectedCategory() {
        for (DisplayListItem displayListItem : mAllCategoriesListItem) {
            Category category = (Category) displayListItem.getContentData();
            if (category.isChecked()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Thin wrapper over CacheUtils keyed by interfaceName; loadDiscoveryData passes the URL plus
     * the page number as that key.
     */
    @Override
    public void saveDataToDisk(String interfaceName, String json) {
        CacheUtils.saveDataToDisk(interfaceName, json);
    }

    @Override
    public String getDataFromDisk(String interfaceName) {
        String json = CacheUtils.getDataFromDisk(interfaceName);
        return json;
    }

    /**
     * Adds video vid to category categoryId; the response body is not read, success only calls
     * onSuccess, and both error paths call onFailed.
     */
    @Override
    public void contributeToCategory(final Context context, final String tag, String categoryId, String vid, final OnContributeListener listener) {
        ContributeRequest request = new ContributeRequest();
        request.setTag(tag);
        request.setUrl("https://api.vendor.example/category/videoAdd");
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setCateId(categoryId);
        request.setVid(vid);
        mNetBiz.sendRequest(context, request, BaseResponse.class, new NetListener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
                return false;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
                return true;
            }

            @Override
            public void onFinal() {

            }
        });
    }

    /**
     * Sends only the category's name; on success the listener receives the new category id read
     * from the response data.
     */
    @Override
    public void createCategory(final Context context, final String tag, final Category category, final OnCreateCategoryListener listener) {
        CreateCategoryRequest request = new CreateCategoryRequest();
        request.setCateName(category.getName());
        request.setToken(PreferenceUtils.getToken(UIUtils.getContext()));
        request.setUrl("https://api.vendor.example/category/create");
        request.setTag(tag);
        mNetBiz.sendRequest(context, request, CreateCategoryResponse.class, new NetListener<CreateCategoryResponse>() {
            @Override
            public void onSuccess(CreateCategoryResponse createCategoryResponse) {
                if (listener != null) {
                    listener.onSuccess(createCategoryResponse.getData().getCateId());
                }
            }

            @Override
            public boolean onError(NetErrorInfo netErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
                return true;
            }

            @Override
            public boolean onFailed(BizErrorInfo bizErrorInfo) {
                if (listener != null) {
                    listener.onFailed();
                }
                return false;
            }

            @Override
            public void onFinal() {

            }
        });
    }
}
