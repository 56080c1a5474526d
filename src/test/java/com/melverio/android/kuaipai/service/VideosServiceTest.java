/*
 * Drives one clip through the offline-then-online path: log in, open the videos list, record while
 * offline, then go back online on Wi-Fi and send a connectivity broadcast. The network watcher is
 * the service the list starts when it opens. Building the watcher from that same intent before the
 * broadcast lets it receive the change. The service it then starts is run by hand, and the stored
 * clip is checked for both its record and upload flags.
 */
package com.melverio.android.kuaipai.service;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.ui.videos.VideosActivity;
import com.melverio.android.kuaipai.ui.videos.VideosSteps;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.kuaipai.greendao.LocalVideo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A network change starts VideosService, which reports the clip recorded offline and uploads it on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class VideosServiceTest {

    @After
    public void closeLists() {
        TestSupport.closeScreens();
    }

    @Test
    public void aNetworkChangeReportsAndUploadsTheClipRecordedOffline() throws Exception {
        VideosSteps.login(false);
        VideosActivity activity = VideosSteps.open();
        // Opening the list is expected to start the network watcher; its intent is kept so the
        // watcher can be created from it later.
        Intent watcher = shadowOf(activity).getNextStartedService();
        assertEquals(NetworkStateService.class.getName(), watcher.getComponent().getClassName());

        VideosSteps.offline(true);
        VideosSteps.record(activity);
        // While offline the clip is only stored locally with its record flag left false, and the
        // will_record_latter toast is shown.
        TestSupport.waitFor("not reported", () -> UIUtils.getString(R.string.will_record_latter).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new VideosModel().getLocalVideos().get(0).getIs_record());

        VideosSteps.offline(false);
        VideosSteps.wifi();
        // Created after going online and before the broadcast, so the watcher exists to handle it;
        // Robolectric does not run started services on its own.
        Robolectric.buildService(NetworkStateService.class, watcher).create();
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Idling the main looper delivers the broadcast, and handling it starts the next service
        // on the application context.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent job = shadowOf((Application) UIUtils.getContext()).getNextStartedService();
        assertEquals(VideosService.class.getName(), job.getComponent().getClassName());
        // Runs the upload service's command; the first stored clip must end with both the record
        // and upload flags set.
        Robolectric.buildService(VideosService.class, job).create().startCommand(0, 1);
        TestSupport.waitFor("reported and uploaded", () -> {
            LocalVideo clip = new VideosModel().getLocalVideos().get(0);
            return clip.getIs_record() && clip.getIs_upload();
        });
        // After a pull to refresh, row 1 of the list must show the uploaded clip's text.
        VideosSteps.pull(activity);
        assertEquals("v..", VideosSteps.rows(activity).get(1));
    }
}
