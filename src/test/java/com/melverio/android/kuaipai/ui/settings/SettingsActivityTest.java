/*
 * Covers the settings screen with one recorded clip: the quality and cache labels, the Wi-Fi
 * upload switch, share, feedback, clearing the cache and logout. A second test changes the avatar
 * through the album, through the camera, and through cropping. Screens come from the
 * SettingsScreen helpers. Started activities and their results are handed over by hand through
 * Robolectric's shadows. Work that ends later is waited for by polling toasts, labels or the local
 * database.
 */
package com.melverio.android.kuaipai.ui.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.SwitchCompat;
import android.text.format.Formatter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.duanqu.qupai.recorder.RecordActivity;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.ui.login.LoginActivity;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.ShareAction;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static com.melverio.android.kuaipai.ui.settings.SettingsScreen.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, and changing the avatar. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void showsTheAccountAndRunsEachItem() throws Exception {
        VideosActivity videos = SettingsScreen.videos();
        // Opening the videos list starts the recorder for a result; building RecordActivity from
        // that intent and passing its result code and intent back records one clip.
        Intent record = shadowOf(videos).getNextStartedActivityForResult().intent;
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, record).setup().get();
        shadowOf(videos).receiveResult(record, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        TextView count = videos.findViewById(R.id.tv_videos_count);
        // The count label starts with 1 once the clip is listed.
        TestSupport.waitFor("the clip listed", () -> count.getText().toString().startsWith("1"));
        SettingsActivity settings = SettingsScreen.from(videos);
        // The size text for zero bytes; the cache label must differ from it while the clip is
        // stored and equal it after clearing.
        String noCache = Formatter.formatFileSize(settings, 0);
        assertEquals(UIUtils.getString(R.string.normal_quality), text(settings, R.id.tv_video_quality));
        assertNotEquals("the recorded clip counts", noCache, text(settings, R.id.tv_cache_size));

        // The Wi-Fi switch goes off on the server: a fresh screen shows it even with the local one on.
        SwitchCompat wifi = settings.findViewById(R.id.switch_wifi);
        // The switch starts on; a tap turns it off once the answer arrives, with the
        // wifi_switch_close toast.
        assertTrue(wifi.isChecked());
        settings.findViewById(R.id.rlyt_wifi_switch).performClick();
        TestSupport.waitFor("the switch off", () -> !wifi.isChecked());
        assertEquals(UIUtils.getString(R.string.wifi_switch_close), toast());
        new UserModel().changeLocalWifiSwitch(true);
        assertFalse(((SwitchCompat) SettingsScreen.open().findViewById(R.id.switch_wifi)).isChecked());
        // Switched on over Wi-Fi, it uploads the clip.
        shadowOf(settings.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        settings.findViewById(R.id.rlyt_wifi_switch).performClick();
        // The upload is done when the database holds no clip left to upload, after which the
        // switch must be on again.
        TestSupport.waitFor("the clip uploaded", () -> new VideosModel().getUnUploadVideosFromDataBase().isEmpty());
        assertTrue(wifi.isChecked());

        settings.findViewById(R.id.rlyt_share).performClick();
        // The share started from the row must carry a target URL.
        assertNotNull("the share page from the user info", ShareAction.sLastShare.getTargetUrl());
        // FeedbackAgent.sOpenCount counts feedback opens, and the row must raise it by exactly
        // one.
        int feedback = FeedbackAgent.sOpenCount;
        settings.findViewById(R.id.rlyt_feedback).performClick();
        assertEquals(feedback + 1, FeedbackAgent.sOpenCount);

        settings.findViewById(R.id.rlyt_clear_cache).performClick();
        // The clearing toast comes at once and clear_complete follows; after that the size label
        // must read zero bytes again.
        assertEquals(UIUtils.getString(R.string.clearing_cache), toast());
        TestSupport.waitFor("the cache cleared", () -> UIUtils.getString(R.string.clear_complete).equals(toast()));
        assertEquals(noCache, text(settings, R.id.tv_cache_size));

        // Confirming logout in the dialog and idling the looper must start login, finish the
        // videos list and clear the login state.
        settings.findViewById(R.id.rlyt_logout).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(LoginActivity.class.getName(), TestSupport.nextStarted(settings).getComponent().getClassName());
        assertTrue(videos.isFinishing());
        assertFalse(new UserModel().isLogin());
    }

    /** Taps the avatar and picks an entry of the menu: 0 the camera, 1 the album. */
    private static IntentForResult choosePhoto(SettingsActivity settings, int item) {
        // The avatar opens an AlertDialog menu; idling after the pick lets the item's handler
        // start its activity, and the result is null when nothing was started.
        settings.findViewById(R.id.iv_avatar).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
        return shadowOf(settings).getNextStartedActivityForResult();
    }

    @Test
    public void changesTheAvatarFromTheCameraOrTheAlbum() throws Exception {
        SettingsActivity settings = SettingsScreen.from(SettingsScreen.videos());
        // With no mounted external storage the camera entry starts nothing and shows the
        // sdcard_invalid toast.
        assertNull("no camera without a card", choosePhoto(settings, 0));
        assertEquals(UIUtils.getString(R.string.sdcard_invalid), toast());
        // A card, on which the app has not made its folder yet.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        // Album: the picked picture goes to cropping.
        IntentForResult pick = choosePhoto(settings, 1);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The album's result is passed to a crop activity whose data is the picked URI.
        assertEquals(picked, shadowOf(settings).getNextStartedActivityForResult().intent.getData());

        // Camera: its photo file goes to cropping, and the cropped picture is uploaded.
        IntentForResult camera = choosePhoto(settings, 0);
        // The camera returns no data intent, so the screen has to rely on the file it passed as
        // EXTRA_OUTPUT.
        shadowOf(settings).receiveResult(camera.intent, Activity.RESULT_OK, null);
        IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        // Cropping is started on the same URI that was given to the camera as EXTRA_OUTPUT.
        assertEquals(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.intent.getData());
        // The crop result returns the picture as a Bitmap under the data extra, here 250 by 250
        // ARGB_8888.
        Bitmap cropped = Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888);
        shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // The upload of the cropped picture ends with the upload_success toast.
        TestSupport.waitFor("the upload", () -> UIUtils.getString(R.string.upload_success).equals(toast()));

        ImageView avatar = SettingsScreen.open().findViewById(R.id.iv_avatar);
        // A freshly opened settings screen loads the avatar through Glide; it counts as shown once
        // its drawable is a GlideDrawable.
        TestSupport.waitFor("the server's avatar shown", () -> avatar.getDrawable() instanceof GlideDrawable);
    }
}
