/*
 * Robolectric tests that drive the videos list and the play screen end to end. Each test logs in
 * through VideosSteps, records clips from VideosActivity, then opens VideosPlayActivity by
 * clicking a view on the list and starting the screen from the Intent that click produced. The
 * tests then check the screen's views, toasts, dialogs, share actions and the files on disk. Slow
 * work is awaited with TestSupport.waitFor conditions; playback is moved on by advancing the main
 * looper's clock. mVideos is shared, so loginAndRecord must run before open.
 */
package com.melverio.android.kuaipai.ui.videosPlay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.TransitionDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coremedia.iso.IsoFile;
import com.coremedia.iso.boxes.MovieHeaderBox;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.ui.adapter.PlayVideosAdapter;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.ui.videos.VideosSteps;
import com.melverio.android.kuaipai.utils.CacheUtils;
import com.melverio.android.kuaipai.utils.PreferenceUtils;
import com.melverio.android.kuaipai.utils.TimeUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.kuaipai.greendao.LocalVideo;
import com.pili.pldroid.player.widget.PLVideoView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The play screen, opened from the videos list on clips recorded through the app. */
@RunWith(RobolectricTestRunner.class)
public class VideosPlayActivityTest {

    /**
     * The list screen the clips were recorded from; open clicks its views, so it is null until
     * loginAndRecord has set it.
     */
    private VideosActivity mVideos;

    @Before
    public void setUp() throws Exception {
        TestSupport.startBackend();
    }

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    private <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() carries the activity through its whole start-up, so its views exist and its
        // first loads have been asked for once this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Logs in a fresh account (tourist or QQ) and records clips from the videos list. */
    private void loginAndRecord(boolean tourist, int clips) throws Exception {
        VideosSteps.login(tourist);
        mVideos = start(VideosActivity.class, null);
        for (int i = 0; i < clips; i++) {
            // Clips are named after the second they are recorded in.
            String name = i == 0 ? "" : TimeUtils.getCurrentDateTimeText();
            // The wait holds each recording until the clock shows a later second than the one
            // captured in name, so no two clips share a name; the first clip has no earlier one to
            // differ from.
            TestSupport.waitFor("next second", () -> !name.equals(TimeUtils.getCurrentDateTimeText()));
            VideosSteps.record(mVideos);
            // A reload asked for while one runs is dropped: each clip is listed before the next.
            waitForList(mVideos, i + 1);
        }
    }

    /**
     * Waits until the list shows a count of clips, e.g. "2个视频" for 2. Beyond the count, it needs
     * at least one clip row built (tv_un_upload_one present). For 0 only the count is checked,
     * since an empty list has no rows.
     */
    private static void waitForList(VideosActivity videos, int clips) throws InterruptedException {
        TextView count = videos.findViewById(R.id.tv_videos_count);
        TestSupport.waitFor(clips + " clips listed", () -> count.getText().toString().startsWith(clips + "个视频")
                && (clips == 0 || videos.findViewById(R.id.tv_un_upload_one) != null));
    }

    private VideosPlayActivity open(int viewId) throws Exception {
        // Under Robolectric the click only records the Intent it would start, so the play screen
        // is built by hand from that Intent.
        mVideos.findViewById(viewId).performClick();
        return start(VideosPlayActivity.class, TestSupport.nextStarted(mVideos));
    }

    private static PlayVideosAdapter strip(VideosPlayActivity play) {
        // The adapter of the thumbnail strip; its items are the Video objects the play screen
        // plays, in strip order.
        return (PlayVideosAdapter) ((RecyclerView) play.findViewById(R.id.recycler_view)).getAdapter();
    }

    private static String text(VideosPlayActivity play, int viewId) {
        return ((TextView) play.findViewById(viewId)).getText().toString();
    }

    /**
     * Runs the toolbar item as though chosen from the menu, with no flags, so its handler runs
     * without the menu being opened.
     */
    private static void menu(VideosPlayActivity play, int itemId) {
        ((Toolbar) play.findViewById(R.id.tool_bar_videos_detail)).getMenu().performIdentifierAction(itemId, 0);
    }

