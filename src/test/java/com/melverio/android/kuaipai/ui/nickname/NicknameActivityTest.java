/*
 * Opens settings from the videos list, then the nickname editor from the nickname row, which
 * starts out holding the current name. Saving the old name with a trailing space is refused as
 * unchanged with a toast, and the editor stays open. Saving a new name finishes the editor and
 * shows the update_success toast. The open settings screen must then show the new name, and so
 * must a freshly opened one.
 */
package com.melverio.android.kuaipai.ui.nickname;

import android.widget.EditText;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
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
import static org.junit.Assert.assertFalse;

/** Changing the nickname from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class NicknameActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    @Test
    public void refusesAnUnchangedNameAndSavesANewOne() throws Exception {
        SettingsActivity settings = SettingsScreen.from(SettingsScreen.videos());
        String old = text(settings, R.id.tv_nick_name);
        settings.findViewById(R.id.rlyt_nick_name).performClick();
        NicknameActivity nickname = TestSupport.launch(TestSupport.nextStarted(settings));
        EditText input = nickname.findViewById(R.id.et_nick_name);
        // The editor must be filled with the name the settings screen showed.
        assertEquals(old, input.getText().toString());

        input.setText(old + " ");
        nickname.findViewById(R.id.tv_save).performClick();
        assertEquals(UIUtils.getString(R.string.nickname_not_change), ShadowToast.getTextOfLatestToast());
        assertFalse(nickname.isFinishing());

        input.setText("小明");
        nickname.findViewById(R.id.tv_save).performClick();
        // The editor finishes on a successful save, so its finishing is waited for before the
        // toast is read.
        TestSupport.waitFor("the name saved", nickname::isFinishing);
        assertEquals(UIUtils.getString(R.string.update_success), ShadowToast.getTextOfLatestToast());
        TestSupport.waitFor("the settings reloaded", () -> "小明".equals(text(settings, R.id.tv_nick_name)));
        // A freshly opened settings screen must show the saved name too, not only the screen that
        // reloaded it.
        assertEquals("小明", text(SettingsScreen.open(), R.id.tv_nick_name));
    }
}
