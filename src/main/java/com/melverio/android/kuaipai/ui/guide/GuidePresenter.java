/*
 * Ends onboarding when the user taps start: it records through the user model that the guide was
 * shown, then tells the view to open login. start does nothing.
 */
package com.melverio.android.kuaipai.ui.guide;

import com.melverio.android.kuaipai.data.source.IUserModel;

public class GuidePresenter implements GuideContract.Presenter {

    private GuideContract.View mGuideView;

    private IUserModel mUserModel;

    public GuidePresenter(GuideContract.View view, IUserModel userModel) {
        mGuideView = view;
        mUserModel = userModel;

        mGuideView.setPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void startUse() {
        mUserModel.setHadShowGuide();
        mGuideView.toLoginActivity();
    }
}