    /**
     * Waits for the upload bar, taps it and checks the progress right after the tap. The counter
     * starts at "0/" plus the clip count, e.g. "0/2", before any clip is sent.
     */
    private static void upload(VideosPlayActivity play, int clips) throws InterruptedException {
        TestSupport.waitFor("upload offered", () -> play.findViewById(R.id.rlyt_upload).getVisibility() == View.VISIBLE);
        play.findViewById(R.id.iv_click_to_upload).performClick();
        assertEquals(View.VISIBLE, play.findViewById(R.id.llyt_upload_progress).getVisibility());
        assertEquals("0/" + clips, text(play, R.id.tv_upload_progress));
    }

    private static File[] merged() {
        // Merged films are written to DCIM/快拍 under external storage; listFiles gives null if that
        // folder was never created.
        return new File(Environment.getExternalStorageDirectory(), "DCIM/快拍").listFiles();
    }

    /**
     * Reads the clip's length from its MP4 movie header, which gives the duration in timescale
     * units, e.g. 3000 at a timescale of 1000 is 3.0 seconds.
     */
    private static double seconds(File clip) throws Exception {
        // try-with-resources closes the file after its header is read.
        try (IsoFile iso = new IsoFile(clip.getPath())) {
            MovieHeaderBox header = iso.getMovieBox().getMovieHeaderBox();
            return header.getDuration() / (double) header.getTimescale();
        }
    }

    /**
     * Adds up the lengths of every clip in the recording cache; this is the length a merged film
     * of all of them should have.
     */
    private static double recordedSeconds() throws Exception {
        double sum = 0;
        // Only .mp4 names are read, so other files in the cache are left out of the sum.
        for (File clip : CacheUtils.getVideosCacheDir(UIUtils.getContext()).listFiles((dir, name) -> name.endsWith(".mp4"))) {
            sum += seconds(clip);
        }
        return sum;
    }

