/*
 * Opens a page showing either the software license or the privacy policy, chosen by an item number
 * passed in the intent. The number travels from the intent extra into mPosition, then into the new
 * fragment's arguments, where the fragment reads it and asks the presenter for a title and a URL.
 */
package com.melverio.android.kuaipai.ui.aboutUs.protocol;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.aboutUs.AboutUsFragment;
import com.melverio.android.kuaipai.utils.ActivityUtils;

public class ProtocolActivity extends BaseActivity {

    private static final String INTENTS_POSITION = "intents_position";

    private ProtocolFragment mProtocolFragment;

    private int mPosition;

    /**
     * position is expected to be one of AboutUsFragment's ITEM constants; any other value reaches
     * the presenter unchanged.
     */
    public static void actionStart(Activity activity, int position) {
        Intent intent = new Intent(activity, ProtocolActivity.class);
        intent.putExtra(INTENTS_POSITION, position);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {
        // A missing extra falls back to ITEM_SOFTWARE_LICENSE (1). initFragment reads mPosition,
        // so this has to run first.
        mPosition = getIntent().getIntExtra(INTENTS_POSITION, AboutUsFragment.ITEM_SOFTWARE_LICENSE);
    }

    @Override
    protected void initPresenter() {
        // The fragment must already exist, because the presenter constructor calls setPresenter on
        // it.
        new ProtocolPresenter(mProtocolFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        mProtocolFragment = (ProtocolFragment) getSupportFragmentManager().findFragmentById(R.id.container_protocol);

        // A fragment restored by the fragment manager keeps its own arguments, so mPosition is
        // used only when a new fragment is created.
        if (mProtocolFragment == null) {
            // 创建fragment
            mProtocolFragment = ProtocolFragment.newInstance(mPosition);

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mProtocolFragment, R.id.container_protocol);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_protocol;
    }
}
