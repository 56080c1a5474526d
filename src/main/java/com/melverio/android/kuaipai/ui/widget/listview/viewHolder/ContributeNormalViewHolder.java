/*
 * Binds a row built from item_contribute_normal: initView caches the title text and choose image,
 * after which setCategory fills the title and setShowSelected shows or hides the mark.
 */
package com.melverio.android.kuaipai.ui.widget.listview.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.ui.widget.listview.ViewHolder;

/**
 * 投稿普通项的holder
 */
public class ContributeNormalViewHolder extends ViewHolder {

    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 选择标记
     */
    private ImageView mIvChoose;

    @Override
    protected void initView(View rootView) {
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mIvChoose = (ImageView) rootView.findViewById(R.id.iv_choose);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_contribute_normal;
    }

    /**
     * 显示类别
     */
    public void setCategory(String category) {
        mTvTitle.setText(category);
    }

    /**
     * 是否显示选择标记
     */
    public void setShowSelected(boolean isSelected) {
        // A hidden mark uses GONE and frees its space, the same way the create row hides its mark.
        mIvChoose.setVisibility(isSelected?View.VISIBLE:View.GONE);
    }
}
