/*
 * Declares the calls between the nickname screen and its presenter: the view exposes the input,
 * text, cursor and closing, and the presenter saves a nickname.
 */
package com.melverio.android.kuaipai.ui.nickname;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

public class NicknameContract {

    interface View extends BaseView<Presenter> {

        void finishActivity();

        String getInputNickname();

        void setNickname(String nickname);

        void clearNickname();

        void setEditTextSelection(int position);

    }

    interface Presenter extends BasePresenter {

        void saveNickname(String nickname);

    }
}
