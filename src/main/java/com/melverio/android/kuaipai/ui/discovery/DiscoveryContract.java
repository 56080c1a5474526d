/*
 * Pairs the discovery view and presenter: the presenter loads category data with a refresh flag,
 * and the view receives list rows and the refresh state and opens a category's videos.
 */
package com.melverio.android.kuaipai.ui.discovery;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;

import java.util.List;

public class DiscoveryContract {

    interface View extends BaseView<Presenter> {

        void setRefreshing(boolean isRefreshing);

        void setListItem(List<DisplayListItem> listItems);

        void toCategoryVideosActivity(Category category);
    }

    interface Presenter extends BasePresenter {

        void loadDiscoveryData(boolean isRefresh);
    }
}
