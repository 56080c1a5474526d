/*
 * Hosts the settings screen. It reuses or adds a SettingsFragment in R.id.container_settings and
 * binds a SettingsPresenter with new UserModel and VideosModel instances.
 */
package com.melverio.android.kuaipai.ui.settings;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

public class SettingsActivity extends BaseActivity {

    private SettingsFragment mSettingsFragment;

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, SettingsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is created without keeping a reference here. It needs initFragment to have
        // set mSettingsFragment first; otherwise it receives a null view.
        new SettingsPresenter(mSettingsFragment, new UserModel(), new VideosModel());
    }

    @Override
    protected void initFragment() {
        mSettingsFragment = (SettingsFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_settings);
        // A fragment is added only when none is in the container yet, so one restored after
        // recreation is not duplicated.
        if (mSettingsFragment == null) {
            mSettingsFragment = SettingsFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mSettingsFragment,
                    R.id.container_settings);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings;
    }
}
