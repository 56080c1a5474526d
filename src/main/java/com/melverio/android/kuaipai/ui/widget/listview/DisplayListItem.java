/*
 * Defines the base for list rows. Each row wraps a data object of type U and carries an edit-mode
 * flag, and onShow binds the data into a holder of type T. getDisplayItemTag names the row kind,
 * and getViewHolderClazz names the holder class to create for it.
 */
package com.melverio.android.kuaipai.ui.widget.listview;

import android.content.Context;

/**
 * 封装具体的数据和显示数据的概念
 * <p/>
 * 每个{@link #DisplayListItem}对应每个列表项，每条数据需要转换成{@link #DisplayListItem}显示在列表中
 */
public abstract class DisplayListItem<T extends ViewHolder, U> {

    /**
     * 数据
     */
    protected U data;

    /**
     * 当前模式是否是编辑模式
     */
    protected boolean isEditMode;

    /**
     * @param content 要显示的数据
     */
    public DisplayListItem(U content) {
        // The data can be replaced later through setContentData, and subclasses read this field at
        // bind time, so the next bind shows the new value.
        this.data = content;
    }

    /**
     * 更新数据
     */
    public void setContentData(U content) {
        this.data = content;
    }

    public U getContentData() {
        return data;
    }

    /**
     * 获取当前模式是否是编辑模式
     */
    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * 设置当前模式是否是编辑模式
     */
    public void setIsEditMode(boolean isEditMode) {
        this.isEditMode = isEditMode;
    }

    /**
     * 列表项在展示前被调用，在这里设置holder里面的view的内容，比如普通列表项只需在这里更新holder里的控件的内容即可，必须实现
     *
     * @param context 上下文
     * @param holder  为列表项提供的holder（所有的控件都封装在当中）
     */
    public abstract void onShow(Context context, T holder);


    /**
     * 获取{@link #DisplayListItem}的标签
     */
    public abstract String getDisplayItemTag();

    /**
     * 获取用于存储列表项控件的view holder的类
     */
    public abstract Class<T> getViewHolderClazz();
}
