/*
 * Wraps the material date picker library's DatePickerDialog: setters collect a title, optional min
 * and max dates and a default date, and show() then builds and displays a fresh library dialog
 * from them. Setters therefore take effect only if called before show(). When the user confirms,
 * the library calls onDateSet, which converts the month to 1-based and forwards the date to the
 * listener.
 */
package com.ixredex.user.common.view.datepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;

public class CustomDatePickerDialog extends LinearLayout implements DatePickerDialog.OnDateSetListener {
    private Context mContext;
    private String title = "选择日期";
    /**
     * A null bound means the picker is not limited on that side.
     */
    private Calendar minCalendar;
    private Calendar maxCalendar;
    private Calendar defaultSelectedDate;

    private OnDateSelectedListener listener;
    private DatePickerDialog dpd;

    public CustomDatePickerDialog(Context context, OnDateSelectedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        // Defaults to the current day unless a setter replaces it.
        defaultSelectedDate = Calendar.getInstance();
    }

    public CustomDatePickerDialog(Context context, OnDateSelectedListener listener, String title) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        this.title = title;
        defaultSelectedDate = Calendar.getInstance();
    }

    /**
     * Month is 1-based here, so month 3 is stored as Calendar index 2; hour, minute and second
     * keep the current time.
     */
    public void setDefaultSelectedDate(int year, int month, int day) {
        defaultSelectedDate = Calendar.getInstance();
        defaultSelectedDate.set(Calendar.YEAR, year);
        defaultSelectedDate.set(Calendar.MONTH, month - 1);
        defaultSelectedDate.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * A null argument is ignored and the previous default stays; a non-null one is kept by
     * reference.
     */
    public void setDefDate(Calendar calendar) {
        if (calendar != null)
            defaultSelectedDate = calendar;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMinDate(int year, int month, int day) {
        minCalendar = Calendar.getInstance();
        minCalendar.set(Calendar.YEAR, year);
        minCalendar.set(Calendar.MONTH, month - 1);
        minCalendar.set(Calendar.DAY_OF_MONTH, day);
    }

    /**
     * Kept by reference; passing null clears the lower bound.
     */
    public void setMinDate(Calendar calendar) {
        minCalendar = calendar;
    }

    public void setMaxDate(int year, int month, int day) {
        maxCalendar = Calendar.getInstance();
        maxCalendar.set(Calendar.YEAR, year);
        maxCalendar.set(Calendar.MONTH, month - 1);
        maxCalendar.set(Calendar.DAY_OF_MONTH, day);
    }

    public void setMaxDate(Calendar calendar) {
        maxCalendar = calendar;
    }

    public void show() {
        init();
    }

    private void init() {
        // The library takes a 0-based month, so the Calendar fields pass through without
        // adjustment.
        dpd = DatePickerDialog.newInstance(this,
                defaultSelectedDate.get(Calendar.YEAR),
                defaultSelectedDate.get(Calendar.MONTH),
                defaultSelectedDate.get(Calendar.DAY_OF_MONTH));
        dpd.setVersion(DatePickerDialog.Version.VERSION_2);
        dpd.setAccentColor(ContextCompat.getColor(getContext(), R.color.main_color));
        dpd.setThemeDark(false);
        dpd.vibrate(false);
        dpd.showYearPickerFirst(false);
        // A null or empty title leaves the library's own heading.
        if (!TextUtils.isEmpty(title)) {
            dpd.setTitle(title);
        }
        if (maxCalendar != null) {
            dpd.setMaxDate(maxCalendar);
        }
        if (minCalendar != null) {
            dpd.setMinDate(minCalendar);
        }
        dpd.setCancelable(true);
        // mContext must be a BaseActivity, since the dialog is shown through its framework
        // fragment manager.
        dpd.show(((BaseActivity) mContext).getFragmentManager(), "Datepickerdialog");
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Without a listener the selection is dropped; otherwise the library's 0-based month
        // becomes 1-based, so 11 is reported as 12.
        if (listener != null)
            listener.onDateSelected(year, monthOfYear + 1, dayOfMonth);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }
}
