/*
 * Drives the settings screen: the constructor stores the view and the user and video models, then
 * registers itself with the view. start fills the view from local storage (Wi-Fi switch, record
 * quality), shows the cache size and then requests user info from the server. The Wi-Fi switch and
 * avatar changes both go through updateUserInfo, and local state and the view change only in the
 * success callbacks. Cache clearing asks the server first and clears locally only after the server
 * reports success.
 */
package com.melverio.android.kuaipai.ui.settings;

import android.graphics.Bitmap;
import android.net.Uri;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.IVideosModel;
import com.melverio.android.kuaipai.handler.SocialHandler;
import com.melverio.android.kuaipai.utils.FileUtils;
import com.melverio.android.kuaipai.utils.LogUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.io.File;

public class SettingsPresenter implements SettingsContract.Presenter {

    private SettingsContract.View mSettingsView;
    private IUserModel mUserModel;
    private IVideosModel mVideosModel;

    public SettingsPresenter(SettingsFragment settingsFragment, IUserModel userModel, IVideosModel videosModel) {
        mSettingsView = settingsFragment;
        mUserModel = userModel;
        mVideosModel = videosModel;
        // Hands this presenter to the view so the view can call start and the other presenter
        // methods once it is ready.
        mSettingsView.setPresenter(this);
    }


    @Override
    public void start() {
        // Switch and quality come from local storage so the screen shows them at once;
        // loadUserInfo at the end of start later stores the server's record quality locally.
        mSettingsView.changWifiSwitch(mUserModel.getLocalWifiSwitch());
        mSettingsView.setQuality(mUserModel.getLocalVideoQuality());
        setCacheSize();
        loadUserInfo();
    }

    @Override
    public void setCacheSize() {
        mSettingsView.setCacheSize(mVideosModel.getVideosCache());
    }

    @Override
    public void onWifiCheckedChange(boolean isChecked) {
        // The upload decision rests on the model's combined Wi-Fi and auto-upload check, not on
        // isChecked; when it holds, every video the database lists as not uploaded is sent, tagged
        // with this page's tag.
        if (mUserModel.isWifiAndAutoUploadSwitchOpen()) {
            LogUtils.d("Wi-Fi下自动上传开关打开");
            mVideosModel.uploadVideos(UIUtils.getContext(),
                    mSettingsView.getPagerTag(),
                    mVideosModel.getUnUploadVideosFromDataBase());
        }
    }

    @Override
    public void changeWifiSwitch(final boolean isChecked) {
        // Builds a partial User that carries only the Wi-Fi fields; hadSetWiFi is always true and
        // the status is 1 for on and 0 for off, so isChecked false sends status 0.
        User user = new User();
        user.setHadSetWiFi(true);
        user.setWifiStatus(isChecked ? 1 : 0);
        updateUserInfo(user, new IUserModel.OnUpdateUserInfoListener() {
            @Override
            public void onUpdateSuccess() {
                // The stored switch, the view switch and the toast change only after the server
                // accepts the update, so on failure the stored switch keeps its old value.
                mUserModel.changeLocalWifiSwitch(isChecked);
                mSettingsView.changWifiSwitch(isChecked);
                mSettingsView.showToast(UIUtils.getString(isChecked ? R.string.wifi_switch_open : R.string.wifi_switch_close));
            }

            @Override
            public void onUpdateFailed() {
                // The failure toast goes through UIUtils directly instead of through the view.
                UIUtils.showToast(UIUtils.getString(R.string.only_has_net_can_update));
            }
        });
    }

    @Override
    public void loadUserInfo() {
        mUserModel.loadUserInfo(UIUtils.getContext(), mSettingsView.getPagerTag(), new IUserModel.OnLoadUserInfoListener() {
            @Override
            public void onLoadSuccess(User user) {
                // Keeps the share URL that shareApp later reads and the server's record quality,
                // which VideoQualityPresenter.start reads back to mark the checked option.
                mUserModel.setAndroidShareUrl(user.getAndroidUrl());
                mUserModel.setLocalVideoQuality(user.getRecordQuality());
                mSettingsView.refreshUI(user);
            }

            @Override
            public void onFinal() {
                // The refreshing indicator is turned off in onFinal, separately from the success
                // path.
                mSettingsView.setRefreshing(false);
            }
        });
    }

    @Override
    public void updateUserInfo(User user, IUserModel.OnUpdateUserInfoListener onUpdateUserInfoListener) {
        // changeWifiSwitch and updateAvatar both send their updates through here, with the
        // application context and this page's tag.
        mUserModel.updateUserInfo(UIUtils.getContext(),
                mSettingsView.getPagerTag(),
                user,
                onUpdateUserInfoListener);
    }

    @Override
    public void logout() {
        // Stored user info is cleared before the view moves to the login screen.
        mUserModel.clearUserInfo();
        mSettingsView.toLoginActivity();
    }

    @Override
    public void shareApp() {
        SocialHandler handler = new SocialHandler();
        // The view is cast to SettingsFragment to reach its hosting Activity, which holds because
        // the constructor only accepts a SettingsFragment; the URL shared is the one loadUserInfo
        // last stored.
        handler.shareApp(((SettingsFragment) mSettingsView).getActivity(), mUserModel.getAndroidShareUrl());
    }

    @Override
    public void clearCache() {
        mSettingsView.showToast(UIUtils.getString(R.string.clearing_cache));
        // The clearing toast appears first, then the server is asked to clear its cache.
        mVideosModel.clearCacheFromServer(UIUtils.getContext(), mSettingsView.getPagerTag(), new IVideosModel.OnClearCacheListener() {
            @Override
            public void onSuccess() {
                // The local cache is cleared only after the server reports success.
                mVideosModel.clearCacheFromLocal();
            }

            @Override
            public void onFailed() {

            }
        });
    }

    @Override
    public void takePhoto() {
        // The camera writes to a temp file on external storage, so without an SD card only a toast
        // is shown.
        boolean sdCardAvailable = FileUtils.isSDCardAvailable();

        if (!sdCardAvailable) {
            mSettingsView.showToast(UIUtils.getString(R.string.sdcard_invalid));
        } else {
            mSettingsView.toTakePhotoActivity(mUserModel.getPhotoTempFile());
        }
    }

    @Override
    public void fromPhotoAlbums() {
        mSettingsView.toPhotoAlbumsActivity();
    }

    @Override
    public void setPhotoZoom() {
        // Crops the same temp file that takePhoto handed to the camera, so it must follow a
        // capture; the file is passed on as a file Uri.
        File picture = mUserModel.getPhotoTempFile();
        mSettingsView.startPhotoZoom(Uri.fromFile(picture));
    }

    @Override
    public void updateAvatar(Bitmap bitmap) {
        // 保存图片到文件
        File file = FileUtils.saveBitmapFile(bitmap, "zoom.jpg");

        // 上传至服务器
        User user = new User();
        // The cropped bitmap, saved as zoom.jpg, is the only field set on this partial User.
        user.setAvatarFile(file);

        updateUserInfo(user, new IUserModel.OnUpdateUserInfoListener() {
            @Override
            public void onUpdateSuccess() {
                // On success the user info is reloaded so the view can show the new avatar from
                // the server.
                loadUserInfo();
                mSettingsView.showToast(UIUtils.getString(R.string.upload_success));
            }

            @Override
            public void onUpdateFailed() {
                mSettingsView.showToast(UIUtils.getString(R.string.upload_failed));
            }
        });
    }
}
