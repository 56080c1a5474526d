/*
 * List adapter with a single item kind, the discovery item, registered under this adapter's tag.
 */
package com.melverio.android.kuaipai.ui.adapter;

import android.content.Context;

import com.melverio.android.kuaipai.ui.widget.listview.CommonAdapter;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayItemManager;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.DiscoveryListItem;

public class DiscoveryAdapter extends CommonAdapter<DisplayListItem> {
    private static final String TAG = DiscoveryAdapter.class.getSimpleName();

    public DiscoveryAdapter(Context context) {
        super(context);
    }

    @Override
    protected void registerDisplayListItemMap() {

        // getAdapterTag returns the class's simple name, so the registration and any later lookup
        // by that tag use the same key.
        DisplayItemManager.register(getAdapterTag(), DiscoveryListItem.class);
    }

    @Override
    protected String getAdapterTag() {
        return TAG;
    }

}
