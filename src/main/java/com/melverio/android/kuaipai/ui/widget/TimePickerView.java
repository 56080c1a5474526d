/*
 * A date stepper that shows one day, ISO week, month or year and moves it backward or forward with
 * two buttons, plus a control that jumps back to today. The Calendar starts at today, whose fields
 * are saved for the jump back and for keeping the day of month when months or years change. After
 * each step the label and the controls are refreshed, and the listener, if set, receives the day,
 * week and month texts of the new date. The forward control is shown only while the shown date
 * lies before today.
 */
package com.melverio.android.kuaipai.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melverio.android.kuaipai.R;

import java.util.Calendar;

/**
 * 简介: 自定义组合空间，时间选择器
 */

public class TimePickerView extends RelativeLayout implements View.OnClickListener {

    private Context mContext;

    private TextView mTvCurrentTime;

    private RelativeLayout mRlytBeforeTime;

    private ImageButton mIbtnBeforeTime;

    private RelativeLayout mRlytNextTime;

    private ImageButton mIbtnNextTime;

    private TextView mTvBackToday;

    /**
     * One of "date", "week", "month" or "year"; it picks the step unit, the label format and the
     * value of getTimeTypeValue, and any other value leaves the date unchanged on a step.
     */
    private String mTimeType = "date";

    private Calendar mCalendar;

    /**
     * The today fields snapshot the date when the view is built; backToday, keepTodayDayOfMonth
     * and the forward-control check compare against them.
     */
    private int todayYear;

    private int todayMonth;

    private int todayDayOfYear;

    private int todayDayOfMonth;

    private int todayWeek;

    private OnTimePickerClickListener mListener;

    public TimePickerView(Context context) {
        this(context, null);
    }

