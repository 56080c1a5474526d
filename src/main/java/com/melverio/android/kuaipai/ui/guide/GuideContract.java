/*
 * Pairs the guide view, which switches pages and opens login, with a presenter whose startUse ends
 * the guide.
 */
package com.melverio.android.kuaipai.ui.guide;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

public class GuideContract {

    interface View extends BaseView<Presenter> {

        void selectPager(int position);

        void toLoginActivity();
    }

    interface Presenter extends BasePresenter {

        void startUse();
    }
}
