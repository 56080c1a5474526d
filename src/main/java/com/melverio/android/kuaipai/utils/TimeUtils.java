package com.melverio.android.kuaipai.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /**
     * Milliseconds to the whole seconds the server counts in.
     */
    public static long getPhpSeconds(long timeMillis) {
        return timeMillis / 1000;
    }

    /**
     * The current time as yyyyMMddHHmmss, used to name files.
     */
    public static String getCurrentDateTimeText() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    /**
     * Today in the form TimePickerView writes a day: year-month-day, not zero-padded.
     */
    public static String getCurDateText() {
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date());
    }
}
