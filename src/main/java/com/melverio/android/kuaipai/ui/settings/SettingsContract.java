/*
 * Defines the calls between the settings view and its presenter. The presenter handles profile,
 * cache, Wi-Fi switch, quality and avatar changes; the view opens other screens and shows the
 * results it is given.
 */
package com.melverio.android.kuaipai.ui.settings;

import android.graphics.Bitmap;
import android.net.Uri;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;

import java.io.File;

public class SettingsContract {

    interface View extends BaseView<Presenter> {

        void toPhotoAlbumsActivity();

        void toFeedbackActivity();

        void toAboutUsActivity();

        void logout();

        void setRefreshing(boolean isRefreshing);

        void toVideoQualityActivity();

        /**
         * Sets the switch on screen. The fragment's checked-change listener then reports the
         * change to Presenter.onWifiCheckedChange whenever the state actually differs.
         */
        void changWifiSwitch(boolean isChecked);

        void setQuality(String quality);

        void refreshUI(User user);

        void toLoginActivity();

        void toTakePhotoActivity(File photoFile);

        void startPhotoZoom(Uri uri);

        void setCacheSize(String cacheSize);
    }

    interface Presenter extends BasePresenter {

        void loadUserInfo();

        void onWifiCheckedChange(boolean isChecked);

        /**
         * Called by the fragment with the requested new state when the Wi-Fi row is tapped.
         * onWifiCheckedChange, by contrast, reports the switch's actual change.
         */
        void changeWifiSwitch(boolean isChecked);

        void logout();

        void shareApp();

        void clearCache();

        void setCacheSize();

        void takePhoto();

        void fromPhotoAlbums();

        void setPhotoZoom();

        void updateAvatar(Bitmap img);

        void updateUserInfo(User user, IUserModel.OnUpdateUserInfoListener listener);
    }

}
