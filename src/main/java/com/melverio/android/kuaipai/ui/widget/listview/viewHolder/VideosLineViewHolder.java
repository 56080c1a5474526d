/*
 * Drives one list row of up to three video slots, numbered 0, 1 and 2, each with a thumbnail, an
 * un-uploaded label, a play icon and a check box. Callers toggle each slot's parts through the
 * three-argument visibility setters and load thumbnails by URL. setIsEditMode switches the whole
 * row between browsing and selecting. It resets the labels, icons and check boxes and installs the
 * slot click handlers, which either report a plain click or flip a check box and report its new
 * state through the two listener interfaces.
 */
package com.melverio.android.kuaipai.ui.widget.listview.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.ui.widget.listview.ViewHolder;
import com.melverio.android.kuaipai.utils.ImageLoader;

public class VideosLineViewHolder extends ViewHolder {


    /**
     * 一号视频根布局
     */
    private RelativeLayout mRlytOne;
    /**
     * 视频缩略图1
     */
    private ImageView mIvVideoThumbnailOne;
    /**
     * 未上传1
     */
    private TextView mTvUnUploadOne;
    /**
     * 播放按钮1
     */
    private ImageView mIvPlayOne;
    /**
     * 二号视频根布局
     */
    private RelativeLayout mRlytTwo;
    /**
     * 视频缩略图2
     */
    private ImageView mIvVideoThumbnailTwo;
    /**
     * 未上传2
     */
    private TextView mTvUnUploadTwo;
    /**
     * 播放按钮2
     */
    private ImageView mIvPlayTwo;
    /**
     * 三号视频根布局
     */
    private RelativeLayout mRlytThree;
    /**
     * 视频缩略图3
     */
    private ImageView mIvVideoThumbnailThree;
    /**
     * 未上传3
     */
    private TextView mTvUnUploadThree;
    /**
     * 播放按钮3
     */
    private ImageView mIvPlayThree;
    /**
     * check 1
     */
    private CheckBox mCbOne;
    /**
     * check 2
     */
    private CheckBox mCbTwo;
    /**
     * check 3
     */
    private CheckBox mCbThree;

    /**
     * Every slot part is looked up here, so the setters and setIsEditMode work only after initView
     * has run; this class gives the slot layouts click handlers only in setIsEditMode.
     */
    @Override
    protected void initView(View rootView) {
        mIvVideoThumbnailOne= (ImageView) rootView.findViewById(R.id.iv_video_thumbnail_one);
        mTvUnUploadOne= (TextView) rootView.findViewById(R.id.tv_un_upload_one);

        mIvVideoThumbnailTwo= (ImageView) rootView.findViewById(R.id.iv_video_thumbnail_two);
        mTvUnUploadTwo= (TextView) rootView.findViewById(R.id.tv_un_upload_two);

        mIvVideoThumbnailThree= (ImageView) rootView.findViewById(R.id.iv_video_thumbnail_three);
        mTvUnUploadThree= (TextView) rootView.findViewById(R.id.tv_un_upload_three);

        mRlytOne= (RelativeLayout) rootView.findViewById(R.id.rlyt_one);
        mRlytTwo= (RelativeLayout) rootView.findViewById(R.id.rlyt_two);
        mRlytThree= (RelativeLayout) rootView.findViewById(R.id.rlyt_three);

        mCbOne= (CheckBox) rootView.findViewById(R.id.cb_one);
        mCbTwo= (CheckBox) rootView.findViewById(R.id.cb_two);
        mCbThree= (CheckBox) rootView.findViewById(R.id.cb_three);

        mIvPlayOne= (ImageView) rootView.findViewById(R.id.iv_play_one);
        mIvPlayTwo= (ImageView) rootView.findViewById(R.id.iv_play_two);
        mIvPlayThree= (ImageView) rootView.findViewById(R.id.iv_play_three);

    }

