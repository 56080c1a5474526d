/*
 * Shows one category as a list row from item_discovery: refreshUI writes the name, a formatted
 * line with the video count and the rounded total time, and loads the cover image into the row's
 * image view.
 */
package com.melverio.android.kuaipai.ui.widget.listview.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.widget.listview.ViewHolder;
import com.melverio.android.kuaipai.utils.ImageLoader;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;

public class DiscoveryViewHolder extends ViewHolder {

    /**
     * 封面
     */
    private ImageView mIvDiscovery;

    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 视频数量
     */
    private TextView mTvDiscoveryVideoCount;

    @Override
    protected void initView(View rootView) {
        mIvDiscovery = (ImageView) rootView.findViewById(R.id.iv_discovery);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mTvDiscoveryVideoCount= (TextView) rootView.findViewById(R.id.iv_discovery_video_count);
    }

    public void refreshUI(Context context,Category discovery){
        mTvTitle.setText(discovery.getName());
        // Adding 0.5 before the int cast rounds to the nearest whole number for non-negative
        // totals, e.g. 12.4 becomes 12.9 and is cast to 12, while 12.6 becomes 13.1 and is cast to
        // 13.
        int time = (int) (discovery.getVideosTimes()+0.5f);
        mTvDiscoveryVideoCount.setText(UIUtils.getString(R.string.discovery_videos_count,discovery.getVideosNum(),time));
        // The cover value goes through UrlUtils.getImageUrl first, with bg_discovery_normal passed
        // as the drawable argument.
        ImageLoader.loadImage(context, mIvDiscovery, UrlUtils.getImageUrl(discovery.getCoverImg()), R.drawable.bg_discovery_normal);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_discovery;
    }



}
