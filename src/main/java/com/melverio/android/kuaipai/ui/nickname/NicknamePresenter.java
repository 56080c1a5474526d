/*
 * Loads the stored nickname into the view and sends a changed one through the user model's remote
 * update. The new name is stored locally only after that update succeeds.
 */
package com.melverio.android.kuaipai.ui.nickname;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.utils.UIUtils;

public class NicknamePresenter implements NicknameContract.Presenter {

    private NicknameContract.View mNicknameView;
    private IUserModel mUserModel;

    public NicknamePresenter(NicknameContract.View nicknameView, IUserModel userModel) {
        mNicknameView = nicknameView;
        mUserModel = userModel;

        // Wires itself into the view; the fragment's onStart then calls start().
        mNicknameView.setPresenter(this);
    }

    @Override
    public void start() {
        mNicknameView.setNickname(mUserModel.getNickname());
        // 光标定位到结尾
        mNicknameView.setEditTextSelection(mUserModel.getNickname().length());
    }

    @Override
    public void saveNickname(final String nickname) {
        // Compares the stored name with the trimmed input from the view. An unchanged name only
        // shows a toast; any other value, including an empty string, is sent to the model.
        if (mUserModel.getNickname().equals(nickname)) {
            mNicknameView.showToast(UIUtils.getString(R.string.nickname_not_change));
        } else {
            User user = new User();
            user.setNickname(nickname);
            mUserModel.updateUserInfo(UIUtils.getContext(), mNicknameView.getPagerTag(), user, new IUserModel.OnUpdateUserInfoListener() {
                @Override
                public void onUpdateSuccess() {
                    // The local copy is saved only here, so a failed update leaves it unchanged.
                    // The refresh event is posted before the screen closes.
                    mUserModel.saveNickname(nickname);
                    mUserModel.postRefreshEvent();
                    mNicknameView.finishActivity();
                    mNicknameView.showToast(UIUtils.getString(R.string.update_success));
                }

                @Override
                public void onUpdateFailed() {
                    mNicknameView.showToast(UIUtils.getString(R.string.update_failed));
                }
            });
        }
    }
}
