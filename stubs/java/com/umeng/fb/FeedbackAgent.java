/*
 * Stand-in for the outside feedback service. It has no feedback screen: opening it is only
 * counted in sOpenCount, so that a run can see that it was asked for.
 */
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

    /** How many times the feedback screen was asked for. */
    public static volatile int sOpenCount;

    public FeedbackAgent(Context context) {
    }

    public void startFeedbackActivity() {
        sOpenCount++;
    }
}
