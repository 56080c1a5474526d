/*
 * Shows the home video list, with a header for avatar, nickname, settings and a sort/edit menu,
 * and drives a VideosContract presenter through the view callbacks. Menu 0 sorts by time, 1 by
 * location, and 2 is edit mode with a delete bar. Menu clicks, pull-to-refresh and scrolling to
 * the end each pick a presenter load call, and mNeedReadCache carries whether load-more reads the
 * cache. Horizontal flings arrive through the activity's touch listener: a right fling starts
 * recording and a left fling opens discovery. setPresenter must run before initViews, which calls
 * start(getArguments()). onStart/onStop pair the EventBus registration, and onResume/onPause pair
 * the check-change listener on the shared VideosEditManager, whose checked count enables the
 * delete button.
 */
package com.melverio.android.kuaipai.ui.videos;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duanqu.qupai.recorder.EditorCreateInfo;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.event.RefreshVideosListEvent;
import com.melverio.android.kuaipai.handler.QuPaiHandler;
import com.melverio.android.kuaipai.manager.VideosEditManager;
import com.melverio.android.kuaipai.ui.adapter.VideosAdapter;
import com.melverio.android.kuaipai.ui.discovery.DiscoveryActivity;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.settings.SettingsActivity;
import com.melverio.android.kuaipai.ui.videosPlay.VideosPlayActivity;
import com.melverio.android.kuaipai.ui.widget.CirImageView;
import com.melverio.android.kuaipai.ui.widget.PinnedSectionListView;
import com.melverio.android.kuaipai.ui.widget.VideosEditMenuView;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.utils.ImageLoader;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页碎片界面（用于展示本地和远程视频）
 *
 */
