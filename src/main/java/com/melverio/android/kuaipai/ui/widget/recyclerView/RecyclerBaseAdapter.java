/*
 * Base RecyclerView adapter that inflates one fixed layout for every row through
 * RecyclerBaseHolder and passes each bound item to the subclass's convert. Rows come from setData,
 * which swaps in the list and redraws the whole view. A click listener set before holders are
 * created receives the clicked view and its row position.
 */
package com.melverio.android.kuaipai.ui.widget.recyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerBaseAdapter<T> extends RecyclerView.Adapter<RecyclerBaseHolder> {

    protected Context mContext;
    protected List<T> mData = new ArrayList<>();
    private OnRecyclerViewItemClickListener mListener;
    private int mItemLayoutId;

    public RecyclerBaseAdapter(Context context, int itemLayoutId){
        mItemLayoutId = itemLayoutId;
        mContext = context;
    }

    public  interface OnRecyclerViewItemClickListener{
         void onItemClick(View view , int position);
    }

    @Override
    public RecyclerBaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every holder is built from mItemLayoutId.
        RecyclerBaseHolder holder = RecyclerBaseHolder.get(mContext, parent, mItemLayoutId);
        // The listener is read when the holder is created, so holders made before
        // setOnRecyclerViewItemClickListener get no click handler.
        if (mListener!=null) {
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at click time, so it stays current after rows
                    // move.
                    mListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerBaseHolder holder, int position) {
        convert(holder, mData.get(position));
    }

    @Override
    public int getItemCount() {
        // setData may store null, and this guard turns that into zero rows.
        return mData == null ? 0 : mData.size();
    }

    public abstract void convert(RecyclerBaseHolder holder, T item);

    public void setData(List<T> data) {
        // The list is kept by reference, so later edits to it appear only after another notify
        // call.
        mData = data;
        notifyDataSetChanged();
    }

    public T getItemAtPosition(int position){
        return mData.get(position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mListener = listener;
    }
}
