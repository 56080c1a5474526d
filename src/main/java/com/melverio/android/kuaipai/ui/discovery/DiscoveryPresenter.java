/*
 * Connects the discovery view to a category model. Each load asks the model for display rows keyed
 * by the view's pager tag and hands successful rows to the view. When a load completes, the swipe
 * spinner is hidden only if the load was a refresh. start performs an initial refresh.
 */
package com.melverio.android.kuaipai.ui.discovery;

import com.melverio.android.kuaipai.data.source.ICategoryModel;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.List;

public class DiscoveryPresenter implements DiscoveryContract.Presenter {

    private DiscoveryContract.View mDiscoveryView;

    private ICategoryModel mCategoryModel;

    public DiscoveryPresenter(DiscoveryContract.View discoveryView, ICategoryModel categoryModel) {
        mDiscoveryView = discoveryView;
        mCategoryModel = categoryModel;
        // Registering on the view here is the only way the shown fragment gets its presenter.
        mDiscoveryView.setPresenter(this);
    }

    @Override
    public void start() {
        loadDiscoveryData(true);
    }

    @Override
    public void loadDiscoveryData(final boolean isRefresh) {
        mCategoryModel.loadDiscoveryData(UIUtils.getContext(), mDiscoveryView.getPagerTag(), isRefresh, new ICategoryModel.OnLoadDiscoveryListener() {
            @Override
            public void onSuccess(List<DisplayListItem> displayListItems) {
                mDiscoveryView.setListItem(displayListItems);
            }

            @Override
            public void onFinal() {
                if (isRefresh) {
                    mDiscoveryView.setRefreshing(false);
                }
            }
        });
    }
}
