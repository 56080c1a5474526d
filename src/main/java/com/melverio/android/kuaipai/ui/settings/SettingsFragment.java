/*
 * Settings screen view. It binds the profile and option rows, sends clicks and swipe-refresh to
 * the presenter or opens other screens, and shows whatever the presenter pushes back through the
 * contract methods. From onCreate to onDestroy it listens on the default EventBus for user-info
 * and cache refresh events. An avatar change runs as a chain of activity results: the chooser
 * dialog asks the presenter for a camera photo or an album pick, that result leads to the system
 * crop screen, and the cropped bitmap goes to updateAvatar. The Wi-Fi switch cannot be tapped
 * itself; its row asks the presenter for the change instead.
 */
package com.melverio.android.kuaipai.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseFragment;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.event.RefreshCacheEvent;
import com.melverio.android.kuaipai.event.RefreshUserInfoEvent;
import com.melverio.android.kuaipai.ui.aboutUs.AboutUsActivity;
import com.melverio.android.kuaipai.ui.nickname.NicknameActivity;
import com.melverio.android.kuaipai.ui.videoQuality.VideoQualityActivity;
import com.melverio.android.kuaipai.ui.widget.CirImageView;
import com.melverio.android.kuaipai.utils.ActivityUtils;
import com.melverio.android.kuaipai.utils.ImageLoader;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.android.kuaipai.utils.UrlUtils;
import com.umeng.fb.FeedbackAgent;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends BaseFragment implements SettingsContract.View,
        View.OnClickListener {

    public static final String TAG = SettingsFragment.class.getSimpleName();

    /**
     * Request codes for startActivityForResult, matched in onActivityResult, so they must stay
     * distinct. PHOTO_ZOOM tags the album pick, whose image is then sent to crop, and PHOTO_RESULT
     * tags the crop itself.
     */
    private static final int PHOTO_GRAPH = 1;// 拍照
    private static final int PHOTO_ZOOM = 2; // 缩放
    private static final int PHOTO_RESULT = 3;// 结果

    private Toolbar mToolBar;
    private SwipeRefreshLayout mRefreshLayout;
    private CirImageView mIvAvatar;
    private RelativeLayout mRlytNickName;
    private TextView mTvNickName;
    private RelativeLayout mRlytVideoQuality;
    private TextView mTvVideoQuality;
    private RelativeLayout mRlytShare;
    private RelativeLayout mRlytWifiSwitch;
    private SwitchCompat mSwitchWifi;
    private RelativeLayout mRlytClearCache;
    private TextView mTvCacheSize;
    private RelativeLayout mRlytFeedback;
    private RelativeLayout mRlytAboutUs;
    private RelativeLayout mRlytLogout;

    /**
     * Set through setPresenter; every listener and event handler below calls it, so it must be set
     * before any click, refresh or event arrives.
     */
    private SettingsContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected void initViews() {
        mToolBar = (Toolbar) mRootView.findViewById(R.id.tool_bar_settings);
        mRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.refresh_layout);
        mIvAvatar = (CirImageView) mRootView.findViewById(R.id.iv_avatar);
        mRlytNickName = (RelativeLayout) mRootView.findViewById(R.id.rlyt_nick_name);
        mTvNickName = (TextView) mRootView.findViewById(R.id.tv_nick_name);
        mRlytVideoQuality = (RelativeLayout) mRootView.findViewById(R.id.rlyt_video_quality);
        mRlytShare = (RelativeLayout) mRootView.findViewById(R.id.rlyt_share);
        mTvVideoQuality = (TextView) mRootView.findViewById(R.id.tv_video_quality);
        mRlytWifiSwitch = (RelativeLayout) mRootView.findViewById(R.id.rlyt_wifi_switch);
        mSwitchWifi = (SwitchCompat) mRootView.findViewById(R.id.switch_wifi);
        mRlytClearCache = (RelativeLayout) mRootView.findViewById(R.id.rlyt_clear_cache);
        mTvCacheSize = (TextView) mRootView.findViewById(R.id.tv_cache_size);
        mRlytFeedback = (RelativeLayout) mRootView.findViewById(R.id.rlyt_feedback);
        mRlytAboutUs = (RelativeLayout) mRootView.findViewById(R.id.rlyt_about_us);
        mRlytLogout = (RelativeLayout) mRootView.findViewById(R.id.rlyt_logout);

        initToolBar();
        initSwitch();
        initRefreshLayout();
        initSettingsItems();
    }

    private void initToolBar() {
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
    }

    private void initSwitch() {
        // 开关本身不可点击, 由整行点击切换
        mSwitchWifi.setClickable(false);
        // Fires on every change of checked state, including changes made by setChecked in
        // refreshUI and changWifiSwitch, so the presenter also hears about changes made in code.
        // Setting the same state again does not fire it.
        mSwitchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mPresenter.onWifiCheckedChange(isChecked);
            }
        });
    }

    private void initRefreshLayout() {
        mRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.main_color));
        // A pull gesture reloads user info, and the spinner stays visible until the presenter
        // calls setRefreshing(false).
        mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadUserInfo();
            }
        });
    }

    /**
     * All rows and the avatar share this fragment as their listener; onClick tells them apart by
     * id.
     */
    private void initSettingsItems() {
        mRlytVideoQuality.setOnClickListener(this);
        mRlytWifiSwitch.setOnClickListener(this);
        mRlytClearCache.setOnClickListener(this);
        mRlytFeedback.setOnClickListener(this);
        mRlytNickName.setOnClickListener(this);
        mRlytAboutUs.setOnClickListener(this);
        mRlytLogout.setOnClickListener(this);
        mRlytShare.setOnClickListener(this);
        mIvAvatar.setOnClickListener(this);
    }

    public static SettingsFragment newInstance() {
        SettingsFragment settingsPager = new SettingsFragment();
        return settingsPager;
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public String getPagerTag() {
        return TAG;
    }

    @Override
    public void showToast(String content) {
        UIUtils.showToast(content);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start of the fragment, not only the first, so whatever start() loads is
        // reloaded each time the screen returns to the foreground.
        mPresenter.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_avatar:
                choosePhoto();
                break;
            case R.id.rlyt_nick_name:
                NicknameActivity.actionStart(mActivity);
                break;
            case R.id.rlyt_video_quality:
                toVideoQualityActivity();
                break;
            case R.id.rlyt_wifi_switch:
                // Asks for the opposite of the current state. The switch changes only when the
                // presenter sends a state back.
                mPresenter.changeWifiSwitch(!mSwitchWifi.isChecked());
                break;
            case R.id.rlyt_clear_cache:
                mPresenter.clearCache();
                break;
            case R.id.rlyt_share:
                mPresenter.shareApp();
                break;
            case R.id.rlyt_feedback:
                toFeedbackActivity();
                break;
            case R.id.rlyt_about_us:
                toAboutUsActivity();
                break;
            case R.id.rlyt_logout:
                // Opens a confirmation dialog; the presenter's logout runs only from its positive
                // button.
                logout();
                break;
        }
    }

    private void choosePhoto() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.choose_photo);
        builder.setItems(R.array.photo_choose_menu, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped item in R.array.photo_choose_menu, so that
                // array's order must match these cases; any other index does nothing.
                switch (which) {
                    case 0: // 拍照
                        mPresenter.takePhoto();
                        break;
                    case 1: // 从相册中获取
                        mPresenter.fromPhotoAlbums();
                        break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 跳转到拍照界面
     */
    @Override
    public void toTakePhotoActivity(File photoFile) {
        // The camera writes the full image to photoFile instead of returning it, which is why the
        // PHOTO_GRAPH result is handled without reading data.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(intent, PHOTO_GRAPH);
    }

    /**
     * 跳转到相册界面并获取图片
     */
    @Override
    public void toPhotoAlbumsActivity() {
        // The picked image's content URI comes back in data.getData() under request code
        // PHOTO_ZOOM.
        Intent photoIntent = new Intent(Intent.ACTION_PICK, null);
        photoIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(photoIntent, PHOTO_ZOOM);
    }

    /**
     * 跳转到意见反馈界面
     */
    @Override
    public void toFeedbackActivity() {
        FeedbackAgent agent = new FeedbackAgent(mActivity);
        agent.startFeedbackActivity();
    }

    /**
     * 跳转到视频质量界面
     */
    @Override
    public void toVideoQualityActivity() {
        VideoQualityActivity.actionStart(mActivity);
    }

    /**
     * 跳转到关于我们界面
     */
    @Override
    public void toAboutUsActivity() {
        AboutUsActivity.actionStart(mActivity);
    }

    /**
     * 弹出对话框, 确认是否退出登录
     */
    @Override
    public void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(R.string.logout);
        builder.setMessage(R.string.logout_hint);
        builder.setPositiveButton(R.string.logout, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.logout();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void setRefreshing(final boolean isRefreshing) {
        // Posting queues the change on the layout's message queue, so it is applied on the UI
        // thread even when the presenter calls from another thread.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(isRefreshing);
            }
        });
    }

    @Override
    public void changWifiSwitch(boolean isChecked) {
        // Goes through setChecked, so when the state differs the checked-change listener passes it
        // on to onWifiCheckedChange.
        mSwitchWifi.setChecked(isChecked);
    }

    /**
     * 设置清晰度
     */
    @Override
    public void setQuality(String quality) {
        // An unrecognised quality leaves the label empty; "high", for example, shows
        // R.string.high_quality.
        String qualityStr = "";
        switch (quality) {
            case "low": // 根据视频清晰度显示对应文字
                qualityStr = UIUtils.getString(R.string.low_quality);
                break;
            case "normal":
                qualityStr = UIUtils.getString(R.string.normal_quality);
                break;
            case "high":
                qualityStr = UIUtils.getString(R.string.high_quality);
                break;
        }
        mTvVideoQuality.setText(qualityStr);
    }

    @Override
    public void refreshUI(User user) {
        setQuality(user.getRecordQuality());
        mTvNickName.setText(user.getNickname());

        // A wifiStatus of 1 checks the switch and any other value unchecks it. As with
        // changWifiSwitch, this can trigger onWifiCheckedChange.
        mSwitchWifi.setChecked(user.getWifiStatus() == 1);
        // The stored avatar value is turned into a full image URL by UrlUtils before it is loaded
        // into the round image view.
        ImageLoader.loadAvatar(mActivity, mIvAvatar,UrlUtils.getImageUrl(user.getAvatar()));
    }

    @Override
    public void toLoginActivity() {
        ActivityUtils.toLoginActivity(mActivity);
    }

    @Override
    public void setCacheSize(String cacheSize) {
        mTvCacheSize.setText(cacheSize);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps the subscription for the
        // fragment's whole life, including while its view is recreated.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUserInfo(RefreshUserInfoEvent event) {
        // Delivered on the main thread, so the presenter can update views directly when another
        // screen posts this event.
        mPresenter.loadUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshCache(RefreshCacheEvent event) {
        // 重新计算缓存的大小
        mPresenter.setCacheSize();
        // The completion toast is shown when this event arrives, not at the moment clearing was
        // requested.
        showToast(UIUtils.getString(R.string.clear_complete));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != 0) { // 用户未取消时才处理结果
            if (requestCode == PHOTO_GRAPH) { // 拍照后执行裁切操作
                mPresenter.setPhotoZoom();
            }
            // Album and crop results are read from data, so a missing intent skips them. The
            // camera result above is checked first because it needs no data.
            if (data != null) {
                if (requestCode == PHOTO_ZOOM) {
                    Uri uri = data.getData();
                    startPhotoZoom(uri);
                }
                if (requestCode == PHOTO_RESULT) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        // The crop screen puts the bitmap under "data" because startPhotoZoom sets
                        // return-data; if the bundle is missing, the avatar is not updated.
                        Bitmap img = bundle.getParcelable("data");// data流
                        // 更新头像
                        mPresenter.updateAvatar(img);
                    }
                }
            }
        }
    }

    /**
     * 裁切图片
     */
    @Override
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP"); // 启用系统自带截图
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX aspectY是宽高的比例
        intent.putExtra("aspectX", 1);

        intent.putExtra("aspectY", 1);
        // noFaceDetection表明是否是开启人脸识别,去掉黑边//
        intent.putExtra("noFaceDetection", true); // no face detection

        // outputX outputY是裁剪图片的宽高
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);

        intent.putExtra("outputFormat", "JPEG");
        // return-data makes the crop screen return the bitmap in the result extras instead of a
        // file; onActivityResult reads it for request PHOTO_RESULT.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_RESULT);
    }
}
