package com.melverio.android.kuaipai.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.melverio.android.kuaipai.base.BaseActivity;
import com.melverio.android.kuaipai.ui.login.LoginActivity;

import java.util.ArrayList;

public class ActivityUtils {

    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }

    /**
     * Ends every open screen and opens the login screen with no "extra_from", so it offers neither
     * back nor try-first. Works from any context: outside an activity it starts a new task.
     */
    public static void toLoginActivity(Context context) {
        finishAllActivity();
        Intent intent = new Intent(context, LoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void finishAllActivity() {
        for (Activity activity : new ArrayList<>(BaseActivity.getActivities())) {
            activity.finish();
        }
    }
}
