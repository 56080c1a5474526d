/*
 * Records a clip and files it into a new category, then reaches discovery from the videos list in
 * two ways: the toolbar menu and a leftward fling. Each way must start DiscoveryActivity. The
 * menu's intent is launched, and the first row must show the category and its clip summary. A
 * second category filed afterwards must head the list only after a refresh. Tapping the older
 * category's row starts the category screen with that category as its extra.
 */
package com.melverio.android.kuaipai.ui.discovery;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.categoryVideos.CategoryVideosActivity;
import com.melverio.android.kuaipai.ui.contribute.RecordedClip;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Discovery, reached from the videos list, lists the categories newest first. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /**
     * Renders a row through the adapter and reads one of its text views, so rows can be checked
     * without laying out the list.
     */
    private static String row(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    @Test
    public void listsRefreshesAndOpensCategories() throws Exception {
        RecordedClip clip = RecordedClip.record();
        Category older = clip.fileInNewCategory("发现" + System.nanoTime());

        ((Toolbar) clip.videos.findViewById(R.id.tool_bar_videos)).getMenu().performIdentifierAction(R.id.action_discovery, 0);
        Intent byMenu = TestSupport.nextStarted(clip.videos);
        assertEquals(DiscoveryActivity.class.getName(), byMenu.getComponent().getClassName());
        // The three events are down at x 400, move to 250 after 10 ms, and up at 100 after 20 ms,
        // all at y 300. That is a 300 px swipe to the left in 20 ms, which the videos list must
        // treat as a fling to discovery.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 400, 0}, {MotionEvent.ACTION_MOVE, 250, 10}, {MotionEvent.ACTION_UP, 100, 20}}) {
            clip.videos.dispatchTouchEvent(MotionEvent.obtain(t, t + (long) e[2], (int) e[0], e[1], 300, 0));
        }
        // The menu and the fling each start discovery, so two intents are started one after the
        // other.
        assertEquals("a left fling", DiscoveryActivity.class.getName(), TestSupport.nextStarted(clip.videos).getComponent().getClassName());

        DiscoveryActivity discovery = TestSupport.launch(byMenu);
        ListView list = discovery.findViewById(R.id.lv_discovery);
        TestSupport.waitFor("the categories", () -> list.getCount() > 0);
        assertEquals(older.getName(), row(list, 0, R.id.tv_title));
        // The summary row of the first category reflects its single filed clip.
        assertEquals("1个视频 · 3秒", row(list, 0, R.id.iv_discovery_video_count));

        // Filed after the list loaded, this category can only appear after a refresh.
        Category newer = clip.fileInNewCategory("发现" + System.nanoTime());
        SwipeRefreshLayout refresh = discovery.findViewById(R.id.refresh_layout);
        // The refresh listener is read from SwipeRefreshLayout's private mListener field and
        // called directly, in place of a pull gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        // Newest first: after the refresh the newer category is row 0 and the older one moves to
        // row 1.
        TestSupport.waitFor("the refreshed list", () -> row(list, 0, R.id.tv_title).equals(newer.getName()));
        assertEquals(older.getName(), row(list, 1, R.id.tv_title));

        shadowOf(list).performItemClick(1);
        Intent toCategory = TestSupport.nextStarted(discovery);
        assertEquals(CategoryVideosActivity.class.getName(), toCategory.getComponent().getClassName());
        // The category is passed as the extra_category parcelable, and its id must be the older
        // category's.
        assertEquals(older.getId(), ((Category) toCategory.getParcelableExtra("extra_category")).getId());
    }
}
