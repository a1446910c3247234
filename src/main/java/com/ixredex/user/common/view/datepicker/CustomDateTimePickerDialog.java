/*
 * Chains a date picker and a time picker into one date-time selection. show() opens a
 * CustomDatePickerDialog with the bounds and default date; its callback stores the chosen date and
 * opens a CustomTimePickerDialog preset to the default hour and minute. The time callback joins
 * both parts into a text string, parses it to epoch milliseconds and hands numbers, millis and
 * text to the listener.
 */
package com.ixredex.user.common.view.datepicker;

import android.content.Context;
import android.widget.LinearLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CustomDateTimePickerDialog extends LinearLayout implements CustomTimePickerDialog.OnTimeSelectedListener, CustomDatePickerDialog.OnDateSelectedListener {
    private Context mContext;
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private Calendar defaultSelectedDateTime;

    /**
     * Hold the date from the first step, month 1-based, until onTimeSelected reads them; they are
     * only meaningful after onDateSelected has run.
     */
    private int tempYear;
    private int tempMonth;
    private int tempDay;

    private CustomTimePickerDialog customTimePickerDialog;
    private CustomDatePickerDialog customDatePickerDialog;

    private OnDateTimeSelectedListener listener;

    public CustomDateTimePickerDialog(Context context, OnDateTimeSelectedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        defaultSelectedDateTime = Calendar.getInstance();
    }

    /**
     * Month is 1-based, stored as Calendar index month - 1.
     */
    public void setDefaultSelectedDateTime(int year, int month, int day, int hour, int minute) {
        defaultSelectedDateTime = Calendar.getInstance();
        defaultSelectedDateTime.set(Calendar.YEAR, year);
        defaultSelectedDateTime.set(Calendar.MONTH, month - 1);
        defaultSelectedDateTime.set(Calendar.DAY_OF_MONTH, day);
        defaultSelectedDateTime.set(Calendar.HOUR_OF_DAY, hour);
        defaultSelectedDateTime.set(Calendar.MINUTE, minute);
    }

    /**
     * The bounds only restrict the date step; any time of day can still be chosen.
     */
    public void setMinDate(int year, int month, int day) {
        minCalendar = Calendar.getInstance();
        minCalendar.set(Calendar.YEAR, year);
        minCalendar.set(Calendar.MONTH, month - 1);
        minCalendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setMaxDate(int year, int month, int day) {
        maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, year);
        maxCalendar.set(Calendar.MONTH, month - 1);
        maxCalendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void show() {
        init();
    }

    private void init() {
        // A new date dialog is built on each show(), so bound or default changes made since the
        // last show() apply.
        customDatePickerDialog = new CustomDatePickerDialog(mContext, this);
        customDatePickerDialog.setTitle("选择日期");

        if (minCalendar != null) {
            customDatePickerDialog.setMinDate(minCalendar);
        }
        if (maxCalendar != null) {
            customDatePickerDialog.setMaxDate(maxCalendar);
        }
        // setDefaultSelectedDate expects a 1-based month
        customDatePickerDialog.setDefaultSelectedDate(defaultSelectedDateTime.get(Calendar.YEAR),
                defaultSelectedDateTime.get(Calendar.MONTH) + 1,
                defaultSelectedDateTime.get(Calendar.DAY_OF_MONTH));
        customDatePickerDialog.show();
    }

    @Override
    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
        tempYear = year;
        tempMonth = monthOfYear;
        tempDay = dayOfMonth;

        // The time dialog is created once and reused, but its title and default time are reset
        // before each display.
        if (customTimePickerDialog == null)
            customTimePickerDialog = new CustomTimePickerDialog(mContext, this);
        customTimePickerDialog.setTitle("选择时间");
        customTimePickerDialog.setDefaultSelectedTime(defaultSelectedDateTime.get(Calendar.HOUR_OF_DAY),
                defaultSelectedDateTime.get(Calendar.MINUTE));
        customTimePickerDialog.show();
    }

    @Override
    public void onTimeSelected(int hourOfDay, int minute, int second, String time) {
        if (listener != null) {
            // Month and day are not zero-padded while time arrives as HH:mm:ss, so month 3, day 7
            // and 9:05 yield "…3月7日 09:05:00".
            String tempString = tempYear + "年" + tempMonth + "月" + tempDay + "日 " + time;

            listener.onDateTimeSelected(tempYear, tempMonth, tempDay, hourOfDay, minute, second, timeStringToLong(tempString), tempString);
        }
    }

    /**
     * Parses the joined string in the default time zone; the MM and dd fields also accept single
     * digits such as "3月". If parsing fails, c keeps the current time, so the result is the moment
     * of the call.
     */
    public long timeStringToLong(String dateString) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return c.getTimeInMillis();
    }

    public interface OnDateTimeSelectedListener {
        void onDateTimeSelected(int year, int month, int day, int hour, int minute, int second, long date, String timeString);
    }
}
