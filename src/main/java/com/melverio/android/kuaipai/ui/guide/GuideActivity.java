/*
 * Hosts the first-run guide: it reuses or adds a GuideFragment in its container, wires a
 * GuidePresenter with a new UserModel to it, and paints the status bar white. Because the
 * presenter constructor calls setPresenter on the fragment, initFragment must have run before
 * initPresenter.
 */
package com.melverio.android.kuaipai.ui.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;
import com.melverio.android.kuaipai.utils.UIUtils;

/**
 * 引导页的Activity
 *
 * @ClassName: GuideActivity
 */
public class GuideActivity extends BaseActivity {

    private GuideFragment mGuideFragment;

    /**
     * Starts the guide without extras, which is why initExtra has nothing to read.
     */
    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initPresenter() {
        new GuidePresenter(mGuideFragment, new UserModel());
    }

    @Override
    protected void initFragment() {
        // Reusing a fragment the manager has restored avoids adding a duplicate when the activity
        // is recreated.
        mGuideFragment = (GuideFragment) getSupportFragmentManager().findFragmentById(R.id.container_guide);
        if (mGuideFragment == null) {
            // 创建GuideFragment
            mGuideFragment = GuideFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mGuideFragment, R.id.container_guide);
        }

    }

    @Override
    protected void setStateBarColor() {
        UIUtils.setStateBarColor(this, Color.WHITE);
    }
}
