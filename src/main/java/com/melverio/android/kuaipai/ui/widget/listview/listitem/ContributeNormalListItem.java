/*
 * Shows one Category in a ContributeNormalViewHolder row, copying its name and checked flag into
 * the holder each time the row is bound.
 */
package com.melverio.android.kuaipai.ui.widget.listview.listitem;

import android.content.Context;

import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.ContributeNormalViewHolder;

public class ContributeNormalListItem extends DisplayListItem<ContributeNormalViewHolder, Category> {

    /**
     * Equals the class simple name, which is the key DisplayItemManager uses for this class's view
     * type.
     */
    private static final String TAG = ContributeNormalListItem.class.getSimpleName();

    public ContributeNormalListItem(Category data) {
        super(data);
    }

    @Override
    public void onShow(Context context, ContributeNormalViewHolder holder) {
        // The selection mark follows the Category's own checked flag at bind time, not any state
        // kept in the holder.
        holder.setCategory(data.getName());
        holder.setShowSelected(data.isChecked());
    }

    @Override
    public String getDisplayItemTag() {
        return TAG;
    }

    @Override
    public Class<ContributeNormalViewHolder> getViewHolderClazz() {
        return ContributeNormalViewHolder.class;
    }
}
