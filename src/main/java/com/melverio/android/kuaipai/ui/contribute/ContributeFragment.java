/*
 * Implements the view of the contribute screen: a toolbar with a confirm action, and a ListView of
 * category items with a search box as its header. Each text change sends the trimmed text to
 * presenter.search. Tapping an item records its position in the adapter and hands the item to the
 * presenter, which decides whether the confirm action appears. Confirming passes the recorded item
 * and the fragment arguments, which carry the video, to presenter.contribute. setPresenter must
 * run before initViews, since initViews calls mPresenter.start().
 */
package com.melverio.android.kuaipai.ui.contribute;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.adapter.ContributeAdapter;
import com.melverio.android.kuaipai.ui.categoryVideos.CategoryVideosActivity;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.List;

public class ContributeFragment extends BaseFragment implements ContributeContract.View{

    /**
     * Returned as the pager tag, which the presenter passes with every model request.
     */
    private String TAG=ContributeFragment.class.getSimpleName();
    private ContributeContract.Presenter mPresenter;
    private EditText mEtSearch;

    private ListView mListView;
    private ContributeAdapter mAdapter;
    private Toolbar mToolBar;

    public static ContributeFragment newInstance(Bundle args){
       ContributeFragment fragment=new ContributeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews() {
        mToolBar= (Toolbar) mRootView.findViewById(R.id.tool_bar_contribute);
        mListView= (ListView) mRootView.findViewById(R.id.lv_contribute);

        initToolbar();
        initListView();
        initInputCategory();

        mPresenter.start();
    }

    private void initToolbar() {
        mToolBar.inflateMenu(R.menu.menu_contribute);
        // The confirm action starts hidden and is shown only after a selection.
        showRightMenu(false);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                mActivity.finish();
            }
        });
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.action_ok:
                        // The stored position comes from the ListView click callback, which counts
                        // the header, so getItemAtPosition maps it back to the same item.
                        mPresenter.contribute((DisplayListItem) mListView.getItemAtPosition(mAdapter.getSelected()),getArguments());
                        break;
                    default:
                        break;
                }
                // Returns true for every menu item, so all clicks are consumed here.
                return true;
            }
        });
    }

    /**
     * 绑定listView数据
     */
    private void initListView() {
        // Inflating with the list as parent but without attaching gives the header correct layout
        // params; the list then adds it itself.
        android.view.View header = LayoutInflater.from(mActivity).inflate(R.layout.item_contribute_header, mListView, false);
        mEtSearch= (EditText) header.findViewById(R.id.et_search);
        // The header is added before setAdapter, which older ListView implementations require.
        mListView.addHeaderView(header);
        mAdapter = new ContributeAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                mAdapter.setSelected(position);
                mPresenter.onItemClick((DisplayListItem) parent.getItemAtPosition(position));
            }
        });
    }

    private void initInputCategory(){
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including clearing the box, which makes the presenter
                // reload the normal list. Each keystroke therefore triggers a model request.
                mPresenter.search(s.toString().trim());
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contribute;
    }

    @Override
    public void setListItem(List<DisplayListItem> displayListItems) {
        mAdapter.setData(displayListItems);
        // Any new list hides the confirm action, so the user must tap an item again before
        // contributing.
        showRightMenu(false);
    }

    @Override
    public void showRightMenu(boolean isShow) {
        mToolBar.getMenu().findItem(R.id.action_ok).setVisible(isShow);
    }

    @Override
    public void setPresenter(ContributeContract.Presenter presenter) {
        mPresenter=presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String msg) {
        UIUtils.showToast(msg);
    }

    @Override
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void toCategoryActivity(Category category) {
        CategoryVideosActivity.actionStart(mActivity,category);
        // Finishing here means back from the category screen skips this screen.
        mActivity.finish();
    }
}
