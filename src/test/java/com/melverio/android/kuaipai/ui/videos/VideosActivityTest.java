/*
 * Exercises the videos list against the test backend, with VideosSteps handling sign-in, seeding
 * clips through the app's report call, pulling, scrolling and reading rows as short strings. Each
 * test signs in and seeds the server before opening the list, because the first load fills the
 * header totals. The tests cover grouping by day with paging, grouping by place nearest first, the
 * filter that drops clips unknown to the device, recording and uploading, and deleting in edit
 * mode.
 */
package com.melverio.android.kuaipai.ui.videos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;

import com.duanqu.qupai.recorder.RecordActivity;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.kuaipai.greendao.LocalVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import static com.melverio.android.kuaipai.ui.videos.VideosSteps.at;
import static com.melverio.android.kuaipai.ui.videos.VideosSteps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The videos list by time and by place, recording a clip, deleting clips in edit mode. */
@RunWith(RobolectricTestRunner.class)
public class VideosActivityTest {

    /**
     * Closes the screens each test opened, so lists and their loads do not carry into the next
     * test.
     */
    @After
    public void closeLists() {
        TestSupport.closeScreens();
    }

    @Test
    public void byTimeShowsDayGroupsThreeALineAndRefreshesAndLoadsMore() throws Exception {
        // Every seeded clip lasts 3 s, so 29 plus 3 clips give the expected header of 32 videos
        // and 96 s.
        VideosSteps.login(true);
        // 30 clips a page: the older day starts on the first page and ends on the second
        VideosSteps.seed(at("2024-03-02"), 29, "上海市", 31.2, 121.5);
        VideosSteps.seed(at("2024-03-01"), 3, "上海市", 31.2, 121.5);
        VideosActivity activity = VideosSteps.open();
        assertEquals("游客", VideosSteps.text(activity, R.id.tv_nick_name));
        assertEquals("32个视频 · 96秒", VideosSteps.text(activity, R.id.tv_videos_count));
        assertEquals("2024-03-02 · 29个视频 · 87秒", rows(activity).get(0));
        // The first page holds 30 clips. The 29 clips of the newer day fill nine full lines and
        // one line of two (29 = 9 × 3 + 2), at rows 1 to 10. The older day's title is row 11, and
        // its first clip sits alone on row 12, making 30 clips.
        assertEquals(Arrays.asList("uuu", "uu.", "2024-03-01 · 3个视频 · 9秒", "u.."), rows(activity).subList(9, 13));

        VideosSteps.scrollToEnd(activity);
        // The next page brings the older day's other two clips. They join the existing line, so
        // row 12 becomes uuu and no row is added, leaving 13 rows.
        TestSupport.waitFor("the rest of the older day", () -> rows(activity).get(12).equals("uuu"));
        assertEquals(13, rows(activity).size());

        // One more clip a day later, then a pull: the header shows 33 clips and 99 s, and the new
        // day's group comes first.
        VideosSteps.seed(at("2024-03-03"), 1, "上海市", 31.2, 121.5);
        VideosSteps.pull(activity);
        assertEquals("33个视频 · 99秒", VideosSteps.text(activity, R.id.tv_videos_count));
        assertEquals(Arrays.asList("2024-03-03 · 1个视频 · 3秒", "u.."), rows(activity).subList(0, 2));
    }

    @Test
    public void byPlaceShowsPlaceGroupsNearestFirst() throws Exception {
        VideosSteps.login(true);
        VideosSteps.seed(at("2024-03-01"), 1, "上海市", 31.2, 121.5);
        VideosSteps.seed(at("2024-03-02"), 4, "北京市", 39.9, 116.4);
        VideosActivity activity = VideosSteps.open();
        activity.findViewById(R.id.rlyt_choose_location).performClick();
        // After switching to places, a pull reloads the list. Shanghai comes first as the nearest
        // place, then Beijing, whose 4 clips make one full line and one line of one.
        VideosSteps.pull(activity);
        // the location stand-in reports Shanghai
        assertEquals(Arrays.asList("上海市 · 1个视频 · 3秒", "u..", "北京市 · 4个视频 · 12秒", "uuu", "u.."),
                rows(activity));
    }

    @Test
    public void aPlaceLoadRemovesTheClipsNoDeviceCanPlay() throws Exception {
        VideosSteps.login(true);
        VideosActivity activity = VideosSteps.open();
        activity.findViewById(R.id.rlyt_choose_location).performClick();
        // once the time list is loaded, the server gets a clip of an earlier install, never uploaded
        VideosSteps.seed(at("2024-03-01"), 1, "上海市", 31.2, 121.5);
        // With the local table emptied, the device holds no record of the clip the server now
        // lists.
        new VideosModel().getLocalVideoDao().deleteAll();
        UserModel user = new UserModel();
        // as the login screen asks
        user.setNeedFilterVideos(true);
        VideosSteps.pull(activity);
        // The first pull still lists the clip. The filter's removal only shows on the load after
        // it.
        assertEquals(Arrays.asList("上海市 · 1个视频 · 3秒", "u.."), rows(activity));
        // isNeedFilterVideos turning false marks the filter as done, so the next pull returns an
        // empty list.
        TestSupport.waitFor("filtered", () -> !user.isNeedFilterVideos());
        VideosSteps.pull(activity);
        assertEquals(new ArrayList<String>(), rows(activity));
    }

