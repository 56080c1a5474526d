/*
 * Defines the launch screen's contract: a view with three navigation targets, and a presenter that
 * adds nothing to BasePresenter.
 */
package com.melverio.android.kuaipai.ui.splash;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

/**
 * @Description 启动界面
 */
public class SplashContract {

    interface View extends BaseView<Presenter> {

        void toLoginActivity();

        void toVideosActivity();

        void toGuideActivity();

    }

    interface Presenter extends BasePresenter {
    }

}
