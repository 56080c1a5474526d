/*
 * Binds a video list header built from item_videos_title: a title, a line with the video count and
 * total time, and a play icon whose taps go to an optional listener unless edit mode has disabled
 * the icon.
 */
package com.melverio.android.kuaipai.ui.widget.listview.viewHolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.ui.widget.listview.ViewHolder;
import com.melverio.android.kuaipai.utils.UIUtils;

public class VideosTitleViewHolder extends ViewHolder {

    /**
     * 标题
     */
    private TextView mTvTitle;
    /**
     * 播放图标
     */
    private ImageView mIvPlay;
    /**
     * 视频数量与总时长
     */
    private TextView mTvTotalTime;
    /**
     * 左侧图标布局
     */
    private RelativeLayout mRlytLeftIcon;

    @Override
    protected void initView(View rootView) {
        mRlytLeftIcon= (RelativeLayout) rootView.findViewById(R.id.rlyt_left_icon);
        mIvPlay= (ImageView) rootView.findViewById(R.id.iv_play);
        mTvTitle= (TextView) rootView.findViewById(R.id.tv_title);
        mTvTotalTime= (TextView) rootView.findViewById(R.id.tv_total_time);

        // The listener is read at click time, so setOnPlayIconClickListener may be called before
        // or after this handler is installed.
        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onPlayIconClick();
                }
            }
        });

        // Starts every header out of edit mode, with the play icon enabled.
        this.setIsEditMode(false);
    }

    public void setIsEditMode(boolean isEditMode){
        // A disabled view does not run its click handler, so play taps are ignored while editing.
        mIvPlay.setEnabled(!isEditMode);
    }

    public void setTitle(String title){
        mTvTitle.setText(title);
    }

    public void setTotalTime(int count,int times){
        // count and times fill the videos_count format string in that order.
        mTvTotalTime.setText(UIUtils.getString(R.string.videos_count,count,times));
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_videos_title;
    }

    /**
     * 接口，当图标被点击
     */
    public interface OnPlayIconClickListener {
        /**
         * 图标点击回调
         */
        void onPlayIconClick();
    }

    /**
     * 播放图标点击监听器
     */
    private OnPlayIconClickListener mListener;

    /**
     * 设置播放图标点击监听
     */
    public void setOnPlayIconClickListener(OnPlayIconClickListener listener) {
        mListener = listener;
    }


}
