package com.melverio.android.kuaipai.ui.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

/**
 * 功能：分组标题吸顶、并可上拉加载的ListView
 * <p/>
 * The section row above the first visible row is drawn over the top of the list; the next section
 * row pushes it up as it arrives. The pinned copy is only drawn: taps reach the rows beneath it.
 */
public class PinnedSectionListView extends LoadListView {

    /**
     * Section row drawn at the top, built from the adapter; null when nothing is pinned.
     */
    private View mPinnedView;

    /**
     * Adapter position mPinnedView shows, or -1 when it must be rebuilt.
     */
    private int mPinnedPosition = -1;

    /**
     * Negative while the next section row pushes the pinned one up.
     */
    private int mPinnedOffset;

    private final DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // The same position may now hold other data, so the pinned copy is rebuilt.
            mPinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            mPinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context) {
        this(context, null);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        ListAdapter old = getAdapter();
        if (old != null) {
            old.unregisterDataSetObserver(mDataSetObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(mDataSetObserver);
        }
        mPinnedView = null;
        mPinnedPosition = -1;
        super.setAdapter(adapter);
    }

    /**
     * AbsListView calls this after each scroll step of its rows, as it tells its scroll listener.
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updatePinnedView(getFirstVisiblePosition(), getChildCount());
    }

    /**
     * Whether the row at this position (header rows included) is a section row.
     */
    private boolean isPinned(ListAdapter adapter, int position) {
        ListAdapter pinnedAdapter = adapter instanceof HeaderViewListAdapter
                ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
        // Header rows have a negative view type, which no section row has.
        int viewType = adapter.getItemViewType(position);
        return pinnedAdapter instanceof PinnedSectionListAdapter && viewType >= 0
                && ((PinnedSectionListAdapter) pinnedAdapter).isItemViewTypePinned(viewType);
    }

    private void updatePinnedView(int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        int section = -1;
        if (adapter != null && visibleItemCount != 0) {
            for (int i = firstVisibleItem; i >= 0; i--) {
                if (isPinned(adapter, i)) {
                    section = i;
                    break;
                }
            }
        }
        // Nothing to pin, or the section row is itself fully in place at the top.
        if (section < 0 || (section == firstVisibleItem && getChildAt(0).getTop() >= getPaddingTop())) {
            if (mPinnedView != null) {
                mPinnedView = null;
                invalidate();
            }
            return;
        }
        if (mPinnedView == null || section != mPinnedPosition) {
            mPinnedView = adapter.getView(section, null, this);
            ViewGroup.LayoutParams lp = mPinnedView.getLayoutParams();
            int heightSpec = (lp != null && lp.height > 0)
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                    MeasureSpec.EXACTLY), heightSpec);
            mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
            mPinnedPosition = section;
        }
        // The next visible section row pushes the pinned one up.
        mPinnedOffset = 0;
        for (int i = 1; i < visibleItemCount; i++) {
            if (isPinned(adapter, firstVisibleItem + i)) {
                int top = getChildAt(i).getTop() - getPaddingTop();
                if (top < mPinnedView.getHeight()) {
                    mPinnedOffset = top - mPinnedView.getHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mPinnedView != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), getPaddingTop() + mPinnedOffset);
            mPinnedView.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Adapter of a PinnedSectionListView: tells which view types are section rows.
     */
    public interface PinnedSectionListAdapter extends ListAdapter {
        boolean isItemViewTypePinned(int viewType);
    }
}
