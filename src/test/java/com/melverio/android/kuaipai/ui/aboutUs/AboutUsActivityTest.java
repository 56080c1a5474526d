/*
 * Checks the about screen in three parts. The version label is built from the package's
 * versionName. Rate us starts nothing until some activity can resolve the market intent. Each
 * protocol row opens ProtocolActivity with its title and with the URL UserModel gives for that
 * page number. Each rate us click is checked through the next started intent, so the store's
 * resolve info must be registered between the two clicks.
 */
package com.melverio.android.kuaipai.ui.aboutUs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.ui.aboutUs.protocol.ProtocolActivity;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** About us, with the version, rate us and the two protocol pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    @Test
    public void showsTheVersionAndOpensTheStoreAndThePages() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        String version = about.getPackageManager().getPackageInfo(about.getPackageName(), 0).versionName;
        // The label is "V " followed by the version name, so versionName 1.2 shows as V 1.2.
        assertEquals("V " + version, ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        // Rate us opens the store's page of the app, when a store is installed.
        about.findViewById(R.id.tv_encourage_us).performClick();
        // With no activity able to handle the market intent, the click starts nothing.
        assertNull(TestSupport.nextStarted(about));
        Intent rate = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + about.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "a.store";
        store.activityInfo.name = "a.store.Details";
        // Registering an activity for exactly this market intent makes it resolvable, so the
        // second click starts it with the same details URI.
        shadowOf(about.getPackageManager()).addResolveInfoForIntent(rate, store);
        about.findViewById(R.id.tv_encourage_us).performClick();
        assertEquals(rate.getData(), TestSupport.nextStarted(about).getData());

        // Each row holds the view to click, the expected title string and the number passed to
        // getProtocolUrl: 1 for the software license, 2 for the privacy policy.
        int[][] pages = {{R.id.tv_software_license, R.string.software_license, 1},
                {R.id.tv_privacy_policy, R.string.privacy_policy, 2}};
        for (int[] page : pages) {
            about.findViewById(page[0]).performClick();
            // Launches the protocol screen from the intent that the click started.
            ProtocolActivity protocol = TestSupport.launch(TestSupport.nextStarted(about));
            assertEquals(UIUtils.getString(page[1]),
                    ((TextView) protocol.findViewById(R.id.tv_protocol_title)).getText().toString());
            WebView web = protocol.findViewById(R.id.web_view);
            // The web view's last loaded URL must equal the one the model builds for that page
            // number.
            assertEquals(new UserModel().getProtocolUrl(page[2]), shadowOf(web).getLastLoadedUrl());
        }
    }
}
