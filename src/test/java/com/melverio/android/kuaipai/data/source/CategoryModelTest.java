/*
 * Runs CategoryModel against the backend replacement after a tourist login, covering discovery
 * paging, the fallback to cached pages and search results that include a create row. Every
 * discovery load hands the model one shared listener. That listener records the names shown and
 * counts onFinal calls. The load helper blocks on the main looper until that count rises. Category
 * names carry a nanoTime suffix, so runs against the same backend data never clash.
 */
package com.melverio.android.kuaipai.data.source;

import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.Category;
import com.melverio.android.kuaipai.ui.contribute.RecordedClip;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.ui.widget.listview.listitem.ContributeCreateListItem;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** CategoryModel's rules that discovery and contribute rest on. */
@RunWith(RobolectricTestRunner.class)
public class CategoryModelTest {

    /**
     * One model serves all loads within a test, so its paging position carries from one load call
     * to the next; JUnit builds a new instance for each test method.
     */
    private final CategoryModel mModel = new CategoryModel();
    /** What the last load showed (create rows marked "+"), and how many loads have ended. */
    private List<String> mShown = new ArrayList<>();
    /**
     * load takes a snapshot of this counter before the request and waits until it grows.
     */
    private int mFinals;

    private final ICategoryModel.OnLoadDiscoveryListener mDiscovery = new ICategoryModel.OnLoadDiscoveryListener() {
        @Override
        public void onSuccess(List<DisplayListItem> items) {
            // Replaced, not appended: the paging test expects each load-more to report the whole
            // list so far, for example 40 names after two full pages.
            mShown = names(items);
        }

        @Override
        public void onFinal() {
            mFinals++;
        }
    };

    @Before
    public void loginAsTourist() throws Exception {
        // Runs before every test, so each one starts logged in as a tourist.
        RecordedClip.touristLogin();
    }

    private static List<String> names(List<DisplayListItem> items) {
        List<String> names = new ArrayList<>();
        for (DisplayListItem item : items) {
            // Every item must carry a Category; any other content type throws ClassCastException
            // and fails the test.
            names.add((item instanceof ContributeCreateListItem ? "+" : "") + ((Category) item.getContentData()).getName());
        }
        return names;
    }

    private void load(ICategoryModel model, boolean refresh) throws Exception {
        // The snapshot ensures that only an onFinal from this call ends the wait, not one left
        // over from earlier.
        int finals = mFinals;
        model.loadDiscoveryData(UIUtils.getContext(), "test", refresh, mDiscovery);
        TestSupport.waitFor("a page", () -> mFinals > finals);
    }

    private List<String> search(String name) throws Exception {
        // A list is used as a holder that the anonymous listener can fill. It stays empty until an
        // answer comes, and since onSearchFailed does nothing, a failed search ends in waitFor's
        // timeout.
        List<List<String>> found = new ArrayList<>();
        mModel.searchCategoryBanner(UIUtils.getContext(), "test", name, new ICategoryModel.OnSearchListener() {
            @Override
            public void onSearchSuccess(List<DisplayListItem> items) {
                found.add(names(items));
            }

            @Override
            public void onSearchFailed() {
            }
        });
        TestSupport.waitFor("search " + name, () -> !found.isEmpty());
        // Only the first answer counts.
        return found.get(0);
    }

    @Test
    public void pagesOfTwentyUntilAShortPageThenOnlyRefreshLoads() throws Exception {
        // Twenty-one new categories guarantee a full first page and at least one more row, even
        // against a fresh backend.
        for (int i = 0; i < 21; i++) {
            RecordedClip.createCategory("页" + System.nanoTime());
        }
        load(mModel, true);
        assertEquals(20, mShown.size());
        int pages = 1;
        // The loop keeps loading while each page adds exactly 20 rows and stops at the first short
        // page. With 45 categories the sizes go 20, 40, 45, and the loop ends with pages at 3.
        while (mShown.size() == 20 * pages) {
            load(mModel, false);
            pages++;
        }
        assertTrue("a second page was appended", mShown.size() > 20);
        List<String> all = mShown;
        int finals = mFinals;
        // Called directly rather than through load, because onFinal is expected to fire before the
        // call returns; waiting on the looper would hide that.
        mModel.loadDiscoveryData(UIUtils.getContext(), "test", false, mDiscovery);
        assertEquals("after a short page, load-more ends at once without a request", finals + 1, mFinals);
        assertEquals(all, mShown);
        load(mModel, true);
        // A refresh starts over from the first page, so only the first 20 of the earlier names
        // come back.
        assertEquals(all.subList(0, 20), mShown);
    }

    /** From now on every request fails: with an I/O error, as without a network, or with HTTP 404. */
    private static void networkFails(boolean io) {
        // Installs a client for OkHttpUtils whose interceptor either throws before any network
        // access or rewrites each request's URL.
        OkHttpUtils.initClient(new OkHttpClient.Builder().addInterceptor(chain -> {
            if (io) {
                throw new IOException("no network");
            }
            // The rebuilt request keeps its method, headers and body; only the URL changes.
            return chain.proceed(chain.request().newBuilder().url("http://api.app-server.example/none").build());
        }).build());
    }

    @Test
    public void cachedPagesOnlyWhenTheNetworkFails() throws Exception {
        RecordedClip.createCategory("缓存" + System.nanoTime());
        // This online load is what leaves a page in the cache.
        load(mModel, true);
        List<String> page = mShown;
        assertTrue(page.size() > 0);

        // Cleared so that a list left from the online load cannot pass the emptiness check below.
        mShown = new ArrayList<>();
        networkFails(false);
        // A fresh model each time, so nothing held in mModel's fields can supply the page.
        load(new CategoryModel(), true);
        assertTrue("an HTTP error is no reason for the cache", mShown.isEmpty());
        networkFails(true);
        load(new CategoryModel(), true);
        // With an I/O failure the cached page comes back exactly as it was shown online.
        assertEquals(page, mShown);
    }

    @Test
    public void searchOffersCreateUnlessANameMatchesExactly() throws Exception {
        String name = "Cat" + System.nanoTime();
        // Before the category exists, the only row offered is the create row.
        assertEquals(List.of("+" + name), search(name));
        RecordedClip.createCategory(name);
        assertEquals(List.of(name), search(name));
        // A lowercase query still lists the existing category but also offers to create the
        // lowercase name, with the create row first: only an exact match suppresses it.
        assertEquals(List.of("+" + name.toLowerCase(), name), search(name.toLowerCase()));
    }
}
