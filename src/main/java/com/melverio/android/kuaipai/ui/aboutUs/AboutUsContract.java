/*
 * Pairs an about view that only needs to show a version string with a presenter that adds nothing
 * beyond the base start call.
 */
package com.melverio.android.kuaipai.ui.aboutUs;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

public class AboutUsContract {
    interface View extends BaseView<Presenter> {

        void setVersion(String version);
    }

    interface Presenter extends BasePresenter {

    }
}
