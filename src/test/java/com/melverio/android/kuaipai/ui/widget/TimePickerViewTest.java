package com.melverio.android.kuaipai.ui.widget;

import android.view.View;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;
import com.melverio.android.kuaipai.utils.UIUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.temporal.IsoFields;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/** TimePickerView steps by the category's date, week or month, never past today. */
@RunWith(RobolectricTestRunner.class)
public class TimePickerViewTest {

    private TimePickerView mPicker;
    private String[] mPicked;

    private void picker(String type) {
        mPicker = new TimePickerView(UIUtils.getContext());
        mPicker.setTimeType(type);
        mPicker.setOnTimePickerClickListener((day, week, month) -> mPicked = new String[]{day, week, month});
    }

    /** Clicks a control and returns what the picker shows then. */
    private String click(int id) {
        mPicker.findViewById(id).performClick();
        return shown();
    }

    /** The text, whether "next" is shown, whether "back to today" is shown. */
    private String shown() {
        return ((TextView) mPicker.findViewById(R.id.tv_current_time)).getText() + " "
                + (mPicker.findViewById(R.id.rlyt_next_time).getVisibility() == View.VISIBLE) + " "
                + (mPicker.findViewById(R.id.tv_back_today).getVisibility() == View.VISIBLE);
    }

    /** The day, week and month values the picker reports for a date. */
    private static String[] values(LocalDate d) {
        return new String[]{d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth(),
                d.get(IsoFields.WEEK_BASED_YEAR) + "-" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR), d.getYear() + "-" + d.getMonthValue()};
    }

    /** A week as the picker shows it, named by the year it belongs to. */
    private static String week(LocalDate d) {
        return d.get(IsoFields.WEEK_BASED_YEAR) + "年" + d.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) + "周";
    }

    @Test
    public void stepsByDateWeekOrMonthNeverPastToday() {
        LocalDate today = LocalDate.now();
        picker("date");
        assertEquals(values(today)[0] + " false false", shown());
        assertEquals(values(today.minusDays(1))[0] + " true true", click(R.id.rlyt_before_time));
        assertArrayEquals(values(today.minusDays(1)), mPicked);
        assertEquals(values(today.minusDays(2))[0] + " true true", click(R.id.rlyt_before_time));
        assertEquals(values(today)[0] + " false false", click(R.id.tv_back_today));
        assertArrayEquals(values(today), mPicked);

        LocalDate weekAgo = today.minusWeeks(1);
        picker("week");
        assertEquals(week(today) + " false false", shown());
        assertEquals(week(weekAgo) + " true true", click(R.id.rlyt_before_time));
        assertArrayEquals(values(weekAgo), mPicked);
        assertEquals(week(today) + " false false", click(R.id.rlyt_next_time));
        // back over twelve New Years: days of late December in week 1, of early January in week 52 or 53
        for (int weeks = 1; weeks <= 12 * 53; weeks++) {
            LocalDate day = today.minusWeeks(weeks);
            assertEquals(week(day) + " true true", click(R.id.rlyt_before_time));
            assertArrayEquals(values(day), mPicked);
        }

        LocalDate monthAgo = today.minusMonths(1);
        picker("month");
        assertEquals(monthAgo.getYear() + "年" + monthAgo.getMonthValue() + "月 true true", click(R.id.rlyt_before_time));
        assertArrayEquals(values(monthAgo), mPicked);
        assertEquals(today.getYear() + "年" + today.getMonthValue() + "月 false false", click(R.id.tv_back_today));
    }
}