    public TimePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_time_picker, this, true);
        mTvCurrentTime = (TextView) view.findViewById(R.id.tv_current_time);
        mRlytBeforeTime = (RelativeLayout) view.findViewById(R.id.rlyt_before_time);
        mIbtnBeforeTime = (ImageButton) view.findViewById(R.id.ibtn_before_time);
        mRlytNextTime = (RelativeLayout) view.findViewById(R.id.rlyt_next_time);
        mIbtnNextTime = (ImageButton) view.findViewById(R.id.ibtn_next_time);
        mTvBackToday = (TextView) view.findViewById(R.id.tv_back_today);

        mRlytBeforeTime.setOnClickListener(this);
        mRlytNextTime.setOnClickListener(this);
        mTvBackToday.setOnClickListener(this);
    }

    public void setTimeType(String timeType) {
        mTimeType = timeType;
        // Redraws the label at once in the new format; the date itself does not move.
        setDateText(getDateText());
    }

    private void initData() {
        mCalendar = Calendar.getInstance();
        // Monday as first day and at least 4 days in the first week are the ISO 8601 week rules
        // that WEEK_OF_YEAR and getWeekYear rely on.
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        mCalendar.setMinimalDaysInFirstWeek(4);
        todayYear = getYear();
        todayMonth = getMonth();
        todayDayOfYear = getDayOfYear();
        todayDayOfMonth = getDayOfMonth();
        todayWeek = getWeek();
        setBackTodayVisibility(false);
        // The view starts on today, so there is nothing to return to and no later date to step to.
        setNextTimeVisibility(false);
        setDateText(getDateText());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlyt_before_time:
                beforeTime();
                break;
            case R.id.rlyt_next_time:
                nextTime();
                break;
            case R.id.tv_back_today:
                backToday();
                break;
        }
    }

    private void backToday() {
        mCalendar.set(Calendar.YEAR, todayYear);
        mCalendar.set(Calendar.MONTH, todayMonth);
        // DAY_OF_YEAR is set last, so it fixes the day within todayYear and brings back today
        // exactly.
        mCalendar.set(Calendar.DAY_OF_YEAR, todayDayOfYear);
        setDateText(getDateText());

        setBackTodayVisibility(false);
        setNextTimeVisibility(false);
        if (mListener != null) {
            mListener.onTimePickerClick(getDayText(), getWeekText(), getMonthText());
        }
    }

    private void nextTime() {
        // An unknown time type matches no case, yet the label, controls and listener are still
        // refreshed.
        switch (mTimeType) {
            case "date":
                addDayOfYear(1);
                break;
            case "week":
                addWeek(1);
                break;
            case "month":
                addMonth(1);
                break;
            case "year":
                addYear(1);
                break;
        }
        // The back-to-today control shows whenever year, month or day of year differ from today's.
        setBackTodayVisibility(todayYear != getYear() || todayMonth != getMonth()
                || todayDayOfYear != getDayOfYear());
        setDateText(getDateText());
        // Example: today is day 75 of its year; one month back lands near day 46 of the same year,
        // so forward is shown, and stepping forward to day 75 hides it again. Any earlier year
        // shows it too.
        if (getYear() == todayYear && getDayOfYear() < todayDayOfYear) {
            setNextTimeVisibility(true);
        } else if (getYear() < todayYear) {
            setNextTimeVisibility(true);
        } else {
            setNextTimeVisibility(false);
        }
        if (mListener != null) {
            mListener.onTimePickerClick(getDayText(), getWeekText(), getMonthText());
        }
    }

    private void beforeTime() {
        // Mirrors nextTime with a step of -1, followed by the same visibility checks and
        // notification.
        switch (mTimeType) {
            case "date":
                addDayOfYear(-1);
                break;
            case "week":
                addWeek(-1);
                break;
            case "month":
                addMonth(-1);
                break;
            case "year":
                addYear(-1);
                break;
        }
        setBackTodayVisibility(todayYear != getYear() || todayMonth != getMonth()
                || todayDayOfYear != getDayOfYear());
        setDateText(getDateText());
        if (getYear() == todayYear && getDayOfYear() < todayDayOfYear) {
            setNextTimeVisibility(true);
        } else if (getYear() < todayYear) {
            setNextTimeVisibility(true);
        } else {
            setNextTimeVisibility(false);
        }
        if (mListener != null) {
            mListener.onTimePickerClick(getDayText(), getWeekText(), getMonthText());
        }
    }

    private void addWeek(int amount) {
        mCalendar.add(Calendar.WEEK_OF_YEAR, amount);
    }

    private int getWeek() {
        return mCalendar.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * The year the week belongs to: late-December days in week 1 belong to the next year, and
     * early-January days in week 52 or 53 to the year before.
     */
    private int getWeekYear() {
        if (getMonth() == Calendar.DECEMBER && getWeek() == 1) {
            return getYear() + 1;
        }
        if (getMonth() == Calendar.JANUARY && getWeek() > 50) {
            return getYear() - 1;
        }
        return getYear();
    }

    /**
     * Example: today is the last day of February in a leap year; one year on, February has 28
     * days, so the date becomes the 28th, and stepping back restores the 29th.
     */
    private void addYear(int amount) {
        mCalendar.add(Calendar.YEAR, amount);
        keepTodayDayOfMonth();
    }

    private int getYear() {
        return mCalendar.get(Calendar.YEAR);
    }

    private void addMonth(int amount) {
        // Calendar clamps the day of month. Day 31 plus one month lands on the last day of a
        // shorter month; keepTodayDayOfMonth then brings back today's day where the month has it,
        // so stepping back and forth ends on today again.
        mCalendar.add(Calendar.MONTH, amount);
        keepTodayDayOfMonth();
    }

    private void keepTodayDayOfMonth() {
        // getActualMaximum is read after the add, so it is the length of the month just reached.
        mCalendar.set(Calendar.DAY_OF_MONTH, Math.min(todayDayOfMonth, mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
    }

    private int getMonth() {
        return mCalendar.get(Calendar.MONTH);
    }

    private int getDayOfMonth() {
        return mCalendar.get(Calendar.DAY_OF_MONTH);
    }

    private void addDayOfYear(int amount) {
        mCalendar.add(Calendar.DAY_OF_YEAR, amount);
    }

    private int getDayOfYear() {
        return mCalendar.get(Calendar.DAY_OF_YEAR);
    }

    public void setDateText(String text) {
        mTvCurrentTime.setText(text);
    }

    /**
     * Returns null for a type outside the four, which leaves the label blank.
     */
    private String getDateText() {
        String dateStr = null;
        switch (mTimeType) {
            case "date":
                dateStr = getDayText();
                break;
            case "week":
                dateStr = getWeekYear() + "年" + getWeek() + "周";
                break;
            case "month":
                dateStr = getYear() + "年" + (getMonth() + 1) + "月";
                break;
            case "year":
                dateStr = getYear() + "年";
                break;
        }
        return dateStr;
    }

    private String getDayText() {
        int year = getYear();
        int month = getMonth() + 1;
        int dayOfMonth = getDayOfMonth();
        // The month is Calendar's zero-based month plus one, and no part is zero-padded, so
        // single-digit months and days stay one digit.
        return year + "-" + month + "-" + dayOfMonth;
    }

    private String getWeekText() {
        int year = getWeekYear();
        int week = getWeek();
        // Uses the week-based year, not the calendar year, so both parts refer to the same week.
        return year + "-" + week;
    }

    private String getMonthText() {
        int year = getYear();
        int month = getMonth() + 1;
        return year + "-" + month;
    }

    public void setBackTodayVisibility(boolean visible) {
        mTvBackToday.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setNextTimeVisibility(boolean visible) {
        mRlytNextTime.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * Enabling is separate from visibility: a disabled container no longer reaches onClick, and
     * its icon is disabled with it.
     */
    public void setNextIconEnable(boolean enabled) {
        mRlytNextTime.setEnabled(enabled);
        mIbtnNextTime.setEnabled(enabled);
    }

    public void setBeforeIconEnable(boolean enabled) {
        mRlytBeforeTime.setEnabled(enabled);
        mIbtnBeforeTime.setEnabled(enabled);
    }

    public void setOnTimePickerClickListener(OnTimePickerClickListener l) {
        mListener = l;
    }

    public String getTimeType() {
        return mTimeType;
    }

    /**
     * Returns an empty string, not null, for an unknown type, unlike getDateText.
     */
    public String getTimeTypeValue() {
        String value = "";
        switch (mTimeType) {
            case "date":
                value = getDayText();
                break;
            case "week":
                value = getWeekText();
                break;
            case "month":
                value = getMonthText();
                break;
            case "year":
                value = getYear() + "";
                break;
        }
        return value;
    }

    public interface OnTimePickerClickListener {
        void onTimePickerClick(String day, String week, String month);
    }

}
