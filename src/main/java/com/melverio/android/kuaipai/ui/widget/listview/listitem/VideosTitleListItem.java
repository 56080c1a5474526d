/*
 * Binds a section header from a DataList: the title, the count with the total seconds rounded to a
 * whole number, edit mode, and a play icon that starts VideosPlayActivity for the whole section.
 */
package com.melverio.android.kuaipai.ui.widget.listview.listitem;

import android.app.Activity;
import android.content.Context;

import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.ui.videosPlay.VideosPlayActivity;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.viewHolder.VideosTitleViewHolder;
import com.melverio.android.kuaipai.utils.StringUtils;

public class VideosTitleListItem extends DisplayListItem<VideosTitleViewHolder, QueryVideosResponse.Data.DataList> {

    public VideosTitleListItem(QueryVideosResponse.Data.DataList data) {
        super(data);
    }

    @Override
    public void onShow(final Context context, VideosTitleViewHolder holder) {
        // Rounds half up, so 59.5 seconds shows as 60 and 59.4 as 59.
        int times = (int) (data.getSeconds() + 0.5f);
        holder.setTitle(data.getTitle());
        holder.setTotalTime(data.getCount(), times);
        holder.setIsEditMode(isEditMode());

        // The listener reads the data field at tap time, so it plays whatever DataList the item
        // holds then. context must be an Activity for the cast.
        holder.setOnPlayIconClickListener(new VideosTitleViewHolder.OnPlayIconClickListener() {
            @Override
            public void onPlayIconClick() {

                // An empty day picks the place source tag, and any other day picks the date tag;
                // the chosen tag is passed to the player.
                String playFrom = StringUtils.isEmpty(data.getDay()) ? "intents_from_title_place" : "intents_from_title_date";
                VideosPlayActivity.actionStart((Activity) context, data, playFrom);
            }
        });
    }

    @Override
    public String getDisplayItemTag() {
        return VideosTitleListItem.class.getSimpleName();
    }

    @Override
    public Class<VideosTitleViewHolder> getViewHolderClazz() {
        return VideosTitleViewHolder.class;
    }
}
