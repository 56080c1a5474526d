/*
 * Base holder that inflates a row layout and lets subclasses cache its child views.
 */
package com.melverio.android.kuaipai.ui.widget.listview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表项绑定用户界面的holder，列表项里需要显示的控件都封装在该ViewHolder中
 */
public abstract class ViewHolder {

    public String tag;

    /**
     * 生成列表项的View
     */
    public View inflate(Context context, ViewGroup parent) {
        // attachToRoot is false, so the row takes layout params from parent without being added to
        // it. initView runs right after, so the holder's fields are filled before the view is
        // returned.
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(), parent, false);
        initView(view);
        return view;
    }

    /**
     * 获取列表项的布局文件Id
     */
    protected abstract int getItemLayoutId();

    /**
     * 初始化列表项的界面布局，即：查找调用Activity.findViewById类似的方法，将控件通过成员变量的形式保存下来！
     */
    protected abstract void initView(View convertView);
}
