/*
 * Connects the category-videos screen to the video model. It loads a category's videos for today
 * or for a chosen day, week or month, stores them in the model as the play list, and refreshes the
 * list and the thumbnail. It also plays, downloads, merges and shares those videos. start(Bundle)
 * must run first, because it reads the "extra_category" Parcelable and issues the first load;
 * every later call reads whatever play list the model kept from the last successful load. Download
 * progress is tracked by mDownloadCompleteCount against mUnDownloadVideosTotal, and the merge
 * starts once the count reaches the total.
 */
package com.melverio.android.kuaipai.ui.categoryVideos;

import android.os.Bundle;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.response.QueryCategoryResponse;
import com.melverio.android.kuaipai.data.source.IVideosModel;
import com.melverio.android.kuaipai.handler.SocialHandler;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.TimeUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.util.List;

public class CategoryVideosPresenter implements CategoryVideosContract.Presenter {

    private CategoryVideosContract.View mCategoryView;
    private IVideosModel mVideosModel;

    //防止重复选择时间,发起重复网络请求
    private long currentChooseTime;
    /**
     * Both start at 0, so the first changeTime call always passes the 500 ms check.
     */
    private long lastChooseTime;

    private int mUnDownloadVideosTotal;  //需要重新下载视频的总个数
    /**
     * downloadWhenPlay sets this to Integer.MIN_VALUE, and only checkUnDownload resets it to 0, so
     * completions counted in between stay negative and never trigger a merge.
     */
    private int mDownloadCompleteCount;  //下载完成的视频个数

    /**
     * Registers itself on the view right away, so the view can call back into this presenter as
     * soon as it is constructed.
     */
    public CategoryVideosPresenter(CategoryVideosContract.View categoryView, IVideosModel videosModel) {
        mCategoryView = categoryView;
        mVideosModel = videosModel;
        mCategoryView.setPresenter(this);
    }

    /**
     * Kept empty because loading needs the category extra, which only start(Bundle) receives.
     */
    @Override
    public void start() {
    }

    /**
     * 显示缩略图
     * 每次按播放或切换时间,就会刷新缩略图
     * @param position 需要显示缩略图的位置
     */
    @Override
    public void showVideoThumbnail(int position) {
        List<Video> playVideos = mVideosModel.getPlayVideos();
        // With no videos, the empty-state view is shown and a blank Video is still passed, so the
        // thumbnail area is reset rather than left showing the previous video.
        if (playVideos == null || playVideos.size() == 0) {
            mCategoryView.setNoVideosVisible();
            mCategoryView.showVideoThumbnail(new Video());
        } else {
            mCategoryView.setNoVideosGone();
            // An index past the end is clamped to the last video, e.g. size 3 with position 5
            // shows index 2.
            Video video = playVideos.get(position > playVideos.size() - 1 ? playVideos.size() - 1 : position);
            mCategoryView.showVideoThumbnail(video);
        }
    }

    /**
     * 进行视频分享
     * @param shareMedia 分享媒体
     * @param bundle 参数中带有category的bundle
     */
    @Override
    public void share(SHARE_MEDIA shareMedia,Bundle bundle) {
        List<Video> playVideos = mVideosModel.getPlayVideos();
        if (playVideos == null || playVideos.size() == 0) {
            mCategoryView.showToast(UIUtils.getString(R.string.category_no_videos));
        } else {
            Category category = (Category) bundle.getParcelable("extra_category");
            SocialHandler socialHandler = new SocialHandler();
            // The link combines the category id with the view's current time-picker type and
            // value, so the shared page matches the period on screen.
            String shareUrl = UrlUtils.getCategoryShareUrl(category.getId(), mCategoryView.getTimePickerType(), mCategoryView.getTimePickerTypeValue());
            // The view must be a CategoryVideosFragment, because the share call needs its host
            // Activity.
            socialHandler.shareCategory(((CategoryVideosFragment)mCategoryView).getActivity(),shareMedia,category.getName(),shareUrl);
        }
    }

    /**
     * 初始化CategoryVideosActivity时调用
     * @param bundle 参数中带有category的bundle
     */
    @Override
    public void start(Bundle bundle) {
        final Category category = bundle.getParcelable("extra_category");
        mCategoryView.setTitle(category.getName());
        // The first load is for today: isToday is true, the current date text is passed, and month
        // and week are null. Only this success path copies the response type into the time picker.
        // Failures leave the screen unchanged.
        getCategoryVideos(category.getId(), true, TimeUtils.getCurDateText(), null, null, new IVideosModel.OnLoadCategoryListener() {
            @Override
            public void onSuccess(QueryCategoryResponse.Data data) {
                mCategoryView.setTimePickerType(data.getType());
                refreshRecyclerItemAndThumbnail(data);
            }

            @Override
            public void onFailed() {
                //不需要处理
            }
        });
    }

    /**
     * Adds the application context and the view's pager tag to the query. Note that the argument
     * order here is day, month, week.
     */
    private void getCategoryVideos(String categoryId, boolean isToday, String day, String month, String week, IVideosModel.OnLoadCategoryListener listener) {
        mVideosModel.getCategoryVideos(UIUtils.getContext(), mCategoryView.getPagerTag(), categoryId, isToday, day, month, week, listener);
    }

