/*
 * Form screen for adding an alarm. The time row opens a time picker whose result reaches tv_time
 * through onTimeSelected. The frequency row opens a single-choice list that writes the chosen
 * entry into tv_frequency. The activity is the click listener for all four views and dispatches in
 * onClick(View, int) by view id.
 */
package com.ixredex.user.modules.healthhome.ui;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.view.datepicker.CustomTimePickerDialog;
import com.ixredex.user.common.view.dialog.SingleListDialog;
import com.ixredex.user.modules.healthhome.contract.AddAlarmClockContract;
import com.ixredex.user.modules.healthhome.presenter.AddAlarmClockPresenter;

/**
 * 添加闹钟
 */
public class AddAlarmClockActivity extends BaseCommonActivity<AddAlarmClockContract.IAlarmClockView,AddAlarmClockPresenter>
        implements AddAlarmClockContract.IAlarmClockView, CustomTimePickerDialog.OnTimeSelectedListener {

    /**
     * Clickable row containers for time, frequency and content; the matching tv_ fields display
     * the chosen values.
     */
    private RelativeLayout rl_remidtime,rl_frequency,rl_content;
    private Button btn_submit;
    private TextView tv_time,tv_frequency,tv_content;

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_add_alarm_clock;
    }

    @NonNull
    @Override
    protected AddAlarmClockPresenter createPresenter() {
        return new AddAlarmClockPresenter();
    }

    @Override
    public void initTitleView() {

    }

    /**
     * The lookups use successView, the inflated success layout; initListener dereferences these
     * fields, so it must run after this method.
     */
    @Override
    public void initView(View successView) {
        rl_remidtime= (RelativeLayout) successView.findViewById(R.id.rl_remidtime);
        rl_frequency= (RelativeLayout) successView.findViewById(R.id.rl_frequency);
        rl_content= (RelativeLayout) successView.findViewById(R.id.rl_content);
        btn_submit= (Button) successView.findViewById(R.id.btn_submit);
        tv_time= (TextView) successView.findViewById(R.id.tv_time);
        tv_frequency= (TextView) successView.findViewById(R.id.tv_frequency);
        tv_content= (TextView) successView.findViewById(R.id.tv_content);

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // setOnClickListener(this) compiles because the base class makes this activity a
        // View.OnClickListener.
        rl_remidtime.setOnClickListener(this);
        rl_frequency.setOnClickListener(this);
        rl_content.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        // A new dialog is built on every click, so no dialog state carries over from one opening
        // to the next.
        CustomTimePickerDialog customTimePickerDialog ;
        SingleListDialog singleListDialog;
        switch (id){
            case R.id.rl_remidtime://时间
                // The activity is both the context and the OnTimeSelectedListener, so the picked
                // time comes back through onTimeSelected.
                customTimePickerDialog= new CustomTimePickerDialog(this,this);
                customTimePickerDialog.setTitle(getString(R.string.add_alarm_time));
                customTimePickerDialog.show();
                break;
            case R.id.rl_frequency://频率
                singleListDialog=new SingleListDialog(this, getResources().getStringArray(R.array.alarmClockFrequency),
                        new SingleListDialog.OnSingleListDialogListener() {
                            @Override
                            public void onItemClick(int pos) {
                                // pos indexes the same string array that the dialog lists, re-read
                                // here; for example pos 0 writes the first frequency entry into
                                // tv_frequency.
                                tv_frequency.setText(getResources().getStringArray(R.array.alarmClockFrequency)[pos]);
                            }
                        });

                singleListDialog.show();
                break;
            case R.id.rl_content://内容
                break;
        }
    }

    @Override
    public void onTimeSelected(int hourOfDay, int minute, int second, String stringTime) {
        // The minute is zero-padded, so 9 and 5 show as "9:05". Seconds and stringTime are
        // ignored.
        tv_time.setText(hourOfDay+":"+(minute < 10 ? "0" + minute : minute));
    }
}
