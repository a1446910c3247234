/*
 * Wraps the material date picker library's TimePickerDialog: callers set a default hour and minute
 * and a title, then show() builds and displays a new 24-hour dialog. When the user confirms,
 * onTimeSet formats the hour, minute and second as zero-padded HH:mm:ss text and forwards it to
 * the listener with the raw numbers.
 */
package com.ixredex.user.common.view.datepicker;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class CustomTimePickerDialog extends LinearLayout implements TimePickerDialog.OnTimeSetListener {
    private Context mContext;
    private String title = "选择时间";
    private Calendar defaultSelectedTime;

    private OnTimeSelectedListener listener;
    private TimePickerDialog timePickerDialog;

    public CustomTimePickerDialog(Context context, OnTimeSelectedListener listener) {
        super(context);
        this.mContext = context;
        this.listener = listener;
        defaultSelectedTime = Calendar.getInstance();
    }

    /**
     * Only hour and minute are set; they are the only fields passed to the library dialog.
     */
    public void setDefaultSelectedTime(int hour, int minute) {
        defaultSelectedTime = Calendar.getInstance();
        defaultSelectedTime.set(Calendar.HOUR_OF_DAY, hour);
        defaultSelectedTime.set(Calendar.MINUTE, minute);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void show() {
        init();
    }

    private void init() {
        // The final true selects 24-hour mode, so hourOfDay comes back in 0–23.
        timePickerDialog = TimePickerDialog.newInstance(this, defaultSelectedTime.get(Calendar.HOUR_OF_DAY),
                defaultSelectedTime.get(Calendar.MINUTE), true);
        timePickerDialog.setVersion(TimePickerDialog.Version.VERSION_1);
        timePickerDialog.setAccentColor(ContextCompat.getColor(mContext, R.color.main_color));
        timePickerDialog.setThemeDark(false);
        timePickerDialog.vibrate(true);
        if (!TextUtils.isEmpty(title)) {
            timePickerDialog.setTitle(title);
        }
        timePickerDialog.setCancelable(true);
        // mContext must be a BaseActivity, as the dialog is shown through its framework fragment
        // manager.
        timePickerDialog.show(((BaseActivity) mContext).getFragmentManager(), "Timepickerdialog");
    }


    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        // With no listener the chosen time is discarded.
        if (listener != null) {
            String hourString;
            // Each field is padded to two digits, so hour 9, minute 5 and second 0 become
            // "09:05:00".
            if (hourOfDay < 10) {
                hourString = "0" + hourOfDay;
            } else {
                hourString = hourOfDay + "";
            }
            String minuteString;
            if (minute < 10) {
                minuteString = "0" + minute;
            } else {
                minuteString = minute + "";
            }

            String time = hourString +":"+ minuteString+":"+ (second<10?"0"+ second:second+"");
            listener.onTimeSelected(hourOfDay, minute, second, time);
        }
    }

    public interface OnTimeSelectedListener {
        void onTimeSelected(int hour, int minute, int second, String time);
    }
}
