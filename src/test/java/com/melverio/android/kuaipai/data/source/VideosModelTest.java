/*
 * Checks how VideosModel turns server pages into list rows and how it serves them without a
 * network. The merge test feeds mergeServerData hand-written JSON pages and reads the rows of
 * serverToClientList through describe. describe shows a group as its title and a line as the ids
 * of its clips. The load test seeds clips through VideosSteps and loads by time and by place
 * online. It then repeats both loads offline on a fresh model and expects identical rows.
 */
package com.melverio.android.kuaipai.data.source;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.Video;
import com.melverio.android.kuaipai.data.VideosLine;
import com.melverio.android.kuaipai.data.response.QueryVideosResponse;
import com.melverio.android.kuaipai.ui.videos.VideosSteps;
import com.melverio.android.kuaipai.ui.widget.listview.DisplayListItem;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules the videos list rests on: pages merged into groups, lines of three, the disk cache. */
@RunWith(RobolectricTestRunner.class)
public class VideosModelTest {

    private static List<QueryVideosResponse.Data.DataList> page(String json) {
        // The anonymous TypeToken subclass keeps the List element type available at runtime.
        // Gson's lenient string parsing accepts the single-quoted, unquoted-key JSON used below.
        return new Gson().fromJson(json, new TypeToken<List<QueryVideosResponse.Data.DataList>>() {
        }.getType());
    }

    /** A group as its title, a line as the ids of its clips. */
    private static List<String> describe(List<DisplayListItem> items) {
        List<String> rows = new ArrayList<>();
        for (DisplayListItem item : items) {
            Object data = item.getContentData();
            if (data instanceof VideosLine) {
                VideosLine line = (VideosLine) data;
                StringBuilder ids = new StringBuilder();
                // Empty slots add nothing, so a line holding one clip reads just "8".
                for (Video video : new Video[]{line.getVideoOne(), line.getVideoTwo(), line.getVideoThree()}) {
                    ids.append(video == null ? "" : " " + video.getId());
                }
                // trim drops the space added before the first id.
                rows.add(ids.toString().trim());
            } else {
                // Any content that is not a line is treated as a group; another type would throw
                // ClassCastException.
                rows.add(((QueryVideosResponse.Data.DataList) data).getTitle());
            }
        }
        return rows;
    }

    @Test
    public void pagesMergeIntoGroupsShownThreeALine() {
        VideosModel model = new VideosModel();
        // all is the running list; each mergeServerData call changes it in place.
        List<QueryVideosResponse.Data.DataList> all = page("[{title:'3-2',videoList:[{id:1},{id:2}]}]");
        // the second page goes on with the same day, the third is empty, the fourth starts a new day
        model.mergeServerData(all, page("[{title:'3-2',videoList:[{id:3},{id:4}]},{title:'3-1',videoList:[{id:5},{id:6},{id:7}]}]"));
        // An empty page leaves the running list as it was.
        model.mergeServerData(all, new ArrayList<>());
        model.mergeServerData(all, page("[{title:'2-29',videoList:[{id:8}]}]"));
        // Traced: "3-2" gathers ids 1 to 4 across two pages, giving the lines "1 2 3" and "4".
        // "3-1" holds 5, 6 and 7 in one line, and "2-29" holds a single line with 8.
        assertEquals(Arrays.asList("3-2", "1 2 3", "4", "3-1", "5 6 7", "2-29", "8"),
                describe(model.serverToClientList(all, false)));
    }

    private static List<String> load(VideosModel model, boolean byTime) throws Exception {
        List<String> shown = new ArrayList<>();
        // shown gathers every onContentLoadSuccess call until onFinal sets done.
        boolean[] done = {false};
        IVideosModel.OnLoadVideoListener listener = new IVideosModel.OnLoadVideoListener() {
            @Override
            public void onHeaderLoadSuccess(QueryVideosResponse.Data headerData) {
            }

            @Override
            public void onContentLoadSuccess(List<DisplayListItem> displayListItems) {
                shown.addAll(describe(displayListItems));
            }

            @Override
            public void onFinal() {
                done[0] = true;
            }
        };
        if (byTime) {
            // Both orders get the same flags, so the two lists differ only in how they are
            // grouped.
            model.loadVideosByTime(UIUtils.getContext(), "test", true, false, false, listener);
        } else {
            model.loadVideosByLocation(UIUtils.getContext(), "test", true, false, false, listener);
        }
        TestSupport.waitFor("load", () -> done[0]);
        return shown;
    }

    @Test
    public void withoutNetworkTheListsComeFromTheDiskCache() throws Exception {
        VideosSteps.login(true);
        // Four clips on one day at one place fill one full line and one line of a single clip.
        VideosSteps.seed(VideosSteps.at("2024-03-01"), 4, "上海市", 31.2, 121.5);
        VideosModel online = new VideosModel();
        online.startLocate();
        List<String> byTime = load(online, true);
        List<String> byPlace = load(online, false);
        // a group row and the lines of 3 and 1 clips
        assertEquals(Arrays.asList("2024-03-01", 1), Arrays.asList(byTime.get(0), byTime.get(2).split(" ").length));
        assertEquals(Arrays.asList("上海市", 3), Arrays.asList(byPlace.get(0), byPlace.get(1).split(" ").length));

        VideosSteps.offline(true);
        // A fresh model has nothing in memory, so both lists below can only come from disk.
        VideosModel offline = new VideosModel();
        // Equal to the online list, including row order and line breaks.
        assertEquals(byTime, load(offline, true));
        assertEquals(byPlace, load(offline, false));
    }
}
