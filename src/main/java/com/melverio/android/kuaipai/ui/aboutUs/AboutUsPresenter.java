/*
 * Reads the version from the user model and hands it to the view; the constructor registers itself
 * with the view so the view can call start later.
 */
package com.melverio.android.kuaipai.ui.aboutUs;

import com.melverio.android.kuaipai.data.source.IUserModel;

public class AboutUsPresenter implements AboutUsContract.Presenter {

    private AboutUsContract.View mAboutUsView;

    private IUserModel mUserModel;

    public AboutUsPresenter(AboutUsContract.View aboutUsView, IUserModel userModel) {
        mAboutUsView = aboutUsView;
        mUserModel = userModel;

        mAboutUsView.setPresenter(this);
    }

    @Override
    public void start() {

        // 初始化视图
        mAboutUsView.setVersion(mUserModel.getVersion());

    }
}
