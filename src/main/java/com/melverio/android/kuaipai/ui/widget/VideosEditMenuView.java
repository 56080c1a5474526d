/*
 * Builds a menu bar holding a play-all button, a video count label and three tabs (time order,
 * location order, edit), and reports taps to two optional listeners. A tab click first calls the
 * menu listener with a MENU_* code. It then restyles the tabs through setChooseItemEnable and
 * records the choice in mCurrentMenu, which getCurrentMenu returns. The time and location tabs
 * mark the current one by being disabled, while the edit tab marks itself by being selected. The
 * time tab is shown as chosen from construction on, which matches the default mCurrentMenu of
 * zero.
 */
package com.melverio.android.kuaipai.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * 编辑视频界面菜单
 */
public class VideosEditMenuView extends RelativeLayout implements View.OnClickListener {

    /**
     * These codes are passed to OnVideosMenuClickListener and stored in mCurrentMenu. MENU_TIME is
     * zero, so it is also what mCurrentMenu holds before any click.
     */
    public static final int MENU_TIME = 0;//视频编辑的时间顺序菜单
    public static final int MENU_LOCATION = 1;//视频编辑的地理位置顺序菜单
    public static final int MENU_EDIT = 2;//编辑

    /**
     * Holds the result of inflating with attachToRoot true, which is this view itself, so the
     * lookups below search the inflated children.
     */
    private View mRootView;
    private ImageView mIvChooseTime, mIvChooseLocation, mIvChooseEdit, mIvTime, mIvLocation, mIvEdit;
    private RelativeLayout mRlytChooseTime, mRlytChooseLocation, mRlytChooseEdit;
    private OnVideosMenuClickListener mOnVideosMenuClickListener;
    private ImageView mIvPlayAll;
    private OnPlayAllClickListener mOnPlayAllClickListener;
    private TextView mTvTime, mTvLocation, mTvEdit, mTvVideosCount;
    private int mCurrentMenu;
    /**
     * When true, a click on the edit tab still reports MENU_EDIT and sets mCurrentMenu but leaves
     * the tab styling unchanged; it is set only through setOutController.
     */
    private boolean outController;

    public VideosEditMenuView(Context context) {
        this(context, null);
    }

    public VideosEditMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        mRootView = LayoutInflater.from(context).inflate(R.layout.videos_edit_menu_view, this, true);

        mIvPlayAll = (ImageView) mRootView.findViewById(R.id.iv_play_all);
        mTvVideosCount = (TextView) mRootView.findViewById(R.id.tv_videos_count);

        mRlytChooseEdit = (RelativeLayout) mRootView.findViewById(R.id.rlyt_choose_edit);
        mIvChooseEdit = (ImageView) mRootView.findViewById(R.id.iv_choose_edit);
        mTvEdit = (TextView) mRootView.findViewById(R.id.tv_edit);
        mIvEdit = (ImageView) mRootView.findViewById(R.id.iv_edit);

        mRlytChooseLocation = (RelativeLayout) mRootView.findViewById(R.id.rlyt_choose_location);
        mIvChooseLocation = (ImageView) mRootView.findViewById(R.id.iv_choose_location);
        mTvLocation = (TextView) mRootView.findViewById(R.id.tv_location);
        mIvLocation = (ImageView) mRootView.findViewById(R.id.iv_location);

        mRlytChooseTime = (RelativeLayout) mRootView.findViewById(R.id.rlyt_choose_time);
        mIvChooseTime = (ImageView) mRootView.findViewById(R.id.iv_choose_time);
        mTvTime = (TextView) mRootView.findViewById(R.id.tv_time);
        mIvTime = (ImageView) mRootView.findViewById(R.id.iv_time);

        // Listeners go on the tab containers, not on their icons or labels, so onClick matches the
        // container ids.
        mIvPlayAll.setOnClickListener(this);
        mRlytChooseTime.setOnClickListener(this);
        mRlytChooseLocation.setOnClickListener(this);
        mRlytChooseEdit.setOnClickListener(this);

