/*
 * Hosts the home-screen video fragment, starts the network-state service and builds a presenter
 * with the fragment as its view. initPresenter reads mVideosFragment, so it relies on initFragment
 * having run first. Every touch reaching the activity is first handed to the registered
 * OnFragmentTouchListener objects and then dispatched normally, which is how the fragment sees
 * swipe gestures anywhere on screen. The back key is always consumed: a first press shows a toast,
 * and a second press within one second finishes all activities, opens the home screen, reports the
 * process kill to analytics and ends the process.
 */
package com.melverio.android.kuaipai.ui.videos;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.data.source.UserModel;
import com.melverio.android.kuaipai.data.source.VideosModel;
import com.melverio.android.kuaipai.service.NetworkStateService;
import com.melverio.android.kuaipai.utils.ActivityUtils;
import com.melverio.android.kuaipai.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页界面（用于展示本地和远程视频）
 *
 */
public class VideosActivity extends BaseActivity {

    private VideosFragment mVideosFragment;

    /**
     * Time of the last back press that showed the exit toast; it stays zero until then, so the
     * first press always shows the toast.
     */
    private long mBackPressedTime;

    /**
     * Created in initExtra, so listeners can only be registered after that call.
     */
    private List<OnFragmentTouchListener> mTouchListeners;

    /**
     * 供外部启动{@link VideosActivity}的公开方法
     */
    public static void actionStart(Activity activity, String from) {
        Intent intent = new Intent(activity, VideosActivity.class);
        intent.putExtra(VideosFragment.EXTRA_FROM, from);
        activity.startActivity(intent);
    }

    @Override
    protected void initExtra() {
        // 启动服务
        Intent intent = new Intent(this, NetworkStateService.class);
        startService(intent);
        // init touch listeners
        mTouchListeners = new ArrayList<>();
    }

    @Override
    protected void initPresenter() {
        // The presenter instance is not kept here.
        new VideosPresenter(mVideosFragment, new VideosModel(), new UserModel());
    }

    @Override
    protected void initFragment() {
        // Reuses a fragment the manager already holds, for example after the activity is
        // recreated, so a second copy is not added.
        mVideosFragment = (VideosFragment) getSupportFragmentManager()
                .findFragmentById(R.id.container_videos);
        if (mVideosFragment == null) {
            // The launch extras, including EXTRA_FROM, become the fragment's arguments.
            mVideosFragment = VideosFragment.newInstance(getIntent().getExtras());
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),
                    mVideosFragment, R.id.container_videos);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_videos;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any RESULT_OK result is forwarded whatever the requestCode.
        super.onActivityResult(requestCode, resultCode, data);
        // 从录制界面返回，resultCode = RESULT_OK
        if (resultCode == RESULT_OK) {
            // 录制完成后，通知VideosFragment做相应处理
            mVideosFragment.onRecordResult(data);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true for back consumes the key, so the default finish never runs and exit()
        // decides instead.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Listener return values are ignored, so gestures only observe touches and every event
        // still goes to the normal dispatch.
        for (OnFragmentTouchListener listener : mTouchListeners) {
            listener.onTouch(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 退出应用
     */
    private void exit() {
        long currentTimeMillis = System.currentTimeMillis();
        // 一秒内重复点击时退出应用
        if (currentTimeMillis - mBackPressedTime > 1000) {
            UIUtils.showToast(UIUtils.getString(R.string.exit_toast));
            mBackPressedTime = currentTimeMillis;
        } else {
            // Activities are finished and home is shown before the analytics call and the process
            // exit.
            ActivityUtils.finishAllActivity();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            MobclickAgent.onKillProcess(UIUtils.getContext());
            System.exit(0);
        }
    }

    public void registerOnFragmentTouchEvent(OnFragmentTouchListener touchListener) {
        mTouchListeners.add(touchListener);
    }

    public void unregisterOnFragmentTouchListener(OnFragmentTouchListener touchListener) {
        mTouchListeners.remove(touchListener);
    }

    public interface OnFragmentTouchListener {
        boolean onTouch(MotionEvent event);
    }

}
