/*
 * Marked deprecated; it inflates item_load_more and binds nothing, since initView looks up no
 * views and the holder takes no data.
 */
package com.melverio.android.kuaipai.ui.widget.listview.viewHolder;

import android.view.View;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.ui.widget.listview.ViewHolder;

/**
 * 加载更多
 */
@Deprecated
public class LoadMoreViewHolder extends ViewHolder {


    @Override
    protected void initView(View rootView) {

    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_load_more;
    }
}
