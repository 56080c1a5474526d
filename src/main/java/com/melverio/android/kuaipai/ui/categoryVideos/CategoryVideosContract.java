/*
 * Pairs the view and presenter of the category video screen. The presenter pushes video lists, the
 * selection, playback paths, thumbnails and visibility changes into the view. The view forwards
 * item clicks, share targets, time picker choices and download confirmation back to the presenter.
 * The view also reports its own title and time picker state so the presenter can read them.
 */
package com.melverio.android.kuaipai.ui.categoryVideos;

import android.os.Bundle;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;
import com.melverio.android.kuaipai.data.Video;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 *@Description 短视频拼接的契约类
 */

public class CategoryVideosContract {

    interface View extends BaseView<Presenter> {

        void refreshRecyclerView(List<Video> videos);

        void selectVideo(int position);

        void refreshPlayVideoDetail(Video video);

        void playSingleVideo(String videoPath);

        void setPlayIconVisible();

        void setPlayIconGone();

        void showVideoThumbnail(Video video);

        void setVideoThumbnailGone();

        void setNoVideosVisible();

        void setNoVideosGone();

        void setTitle(String title);

        String getTitle();

        void stopPlay();

        String getTimePickerType();

        String getTimePickerTypeValue();

        void setTimePickerType(String timeType);

        /**
         * The count is shown in the confirmation message, and confirming calls the presenter's
         * downloadPlayVideos.
         */
        void showEnsureDownloadDialog(int count);
    }

    interface Presenter extends BasePresenter {

        void onItemClick(int position);

        void share(SHARE_MEDIA platform, Bundle arguments);

        void checkUnDownload();

        void mergeVideos();

        void downloadPlayVideos();

        void playSingeVideo(int position);

        void showVideoThumbnail(int position);

        /**
         * The fragment treats false as nothing to play and shows a toast instead.
         */
        boolean downloadWhenPlay();

        void downloadVideoCompleteProgress();

        void changeTime(Bundle bundle, String date, String week, String month);

        void start(Bundle bundle);
    }
}
