package com.melverio.android.kuaipai.ui.contribute;

import android.content.Intent;
import android.widget.ListView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.source.CategoryModel;
import com.melverio.android.kuaipai.data.source.ICategoryModel;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.splash.SplashFragment;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.ui.videos.VideosSteps;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.VideosLineListItem;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.robolectric.Robolectric;

/**
 * How a user comes to have a clip: "try first" on the login screen, then one clip recorded from
 * the videos list through the recorder stand-in, listed once the backend has stored it.
 */
public final class RecordedClip {
    public VideosActivity videos;
    public Video video;

    /** "Try first" on the login screen; returns the intent of the videos list it opens. */
    public static Intent touristLogin() throws Exception {
        TestSupport.startBackend();
        Intent toLogin = new Intent(UIUtils.getContext(), LoginActivity.class).putExtra("extra_from", SplashFragment.TAG);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.findViewById(R.id.rlyt_try_first).performClick();
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the videos list", () -> (next[0] = TestSupport.nextStarted(login)) != null);
        return next[0];
    }

    public static RecordedClip record() throws Exception {
        RecordedClip clip = new RecordedClip();
        clip.videos = TestSupport.launch(touristLogin());
        VideosSteps.record(clip.videos);
        // The recorder is in the started list too: drop it, so the next one started is the next screen.
        TestSupport.nextStarted(clip.videos);
        ListView list = clip.videos.findViewById(R.id.lv_videos);
        TestSupport.waitFor("the clip listed", () -> list.getCount() > 2);
        clip.video = ((VideosLineListItem) list.getItemAtPosition(2)).getContentData().getVideoOne();
        return clip;
    }

    /** A new category, made through the app's model as the contribute screen makes it. */
    public static Category createCategory(String name) throws Exception {
        Category category = new Category();
        category.setName(name);
        new CategoryModel().createCategory(UIUtils.getContext(), "test", category, new ICategoryModel.OnCreateCategoryListener() {
            @Override
            public void onSuccess(String categoryId) {
                category.setId(categoryId);
            }

            @Override
            public void onFailed() {
            }
        });
        TestSupport.waitFor("the category created", () -> category.getId() != null);
        return category;
    }

    /** Files the clip into a new category, as the contribute screen does. */
    public Category fileInNewCategory(String name) throws Exception {
        Category category = createCategory(name);
        boolean[] added = new boolean[1];
        new CategoryModel().contributeToCategory(UIUtils.getContext(), "test", category.getId(), video.getId(), new ICategoryModel.OnContributeListener() {
            @Override
            public void onSuccess() {
                added[0] = true;
            }

            @Override
            public void onFailed() {
            }
        });
        TestSupport.waitFor("the clip filed", () -> added[0]);
        return category;
    }
}
