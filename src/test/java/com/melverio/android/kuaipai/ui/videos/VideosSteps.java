package com.melverio.android.kuaipai.ui.videos;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.duanqu.qupai.recorder.RecordActivity;
import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.TestSupport;
import com.melverio.android.kuaipai.data.User;
import com.melverio.android.kuaipai.data.source.IUserModel;
import com.melverio.android.kuaipai.data.source.IVideosModel;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.utils.SysUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.melverio.kuaipai.greendao.LocalVideo;
import com.zhy.http.okhttp.OkHttpUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import okhttp3.OkHttpClient;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the videos tests share: sign in, put clips on the server through the app's own report
 * call, open the list, record through the recorder stand-in, pull, scroll, and read the rows.
 */
public final class VideosSteps {

    /** A line's places: the place, its not-uploaded mark, its check box. */
    private static final int[][] CELLS = {{R.id.rlyt_one, R.id.tv_un_upload_one, R.id.cb_one},
            {R.id.rlyt_two, R.id.tv_un_upload_two, R.id.cb_two}, {R.id.rlyt_three, R.id.tv_un_upload_three, R.id.cb_three}};

    /** A tourist login, or a returning QQ user (a non-tourist), through UserModel. */
    public static void login(boolean tourist) throws Exception {
        TestSupport.startBackend();
        UserModel model = new UserModel();
        User user = new User();
        boolean[] done = {false};
        IUserModel.OnLoginListener listener = new IUserModel.OnLoginListener() {
            @Override
            public void onLoginSuccess() {
                done[0] = true;
            }

            @Override
            public void onLoginFailed() {
            }
        };
        if (tourist) {
            user.setIsTourist(true);
            user.setName(SysUtils.getDeviceId(UIUtils.getContext()));
            model.login(UIUtils.getContext(), user, "test", listener);
        } else {
            user.setType("qq");
            user.setData("{\"accesstoken\":\"a\",\"openid\":\"" + UUID.randomUUID() + "\"}");
            model.socialLogin(UIUtils.getContext(), user, "test", listener);
        }
        TestSupport.waitFor("login", () -> done[0]);
        // returning: the list does not open the recorder by itself
        model.setIsNewUser(false);
    }

    /** Epoch seconds of 10:00 on the given day, in the zone the backend groups days by. */
    public static long at(String day) {
        return LocalDate.parse(day).atTime(10, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    /** Reports count clips of 3 s, one a minute from the given second, at a place, as VideosService does. */
    public static void seed(long from, int count, String city, double latitude, double longitude) throws Exception {
        VideosModel model = new VideosModel();
        File thumbnail = new File(UIUtils.getContext().getCacheDir(), "seed.png");
        Files.write(thumbnail.toPath(), new byte[]{1});
        int[] done = {0};
        for (int i = 0; i < count; i++) {
            LocalVideo clip = model.initLocalVideo("/gone/" + from + "_" + i + ".mp4", from + "_" + i + ".mp4",
                    thumbnail.getPath(), 3f, false, false, 1);
            clip.setCreate_date(from + i * 60);
            clip.setLatitude(latitude);
            clip.setLongitude(longitude);
            clip.setLocation("{\"city\":\"" + city + "\"}");
            model.recordVideoToServer(UIUtils.getContext(), clip, "test", new IVideosModel.OnRecordVideoListener() {
                @Override
                public void onRecordSuccess(LocalVideo localVideo) {
                    done[0]++;
                }

                @Override
                public void onRecordFailed() {
                }
            });
        }
        TestSupport.waitFor("clips reported", () -> done[0] == count);
    }

    /** Opens the list and waits for its first load (the header totals). */
    public static VideosActivity open() throws Exception {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        TestSupport.waitFor("header", () -> text(activity, R.id.tv_videos_count).length() > 0);
        return activity;
    }

    /** Taps the record button of the toolbar and finishes recording; returns the clip's path. */
    public static String record(VideosActivity activity) {
        ArrayList<View> button = new ArrayList<>();
        Toolbar bar = activity.findViewById(R.id.tool_bar_videos);
        bar.findViewsWithText(button, UIUtils.getString(R.string.record), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        button.get(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        RecordActivity recorder = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        shadowOf(activity).receiveResult(intent, shadowOf(recorder).getResultCode(), shadowOf(recorder).getResultIntent());
        return intent.getStringExtra(RecordActivity.EXTRA_VIDEO_PATH);
    }

    /** Makes Wi-Fi the active network. */
    public static void wifi() {
        ConnectivityManager manager = (ConnectivityManager) UIUtils.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** With offline true every request fails with an I/O error, as without a network. */
    public static void offline(boolean offline) {
        OkHttpClient.Builder client = new OkHttpClient.Builder();
        if (offline) {
            client.addInterceptor(chain -> {
                throw new IOException("no network");
            });
        }
        OkHttpUtils.initClient(client.build());
    }

    /** A pull to refresh: the spinner shows and calls its listener (at the end of its animation). */
    public static void pull(VideosActivity activity) throws Exception {
        SwipeRefreshLayout layout = activity.findViewById(R.id.refresh_layout);
        layout.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
        TestSupport.waitFor("refresh", () -> !layout.isRefreshing());
    }

    /** Scrolls to the end of the list and lets it come to rest there. */
    public static void scrollToEnd(VideosActivity activity) {
        ListView list = activity.findViewById(R.id.lv_videos);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < 4; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 160, 300 - i * 20, 0));
        }
    }

    /**
     * The rows as the list draws them: a group row as "title · its count text", a line of clips as
     * one letter a place: v a clip, u a clip marked not uploaded, c a checked clip, . empty.
     */
    public static List<String> rows(VideosActivity activity) {
        ListView list = activity.findViewById(R.id.lv_videos);
        List<String> rows = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView title = row.findViewById(R.id.tv_title);
            if (title != null) {
                rows.add(title.getText() + " · " + text(row, R.id.tv_total_time));
                continue;
            }
            StringBuilder line = new StringBuilder();
            for (int[] cell : CELLS) {
                CheckBox box = row.findViewById(cell[2]);
                line.append(row.findViewById(cell[0]).getVisibility() != View.VISIBLE ? '.'
                        : box.getVisibility() == View.VISIBLE && box.isChecked() ? 'c'
                        : row.findViewById(cell[1]).getVisibility() == View.VISIBLE ? 'u' : 'v');
            }
            rows.add(line.toString());
        }
        return rows;
    }

    public static String text(VideosActivity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
