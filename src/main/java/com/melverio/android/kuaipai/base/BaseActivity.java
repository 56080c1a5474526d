package com.melverio.android.kuaipai.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds every screen in one order: status bar, layout, extras, fragment, presenter. The presenter
 * comes last because it is handed the fragment that initFragment found or added. Open screens are
 * kept in a list so that ActivityUtils.finishAllActivity can end them.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private static List<Activity> mActivities = new ArrayList<>();

    public static List<Activity> getActivities() {
        return mActivities;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivities.add(this);
        setStateBarColor();
        setContentView(getLayoutId());
        initExtra();
        initFragment();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        mActivities.remove(this);
        super.onDestroy();
    }

    /**
     * The app colour by default.
     */
    protected void setStateBarColor() {
        UIUtils.setStateBarColor(this, UIUtils.getColor(R.color.main_color));
    }

    protected abstract int getLayoutId();

    protected abstract void initExtra();

    protected abstract void initFragment();

    protected abstract void initPresenter();
}
