/*
 * RecyclerView adapter that draws each video's thumbnail, with a placeholder drawable, and shows a
 * border only on the selected position.
 */
package com.melverio.android.kuaipai.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.ui.widget.recyclerView.RecyclerBaseAdapter;
import com.melverio.android.kuaipai.ui.widget.recyclerView.RecyclerBaseHolder;
import com.melverio.android.kuaipai.utils.ImageLoader;
import com.melverio.android.kuaipai.utils.UrlUtils;

public class PlayVideosAdapter extends RecyclerBaseAdapter<Video> {

    private int mSelectedPosition;

    public PlayVideosAdapter(Context context, int itemLayoutId) {
        super(context, itemLayoutId);
    }

    @Override
    public void convert(RecyclerBaseHolder holder, Video video) {

        // The border depends on the holder's layout position, so at most one row shows it; with
        // the default of 0, the first row has the border until another one is chosen.
        holder.getView(R.id.border).setVisibility(mSelectedPosition == holder.getLayoutPosition() ? View.VISIBLE : View.GONE);

        ImageLoader.loadImage(mContext, ((ImageView) holder.getView(R.id.iv_play_video))
                , UrlUtils.getImageUrl(video.getThumbnail()), R.drawable.ic_video_show_default);

    }

    public void setSelectedPosition(int selectedPosition) {
        this.mSelectedPosition = selectedPosition;

        // Out-of-range values are stored but skip the refresh: with 5 items, setting 7 leaves the
        // old border on screen until some other refresh, after which no row matches.
        if (selectedPosition < mData.size()) {
            notifyDataSetChanged();
        }
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }
}
