/*
 * Describes a row carrying a String that uses LoadMoreViewHolder. onShow binds nothing, so the row
 * shows only what the holder's layout provides.
 */
package com.melverio.android.kuaipai.ui.widget.listview.listitem;

import android.content.Context;

import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.LoadMoreViewHolder;

@Deprecated
public class LoadMoreListItem extends DisplayListItem<LoadMoreViewHolder, String> {

    /**
     * A public constant equal to the class simple name, returned by getDisplayItemTag.
     */
    public static final String TAG = LoadMoreListItem.class.getSimpleName();

    public LoadMoreListItem(String data) {
        super(data);
    }

    @Override
    public void onShow(Context context, LoadMoreViewHolder holder) {

    }

    @Override
    public String getDisplayItemTag() {
        return TAG;
    }

    @Override
    public Class<LoadMoreViewHolder> getViewHolderClazz() {
        return LoadMoreViewHolder.class;
    }
}
