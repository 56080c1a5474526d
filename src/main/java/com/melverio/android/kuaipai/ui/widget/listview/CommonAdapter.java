/*
 * A BaseAdapter over DisplayListItem objects in which each item picks its own row. Its class maps
 * to a view type through DisplayItemManager under the adapter's tag, and its ViewHolder class is
 * created by reflection to inflate the row. Subclasses register their item types and supply the
 * tag. getView reuses the holder kept in a recycled view's tag and lets the item fill it through
 * onShow.
 */
package com.melverio.android.kuaipai.ui.widget.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用列表Adapter：每个列表项由{@link DisplayListItem}描述，其类型由{@link DisplayItemManager}管理，
 * 控件由列表项指定的{@link ViewHolder}创建
 */
public abstract class CommonAdapter<T extends DisplayListItem> extends BaseAdapter {

    protected Context mContext;

    private List<T> mData = new ArrayList<>();

    public CommonAdapter(Context context) {
        mContext = context;
        // Types are registered before the list asks for getViewTypeCount in setAdapter.
        registerDisplayListItemMap();
    }

    /**
     * 注册本Adapter用到的列表项类型，见{@link DisplayItemManager#register}
     */
    protected abstract void registerDisplayListItemMap();

    /**
     * Adapter的唯一标识，用于注册和查询列表项类型
     */
    protected abstract String getAdapterTag();

    public List<T> getData() {
        return mData;
    }

    /**
     * The list is kept by reference, not copied, so getData hands back the same list.
     */
    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when rows are inserted or removed before it.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return DisplayItemManager.getViewTypeCount(getAdapterTag());
    }

    @Override
    public int getItemViewType(int position) {
        // The view type comes from the item's runtime class, so items of the same class always
        // share a view type and can reuse each other's rows.
        return DisplayItemManager.getItemViewType(getItem(position).getClass(), getAdapterTag());
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T item = getItem(position);
        ViewHolder holder;
        // A recycled view has the same type, so its holder fits this item.
        if (convertView == null) {
            holder = newViewHolder(item.getViewHolderClazz());
            convertView = holder.inflate(mContext, parent);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        item.onShow(mContext, holder);
        return convertView;
    }

    private ViewHolder newViewHolder(Class<? extends ViewHolder> clazz) {
        try {
            // The holder class needs a no-argument constructor. If it is missing or cannot be
            // accessed, the reflective failure is rethrown unchecked, carrying the class name.
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }
}
