/*
 * Axis label formatter that reads each x value as a millisecond timestamp and formats it with a
 * date pattern picked by the period unit given at construction; the chart calls getFormattedValue
 * for each label it draws.
 */
package com.ixredex.user.modules.charts.utils;

import android.content.Context;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.ixredex.user.R;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.modules.charts.constant.ChartsConfig;

public class MyIAxisValueFormatter implements IAxisValueFormatter {
    private Context mContext;
    private String unit;


    public MyIAxisValueFormatter(Context mContext, String unit) {
        this.mContext = mContext;
        this.unit = unit;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // unit must be non-null. Day uses the hour pattern, week and month share the
        // year-month-day pattern, and any other unit gets the year pattern. The float value is
        // truncated to a long before formatting.
        if (unit.equals(ChartsConfig.X_AXIS_DAY)) {
            return StringUtils.formatData(mContext.getString(R.string.hourFormat), (long) value);
        } else {
            if (unit.equals(ChartsConfig.X_AXIS_WEEK)) {
                return StringUtils.formatData(mContext.getString(R.string.dateFormat_year_month_day), (long) value);
            } else {
                if (unit.equals(ChartsConfig.X_AXIS_MONTH)) {
                    return StringUtils.formatData(mContext.getString(R.string.dateFormat_year_month_day), (long) value);
                } else {
                    return StringUtils.formatData(mContext.getString(R.string.dateFormat_year), (long) value);
                }
            }
        }

    }
}
