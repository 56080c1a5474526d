/*
 * Binds one row of up to three videos from a VideosLine and serves as that row's check and click
 * listener. onShow caches the three videos and the context. It sets visibility, edit mode, upload
 * markers, thumbnails and check marks, then registers this item with the holder. The callbacks
 * rely on those cached fields, so they work only after onShow has run. A check change updates both
 * the Video and the shared VideosEditManager checked list, then notifies the manager. Tapping a
 * video starts VideosPlayActivity with a DataList holding just that video.
 */
package com.melverio.android.kuaipai.ui.widget.listview.listitem;

import android.app.Activity;
import android.content.Context;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.VideosLine;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.manager.VideosEditManager;
import com.melverio.android.kuaipai.ui.videosPlay.VideosPlayActivity;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.VideosLineViewHolder;
import com.melverio.android.kuaipai.utils.StringUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class VideosLineListItem extends DisplayListItem<VideosLineViewHolder, VideosLine> implements VideosLineViewHolder.OnVideosCheckChangeListener, VideosLineViewHolder.OnVideoClickListener {

    /**
     * Slot videos cached by onShow. Any of them may be null when the row is not full, so each
     * callback checks before use.
     */
    private Video mVideoOne;
    private Video mVideoTwo;
    private Video mVideoThree;
    /**
     * Context from the last onShow; it is cast to Activity when a video is tapped, so it must be
     * an Activity.
     */
    private Context mContext;

    public VideosLineListItem(VideosLine data) {
        super(data);
    }

    @Override
    public void onShow(Context context, VideosLineViewHolder holder) {
        mContext = context;
        //获取data中包含的视频
        mVideoOne = data.getVideoOne();
        mVideoTwo = data.getVideoTwo();
        mVideoThree = data.getVideoThree();

        //根据视频数量判定同行视频的显示数量
        holder.setSingleItemVisibility(mVideoOne != null, mVideoTwo != null, mVideoThree != null);

        //设置编辑模式
        holder.setIsEditMode(isEditMode());

        //显示未上传icon
        if (!isEditMode) {
            // Upload markers are set only outside edit mode. A slot is marked when it holds a
            // video whose remote id is empty.
            holder.setUnUploadVisibility(mVideoOne != null && StringUtils.isEmpty(mVideoOne.getRemoteId()), mVideoTwo != null && StringUtils.isEmpty(mVideoTwo.getRemoteId()), mVideoThree != null && StringUtils.isEmpty(mVideoThree.getRemoteId()));
        }

        //设置图片缩略图的url
        String urlOne = (mVideoOne == null) ? null : UrlUtils.getImageUrl(mVideoOne.getSmallImage());
        String urlTwo = (mVideoTwo == null) ? null : UrlUtils.getImageUrl(mVideoTwo.getSmallImage());
        String urlThree = (mVideoThree == null) ? null : UrlUtils.getImageUrl(mVideoThree.getSmallImage());

        //设置checkBox选中状态
        boolean isExistOne = VideosEditManager.getInstance().isExist(mVideoOne);
        boolean isExistTwo = VideosEditManager.getInstance().isExist(mVideoTwo);
        boolean isExistThree = VideosEditManager.getInstance().isExist(mVideoThree);
        holder.setChecked(isExistOne, isExistTwo, isExistThree);

        //显示视频缩略图
        holder.showVideoThumbnail(context, urlOne, urlTwo, urlThree);

        //设置复选框和视频标签的点击监听器
        holder.setOnVideosCheckChangeListener(this);
        holder.setOnVideoClickListener(this);
    }

    @Override
    public String getDisplayItemTag() {
        return VideosLineListItem.class.getSimpleName();
    }

    @Override
    public Class<VideosLineViewHolder> getViewHolderClazz() {
        return VideosLineViewHolder.class;
    }

    @Override
    public void onVideosCheckChange(int position, boolean isChecked) {
        // Positions 0, 1 and 2 map to the first, second and third slot. An empty slot or any other
        // position changes nothing, though the manager is still notified after the switch.
        switch (position) {
            case 0: {
                if (mVideoOne != null) {
                    // The Video's own flag and the manager's list are both updated, so the two
                    // agree.
                    mVideoOne.setIsChecked(isChecked);

                    if (isChecked) {//被选中
                        VideosEditManager.getInstance().addVideoToCheckedList(mVideoOne);
                    } else {//未被选中（或取消选中）
                        VideosEditManager.getInstance().deleteVideoFromCheckedList(mVideoOne);
                    }
                }
            }
            break;
            case 1: {

                if (mVideoTwo != null) {
                    mVideoTwo.setIsChecked(isChecked);

                    if (isChecked) {//被选中
                        VideosEditManager.getInstance().addVideoToCheckedList(mVideoTwo);
                    } else {//未被选中（或取消选中）
                        VideosEditManager.getInstance().deleteVideoFromCheckedList(mVideoTwo);
                    }
                }
            }
            break;
            case 2: {

                if (mVideoThree != null) {
                    mVideoThree.setIsChecked(isChecked);

                    if (isChecked) {//被选中
                        VideosEditManager.getInstance().addVideoToCheckedList(mVideoThree);
                    } else {//未被选中（或取消选中）
                        VideosEditManager.getInstance().deleteVideoFromCheckedList(mVideoThree);
                    }
                }
            }
            break;

        }
        //通知视频选中状态改变
        VideosEditManager.getInstance().notifyVideosCheckChange();
    }

    @Override
    public void onVideoClick(int position) {

        //播放当前点击的视频
        List<Video> videos = new ArrayList<>();
        // The videos are wrapped in a DataList titled with the play_videos string, the same type
        // VideosTitleListItem hands to VideosPlayActivity.
        QueryVideosResponse.Data.DataList dataList = new QueryVideosResponse.Data.DataList();
        dataList.setTitle(UIUtils.getString(R.string.play_videos));
        dataList.setVideoList(videos);

        videos.clear();
        // Only the tapped slot's video is added; for example, position 1 puts mVideoTwo alone in
        // the list.
        switch (position) {
            case 0: {
                if (mVideoOne != null) {
                    videos.add(mVideoOne);
                }

            }
            break;
            case 1: {
                if (mVideoTwo != null) {
                    videos.add(mVideoTwo);
                }
            }
            break;
            case 2: {
                if (mVideoThree != null) {
                    videos.add(mVideoThree);
                }
            }
            break;
        }

        //播放视频
        VideosPlayActivity.actionStart((Activity) mContext, dataList, "intents_from_single");

    }
}