    /**
     * Sets all three slots to the same mode, so per-slot label, icon or check box visibility must
     * be applied after this call or it is overwritten. The handlers are replaced on each call and
     * capture isEditMode, so a click acts on the mode from the latest call; listeners are read at
     * click time and may be set before or after.
     */
    public void setIsEditMode(final boolean isEditMode){
        //设置模式
        setUnUploadVisibility(!isEditMode, !isEditMode, !isEditMode);
        setPlayerIconVisibility(!isEditMode,!isEditMode,!isEditMode);
        setCheckBoxVisibility(isEditMode,isEditMode,isEditMode);

        mRlytOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode a tap toggles the slot's check box and passes the new state, e.g.
                // an unchecked first slot becomes checked and the listener gets (0, true);
                // otherwise only the slot index goes to the video click listener.
                if(isEditMode){
                    boolean checkedOne= mCbOne.isChecked();
                    mCbOne.setChecked(!checkedOne);
                    if (mCheckChangeListener != null) {
                        mCheckChangeListener.onVideosCheckChange(0,!checkedOne);
                    }
                }else{
                    if(mOnVideoClickListener!=null){
                        mOnVideoClickListener.onVideoClick(0);
                    }
                }
            }
        });
        mRlytTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the first slot, reporting index 1.
                if(isEditMode){
                    boolean checkedTwo= mCbTwo.isChecked();
                    mCbTwo.setChecked(!checkedTwo);
                    if (mCheckChangeListener != null) {
                        mCheckChangeListener.onVideosCheckChange(1,!checkedTwo);
                    }
                }else{
                    if(mOnVideoClickListener!=null){
                        mOnVideoClickListener.onVideoClick(1);
                    }
                }
            }
        });
        mRlytThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same again for the third slot, reporting index 2.
                if(isEditMode){
                    boolean checkedThree= mCbThree.isChecked();
                    mCbThree.setChecked(!checkedThree);
                    if (mCheckChangeListener != null) {
                        mCheckChangeListener.onVideosCheckChange(2,!checkedThree);
                    }
                }else{
                    if(mOnVideoClickListener!=null){
                        mOnVideoClickListener.onVideoClick(2);
                    }
                }
            }
        });
    }


    /**
     * Only visibility changes here; checked states are kept, so a box can be hidden while still
     * checked.
     */
    public void setCheckBoxVisibility(boolean isEditModeOne,boolean isEditModeTwo,boolean isEditModeThree){
        mCbOne.setVisibility(isEditModeOne?View.VISIBLE:View.INVISIBLE);
        mCbTwo.setVisibility(isEditModeTwo?View.VISIBLE:View.INVISIBLE);
        mCbThree.setVisibility(isEditModeThree?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Per-slot play icon visibility, which setIsEditMode also resets for all three slots.
     */
    public void setPlayerIconVisibility(boolean isShowOne,boolean isShowTwo,boolean isShowThree){
        mIvPlayOne.setVisibility(isShowOne?View.VISIBLE:View.INVISIBLE);
        mIvPlayTwo.setVisibility(isShowTwo?View.VISIBLE:View.INVISIBLE);
        mIvPlayThree.setVisibility(isShowThree?View.VISIBLE:View.INVISIBLE);
    }

    public void setSingleItemVisibility(boolean isShowOne,boolean isShowTwo,boolean isShowThree){
        // INVISIBLE keeps a hidden slot's space, so a row showing fewer than three videos leaves
        // the shown ones in their columns.
        mRlytOne.setVisibility(isShowOne?View.VISIBLE:View.INVISIBLE);
        mRlytTwo.setVisibility(isShowTwo?View.VISIBLE:View.INVISIBLE);
        mRlytThree.setVisibility(isShowThree?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * setIsEditMode shows all three labels outside edit mode, so call this afterwards to hide
     * individual labels.
     */
    public void setUnUploadVisibility(boolean isUnUploadOne,boolean isUnUploadTwo,boolean isUnUploadThree){
        mTvUnUploadOne.setVisibility(isUnUploadOne?View.VISIBLE:View.INVISIBLE);
        mTvUnUploadTwo.setVisibility(isUnUploadTwo?View.VISIBLE:View.INVISIBLE);
        mTvUnUploadThree.setVisibility(isUnUploadThree?View.VISIBLE:View.INVISIBLE);
    }

    /**
     * Each URL goes to its own slot with ic_video_show_default passed as the drawable argument,
     * and all three loads run on every call.
     */
    public void showVideoThumbnail(Context mContext,String thumbnail_url_one,String thumbnail_url_two,String thumbnail_url_three){
        ImageLoader.loadImage(mContext, mIvVideoThumbnailOne,thumbnail_url_one, R.drawable.ic_video_show_default);
        ImageLoader.loadImage(mContext, mIvVideoThumbnailTwo,thumbnail_url_two, R.drawable.ic_video_show_default);
        ImageLoader.loadImage(mContext, mIvVideoThumbnailThree,thumbnail_url_three, R.drawable.ic_video_show_default);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_videos_line;
    }


    /**
     * Sets the boxes directly without calling mCheckChangeListener, which this class calls only
     * from the slot click handlers, so restoring saved states raises no callback.
     */
    public void setChecked(boolean checkedOne,boolean checkedTwo,boolean checkedThree){
        mCbOne.setChecked(checkedOne);
        mCbTwo.setChecked(checkedTwo);
        mCbThree.setChecked(checkedThree);
    }

    /**
     * 接口，多选框选中变化监听器
     */
    public interface OnVideosCheckChangeListener {

        /**
         * 多选框选中事件回调
         *
         * @param position 选中项的位置
         */
        void onVideosCheckChange(int position,boolean isChecked);

    }

    /**
     * check变化监听器
     */
    private OnVideosCheckChangeListener mCheckChangeListener;

    /**
     * 接口，当图标被点击
     */
    public interface OnVideoClickListener {
        /**
         * 图标点击回调
         */
        void onVideoClick(int position);
    }

    /**
     * 当视频被点击监听器
     */
    private OnVideoClickListener mOnVideoClickListener;

    /**
     * Replaces any earlier listener; passing null stops click reports, since the handlers check
     * for null.
     */
    public void setOnVideoClickListener(OnVideoClickListener onVideoClickListener) {
        mOnVideoClickListener = onVideoClickListener;
    }
    /**
     * 设置视频check监听
     */
    public void setOnVideosCheckChangeListener(OnVideosCheckChangeListener onVideosCheckChangeListener) {
        // With a null listener the boxes still toggle on tap but nothing is reported.
        mCheckChangeListener = onVideosCheckChangeListener;
    }

}
