/*
 * Binds a list of alarm beans into rows of the item_alarm_clock layout, one row per bean, through
 * BaseQuickAdapter's convert callback. Each row shows the content, a formatted remind time and a
 * repeat label.
 */
package com.ixredex.user.modules.healthhome.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixredex.user.R;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.common.utils.ToastUtils;
import com.ixredex.user.modules.healthhome.bean.AlarmClockBean;

import java.util.List;

public class AlarmClockListAdapter extends BaseQuickAdapter<AlarmClockBean, BaseViewHolder> {

    public AlarmClockListAdapter(@Nullable List<AlarmClockBean> data) {
        super(R.layout.item_alarm_clock, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AlarmClockBean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_times = helper.getView(R.id.tv_times);
        TextView tv_remind_time = helper.getView(R.id.tv_remind_time);
        tv_content.setText(item.getContent());
        // getRemindTime is parsed with Long.valueOf, so it must hold a decimal number; a null or
        // non-numeric value throws NumberFormatException. The number is then formatted with the
        // hourFormat pattern.
        tv_remind_time.setText(StringUtils.formatData(mContext.getString(R.string.hourFormat), Long.valueOf(item.getRemindTime())));
        // Only a times value of 0 gives the repeat label; any other value, such as 1 or 3, gives
        // the once label.
        tv_times.setText(item.getTimes() == 0 ? mContext.getString(R.string.alarm_clock_repeat) : mContext.getString(R.string.alarm_clock_once));

        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show("闹钟功能未实现");
            }
        });
    }

}
