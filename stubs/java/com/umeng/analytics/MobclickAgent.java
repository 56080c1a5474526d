/*
 * Stand-in for the outside analytics service: nothing is collected, so there is nothing to send
 * before the process ends.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onKillProcess(Context context) {
    }
}
