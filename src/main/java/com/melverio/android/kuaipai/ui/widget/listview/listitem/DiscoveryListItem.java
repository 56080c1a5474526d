/*
 * Shows one Category in a DiscoveryViewHolder, handing the whole object and the context to the
 * holder's refreshUI on each bind.
 */
package com.melverio.android.kuaipai.ui.widget.listview.listitem;

import android.content.Context;

import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.DiscoveryViewHolder;

/**
 * 发现频道的频道类别显示Item
 */
public class DiscoveryListItem extends DisplayListItem<DiscoveryViewHolder, Category> {

    /**
     * Holds the class simple name in each instance; getDisplayItemTag returns it.
     */
    private String TAG = DiscoveryListItem.class.getSimpleName();

    public DiscoveryListItem(Category data) {
        super(data);
    }

    @Override
    public void onShow(Context context, DiscoveryViewHolder holder) {
        // The holder does all the binding work, so this item adds nothing beyond passing its
        // current data.
        holder.refreshUI(context, data);
    }

    @Override
    public String getDisplayItemTag() {
        return TAG;
    }

    @Override
    public Class<DiscoveryViewHolder> getViewHolderClazz() {
        return DiscoveryViewHolder.class;
    }
}
