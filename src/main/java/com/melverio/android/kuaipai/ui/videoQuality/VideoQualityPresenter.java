/*
 * Mediates the quality screen: start shows the locally stored quality, and chooseQuality sends the
 * pick to the server. Only when the update succeeds does it post a refresh event, store the
 * quality locally and move the check mark. A failed update leaves the stored quality and the check
 * mark unchanged and only shows a toast.
 */
package com.melverio.android.kuaipai.ui.videoQuality;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * @Description 录制质量界面
 */
public class VideoQualityPresenter implements VideoQualityContract.Presenter {

    private VideoQualityContract.View mVideoQualityView;
    private IUserModel mUserModel;

    public VideoQualityPresenter(VideoQualityContract.View videoQualityView, IUserModel userModel) {
        mVideoQualityView = videoQualityView;
        mUserModel = userModel;
        mVideoQualityView.setPresenter(this);
    }

    @Override
    public void start() {
        mVideoQualityView.chooseQuality(mUserModel.getLocalVideoQuality());
    }

    @Override
    public void chooseQuality(final String quality) {
        User user = new User();
        // The pick is the only field set on the new User.
        user.setRecordQuality(quality);
        mUserModel.updateUserInfo(UIUtils.getContext(), mVideoQualityView.getPagerTag(), user, new IUserModel.OnUpdateUserInfoListener() {
            @Override
            public void onUpdateSuccess() {
                mUserModel.postRefreshEvent();
                // The quality is stored locally only on success, so the value the next start reads
                // is always one the server accepted.
                mUserModel.setLocalVideoQuality(quality);
                mVideoQualityView.chooseQuality(quality);
                mVideoQualityView.showToast(UIUtils.getString(R.string.update_success));
            }

            @Override
            public void onUpdateFailed() {
                mVideoQualityView.showToast(UIUtils.getString(R.string.update_failed));
            }
        });
    }

}
