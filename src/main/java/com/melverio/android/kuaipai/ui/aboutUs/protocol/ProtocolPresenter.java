/*
 * Maps the item number to a title string resource, then loads whatever URL the user model gives
 * for that same number.
 */
package com.melverio.android.kuaipai.ui.aboutUs.protocol;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.ui.aboutUs.AboutUsFragment;
import com.melverio.android.kuaipai.utils.UIUtils;

public class ProtocolPresenter implements ProtocolContract.Presenter {

    private ProtocolContract.View mProtocolView;

    private IUserModel mUserModel;

    public ProtocolPresenter(ProtocolContract.View protocolView, IUserModel userModel) {

        mProtocolView = protocolView;
        mUserModel = userModel;

        mProtocolView.setPresenter(this);
    }

    /**
     * Left empty because the work is triggered by the view calling initProtocol once its views
     * exist.
     */
    @Override
    public void start() {
    }

    @Override
    public void initProtocol(int position) {

        switch (position) {

            case AboutUsFragment.ITEM_SOFTWARE_LICENSE:

                mProtocolView.setTitle(UIUtils.getString(R.string.software_license));

                break;

            case AboutUsFragment.ITEM_PRIVACY_POLICY:

                mProtocolView.setTitle(UIUtils.getString(R.string.privacy_policy));

                break;
        }
        // This runs for every position, including one that no case above matches: 3, for example,
        // leaves the title unchanged but still loads getProtocolUrl(3).
        mProtocolView.loadUrl(mUserModel.getProtocolUrl(position));
    }
}
