/*
 * Hosts the contribute screen. actionStart stores the video under "extra_contribute_video" and
 * launches the activity. initFragment reuses the fragment already in container_contribute, or
 * creates one with the intent extras as its arguments. initPresenter binds a ContributePresenter
 * backed by a new CategoryModel to that fragment, so it only works once initFragment has run.
 */
package com.melverio.android.kuaipai.ui.contribute;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.source.CategoryModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

public class ContributeActivity extends BaseActivity {

    private ContributeFragment mContributeFragment;

    public static void actionStart(Activity activity, Video video){
        Intent intent=new Intent(activity,ContributeActivity.class);
        intent.putExtra("extra_contribute_video",video);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {

    }

    @Override
    protected void initPresenter() {
        // The presenter is not kept in a field; its constructor hands it to the fragment through
        // setPresenter.
        new ContributePresenter(mContributeFragment,new CategoryModel());
    }

    @Override
    protected void initFragment() {
        mContributeFragment= (ContributeFragment) getSupportFragmentManager().findFragmentById(R.id.container_contribute);
        // Reusing the fragment the FragmentManager already holds avoids stacking a second copy
        // when the activity is recreated.
        if(mContributeFragment==null){
            mContributeFragment= ContributeFragment.newInstance(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),mContributeFragment,R.id.container_contribute);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_contribute;
    }
}
