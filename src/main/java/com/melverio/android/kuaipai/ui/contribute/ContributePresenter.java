/*
 * Drives the contribute screen through an ICategoryModel. The normal category list loads at start
 * and whenever the search keyword is empty; any other keyword runs a search. Selection is kept
 * single by clearing every category before checking the tapped one. Contributing sends the video
 * from the fragment arguments to the selected category, creating the category first when the item
 * is a ContributeCreateListItem. All model failure callbacks are empty, so a failed call leaves
 * the screen as it was.
 */
package com.melverio.android.kuaipai.ui.contribute;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.source.ICategoryModel;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeCreateListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeNormalListItem;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.List;

public class ContributePresenter implements ContributeContract.Presenter{

    private ContributeContract.View mContributeView;
    private ICategoryModel mCategoryModel;

    public ContributePresenter(ContributeContract.View contributeView, ICategoryModel categoryModel) {
        mContributeView=contributeView;
        mCategoryModel=categoryModel;
        mContributeView.setPresenter(this);
    }

    @Override
    public void start() {
        loadNormalCategoryData();
    }

    @Override
    public void search(String keyword) {
        // Null or empty text, for example after the box is cleared, restores the normal list
        // instead of searching.
        if(TextUtils.isEmpty(keyword)){
            loadNormalCategoryData();
        }else{
            mCategoryModel.searchCategoryBanner(UIUtils.getContext(), mContributeView.getPagerTag(), keyword, new ICategoryModel.OnSearchListener() {
                @Override
                public void onSearchSuccess(List<DisplayListItem> displayListItems) {
                    mContributeView.setListItem(displayListItems);
                }

                @Override
                public void onSearchFailed() {

                }
            });
        }
    }

    @Override
    public void loadNormalCategoryData() {
        mCategoryModel.loadNormalCategoryBanner(UIUtils.getContext(), mContributeView.getPagerTag(), new ICategoryModel.OnSearchListener() {
            @Override
            public void onSearchSuccess(List<DisplayListItem> displayListItems) {
                mContributeView.setListItem(displayListItems);
            }

            @Override
            public void onSearchFailed() {

            }
        });
    }

    @Override
    public void onItemClick(DisplayListItem listItem) {
        // All categories are cleared first, so at most one stays checked after this call.
        clearSelect();
        ((Category)listItem.getContentData()).setChecked(true);
        mContributeView.notifyDataSetChanged();
        // The confirm action follows the model's hadSelectedCategory rather than the tapped item
        // itself.
        mContributeView.showRightMenu(mCategoryModel.hadSelectedCategory());
    }

    @Override
    public void clearSelect() {
        mCategoryModel.clearAllCategoriesSelected();
    }

    @Override
    public void contribute(DisplayListItem listItem,Bundle bundle) {
        // Without arguments there is no video to contribute, so nothing happens.
        if(bundle!=null) {
            final Category category = (Category) listItem.getContentData();
            //selected为1表示已投稿到该分类
            if (category.getSelected() != 1) {
                final Video video = (Video) bundle.getParcelable("extra_contribute_video");
                //先创建分类再投稿
                if (listItem instanceof ContributeCreateListItem) {
                    mCategoryModel.createCategory(UIUtils.getContext(), mContributeView.getPagerTag(), category, new ICategoryModel.OnCreateCategoryListener() {
                        @Override
                        public void onSuccess(String categoryId) {
                            //设置分类的id号
                            category.setId(categoryId);
                            //投稿到新建的分类
                            contributeCategory(UIUtils.getContext(),mContributeView.getPagerTag(), video.getId(), category);
                        }

                        @Override
                        public void onFailed() {

                        }
                    });
                } else if (listItem instanceof ContributeNormalListItem) {
                    contributeCategory(UIUtils.getContext(), mContributeView.getPagerTag(), video.getId(), category);
                }
            }
        }
    }

    /**
     * On success the view opens the category screen, which finishes this activity, and then shows
     * the success toast.
     */
    public void contributeCategory(Context context,String tag,String videoId,final Category category){
        mCategoryModel.contributeToCategory(context, tag,category.getId(), videoId, new ICategoryModel.OnContributeListener() {
            @Override
            public void onSuccess() {
                mContributeView.toCategoryActivity(category);
                mContributeView.showToast(UIUtils.getString(R.string.contribute_success));
            }

            @Override
            public void onFailed() {

            }
        });
    }
}
