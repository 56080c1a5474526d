/*
 * Opens a category screen for a freshly recorded clip filed into a new category. The tests then
 * check day navigation and playback, sharing to WeChat moments, and merging the clips into a film
 * in the album. Setup records the clip, files it, starts the screen from the videos list and waits
 * until the screen's list holds that one clip; each test works on the fields the setup filled. Day
 * picks go through pick, which first advances the main looper's clock by 600 ms so the screen's
 * half-second guard does not drop the click.
 */
package com.melverio.android.kuaipai.ui.categoryVideos;

import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.contribute.RecordedClip;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category screen, with sharing and merging, on a category holding a clip recorded today. The screen's package is
 * instrumented so that its clock (picks closer than half a second are dropped) is the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.melverio.android.kuaipai.ui.categoryVideos")
public class CategoryVideosActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /**
     * Filled by the setup before each test: the recorded clip, its category, the screen launched
     * for it and that screen's clip list.
     */
    private RecordedClip mClip;
    private Category mCategory;
    private CategoryVideosActivity mScreen;
    private RecyclerView mClips;

    @Before
    public void openCategoryWithTodaysClip() throws Exception {
        mClip = RecordedClip.record();
        // The nanoTime suffix makes the category name differ from one run to the next.
        mCategory = mClip.fileInNewCategory("分类" + System.nanoTime());
        CategoryVideosActivity.actionStart(mClip.videos, mCategory);
        mScreen = TestSupport.launch(TestSupport.nextStarted(mClip.videos));
        mClips = mScreen.findViewById(R.id.recycler_view);
        // The screen opens on today, so the one clip recorded just now should be listed.
        TestSupport.waitFor("today's clip", () -> mClips.getAdapter().getItemCount() == 1);
    }

    /**
     * Formats a date without zero padding: a date in month 3, day 5 ends in -3-5, not -03-05. The
     * same form is expected in the day label and in the share URL's date parameter.
     */
    private static String day(LocalDate d) {
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    private String text(int id) {
        return ((TextView) mScreen.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return mScreen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void pick(int id) {
        // Moves the looper clock 600 ms, past the 500 ms in which the instrumented screen drops a
        // second pick, because the screen reads this clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        mScreen.findViewById(id).performClick();
    }

    @Test
    public void stepsThroughDaysAndPlays() throws Exception {
        LocalDate today = LocalDate.now();
        assertEquals(mCategory.getName(), text(R.id.tv_title));
        assertEquals(mClip.video.getCreateDate(), text(R.id.tv_time));
        assertEquals(day(today), text(R.id.tv_current_time));

        // One day back the list empties, and the empty picture, the back-to-today link and the
        // next-day control appear.
        pick(R.id.rlyt_before_time);
        assertEquals(day(today.minusDays(1)), text(R.id.tv_current_time));
        TestSupport.waitFor("no clips yesterday", () -> mClips.getAdapter().getItemCount() == 0);
        assertTrue(shown(R.id.iv_no_videos) && shown(R.id.tv_back_today) && shown(R.id.rlyt_next_time));

        // Stepping forward returns to today, where the clip is listed again and those three
        // controls hide.
        pick(R.id.rlyt_next_time);
        TestSupport.waitFor("today's clip again", () -> mClips.getAdapter().getItemCount() == 1);
        assertTrue(!shown(R.id.iv_no_videos) && !shown(R.id.tv_back_today) && !shown(R.id.rlyt_next_time));

        // Starting playback plays the clip's local file; the file's name must equal the clip's
        // local id.
        mScreen.findViewById(R.id.layout_play).performClick();
        PLVideoView player = mScreen.findViewById(R.id.video_view);
        TestSupport.waitFor("playing", player::isPlaying);
        assertEquals(new File(player.getVideoPath()).getName(), mClip.video.getLocalId());
        // Three more seconds of looper time let the clip run out, after which the play icon shows
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue("the play icon returns after the last clip", shown(R.id.ic_play));
    }

    @Test
    public void sharesTheCategoryDay() {
        mScreen.findViewById(R.id.iv_wechat_circle_share).performClick();
        // ShareAction.sLastShare holds the share the click built; it must target WeChat moments
        // with the category title and the fixed text.
        ShareAction share = ShareAction.sLastShare;
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, share.getPlatform());
        assertEquals("快拍视频：" + mCategory.getName(), share.getTitle());
        assertEquals("快拍 app，3秒留住精彩瞬间", share.getText());
        // The target URL carries the category id, type=date and today's date in the form day()
        // gives.
        assertEquals("http://www.app-server.example/video/show?cate_id=" + mCategory.getId() + "&type=date&date="
                + day(LocalDate.now()), share.getTargetUrl());
    }

    @Test
    public void mergesTheClipsIntoTheAlbum() throws Exception {
        Toolbar toolbar = mScreen.findViewById(R.id.tool_bar_videos_detail);
        // Runs the merge item of the toolbar menu: one toast comes at once and another when the
        // background merge ends.
        toolbar.getMenu().performIdentifierAction(R.id.action_compound, 0);
        assertEquals("正在后台合成视频…", ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("merged", () -> "合成完成，已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The merged film is written to DCIM/快拍 on external storage, and exactly one non-empty
        // .mp4 is expected there.
        File[] films = new File(Environment.getExternalStorageDirectory(), "DCIM/快拍").listFiles();
        assertEquals(1, films.length);
        assertTrue(films[0].getName().endsWith(".mp4") && films[0].length() > 0);
    }
}
