/*
 * Hosts the about screen: it reuses the fragment already in the container or adds a new one, then
 * builds a presenter wired to that fragment with a fresh user model.
 */
package com.melverio.android.kuaipai.ui.aboutUs;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

public class AboutUsActivity extends BaseActivity {
    private AboutUsPresenter mAboutUsPresenter;
    private AboutUsFragment mAboutUsFragment;

    /**
     * Launches the screen from any activity and passes no extras, so initExtra has nothing to
     * read.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, AboutUsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initPresenter() {
        // initFragment must run first, because the presenter constructor calls setPresenter on the
        // fragment it is given and a null fragment would fail there; the presenter stays reachable
        // through the fragment's reference to it.
        new AboutUsPresenter(mAboutUsFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        mAboutUsFragment = (AboutUsFragment) getSupportFragmentManager().findFragmentById(R.id.container_about_us);

        if (mAboutUsFragment == null) {

            // Create the fragment
            mAboutUsFragment = AboutUsFragment.newInstance();

            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mAboutUsFragment, R.id.container_about_us);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

}
