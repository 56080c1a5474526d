/*
 * List adapter that registers two item kinds, a normal item and a create item, under its own tag,
 * and keeps a selected index for callers to read and write.
 */
package com.melverio.android.kuaipai.ui.adapter;

import android.content.Context;

import com.melverio.android.kuaipai.ui.widget.listview.CommonAdapter;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayItemManager;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeCreateListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeNormalListItem;

public class ContributeAdapter extends CommonAdapter<DisplayListItem> {
    private static final String TAG = ContributeAdapter.class.getSimpleName();

    /**
     * Starts at 0 until setSelected is called.
     */
    private int mSelected;

    public ContributeAdapter(Context context) {
        super(context);
    }


    @Override
    protected void registerDisplayListItemMap() {

        DisplayItemManager.register(getAdapterTag(), ContributeNormalListItem.class);
        DisplayItemManager.register(getAdapterTag(), ContributeCreateListItem.class);
    }

    @Override
    protected String getAdapterTag() {
        return TAG;
    }

    /**
     * This only stores the value and triggers no redraw, so callers must refresh the list
     * themselves when rows depend on the selection.
     */
    public void setSelected(int selected) {
        mSelected = selected;
    }

    public int getSelected() {
        return mSelected;
    }
}
