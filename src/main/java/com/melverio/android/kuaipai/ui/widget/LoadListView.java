/*
 * A ListView that tells a listener when the user stops scrolling with the end of the list in view,
 * so more rows can be loaded. On each scroll it records whether the last item is near the visible
 * range, and acts on that flag only when scrolling goes idle.
 */
package com.melverio.android.kuaipai.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 功能：实现上拉加载的ListView
 */

public class LoadListView extends ListView {
    private boolean mLastItemVisible;
    private OnLastItemVisibleListener mOnLastItemVisibleListener;
    private final AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Checked only when scrolling goes idle, so a fling past the end calls the listener
            // once when it stops, not on every scroll frame.
            if (scrollState == SCROLL_STATE_IDLE &&
                    (mOnLastItemVisibleListener != null) && mLastItemVisible) {
                mOnLastItemVisibleListener.onLastItemVisible();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                             int totalItemCount) {
            final ListAdapter adapter = getAdapter();
            if ((adapter != null) && (visibleItemCount != 0)) {
                if (mOnLastItemVisibleListener != null) {
                    // The next-to-last item is enough: with 20 items, first 15 and 4 visible, 19
                    // >= 19 sets the flag.
                    mLastItemVisible = totalItemCount > 0 &&
                            (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
                }
            }
        }
    };

    public LoadListView(Context context) {
        this(context, null);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOnScrollListener(mOnScrollListener);
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener onLastItemVisibleListener) {
        this.mOnLastItemVisibleListener = onLastItemVisibleListener;
    }



    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }
}