public class VideosFragment extends BaseFragment implements VideosContract.View,
        VideosEditManager.OnVideosCheckChangeListener {

    public static final String TAG = VideosFragment.class.getSimpleName();

    public static final String EXTRA_FROM = "extra_from";

    /**
     * Request code handed to the recording page; VideosActivity.onActivityResult forwards results
     * without checking it.
     */
    private static int QUPAI_RECORD_REQUEST = 1;

    private SwipeRefreshLayout mRefreshLayout;
    private PinnedSectionListView mLvVideos;

    //toolBar
    private Toolbar mToolBar;
    private VideosEditMenuView mEditMenu;//编辑菜单栏

    //头像 昵称
    private CirImageView mIvAvatar;
    private ImageView mIvSettings;
    private TextView mTvNickName;

    //删除菜单栏的布局
    private RelativeLayout mRlytDeleteMenu;
    private TextView mTvSelectVideosCount;
    private RelativeLayout mRlytDelete;
    private ImageView mIvDeleteVideos;

    //空视图
    private ImageView mIvEmpty;

    private VideosAdapter mVideosAdapter;

    // fragment的presenter 注入presenter面向接口编程
    private VideosContract.Presenter mVideosPresenter;

    /**
     * Toggled by menu 2: false means the next click enters edit mode, true means it leaves edit
     * mode and reloads the sort kept in mCurrentSortMenu.
     */
    private boolean isClickEdit = false;

    //手势监听器
    private VideosActivity.OnFragmentTouchListener mTouchListener;
    private GestureDetector mGestureDetector;

    //控制读缓存数据
    private boolean mNeedReadCache = false;

    //当前排序方式：0-时间，1-地理位置
    private int mCurrentSortMenu = 0;

    /**
     * 供外部启动{@link VideosFragment}的公开方法
     */
    public static VideosFragment newInstance(Bundle bundle) {
        VideosFragment fragment = new VideosFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initViews() {
        // 寻找视图控件
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mLvVideos = (PinnedSectionListView) mRootView.findViewById(R.id.lv_videos);
        mToolBar = (Toolbar) mRootView.findViewById(R.id.tool_bar_videos);

        mRlytDeleteMenu = (RelativeLayout) mRootView.findViewById(R.id.rlyt_delete_menu);
        mTvSelectVideosCount = (TextView) mRootView.findViewById(R.id.tv_select_videos_count);
        mIvDeleteVideos = (ImageView) mRootView.findViewById(R.id.iv_delete_videos);

        mIvEmpty = (ImageView) mRootView.findViewById(R.id.iv_empty);
        mRlytDelete = (RelativeLayout) mRootView.findViewById(R.id.rlyt_delete);

        // 初始化Toolbar
        initToolBar();
        // init list view
        initListView();
        // init fresh layout
        initRefreshLayout();
        // init bottom bar delete btn--初始化底部删除按钮
        initBottomBar();
        // init手势监听器
        initGestureDetector();

        // init data
        mVideosPresenter.start(getArguments());
    }


    /**
     * Gestures are detected from the events the activity dispatches, not only those over the list.
     */
    private void initGestureDetector() {
        mGestureDetector = new GestureDetector(mActivity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float x1 = e1.getX();
                float y1 = e1.getY();
                float x2 = e2.getX();
                float y2 = e2.getY();
                boolean result = false;
                //只考虑横向滑动。
                if (Math.abs(y1 - y2) > Math.abs(x1 - x2)) {
                    return result;
                }
                //向右滑
                if ((x2 - x1) > 0) {
                    mVideosPresenter.startRecord();
                    result = true;
                }
                //向左滑
                else if ((x2 - x1) < 0) {
                    toDiscoveryActivity();
                    result = true;
                }
                return result;
            }
        });

        // The activity ignores this return value, so detected flings never stop normal touch
        // dispatch.
        mTouchListener = new VideosActivity.OnFragmentTouchListener() {
            @Override
            public boolean onTouch(MotionEvent event) {
                return mGestureDetector.onTouchEvent(event);
            }
        };

        ((VideosActivity) mActivity).registerOnFragmentTouchEvent(mTouchListener);
    }

    @Override
    public void onDestroy() {
        // Undoes the registration made in initGestureDetector.
        super.onDestroy();
        ((VideosActivity) mActivity).unregisterOnFragmentTouchListener(mTouchListener);
    }

    private void initToolBar() {
        mToolBar.inflateMenu(R.menu.menu_videos);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideosPresenter.startRecord();
            }
        });
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item reports as handled, including ones that do nothing.
                switch (item.getItemId()) {
                    case R.id.action_discovery:
                        toDiscoveryActivity();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });
    }

    private void toDiscoveryActivity() {
        DiscoveryActivity.actionStart(mActivity);
    }

    /**
     * 初始化视频列表
     */
    private void initListView() {
        // Inflated against the list for its layout params but not attached; addHeaderView attaches
        // it so it scrolls with the items.
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.item_videos_header, mLvVideos, false);
        // 头像
        mIvAvatar = (CirImageView) headerView.findViewById(R.id.iv_avatar);
        // 昵称
        mTvNickName = (TextView) headerView.findViewById(R.id.tv_nick_name);
        // video menu
        mEditMenu = (VideosEditMenuView) headerView.findViewById(R.id.edit_menu);
        // 设置
        mIvSettings = (ImageView) headerView.findViewById(R.id.iv_settings);

        mLvVideos.addHeaderView(headerView);

        mVideosAdapter = new VideosAdapter(mActivity);
        mLvVideos.setAdapter(mVideosAdapter);

        //ListView滑到底部监听器--加载更多
        mLvVideos.setOnLastItemVisibleListener(new PinnedSectionListView.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more keeps the current sort and never refreshes or enters edit mode.
                // mNeedReadCache says whether to read the cache: true after a menu click, false
                // after pull-to-refresh or a deletion. In edit mode (2) nothing loads.
                switch (mEditMenu.getCurrentMenu()) {
                    // Load-more uses the sort shown by the menu, never refreshes and never enters
                    // edit mode; in edit mode (2) nothing loads.
                    case 0:
                        mVideosPresenter.loadVideosDataByTime(false,
                                false, mNeedReadCache);
                        break;
                    case 1:
                        mVideosPresenter.loadVideosDataByLocation(false,
                                false, mNeedReadCache);
                        break;
                    default:
                        break;
                }
            }
        });

        // 各种菜单的回调函数（0-时间排序，1-地理位置排序，2-编辑模式）
        mEditMenu.setOnVideosMenuClickListener(new VideosEditMenuView.OnVideosMenuClickListener() {
            @Override
            public void onVideosMenuClick(int menuType) {
                // Any menu click turns cache reading on for later load-more calls, until
                // pull-to-refresh or a deletion turns it off.
                mNeedReadCache = true;
                switch (menuType) {
                    case 0:
                        chooseMenu(0);
                        //按时间排序
                        mVideosPresenter.loadVideosDataByTime(true, false, true);
                        isClickEdit = false;
                        break;
                    case 1:
                        chooseMenu(1);
                        //按地理位置排序
                        mVideosPresenter.loadVideosDataByLocation(true, false, true);
                        isClickEdit = false;
                        break;
                    case 2:
                        // A second click on the edit entry leaves edit mode and reloads the list
                        // in the sort it had before editing.
                        if (isClickEdit) {
                            mEditMenu.setOutController(true);
                            if (mCurrentSortMenu == 0) {
                                chooseMenu(0);
                                //按时间排序
                                mVideosPresenter.loadVideosDataByTime(true, false, true);
                                isClickEdit = false;
                                mEditMenu.setChooseItemEnable(false, true, true);
                            } else {
                                chooseMenu(1);
                                //按地理位置排序
                                mVideosPresenter.loadVideosDataByLocation(true, false, true);
                                isClickEdit = false;
                                mEditMenu.setChooseItemEnable(true, false, true);
                            }
                        } else {
                            //进入编辑模式
                            mEditMenu.setOutController(false);
                            chooseMenu(2);
                            // Entering edit mode only re-flags the items already in the adapter;
                            // nothing is reloaded.
                            setDisplayListItems(mVideosAdapter.getData(), true);
                            isClickEdit = true;
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mEditMenu.setOnPlayAllClickListener(new VideosEditMenuView.OnPlayAllClickListener() {
            @Override
            public void onPlayAllClick() {
                // Play-all uses the sort last chosen, which edit mode does not change.
                mVideosPresenter.getAllVideos(mCurrentSortMenu);
            }
        });

        mIvSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideosPresenter.checkIsTourist();
            }
        });

    }

    /**
     * 初始化下拉刷新
     */
    private void initRefreshLayout() {
        // 设置进度条颜色
        mRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.main_color));
        // 设置下拉刷新监听器
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh skips the cache. Only the time sort also reloads the user
                // header. In edit mode the spinner is stopped at once, since nothing loads.
                mNeedReadCache = false;
                switch (mEditMenu.getCurrentMenu()) {
                    case 0:
                        //按时间排序
                        mVideosPresenter.loadVideosDataByTime(true, false, false);
                        mVideosPresenter.loadUserInfo();
                        break;
                    case 1:
                        //按地理位置排序
                        mVideosPresenter.loadVideosDataByLocation(true, false, false);
                        break;
                    case 2:
                        setRefreshing(false);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    private void initBottomBar() {
        // The count is read directly because the check-change listener only reports later changes
        // and is added in onResume.
        mIvDeleteVideos.setEnabled(VideosEditManager.getInstance().getCheckedVideosCount() != 0);
        mRlytDelete.setEnabled(VideosEditManager.getInstance().getCheckedVideosCount() != 0);
        mRlytDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出对话框让用户确认是否删除
                AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                builder.setTitle(R.string.delete_video);
                builder.setMessage(R.string.delete_video_hint);
                builder.setPositiveButton(R.string.delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a deletion, load-more goes to the server instead of the cache.
                        mVideosPresenter.deleteVideos(mCurrentSortMenu);
                        mNeedReadCache = false;
                    }
                });
                // A null listener means cancel only dismisses the dialog.
                builder.setNegativeButton(R.string.cancel, null);
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_videos;
    }

    @Override
    public void setPresenter(VideosContract.Presenter videosPresenter) {
        mVideosPresenter = videosPresenter;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning from another screen reloads with the sort currently
        // chosen.
        mVideosPresenter.start(mCurrentSortMenu);
        // Paired with the unregister in onStop, so refresh events are received only while the
        // fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String text) {
        UIUtils.showToast(text);
    }

    @Override
    public void startRecordActivity(QuPaiHandler qupaiHandler, EditorCreateInfo editorCreateInfo) {
        // 使用趣拍sdk开启录制
        qupaiHandler.showRecordPage(mActivity, editorCreateInfo, QUPAI_RECORD_REQUEST);
    }

    @Override
    public void onRecordResult(Intent data) {
        // The pager tag and current sort go along so the presenter can handle the new recording
        // for this screen and order.
        mVideosPresenter.recordComplete(mActivity, data, getPagerTag(),mCurrentSortMenu);
    }

    @Override
    public void setDisplayListItems(List<DisplayListItem> displayListItems, boolean showEditMode) {
        // Each item's edit flag is set in place before the list reaches the adapter; an empty list
        // shows the empty image.
        for (DisplayListItem listItem : displayListItems) {
            listItem.setIsEditMode(showEditMode);
        }
        mVideosAdapter.setData(displayListItems);
        showEmptyView(displayListItems.size() == 0);
    }

    @Override
    public void showToLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.need_login);
        builder.setMessage(R.string.only_after_can_set);
        builder.setPositiveButton(R.string.goto_login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 跳转到登录界面
               LoginActivity.actionStart(mActivity, VideosFragment.TAG, true);
            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void toSettingsActivity() {
        SettingsActivity.actionStart(mActivity);
    }

    @Override
    public void refreshHeaderUI(QueryVideosResponse.Data headerData) {
        // The header shows the total count and total duration from the response data.
        mEditMenu.setVideosCount(headerData.getAllTotal(), headerData.getAllTimes());
    }

    @Override
    public void refreshUserUI(User user) {
            // The avatar path is turned into a full image URL before loading.
            ImageLoader.loadAvatar(mActivity, mIvAvatar, UrlUtils.getImageUrl(user.getAvatar()));
            mTvNickName.setText(user.getNickname());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // 下拉视频列表刷新
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(refreshing);
            }
        });
    }

    @Override
    public void setCheckedVideosCount(int checkedCount) {
        // Appending an empty string turns the number into text; TextView.setText(int) would treat
        // it as a resource id.
        mTvSelectVideosCount.setText(checkedCount + "");
    }

    @Override
    public void chooseMenu(int menuType) {
        switch (menuType) {
            case 0:
                // Only modes 0 and 1 update mCurrentSortMenu; mode 2 leaves it, so leaving edit
                // mode knows which sort to restore.
                mCurrentSortMenu = 0;
                mRlytDeleteMenu.setVisibility(View.GONE);
                // The false flag sits at the position of the chosen menu: index 0 here, 1 for
                // location, 2 for edit.
                mEditMenu.setChooseItemEnable(false, true, true);
                mEditMenu.setIsEditMode(false);
                break;
            case 1:
                mCurrentSortMenu = 1;
                mRlytDeleteMenu.setVisibility(View.GONE);
                mEditMenu.setChooseItemEnable(true, false, true);
                mEditMenu.setIsEditMode(false);
                break;
            case 2:
                // Re-reads the shared checked count, since checks may have changed while no
                // listener was registered.
                mIvDeleteVideos.setEnabled(VideosEditManager.getInstance().getCheckedVideosCount() != 0);
                mRlytDelete.setEnabled(VideosEditManager.getInstance().getCheckedVideosCount() != 0);
                // Stops any spinner, because edit mode loads nothing.
                setRefreshing(false);
                mRlytDeleteMenu.setVisibility(View.VISIBLE);
                mEditMenu.setChooseItemEnable(true, true, false);
                mEditMenu.setIsEditMode(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void showEmptyView(boolean showEmptyView) {
        mIvEmpty.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
    }

    @Override
    public void toVideosPlayActivity(QueryVideosResponse.Data.DataList video) {
        VideosPlayActivity.actionStart(mActivity, video,
                "intents_from_all");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed; onPause removes it, so checks made while paused are
        // picked up by the direct counts in initBottomBar and chooseMenu.
        VideosEditManager.getInstance().addOnVideosCheckChangeListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(RefreshVideosListEvent event) {
        LogUtils.d("Great : Copy Refresh VideosList Event ");
        // Delivered on the main thread, so the reload keeps the current sort and starts from the
        // UI thread.
        mVideosPresenter.loadVideos(mCurrentSortMenu);
    }

    @Override
    public void onPause() {
        super.onPause();
        VideosEditManager.getInstance().removeOnVideosCheckChangeListener(this);
    }

    @Override
    public void onVideosCheckChange(List<Video> checkedVideos) {
        // An empty selection disables both the icon and its container, so the delete dialog cannot
        // be opened with nothing checked.
        mIvDeleteVideos.setEnabled(checkedVideos.size() != 0);
        mRlytDelete.setEnabled(checkedVideos.size() != 0);
        setCheckedVideosCount(checkedVideos.size());
    }


}
