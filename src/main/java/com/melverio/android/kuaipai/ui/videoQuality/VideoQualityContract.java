/*
 * Pairs a view that marks one quality option as checked with a presenter that receives the user's
 * pick, both passing the quality as a String.
 */
package com.melverio.android.kuaipai.ui.videoQuality;

import com.melverio.android.kuaipai.base.BasePresenter;
import com.melverio.android.kuaipai.base.BaseView;

/**
 * @Description 录制质量界面
 */
public class VideoQualityContract {

    interface View extends BaseView<Presenter> {

        void chooseQuality(String quality);

    }

    interface Presenter extends BasePresenter {

        void chooseQuality(String quality);

    }

}