    /** "Play all" shows the clips' thumbnails and the first one's details, then plays them in turn. */
    @Test
    public void playsAllClips() throws Exception {
        loginAndRecord(true, 2);
        VideosPlayActivity play = open(R.id.iv_play_all);
        RecyclerView strip = play.findViewById(R.id.recycler_view);
        // Both rows must exist and each thumbnail must hold a TransitionDrawable, which only
        // happens once its image has been set, not while the row is still empty.
        TestSupport.waitFor("two thumbnails", () -> strip.getChildCount() == 2
                && ((ImageView) strip.getChildAt(0).findViewById(R.id.iv_play_video)).getDrawable() instanceof TransitionDrawable
                && ((ImageView) strip.getChildAt(1).findViewById(R.id.iv_play_video)).getDrawable() instanceof TransitionDrawable);
        assertEquals(UIUtils.getString(R.string.all_videos), text(play, R.id.tv_title));
        assertTrue(text(play, R.id.tv_location).contains("上海市"));
        // Before anything plays, the time shown is the first clip's creation date.
        assertEquals(strip(play).getItemAtPosition(0).getCreateDate(), text(play, R.id.tv_time));

        PLVideoView player = play.findViewById(R.id.video_view);
        // Tapping the play area starts the clips from the first one in strip order.
        play.findViewById(R.id.layout_play).performClick();
        for (int i = 0; i < 2; i++) {
            // A recorded clip lives in the cache directory under its local id, which is the path
            // the player should get.
            File clip = new File(CacheUtils.getVideosCacheDir(UIUtils.getContext()), strip(play).getItemAtPosition(i).getLocalId());
            TestSupport.waitFor("clip " + i + " playing", () -> clip.getPath().equals(player.getVideoPath()));
            assertEquals(View.GONE, play.findViewById(R.id.ic_play).getVisibility());
            // Advancing the clock by 3 seconds lets the clip run out so the next one starts. Each
            // recorded clip is about 3 seconds long; two add up to 6.0 in the fetch test.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        // Once the last clip has ended, the play icon is shown again.
        assertEquals(View.VISIBLE, play.findViewById(R.id.ic_play).getVisibility());
    }

    /** The other entries: a day comes from the server by its date; a single clip alone may be contributed, once uploaded. */
    @Test
    public void eachEntryPlaysItsOwnClips() throws Exception {
        loginAndRecord(true, 2);
        // The list header shows the day the clips were recorded; the day's play screen must use
        // the same text as its title.
        String day = ((TextView) mVideos.findViewById(R.id.tv_title)).getText().toString();
        VideosPlayActivity group = open(R.id.iv_play);
        // The upload bar appears only after the day's clips have come back from the server.
        TestSupport.waitFor("the day loaded", () -> group.findViewById(R.id.rlyt_upload).getVisibility() == View.VISIBLE);
        assertEquals(day, text(group, R.id.tv_title));
        assertEquals(2, strip(group).getItemCount());
        // Contributing is offered only for a single clip, so a day's screen hides it.
        assertFalse(((Toolbar) group.findViewById(R.id.tool_bar_videos_detail)).getMenu().findItem(R.id.action_contribute).isVisible());

        // The second row of the list opens a single clip, titled with the generic play string.
        VideosPlayActivity single = open(R.id.rlyt_two);
        assertEquals(UIUtils.getString(R.string.play_videos), text(single, R.id.tv_title));
        assertEquals(1, strip(single).getItemCount());
        assertTrue(((Toolbar) single.findViewById(R.id.tool_bar_videos_detail)).getMenu().findItem(R.id.action_contribute).isVisible());
        // Contributing a clip that isn't uploaded is refused with a toast.
        menu(single, R.id.action_contribute);
        assertEquals(UIUtils.getString(R.string.must_upload_first), ShadowToast.getTextOfLatestToast());
        // A tourist is sent to log in instead of uploading.
        single.findViewById(R.id.iv_click_to_upload).performClick();
        AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(UIUtils.getString(R.string.only_after_can_set), shadowOf(login).getMessage());
        // Confirming the dialog leaves the play screen for the login screen.
        login.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted on the main thread before the started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(single).getComponent().getClassName());
    }

    /** Uploading shows its progress, then the share buttons; the list then shows every clip uploaded. */
    @Test
    public void uploadsTheClipsNotUploadedYet() throws Exception {
        // A logged-in (QQ) account, not a tourist, so uploading is allowed.
        loginAndRecord(false, 2);
        VideosPlayActivity play = open(R.id.iv_play_all);
        upload(play, 2);
        // The counter reaches "2/2" once both clips are sent; then the bar hides and the share row
        // takes its place.
        TestSupport.waitFor("uploaded", () -> "2/2".equals(text(play, R.id.tv_upload_progress)));
        assertEquals(View.GONE, play.findViewById(R.id.llyt_upload_progress).getVisibility());
        assertEquals(View.GONE, play.findViewById(R.id.rlyt_upload).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.llyt_share_container).getVisibility());

