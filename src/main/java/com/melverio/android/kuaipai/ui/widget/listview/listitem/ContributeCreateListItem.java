/*
 * Shows one Category in a ContributeCreateViewHolder row: on every bind, onShow copies the
 * category's name and checked flag into the holder.
 */
package com.melverio.android.kuaipai.ui.widget.listview.listitem;

import android.content.Context;

import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.ContributeCreateViewHolder;

public class ContributeCreateListItem extends DisplayListItem<ContributeCreateViewHolder, Category> {

    /**
     * Equals the class simple name, which is the same string DisplayItemManager keys view types by
     * when this class is registered.
     */
    private static final String TAG = ContributeCreateListItem.class.getSimpleName();

    public ContributeCreateListItem(Category data) {
        super(data);
    }

    @Override
    public void onShow(Context context, ContributeCreateViewHolder holder) {
        // The checked flag is read from the Category on each bind, so changing it on the data and
        // binding again updates the selection mark.
        holder.setCreateCategory(data.getName());
        holder.setShowSelected(data.isChecked());
    }

    @Override
    public String getDisplayItemTag() {
        return TAG;
    }

    @Override
    public Class<ContributeCreateViewHolder> getViewHolderClazz() {
        return ContributeCreateViewHolder.class;
    }
}