    @Test
    public void recordingSavesReportsAndUploadsTheClip() throws Exception {
        VideosSteps.login(false);
        // Wi-Fi is set as the active network before the list opens, which is the network state
        // this test expects the upload to run under.
        VideosSteps.wifi();
        VideosActivity activity = VideosSteps.open();
        // recorded before the location service has answered
        UIUtils.getContext().getSharedPreferences("kuaipai_account", Context.MODE_PRIVATE).edit().remove("location").commit();
        // record returns the path given to the recorder; the file there must exist and be
        // non-empty once saved.
        String path = VideosSteps.record(activity);
        TestSupport.waitFor("saved", () -> UIUtils.getString(R.string.had_save_to_location).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new File(path).length() > 0);
        // One group row plus one line of clips makes two rows.
        TestSupport.waitFor("the clip listed", () -> rows(activity).size() == 2);
        LocalVideo stored = new VideosModel().getLocalVideos().get(0);
        // The stored local id is the file name alone, not the full path.
        assertEquals(new File(path).getName(), stored.getLocal_id());
        assertTrue(stored.getIs_record());
        // Each poll runs a new query, so an upload flag written after stored was read is still
        // seen.
        TestSupport.waitFor("uploaded", () -> new VideosModel().getLocalVideos().get(0).getIs_upload());
        VideosSteps.pull(activity);
        // After the upload, a pull shows the clip without its not-uploaded mark.
        assertEquals("v..", rows(activity).get(1));

        // a fling to the right opens the recorder as well
        long t = SystemClock.uptimeMillis();
        // The finger moves 200 px right and 10 px down over 40 ms, a mostly horizontal fling.
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 40, 200, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 140, 205, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 240, 210, 0));
        Intent recorder = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecordActivity.class.getName(), recorder.getComponent().getClassName());
    }

    @Test
    public void editModeDeletesTheCheckedClipEverywhere() throws Exception {
        VideosSteps.login(true);
        VideosSteps.seed(at("2024-03-01"), 1, "上海市", 31.2, 121.5);
        VideosActivity activity = VideosSteps.open();
        String path = VideosSteps.record(activity);
        // The seeded day gives one group and one line, and today's recording adds its own group
        // and line, making four rows.
        TestSupport.waitFor("both listed", () -> rows(activity).size() == 4);

        activity.findViewById(R.id.rlyt_choose_edit).performClick();
        // Idling the main looper lets the list redraw in edit mode before its children are read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = activity.findViewById(R.id.lv_videos);
        // children: the header, today's group, its line
        list.getChildAt(2).findViewById(R.id.rlyt_one).performClick();
        assertEquals("1", VideosSteps.text(activity, R.id.tv_select_videos_count));
        // Row 1 is today's line, which sorts before the seeded day, so it shows the checked clip.
        assertEquals("c..", rows(activity).get(1));

        // leaving edit mode reloads the list; coming back, the same clip still shows checked
        activity.findViewById(R.id.rlyt_choose_edit).performClick();
        TestSupport.waitFor("reloaded", () -> rows(activity).get(1).equals("u.."));
        activity.findViewById(R.id.rlyt_choose_edit).performClick();
        TestSupport.waitFor("edit mode again", () -> rows(activity).get(1).equals("c.."));
        assertEquals("1", VideosSteps.text(activity, R.id.tv_select_videos_count));
        // Unchecks and then checks the same clip, so the count goes 1, 0 and back to one selected
        // clip for the delete.
        list.getChildAt(2).findViewById(R.id.rlyt_one).performClick();
        assertEquals("0", VideosSteps.text(activity, R.id.tv_select_videos_count));
        list.getChildAt(2).findViewById(R.id.rlyt_one).performClick();

        // The delete button asks for confirmation; the positive button of the latest dialog
        // confirms it.
        activity.findViewById(R.id.rlyt_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("deleted", () -> UIUtils.getString(R.string.delete_success).equals(ShadowToast.getTextOfLatestToast()));
        // Only the seeded day's group and line remain.
        TestSupport.waitFor("the list without it", () -> rows(activity).size() == 2);
        assertEquals(Arrays.asList("2024-03-01 · 1个视频 · 3秒", "u.."), rows(activity));
        assertEquals("0", VideosSteps.text(activity, R.id.tv_select_videos_count));
        // The local table keeps only the seeded clip, whose id is its start second followed by
        // _0.mp4, as seed names it.
        assertEquals(1, new VideosModel().getLocalVideos().size());
        assertEquals(at("2024-03-01") + "_0.mp4", new VideosModel().getLocalVideos().get(0).getLocal_id());
        // The recorded file is also removed from the device; the test polls because removal
        // completes after the toast.
        TestSupport.waitFor("file deleted", () -> !new File(path).exists());
    }
}