        // A fresh list screen reloads from the data, so the rows reflect what the upload stored.
        VideosActivity list = start(VideosActivity.class, null);
        waitForList(list, 2);
        // An invisible marker means the row's clip is uploaded; INVISIBLE, not GONE, is what the
        // list sets.
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_un_upload_one).getVisibility());
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_un_upload_two).getVisibility());
    }

    /** Cancelling an upload: the upload bar gives way to the button at once, and the clip under way is the last one sent. */
    @Test
    public void cancelStopsAfterTheClipUnderWay() throws Exception {
        loginAndRecord(false, 2);
        VideosPlayActivity play = open(R.id.iv_play_all);
        upload(play, 2);
        // Cancelling while the first clip is still on its way.
        play.findViewById(R.id.tv_cancel_upload).performClick();
        assertEquals(View.GONE, play.findViewById(R.id.llyt_upload_progress).getVisibility());
        assertEquals(View.VISIBLE, play.findViewById(R.id.rlyt_upload).getVisibility());
        // The clip already under way still finishes, so the counter reaches "1/2" and stops there.
        TestSupport.waitFor("first clip uploaded", () -> "1/2".equals(text(play, R.id.tv_upload_progress)));

        VideosActivity list = start(VideosActivity.class, null);
        waitForList(list, 2);
        assertEquals(View.INVISIBLE, list.findViewById(R.id.tv_un_upload_one).getVisibility());
        // The second clip was never sent, so its row still carries the not-uploaded marker.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_un_upload_two).getVisibility());
    }

    /** A day, once uploaded, is shared to the five platforms with the day's link. */
    @Test
    public void sharesADayToFivePlatforms() throws Exception {
        loginAndRecord(false, 1);
        TextView nickname = mVideos.findViewById(R.id.tv_nick_name);
        // The share title and text are built from the nickname, so it must be loaded before any
        // share is checked.
        TestSupport.waitFor("nickname", () -> nickname.getText().length() > 0);
        String day = ((TextView) mVideos.findViewById(R.id.tv_title)).getText().toString();
        VideosPlayActivity play = open(R.id.iv_play);
        upload(play, 1);
        TestSupport.waitFor("share offered", () -> play.findViewById(R.id.llyt_share_container).getVisibility() == View.VISIBLE);

        // A day's link carries the user id and the day as shown in the list header.
        String url = "http://www.app-server.example/video/show?uid=" + PreferenceUtils.getUserId(UIUtils.getContext()) + "&date=" + day;
        int[] buttons = {R.id.iv_qq_share, R.id.iv_qzone_share, R.id.iv_wechat_share, R.id.iv_wechat_circle_share, R.id.iv_sina_share};
        // Parallel to buttons: index i pairs each share button with the platform it must share to.
        SHARE_MEDIA[] platforms = {SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA};
        for (int i = 0; i < buttons.length; i++) {
            play.findViewById(buttons[i]).performClick();
            // Reads the ShareAction the last click built.
            ShareAction share = ShareAction.sLastShare;
            assertEquals(platforms[i], share.getPlatform());
            assertEquals(url, share.getTargetUrl());
            // Sina gets a fixed title, with the nickname sentence opening its text. The other four
            // get the nickname sentence as title and a fixed slogan as text.
            if (platforms[i] == SHARE_MEDIA.SINA) {
                assertEquals("视频链接", share.getTitle());
                assertTrue(share.getText().startsWith(nickname.getText() + " 用快拍app记录了一段视频"));
            } else {
                assertEquals(nickname.getText() + " 用快拍app记录了一段视频", share.getTitle());
                assertEquals("3秒留住精彩瞬间", share.getText());
            }
        }

        // a place's name goes into the link encoded
        mVideos.findViewById(R.id.rlyt_choose_location).performClick();
        // After choosing to group by place, the list is pulled again so its title becomes the
        // place.
        VideosSteps.pull(mVideos);
        String place = ((TextView) mVideos.findViewById(R.id.tv_title)).getText().toString();
        assertEquals("上海市黄浦区中山东一路", place);
        VideosPlayActivity placePlay = open(R.id.iv_play);
        // The clip was uploaded above, so the place's screen offers sharing without another
        // upload.
        TestSupport.waitFor("share offered", () -> placePlay.findViewById(R.id.llyt_share_container).getVisibility() == View.VISIBLE);
        placePlay.findViewById(R.id.iv_qq_share).performClick();
        // A place goes in as location= and is URL-encoded as UTF-8, unlike the date, which goes in
        // as shown.
        assertEquals("http://www.app-server.example/video/show?uid=" + PreferenceUtils.getUserId(UIUtils.getContext())
                + "&location=" + URLEncoder.encode(place, "UTF-8"), ShareAction.sLastShare.getTargetUrl());
    }

    /** The clips, all on the device, are joined into one film as long as they are together. */
    @Test
    public void mergesTheClipsIntoOneFilm() throws Exception {
        // A tourist account is enough here: every clip is already on the device, so nothing has to
        // be fetched.
        loginAndRecord(true, 2);
        VideosPlayActivity play = open(R.id.iv_play_all);
        menu(play, R.id.action_compound);
        // The merge runs in the background; the first toast says so at once, and a later one
        // reports completion.
        assertEquals(UIUtils.getString(R.string.merge_video_in_background), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("merged", () -> UIUtils.getString(R.string.merge_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, merged().length);
        // The film may differ from the clips' total length by at most 0.05 seconds.
        assertEquals(recordedSeconds(), seconds(merged()[0]), 0.05);
    }

    /**
     * A clip missing on the device plays from the video host; tapping play fetches it without
     * merging; merging asks to fetch the missing ones first, then joins them all.
     */
    @Test
    public void clipsMissingLocallyAreFetchedFromTheVideoHost() throws Exception {
        loginAndRecord(false, 2);
        VideosPlayActivity play = open(R.id.iv_play_all);
        upload(play, 2);
        TestSupport.waitFor("uploaded", () -> "2/2".equals(text(play, R.id.tv_upload_progress)));
        // Used directly to remove the clips from the database and the device, as if they had been
        // lost locally.
        VideosModel model = new VideosModel();
        RecyclerView strip = play.findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            Video clip = strip(play).getItemAtPosition(i);
            LocalVideo local = model.getVideosFromDatabase(Collections.singletonList(clip)).get(0);
            model.deleteVideoFromDatabase(local);
            model.deleteVideoFromLocal(local);
            TestSupport.waitFor("clip gone", () -> !new File(local.getLocal_path()).exists());
            // Only the first clip is played and fetched back. It is fetched before the second is
            // deleted, so one clip is missing when the merge is asked for.
            if (i == 0) {
                strip.getChildAt(0).performClick();
                PLVideoView player = play.findViewById(R.id.video_view);
                TestSupport.waitFor("remote clip playing", () -> player.getVideoPath() != null);
                // A clip missing locally plays from the video host by its remote id, as an .mp4
                // URL.
                assertEquals("http://media.video-cdn.example/v/" + clip.getRemoteId() + ".mp4", player.getVideoPath());
                play.findViewById(R.id.layout_play).performClick();
                // Tapping play fetches the clip back into the database; the check after it makes
                // sure this did not start a merge.
                TestSupport.waitFor("clip fetched", () -> model.getUnExistVideosInDataBase(Collections.singletonList(clip)).isEmpty());
                assertNotEquals(UIUtils.getString(R.string.merge_video_in_background), ShadowToast.getTextOfLatestToast());
            }
        }
        menu(play, R.id.action_compound);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog names how many clips must be fetched first, here 1.
        assertEquals(UIUtils.getString(R.string.ensure_download_videos, 1), shadowOf(ask).getMessage());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("merged", () -> UIUtils.getString(R.string.merge_complete).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, merged().length);
        // Both clips are on the device again after the fetch, about 3 seconds each, so 6.0 in all.
        assertEquals(6.0, recordedSeconds(), 0.05);
        assertEquals(recordedSeconds(), seconds(merged()[0]), 0.05);
    }

    /** Deleting empties the list, on the server and on the device. */
    @Test
    public void deletesTheClipsOfThePlayScreen() throws Exception {
        loginAndRecord(true, 2);
        VideosPlayActivity play = open(R.id.iv_play_all);
        menu(play, R.id.action_delete);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A successful delete closes the play screen.
        TestSupport.waitFor("deleted", play::isFinishing);
        assertEquals(UIUtils.getString(R.string.delete_success), ShadowToast.getTextOfLatestToast());
        // The whole cache directory must empty, not just the .mp4 files.
        TestSupport.waitFor("files gone", () -> CacheUtils.getVideosCacheDir(UIUtils.getContext()).list().length == 0);

        VideosActivity list = start(VideosActivity.class, null);
        // With 0 clips only the count text is awaited, after which the empty-list image must be
        // shown.
        waitForList(list, 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_empty).getVisibility());
    }
}
