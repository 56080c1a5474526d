/*
 * List adapter for a pinned-section list that has title rows and line rows; the title rows are the
 * ones the list pins while scrolling.
 */
package com.melverio.android.kuaipai.ui.adapter;

import android.content.Context;

import com.melverio.android.kuaipai.ui.widget.PinnedSectionListView;
import com.melverio.android.kuaipai.ui.widget.listview.CommonAdapter;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayItemManager;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.VideosLineListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.VideosTitleListItem;

public class VideosAdapter extends CommonAdapter<DisplayListItem> implements PinnedSectionListView.PinnedSectionListAdapter {

    public VideosAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerDisplayListItemMap() {

        DisplayItemManager.register(getAdapterTag(), VideosTitleListItem.class);
        DisplayItemManager.register(getAdapterTag(), VideosLineListItem.class);
    }

    @Override
    protected String getAdapterTag() {
        // The same string is used both when registering items and for the view-type lookup in
        // isItemViewTypePinned, so the two must always agree.
        return VideosAdapter.class.getSimpleName();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {

        // Asks the manager for the view type it assigned to the title item under this tag; only
        // that type is pinned, so line rows return false.
        return DisplayItemManager.getItemViewType(VideosTitleListItem.class, getAdapterTag()) == viewType;
    }
}
