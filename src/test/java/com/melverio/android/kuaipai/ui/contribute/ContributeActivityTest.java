/*
 * Records a clip and adds one category, then opens the contribute screen for that clip and files
 * it into a second, new category typed into the search box. The OK action stays hidden until a row
 * is picked, and a fresh search clears the pick, so OK is checked before and after each pick.
 * Confirming shows a success toast, finishes the screen and starts the category screen. That
 * screen is launched to check its title and that it lists the filed clip.
 */
package com.melverio.android.kuaipai.ui.contribute;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.ui.categoryVideos.CategoryVideosActivity;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeCreateListItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A recorded clip is filed into a category created from the search, which then opens. */
@RunWith(RobolectricTestRunner.class)
public class ContributeActivityTest {

    @After
    public void tearDown() {
        TestSupport.closeScreens();
    }

    @Test
    public void createsACategoryForTheClipAndOpensIt() throws Exception {
        RecordedClip clip = RecordedClip.record();
        // Makes sure the list will have more than one row, so row 1 can be picked before the
        // search.
        RecordedClip.createCategory("投稿" + System.nanoTime());
        ContributeActivity.actionStart(clip.videos, clip.video);
        ContributeActivity contribute = TestSupport.launch(TestSupport.nextStarted(clip.videos));
        Toolbar toolbar = contribute.findViewById(R.id.tool_bar_contribute);
        ListView list = contribute.findViewById(R.id.lv_contribute);
        TestSupport.waitFor("the categories", () -> list.getCount() > 1);
        assertFalse("OK waits for a pick", toolbar.getMenu().findItem(R.id.action_ok).isVisible());
        shadowOf(list).performItemClick(1);
        assertTrue(toolbar.getMenu().findItem(R.id.action_ok).isVisible());

        // a search brings a new list, in which nothing is picked yet
        String name = "投稿" + System.nanoTime();
        ((EditText) contribute.findViewById(R.id.et_search)).setText(name);
        // A name that matches no category gives two rows, and the second one must be the create
        // row.
        TestSupport.waitFor("the create row", () -> list.getCount() == 2 && list.getItemAtPosition(1) instanceof ContributeCreateListItem);
        assertFalse(toolbar.getMenu().findItem(R.id.action_ok).isVisible());
        // Builds row 1's view straight from the adapter to read the name it offers to create.
        TextView created = list.getAdapter().getView(1, null, list).findViewById(R.id.tv_create_name);
        assertEquals(name, created.getText().toString());
        shadowOf(list).performItemClick(1);
        assertTrue(toolbar.getMenu().findItem(R.id.action_ok).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_ok, 0);

        // A one-slot array lets the lambda keep the intent it sees, since locals captured by a
        // lambda must be effectively final.
        Intent[] next = new Intent[1];
        TestSupport.waitFor("the category screen", () -> (next[0] = TestSupport.nextStarted(contribute)) != null);
        assertEquals("投稿成功", ShadowToast.getTextOfLatestToast());
        // Confirming the filing finishes the contribute screen once the category screen has been
        // started.
        assertTrue(contribute.isFinishing());
        CategoryVideosActivity category = TestSupport.launch(next[0]);
        assertEquals(name, ((TextView) category.findViewById(R.id.tv_title)).getText().toString());
        RecyclerView clips = category.findViewById(R.id.recycler_view);
        // The new category must list exactly the one clip just filed.
        TestSupport.waitFor("the filed clip", () -> clips.getAdapter().getItemCount() == 1);
    }
}
