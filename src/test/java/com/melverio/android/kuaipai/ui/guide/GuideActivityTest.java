/*
 * Pages through the guide's three pages. On each page only its own dot must be selected, the start
 * button must show only on the last page, and every page the pager holds must have loaded its
 * picture. Tapping start finishes the guide and starts the login screen, which is launched to
 * check what it offers.
 */
package com.melverio.android.kuaipai.ui.guide;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.ui.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Three pages with dots that follow, "start" on the last page opens the login screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    @Test
    public void pagesThroughToLogin() throws Exception {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager_guide);
        LinearLayout dots = guide.findViewById(R.id.llyt_dots_container);
        View start = guide.findViewById(R.id.iv_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(3, dots.getChildCount());
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page);
            for (int i = 0; i < 3; i++) {
                // Dot i must be selected exactly when i is the current page; on page 1, for
                // example, only dot 1 is selected.
                assertEquals("dot " + i + " on page " + page, i == page, dots.getChildAt(i).isSelected());
            }
            // Start is visible only on page 2, the last one, and GONE on pages 0 and 1.
            assertEquals(page == 2 ? View.VISIBLE : View.GONE, start.getVisibility());
            // each page the pager holds shows its picture
            TestSupport.waitFor("pictures by page " + page, () -> {
                // Only pages present as the pager's children are checked, and the pictures are
                // waited for rather than asserted at once.
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (((ImageView) pager.getChildAt(i).findViewById(R.id.iv_guide)).getDrawable() == null) {
                        return false;
                    }
                }
                return true;
            });
        }

        start.performClick();
        // Tapping start must finish the guide as well as start login.
        assertTrue(guide.isFinishing());
        Intent login = TestSupport.nextStarted(guide);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login screen opened by the guide offers "try first" and no way back.
        LoginActivity activity = TestSupport.launch(login);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_try_first).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ibtn_back).getVisibility());
    }
}
