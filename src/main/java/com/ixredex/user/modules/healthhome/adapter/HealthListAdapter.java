/*
 * Fills the health list rows from HealthPageEqData entries: a description, the latest value, a
 * unit and a category icon. A tapped row's entry is passed to the listener. Each convert call
 * writes every text field, using an empty string when a value is missing, because BaseQuickAdapter
 * reuses row views across entries.
 */
package com.ixredex.user.modules.healthhome.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.mikephil.charting.charts.LineChart;
import com.ixredex.user.R;
import com.ixredex.user.common.utils.CommonUtils;
import com.ixredex.user.modules.healthhome.bean.HealthPageEqData;

import java.util.List;

public class HealthListAdapter extends BaseQuickAdapter<HealthPageEqData, BaseViewHolder> {

    private OnHealthListAdapterListener onHealthListAdapterListener;

    /**
     * The listener may be null, in which case taps do nothing.
     */
    public HealthListAdapter(@Nullable List<HealthPageEqData> data, OnHealthListAdapterListener onHealthListAdapterListener) {
        super(R.layout.item_health_page, data);
        this.onHealthListAdapterListener = onHealthListAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final HealthPageEqData item) {
        // A null entry is skipped entirely, so its recycled row keeps whatever the previous entry
        // put there.
        if (item != null) {
            LineChart heartlinechart = helper.getView(R.id.hear_Line_Chart1);
            ImageView iv_icon = helper.getView(R.id.iv_icon);
            TextView tv_name = helper.getView(R.id.tv_name);
            TextView tv_value = helper.getView(R.id.tv_value);
            TextView tv_unit = helper.getView(R.id.tv_unit);
            ProgressBar pb_progress = helper.getView(R.id.pb_progress);
            RelativeLayout rl_root = helper.getView(R.id.rl_root);

            // Empty and null descriptions both become "", so a recycled row never shows a previous
            // entry's name; the value and unit below follow the same rule.
            if (!TextUtils.isEmpty(item.getDesc())) {
                tv_name.setText(item.getDesc());
            } else {
                tv_name.setText("");
            }

            // The latest value is shown as the string it arrives in, with no number parsing or
            // formatting.
            if (!TextUtils.isEmpty(item.getLastestValue())) {
                tv_value.setText(item.getLastestValue());
            } else {
                tv_value.setText("");
            }

            if (!TextUtils.isEmpty(item.getUnit())) {
                tv_unit.setText(item.getUnit());
            } else {
                tv_unit.setText("");
            }

            // The icon is only set for a non-empty category, because getIconByCategory needs a
            // category to look up; otherwise it is cleared so a recycled row shows no stale icon.
            if (!TextUtils.isEmpty(item.getCategory())) {
                iv_icon.setBackgroundResource(CommonUtils.getIconByCategory(item.getCategory()));
            } else {
                iv_icon.setBackgroundResource(0);
            }

            // The listener is set again on every bind, replacing the previous entry's listener, so
            // a tap always reports the entry currently shown.
            rl_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onHealthListAdapterListener != null) {
                        onHealthListAdapterListener.onClickItem(item);
                    }
                }
            });
        }

    }

    public interface OnHealthListAdapterListener {
        void onClickItem(HealthPageEqData item);
    }
}