        //设置标签默认选择时间
        setChooseItemEnable(false, true, true);
    }

    @Override
    public void onClick(View v) {
        // Each case calls its listener before changing the tabs, so a listener that calls
        // getCurrentMenu still sees the previous tab. Android delivers no click to a disabled
        // view, so tapping the current time or location tab again does nothing. The edit tab is
        // only selected and stays clickable, so repeated taps report MENU_EDIT each time.
        switch (v.getId()) {

            case R.id.iv_play_all: {
                if (null != mOnPlayAllClickListener) {
                    mOnPlayAllClickListener.onPlayAllClick();
                }
            }
            break;

            //默认按时间顺序标签
            case R.id.rlyt_choose_time: {
                if (null != mOnVideosMenuClickListener) {
                    mOnVideosMenuClickListener.onVideosMenuClick(MENU_TIME);
                }
                setChooseItemEnable(false, true, true);
                mCurrentMenu = MENU_TIME;
            }
            break;

            //编辑（删除上传视频）模式标签
            case R.id.rlyt_choose_edit: {

                if (null != mOnVideosMenuClickListener) {
                    mOnVideosMenuClickListener.onVideosMenuClick(MENU_EDIT);

                }
                mCurrentMenu = MENU_EDIT;

                // With outController false, the edit tab becomes selected and both ordering tabs
                // are enabled again. For example, coming from the time tab, (true, true, false)
                // re-enables time and selects edit.
                if (!outController) {
                    setChooseItemEnable(true, true, false);
                }
            }
            break;

            //按地理位置的顺序标签
            case R.id.rlyt_choose_location: {
                if (null != mOnVideosMenuClickListener) {
                    mOnVideosMenuClickListener.onVideosMenuClick(MENU_LOCATION);

                }
                setChooseItemEnable(true, false, true);
                mCurrentMenu = MENU_LOCATION;

            }
            break;

        }
    }

    public void setOutController(boolean outController) {
        this.outController = outController;
    }


    /**
     * 设置标签选择结果
     *
     * @param timeEnabled     是否未选中时间顺序项
     * @param locationEnabled 是否未选中地理位置顺序项
     * @param editEnabled     是否未选中删除上传视频的编辑顺序项
     */
    public void setChooseItemEnable(boolean timeEnabled, boolean locationEnabled, boolean editEnabled) {
        // Each argument is true for a tab that is not current. Time and location pass it straight
        // to setEnabled, so the current one is disabled. The edit tab inverts it into setSelected,
        // so (false, true, true) disables time, enables location and deselects edit. A tab's
        // container, icons and label get the same state, so their drawable and color states change
        // together.
        mRlytChooseTime.setEnabled(timeEnabled);
        mIvTime.setEnabled(timeEnabled);
        mTvTime.setEnabled(timeEnabled);
        mIvChooseTime.setEnabled(timeEnabled);

        mRlytChooseLocation.setEnabled(locationEnabled);
        mIvLocation.setEnabled(locationEnabled);
        mTvLocation.setEnabled(locationEnabled);
        mIvChooseLocation.setEnabled(locationEnabled);

        mRlytChooseEdit.setSelected(!editEnabled);
        mIvEdit.setSelected(!editEnabled);
        mTvEdit.setSelected(!editEnabled);
        mIvChooseEdit.setSelected(!editEnabled);
    }

    /**
     * 设置是否是编辑模式,编辑模式下禁用全部播放按钮
     */
    public void setIsEditMode(boolean isEditMode) {
        // A disabled button gets no clicks, so onPlayAllClick is not called while edit mode is on.
        mIvPlayAll.setEnabled(!isEditMode);
    }

    /**
     * 设置视频数目
     */
    public void setVideosCount(int videoCount, float totalTime) {
        // Rounds half up for non-negative values, e.g. 12.5 becomes 13 and 12.4 becomes 12, before
        // the count and the time are formatted into the videos_count string.
        int time = (int) (totalTime + 0.5f);
        mTvVideosCount.setText(UIUtils.getString(R.string.videos_count, videoCount, time));
    }

    public void setOnVideosMenuClickListener(OnVideosMenuClickListener listener) {
        mOnVideosMenuClickListener = listener;
    }

    public void setOnPlayAllClickListener(OnPlayAllClickListener listener) {
        mOnPlayAllClickListener = listener;
    }

    public interface OnVideosMenuClickListener {

        /**
         * 视频菜单被点击
         *
         * @param which 被点击的菜单号
         */
        void onVideosMenuClick(int which);
    }

    public interface OnPlayAllClickListener {

        /**
         * 全部播放按钮被点击
         */
        void onPlayAllClick();
    }

    public int getCurrentMenu() {
        return mCurrentMenu;
    }
}
