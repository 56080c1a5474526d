/*
 * Hosts the discovery screen: it reuses or adds a DiscoveryFragment in the container view, then
 * wires a DiscoveryPresenter with a fresh CategoryModel to it. The presenter constructor calls
 * setPresenter on the fragment, so initFragment must have run before initPresenter, or the
 * fragment reference is still null.
 */
package com.melverio.android.kuaipai.ui.discovery;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.CategoryModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

public class DiscoveryActivity extends BaseActivity {

    private DiscoveryFragment mDiscoveryFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_discovery;
    }

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, DiscoveryActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initPresenter() {
        new DiscoveryPresenter(mDiscoveryFragment, new CategoryModel());
    }

    @Override
    protected void initFragment() {
        // A fragment already in the container, as when the manager restores one on recreation, is
        // reused so a second copy is not stacked on top.
        mDiscoveryFragment = (DiscoveryFragment) getSupportFragmentManager().findFragmentById(R.id.container_discovery);
        if (mDiscoveryFragment == null) {
            // Create the fragment
            mDiscoveryFragment = new DiscoveryFragment();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mDiscoveryFragment, R.id.container_discovery);
        }
    }
}
