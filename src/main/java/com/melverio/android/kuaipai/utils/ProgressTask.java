/*
 * Animates a progress value on a background thread, publishing values from start toward a capped
 * target with short pauses. Each value and the final completion reach the listener on the UI
 * thread. As an AsyncTask, an instance runs once.
 */
package com.melverio.android.kuaipai.utils;

import android.os.AsyncTask;

public class ProgressTask extends AsyncTask<Void, Integer, Void> {

    private int mMaxProgress;
    private int mStart;
    private int mProgress;

    private OnProgressStateListener mListener;

    public interface OnProgressStateListener {
        void onProgressUpdate(int value);

        void onProgressComplete();
    }

    /**
     * Uses 100 as the maximum.
     */
    public ProgressTask(int start, int progress, OnProgressStateListener listener){
        this(start, progress, 100, listener);
    }

    public ProgressTask(int start, int progress, int max, OnProgressStateListener listener) {
        this.mMaxProgress = max;
        this.mStart = start;
        // Caps the target at max: progress 150 with max 100 animates only to 100.
        if (progress <= max) {
            this.mProgress = progress;
        } else {
            this.mProgress = max;
        }
        this.mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            for (int i = mStart; i <= mProgress; i++) {
                publishProgress(i);
                // With the loop's own increment, values step by two: start 0, progress 5 publishes
                // 0, 2, 4, and then 5 after the loop.
                i++;
                // The 12 ms pause per published value sets the animation's pace.
                Thread.sleep(12);
            }
            // Publishing the target after the loop ensures the listener ends on its exact value
            // even when stepping skips it.
            publishProgress(mProgress);
        } catch (InterruptedException e) {
            // An interruption jumps straight to the target.
            publishProgress(mProgress);
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // With no listener, updates and completion are dropped.
        if (mListener != null) {
            mListener.onProgressUpdate(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        if (mListener != null) {
            mListener.onProgressComplete();
        }
    }
}
