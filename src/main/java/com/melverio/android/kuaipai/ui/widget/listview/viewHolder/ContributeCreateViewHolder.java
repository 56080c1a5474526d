/*
 * Binds one list row built from item_contribute_create: initView caches its name text and choose
 * image, after which callers set the row's label and show or hide the choose mark.
 */
package com.melverio.android.kuaipai.ui.widget.listview.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.ui.widget.listview.ViewHolder;

/**
 * 投稿最下方的新建栏->holder
 */
public class ContributeCreateViewHolder extends ViewHolder {

    /**
     * 新建栏名称
     */
    private TextView mTvCreateName;
    /**
     * 选择按钮
     */
    private ImageView mIvChoose;


    @Override
    protected void initView(View rootView) {
        mTvCreateName = (TextView) rootView.findViewById(R.id.tv_create_name);
        mIvChoose = (ImageView) rootView.findViewById(R.id.iv_choose);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_contribute_create;
    }

    /**
     * 设置新建类别名称
     */
    public void setCreateCategory(String category) {
        mTvCreateName.setText(category);
    }

    /**
     * 是否显示选择标记
     */
    public void setShowSelected(boolean isSelected) {
        // The mark uses GONE rather than INVISIBLE, so an unselected row gives up the mark's space
        // in the layout instead of leaving a gap.
        mIvChoose.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}