    /**
     * 更改时间时调用
     * 判断请求之间的间隔是否在一定范围内
     * @param bundle 参数中带有category的bundle
     * @param day 选择的日期
     * @param week 选择的周
     * @param month 选择的月
     */
    @Override
    public void changeTime(Bundle bundle, String day, String week, String month) {
        currentChooseTime = System.currentTimeMillis();
        //对请求间隔时间做判断，判断两次点击之间的间隔在500ms以内；符合条件的不做处理。
        if (currentChooseTime - lastChooseTime < 500) {
            LogUtils.d("不发送选择请求");
            return;
        }
        // lastChooseTime moves only when a request is actually sent. For taps at 1000, 1300 and
        // 1600 ms, the 1300 tap is dropped (300 < 500) and the 1600 tap is sent (600 since 1000).
        lastChooseTime = currentChooseTime;
        LogUtils.d("发送选择请求");
        //停止播放
        mCategoryView.stopPlay();
        //发起网路请求，更新数据
        Category category = bundle.getParcelable("extra_category");
        // changeTime receives (day, week, month) but passes them on as day, month, week to match
        // getCategoryVideos. isToday is false here.
        getCategoryVideos(category.getId(), false, day, month, week, new IVideosModel.OnLoadCategoryListener() {

            @Override
            public void onSuccess(QueryCategoryResponse.Data data) {
                refreshRecyclerItemAndThumbnail(data);
            }

            @Override
            public void onFailed() {
                //不需要处理
            }
        });
    }

    private void refreshRecyclerItemAndThumbnail(QueryCategoryResponse.Data data) {
        List<Video> dataList = data.getDataList();
        // The list is stored in the model before anything else, since showVideoThumbnail and
        // playSingeVideo read the play list back from the model.
        mVideosModel.setPlayVideos(dataList);
        //设置播放列表
        mCategoryView.refreshRecyclerView(dataList);
        //设置recyclerView中item的选中状态
        if (dataList != null && dataList.size() != 0) {
            mCategoryView.selectVideo(0);
        }
        // Called even for an empty list, where it switches on the no-videos state.
        showVideoThumbnail(0);
    }

    @Override
    public void playSingeVideo(int position) {
        String playVideoPath;
        // A null list or an out-of-range position plays nothing.
        if (mVideosModel.getPlayVideos() != null && position < mVideosModel.getPlayVideos().size()) {
            Video video = mVideosModel.getPlayVideos().get(position);
            playVideoPath = mVideosModel.getLocalVideoPath(UIUtils.getContext(), video);
            File localFile = new File(playVideoPath);
            // A missing or zero-byte local file falls back to streaming the remote URL built from
            // the video's remote id.
            if (!localFile.exists() || localFile.length() == 0) {
                //本地视频不存在或为空，则进行网络视频的播放
                LogUtils.d("播放网络视频");
                playVideoPath = UrlUtils.getQuPaiVideoUrl(video.getRemoteId());
            } else {
                LogUtils.d("播放本地视频");
            }
            mCategoryView.playSingleVideo(playVideoPath);
        }
    }

    /**
     * 开始下载
     * @return false代表无播放视频, true代表进行了下载
     */
    @Override
    public boolean downloadWhenPlay() {
        List<Video> playVideos = mVideosModel.getPlayVideos();
        if (playVideos == null || playVideos.size() == 0) {
            return false;
        } else {
            // Downloads started for playback must not trigger a merge, so the counter is pushed
            // far below any total.
            mDownloadCompleteCount = Integer.MIN_VALUE;
            downloadPlayVideos();
            return true;
        }
    }

    /**
     * 按照播放列表的顺序进行视频的下载
     */
    @Override
    public void downloadPlayVideos() {
        mVideosModel.downloadVideos(UIUtils.getContext(), mCategoryView.getPagerTag());
    }

    @Override
    public void onItemClick(int position) {
        // Taps beyond the end of the play list are ignored.
        if (position < mVideosModel.getPlayVideos().size()) {
            mCategoryView.selectVideo(position);
        }
    }

    /**
     * 检查视频是否有本地未下载的视频
     */
    @Override
    public void checkUnDownload() {
        List<Video> unExistVideos = mVideosModel.getUnExistVideosInDataBase(mVideosModel.getPlayVideos());
        // If every play-list video is already in the database, the merge runs at once. Otherwise
        // the counters are reset and the user confirms. For example, with 5 videos and 2 missing,
        // the total is 2 and the merge fires on the second completion.
        if (unExistVideos.size() == 0) {
            mergeVideos();
        } else {
            mDownloadCompleteCount = 0;  //下载进度
            mUnDownloadVideosTotal = unExistVideos.size();  //需要重新下载的视频个数
            mCategoryView.showEnsureDownloadDialog(mUnDownloadVideosTotal);
        }
    }

    /**
     * 合成视频,进行该操作必须保证所有视频都已下载完毕
     */
    @Override
    public void mergeVideos() {
        List<Video> playVideos = mVideosModel.getPlayVideos();

        //显示在后台合成视频
        mCategoryView.showToast(UIUtils.getString(R.string.merge_video_in_background));

        //进行视频合成操作,播放列表上与数据库中必有相同的视频,所以取数据库中的视频作为参数
        mVideosModel.mergeVideos(UIUtils.getContext(), mVideosModel.getVideosFromDatabase(playVideos),
                new IVideosModel.OnMergeVideosListener() {
                    // The merge result is reported only through a toast; nothing else is updated.
                    @Override
                    public void onSuccess() {
                        mCategoryView.showToast(UIUtils.getString(R.string.merge_complete));
                    }

                    @Override
                    public void onFailed() {
                        mCategoryView.showToast(UIUtils.getString(R.string.merge_failed));
                    }
                }
        );
    }

    @Override
    public void downloadVideoCompleteProgress() {
        mDownloadCompleteCount++;
        LogUtils.d("下载进度： " + mDownloadCompleteCount);
        // The check uses >=, so the merge runs when the count reaches the total, e.g. a total of 2
        // merges on the second call.
        if (mDownloadCompleteCount >= mUnDownloadVideosTotal) {
            LogUtils.w("视频下载完成,开始合成视频");
            mergeVideos();
        }
    }
}
