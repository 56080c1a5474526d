/*
 * Declares the presenter and view interfaces of the contribute screen, where the user searches for
 * or picks a category and contributes a video to it. The presenter handles searching, loading,
 * selection and contributing. The view renders list items, toggles the confirm action, refreshes
 * the list and navigates on success.
 */
package com.melverio.android.kuaipai.ui.contribute;

import android.os.Bundle;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;

import java.util.List;

/**
 * Both interfaces are package-private, so only classes in this package can implement them.
 */
public class ContributeContract {
    interface Presenter extends BasePresenter {

        /**
         * 搜索关键字
         *
         * @param keyword 关键字
         */
        void search(String keyword);

        /**
         * 获得常规的分类banner
         */
        void loadNormalCategoryData();

        /**
         * 点击了listView的item
         */
        void onItemClick(DisplayListItem listItem);

        /**
         * 清除其余的选择
         */
        void clearSelect();

        /**
         * 投稿视频
         * @param listItem 分类item
         */
        void contribute(DisplayListItem listItem,Bundle bundle);
    }

    interface View extends BaseView<Presenter> {

        /**
         * 显示分类banner
         *
         * @param displayListItems 分类列表项
         */
        void setListItem(List<DisplayListItem> displayListItems);

        /**
         * 显示右上角按钮
         *
         * @param isShow 是否显示
         */
        void showRightMenu(boolean isShow);

        /**
         * 通知数据改变
         */
        void notifyDataSetChanged();

        /**
         * 跳转到categoryActivity
         * @param category 分类
         */
        void toCategoryActivity(Category category);
    }
}
