/*
 * Opens the category video screen: actionStart stores the chosen Category under "extra_category",
 * initFragment hands all of the intent's extras to a CategoryVideosFragment as its arguments, and
 * initPresenter pairs that fragment with a presenter over a new VideosModel.
 */
package com.melverio.android.kuaipai.ui.categoryVideos;

import android.app.Activity;
import android.content.Intent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.utils.ActivityUtils;

/**
 *@Description 短视频拼接的界面
 */

public class CategoryVideosActivity extends BaseActivity {

    private CategoryVideosFragment mCategoryVideosFragment;

    public static void actionStart(Activity activity, Category category) {
        Intent intent = new Intent(activity, CategoryVideosActivity.class);
        intent.putExtra("extra_category", category);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {
    }

    @Override
    protected void initFragment() {
        mCategoryVideosFragment = (CategoryVideosFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_category_videos);

        // After recreation the fragment manager already holds the fragment, so a new one is built
        // and added only when the container is empty.
        if (mCategoryVideosFragment == null) {
            mCategoryVideosFragment = CategoryVideosFragment.newInstance(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mCategoryVideosFragment, R.id.container_category_videos);
        }
    }

    @Override
    protected void initPresenter() {
        // The presenter is not kept here. It needs the fragment from initFragment, so that step
        // must run first or the presenter receives null as its view.
        new CategoryVideosPresenter(mCategoryVideosFragment, new VideosModel());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_videos;
    }
}
