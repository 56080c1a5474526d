/*
 * Shows the discovery list inside a swipe-to-refresh layout and forwards user actions to the
 * presenter given through setPresenter. A pull-down asks for a reload, reaching the last row asks
 * for more data, and tapping a row opens that category's videos. The presenter answers through
 * setListItem and setRefreshing. initViews binds the views, installs the listeners and then calls
 * start, so the presenter must be set before the base class runs initViews.
 */
package com.melverio.android.kuaipai.ui.discovery;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.AdapterView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.adapter.DiscoveryAdapter;
import com.melverio.android.kuaipai.ui.categoryVideos.CategoryVideosActivity;
import com.melverio.android.kuaipai.ui.widget.LoadListView;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.DiscoveryListItem;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.List;

public class DiscoveryFragment extends BaseFragment implements DiscoveryContract.View {

    private String TAG = DiscoveryFragment.class.getSimpleName();

    private Toolbar mToolBar;
    private SwipeRefreshLayout mRefreshLayout;
    private LoadListView mListView;

    private DiscoveryAdapter mAdapter;

    private DiscoveryContract.Presenter mPresenter;

    public static DiscoveryFragment newInstance() {
        DiscoveryFragment fragment = new DiscoveryFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_discovery;
    }

    @Override
    protected void initViews() {
        mToolBar = (Toolbar) mRootView.findViewById(R.id.tool_bar_discovery);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mListView = (LoadListView) mRootView.findViewById(R.id.lv_discovery);

        initToolbar();
        initListView();
        initRefreshLayout();

        // The first load is triggered only after the adapter and listeners exist, so the rows it
        // delivers have somewhere to go.
        mPresenter.start();
    }

    private void initListView() {
        mAdapter = new DiscoveryAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnLastItemVisibleListener(new LoadListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // false marks a load-more request, so the presenter leaves the refresh spinner
                // alone when it completes.
                mPresenter.loadDiscoveryData(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                // Relies on the adapter returning a DiscoveryListItem for every position; each one
                // carries the Category passed to the next screen.
                DiscoveryListItem listItem = (DiscoveryListItem) parent.getItemAtPosition(position);
                toCategoryVideosActivity(listItem.getContentData());
            }
        });
    }

    private void initToolbar() {
        mToolBar.setNavigationOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The toolbar's navigation icon closes the whole host activity.
                mActivity.finish();
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.main_color));
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true marks a full reload; the presenter turns the spinner off again once that
                // load finishes.
                mPresenter.loadDiscoveryData(true);
            }
        });
    }

    @Override
    public void setRefreshing(final boolean isRefreshing) {
        // Posting queues the change on the view's UI-thread message queue, so it is applied after
        // any pending layout, whichever thread calls this method.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    @Override
    public void setListItem(List<DisplayListItem> listItems) {
        mAdapter.setData(listItems);
    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void toCategoryVideosActivity(Category category) {
        CategoryVideosActivity.actionStart(mActivity, category);
    }

    @Override
    public void setPresenter(DiscoveryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }
}
