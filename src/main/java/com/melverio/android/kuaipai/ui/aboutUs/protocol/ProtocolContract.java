/*
 * Lets the presenter set a page title and a URL on the view, with initProtocol taking the item
 * number that selects which document to show.
 */
package com.melverio.android.kuaipai.ui.aboutUs.protocol;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

public class ProtocolContract {

    interface View extends BaseView<Presenter> {

        void setTitle(String title);

        void loadUrl(String url);
    }

    interface Presenter extends BasePresenter {

        void initProtocol(int position);
    }
}
