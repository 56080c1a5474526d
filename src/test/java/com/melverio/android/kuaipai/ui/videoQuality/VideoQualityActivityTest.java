/*
 * Drives the quality picker end to end. It signs in a new QQ user through SettingsScreen, opens
 * settings from the videos list, then opens the quality screen from the settings row. Each tap on
 * a quality row should move the single check mark, show the update-success toast, and change the
 * quality label on the settings screen that stays open behind it. The last step stores a different
 * quality on the device and expects a newly opened settings screen to show the server's value
 * instead.
 */
package com.melverio.android.kuaipai.ui.videoQuality;

import android.view.View;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.settings.SettingsActivity;
import com.melverio.android.kuaipai.ui.settings.SettingsScreen;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.melverio.android.kuaipai.ui.settings.SettingsScreen.text;
import static org.junit.Assert.assertEquals;

/** Choosing the recording quality from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class VideoQualityActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    /**
     * The three arrays are parallel, indexed 0 low, 1 normal and 2 high; checked returns an index
     * into them.
     */
    private static final int[] ROWS = {R.id.rlyt_low, R.id.rlyt_normal, R.id.rlyt_high};
    private static final int[] CHECKS = {R.id.iv_low_checked, R.id.iv_normal_checked, R.id.iv_high_checked};
    private static final int[] LABELS = {R.string.low_quality, R.string.normal_quality, R.string.high_quality};

    /**
     * Returns the index of the only visible check mark, or -1 when none shows. A second visible
     * mark fails the test at once.
     */
    private static int checked(VideoQualityActivity screen) {
        int checked = -1;
        for (int i = 0; i < CHECKS.length; i++) {
            if (screen.findViewById(CHECKS[i]).getVisibility() == View.VISIBLE) {
                assertEquals("one mark", -1, checked);
                checked = i;
            }
        }
        return checked;
    }

    @Test
    public void choosesLowNormalOrHigh() throws Exception {
        SettingsActivity settings = SettingsScreen.from(SettingsScreen.videos());
        settings.findViewById(R.id.rlyt_video_quality).performClick();
        VideoQualityActivity quality = TestSupport.launch(TestSupport.nextStarted(settings));
        // A new account starts on normal, index 1.
        assertEquals(1, checked(quality));

        // Taps high and then low, so each tap moves the mark away from the previous one: from 1 to
        // 2, then from 2 to 0.
        for (int i : new int[]{2, 0}) {
            quality.findViewById(ROWS[i]).performClick();
            TestSupport.waitFor("the mark moved", () -> checked(quality) == i);
            assertEquals(UIUtils.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
            String label = UIUtils.getString(LABELS[i]);
            // The label is read from the settings screen still open behind the quality screen, so
            // it must update without being reopened.
            TestSupport.waitFor("the settings reloaded", () -> label.equals(text(settings, R.id.tv_video_quality)));
        }
        // A fresh settings screen shows the server's quality over the one kept on the device.
        new UserModel().setLocalVideoQuality("high");
        // The last value saved to the server is low (index 0), so low is expected even though the
        // device now holds high.
        assertEquals(UIUtils.getString(R.string.low_quality), text(SettingsScreen.open(), R.id.tv_video_quality));
    }
}
