/*
 * Edits the push-notification settings for one record whose id comes from the launching intent: a
 * master switch, a fall switch, and start/end thresholds for diastolic pressure, systolic pressure
 * and heart rate. firstInit gives the id to the presenter, and initData then copies the
 * presenter's pushData into the checkboxes and labels, using unchecked boxes and the 30 to 180
 * defaults for anything missing. Tapping a threshold row opens an input dialog;
 * getIntegerConfigPush clamps the result, and it is kept in that row's array. Turning the master
 * switch on while system notifications are off offers to open the app's settings page. The back
 * button compares the screen with pushData and, if anything differs, offers to send all six labels
 * to the presenter before closing.
 */
package com.ixredex.user.modules.maintab.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.utils.NotifyUtils;
import com.ixredex.user.common.view.dialog.ConfigPushDialog;
import com.ixredex.user.contract.ConfigPushContract;
import com.ixredex.user.modules.maintab.bean.SelectPushResultBean;
import com.ixredex.user.modules.maintab.presenter.ConfigPushPresenterImpl;

/**
 * 配置推送
 */
public class ConfigPushActivity extends BaseCommonActivity<ConfigPushContract.IConfigPushView, ConfigPushPresenterImpl>
        implements ConfigPushContract.IConfigPushView {
    private CheckBox cb_switch_all_notify, cb_tumble_notify;
    private CheckBox cb_enclosure_notify;
    private TextView tv_low_pressure_start, tv_high_pressure_start;
    private TextView tv_low_pressure_end, tv_high_pressure_end;
    private TextView tv_heart_rate_start, tv_heart_rate_end;
    private RelativeLayout low_pressure_layout, high_pressure_layout, heart_rate_layout;
    /**
     * Last confirmed dialog result for each row, as {start, end}. Each stays null until its dialog
     * is confirmed once. While null, the dialog opens with the stored values instead, and once set
     * it takes precedence over pushData for that row.
     */
    private long[] mLow_pressure = null;
    private long[] mHigh_pressure = null;
    private long[] mHeart_rate = null;

    /**
     * These two bounds serve both as the range shown when nothing is stored and as the clamping
     * limits in getIntegerConfigPush. Heart rate uses them as well as both pressures.
     */
    private long start_pressure = 30;
    private long end_pressure = 180;
    /**
     * Boxed copy of the intent's id. A missing extra gives 0, which then goes to the presenter and
     * to updatePushConfig.
     */
    private Integer id;
    public SelectPushResultBean.SelectPushData selectPushData = new SelectPushResultBean.SelectPushData();

    @Override
    public void firstInit() {
        super.firstInit();
        // The same id is later passed to updatePushConfig when saving, so the presenter loads and
        // updates the same record.
        id = getIntent().getIntExtra("id", 0);
        basePresenter.setParams(id);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.layout_activity_common_righthas_text;
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_config_push;
    }

    @NonNull
    @Override
    protected ConfigPushPresenterImpl createPresenter() {
        return new ConfigPushPresenterImpl(this);
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.config_push));
    }

    @Override
    public void initView(View successView) {
        // The right-hand text reads save but is hidden, so in this code saving happens only
        // through the back-button prompt.
        setRightViewVisiable(false);
        setRightViewText(getString(R.string.save));
        cb_switch_all_notify = (CheckBox) successView.findViewById(R.id.cb_switch_all_notify);

        cb_tumble_notify = (CheckBox) successView.findViewById(R.id.cb_tumble_notify);
        tv_low_pressure_start = (TextView) successView.findViewById(R.id.tv_low_pressure_parameter_start);
        tv_high_pressure_start = (TextView) successView.findViewById(R.id.tv_high_pressure_parameter_start);
        tv_heart_rate_start = (TextView) successView.findViewById(R.id.tv_heart_rate_parameter_start);
        tv_low_pressure_end = (TextView) successView.findViewById(R.id.tv_low_pressure_parameter_end);
        tv_high_pressure_end = (TextView) successView.findViewById(R.id.tv_high_pressure_parameter_end);
        tv_heart_rate_end = (TextView) successView.findViewById(R.id.tv_heart_rate_parameter_end);
        low_pressure_layout = (RelativeLayout) successView.findViewById(R.id.rl_low_pressure);
        high_pressure_layout = (RelativeLayout) successView.findViewById(R.id.rl_high_pressure);
        heart_rate_layout = (RelativeLayout) successView.findViewById(R.id.rl_heart_rate);
        // The three threshold rows share this activity as their click listener and are told apart
        // by view id in onClick.
        low_pressure_layout.setOnClickListener(this);
        high_pressure_layout.setOnClickListener(this);
        heart_rate_layout.setOnClickListener(this);
        cb_enclosure_notify = (CheckBox) successView.findViewById(R.id.cb_enclosure_notify);
    }

    @Override
    public void initData() {
        // Only a non-null getAllNotifyOn leads to the system notification check. With no pushData,
        // the switch simply shows unchecked.
        if (basePresenter.pushData != null && basePresenter.pushData.getAllNotifyOn() != null) {
            // Below API 19, or when the app's notifications are already enabled, the branch is
            // empty and no prompt appears.
            if (Build.VERSION.SDK_INT < 19 || NotifyUtils.isNotificationEnabled(ConfigPushActivity.this)) {
                //无需进行处理
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(ConfigPushActivity.this);
                builder.setTitle(getString(R.string.warm_tip));
                String mess = "检测到您没有打开通知权限，是否去打开";
                builder.setMessage(mess);
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Confirming keeps the master switch checked and opens the settings page.
                        // Cancelling unchecks it.
                        cb_switch_all_notify.setChecked(true);
                        Intent localIntent = new Intent();
                        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // From API 9 this opens the standard application-details screen for this
                        // package. Older releases instead open the settings app's
                        // InstalledAppDetails activity with the package name as an extra.
                        if (Build.VERSION.SDK_INT >= 9) {
                            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                        } else if (Build.VERSION.SDK_INT <= 8) {
                            localIntent.setAction(Intent.ACTION_VIEW);
                            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                            localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                        }
                        startActivity(localIntent);
                        dialogInterface.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        cb_switch_all_notify.setChecked(false);
                    }
                });
                builder.create().show();
            }
            cb_switch_all_notify.setChecked(basePresenter.pushData.getAllNotifyOn());
        } else {
            cb_switch_all_notify.setChecked(false);
        }
        if (basePresenter.pushData != null && basePresenter.pushData.getFallNotifyOn() != null) {
            cb_tumble_notify.setChecked(basePresenter.pushData.getFallNotifyOn());
        } else {
            cb_tumble_notify.setChecked(false);
        }
        // A range is shown only when both ends are stored. If either end is null, both labels get
        // 30 and 180, the same rule shownRange applies in isHasChange.
        if (basePresenter.pushData != null && basePresenter.pushData.getLbpstart() != null && basePresenter.pushData
                .getLbpend() != null) {
            tv_low_pressure_start.setText("" + basePresenter.pushData.getLbpstart());
            tv_low_pressure_end.setText("" + basePresenter.pushData.getLbpend());
        } else {
            tv_low_pressure_start.setText("" + start_pressure);
            tv_low_pressure_end.setText("" + end_pressure);
        }
        if (basePresenter.pushData != null && basePresenter.pushData.getHbpstart() != null && basePresenter.pushData
                .getHbpend() != null) {
            tv_high_pressure_start.setText("" + basePresenter.pushData.getHbpstart());
            tv_high_pressure_end.setText("" + basePresenter.pushData.getHbpend());
        } else {
            tv_high_pressure_start.setText("" + start_pressure);
            tv_high_pressure_end.setText("" + end_pressure);
        }
        if (basePresenter.pushData != null && basePresenter.pushData.getHeartLowThd() != null && basePresenter
                .pushData.getHeartHigThd() != null) {
            tv_heart_rate_start.setText("" + basePresenter.pushData.getHeartLowThd());
            tv_heart_rate_end.setText("" + basePresenter.pushData.getHeartHigThd());
        } else {
            // Heart rate falls back to the same 30 and 180 as the pressures.
            tv_heart_rate_start.setText("" + start_pressure);
            tv_heart_rate_end.setText("" + end_pressure);
        }

    }

    @Override
    public void initListener() {
        // Only the master switch needs a listener, because the fall box's state is read directly
        // when saving.
        cb_switch_all_notify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.cb_switch_all_notify:
                // The prompt appears only when the tap has just turned the switch on, on API 19 or
                // later, with the app's notifications off. Turning the switch off never prompts.
                if (cb_switch_all_notify.isChecked() && Build.VERSION.SDK_INT >= 19 && !NotifyUtils
                        .isNotificationEnabled(ConfigPushActivity.this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ConfigPushActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    String mess = "检测到您没有打开通知权限，是否去打开";
                    builder.setMessage(mess);
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            cb_switch_all_notify.setChecked(true);
                            Intent localIntent = new Intent();
                            localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            if (Build.VERSION.SDK_INT >= 9) {
                                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                localIntent.setData(Uri.fromParts("package", getPackageName(), null));
                            } else if (Build.VERSION.SDK_INT <= 8) {
                                localIntent.setAction(Intent.ACTION_VIEW);
                                localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
                                localIntent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
                            }
                            startActivity(localIntent);
                            dialogInterface.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            cb_switch_all_notify.setChecked(false);
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.rl_low_pressure:
                // The dialog's initial values come from the last confirmed result if there is one,
                // else from each stored end separately, else from 30 and 180. Unlike initData,
                // this takes one stored end even if the other is null. For example, Lbpstart 60
                // with Lbpend null opens the dialog at 60 and 180, while the labels show 30 and
                // 180.
                String low_pressure_end = "" + end_pressure;
                String low_pressure_start = "" + start_pressure;
                if (mLow_pressure != null && mLow_pressure.length >= 2) {
                    low_pressure_start = String.valueOf(mLow_pressure[0]);
                    low_pressure_end = String.valueOf(mLow_pressure[1]);
                } else {
                    if (basePresenter.pushData != null && basePresenter.pushData.getLbpstart() != null) {
                        low_pressure_start = String.valueOf(basePresenter.pushData.getLbpstart());
                    }
                    if (basePresenter.pushData != null && basePresenter.pushData.getLbpend() != null) {
                        low_pressure_end = String.valueOf(basePresenter.pushData.getLbpend());
                    }
                }
                String low_pressure_content = "";
                String low_pressure_hint = "";
                ConfigPushDialog low_pressure_dialog = new ConfigPushDialog(ConfigPushActivity
                        .this, low_pressure_hint, low_pressure_content, "设置舒张压（低压）通知阈值", low_pressure_start,
                        low_pressure_end,
                        new ConfigPushDialog.OnCommonInputDialogListener() {
                            @Override
                            public void onPositiveClick(String start, String end) {
                                // The raw strings are clamped before display, so mLow_pressure and
                                // both labels hold values from 30 to 180 with the end never below
                                // the start.
                                mLow_pressure = getIntegerConfigPush(start, end);
                                tv_low_pressure_start.setText(mLow_pressure[0] + "");
                                tv_low_pressure_end.setText(mLow_pressure[1] + "");
                            }
                        });
                low_pressure_dialog.show();
                break;
            case R.id.rl_high_pressure:
                String high_pressure_end = "" + end_pressure;
                String high_pressure_start = "" + start_pressure;
                // Same precedence as the diastolic row: the last dialog result, then each stored
                // end, then 30 and 180.
                if (mHigh_pressure != null && mHigh_pressure.length >= 2) {
                    high_pressure_start = String.valueOf(mHigh_pressure[0]);
                    high_pressure_end = String.valueOf(mHigh_pressure[1]);
                } else {
                    if (basePresenter.pushData != null && basePresenter.pushData.getHbpstart() != null) {
                        high_pressure_start = String.valueOf(basePresenter.pushData.getHbpstart());
                    }
                    if (basePresenter.pushData != null && basePresenter.pushData.getHbpend() != null) {
                        high_pressure_end = String.valueOf(basePresenter.pushData.getHbpend());
                    }
                }
                String high_pressure_content = "";
                String high_pressure_hint = "";
                new ConfigPushDialog(ConfigPushActivity.this, high_pressure_hint,
                        high_pressure_content,
                        "设置收缩压（高压）通知阈值", high_pressure_start, high_pressure_end,
                        new ConfigPushDialog.OnCommonInputDialogListener() {
                            @Override
                            public void onPositiveClick(String start, String end) {
                                // Same clamping as the diastolic row. The result is remembered for
                                // the next time this dialog opens.
                                mHigh_pressure = getIntegerConfigPush(start, end);
                                tv_high_pressure_start.setText(mHigh_pressure[0] + "");
                                tv_high_pressure_end.setText(mHigh_pressure[1] + "");
                            }
                        }).show();
                break;
            case R.id.rl_heart_rate:
                String heart_rate_end = "" + end_pressure;
                String heart_rate_start = "" + start_pressure;
                // Heart rate follows the same precedence, using the heart thresholds from
                // pushData.
                if (mHeart_rate != null && mHeart_rate.length >= 2) {
                    heart_rate_start = String.valueOf(mHeart_rate[0]);
                    heart_rate_end = String.valueOf(mHeart_rate[1]);
                } else {
                    if (basePresenter.pushData != null && basePresenter.pushData.getHeartLowThd() != null) {
                        heart_rate_start = String.valueOf(basePresenter.pushData.getHeartLowThd());
                    }
                    if (basePresenter.pushData != null && basePresenter.pushData.getHeartHigThd() != null) {
                        heart_rate_end = String.valueOf(basePresenter.pushData.getHeartHigThd());
                    }
                }
                String heart_rate_content = "";
                String heart_rate_hint = "";
                new ConfigPushDialog(ConfigPushActivity.this, heart_rate_hint,
                        heart_rate_content,
                        "设置心率通知阈值", heart_rate_start, heart_rate_end,
                        new ConfigPushDialog.OnCommonInputDialogListener() {
                            @Override
                            public void onPositiveClick(String start, String end) {
                                // Same clamping to 30 to 180 as the pressures. The result is kept
                                // in mHeart_rate for the next dialog.
                                mHeart_rate = getIntegerConfigPush(start, end);
                                tv_heart_rate_start.setText(mHeart_rate[0] + "");
                                tv_heart_rate_end.setText(mHeart_rate[1] + "");
                            }
                        }).show();
                break;
            default:
        }
    }

    /**
     * 把输入的起止值限制在 start_pressure 到 end_pressure 之间，结束值不小于开始值
     */
    private long[] getIntegerConfigPush(String start, String end) {
        // ss and es start at the bounds, so an unparsable start falls back to 30 and an unparsable
        // end to 180.
        long ss = start_pressure;
        long es = end_pressure;
        long[] pressure = {0, 0};
        try {
            if (start != null && start.length() > 0) {
                try {
                    // An out-of-range start is pulled to the nearer bound: "20" gives 30 and "500"
                    // gives 180.
                    if (Long.parseLong(start) < start_pressure) {
                        ss = start_pressure;
                    } else if (Long.parseLong(start) > end_pressure) {
                        ss = end_pressure;
                    } else {
                        ss = Long.parseLong(start);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    // This also runs after a parse failure, so "abc" stores the default 30 as the
                    // start.
                    pressure[0] = ss;
                }
            } else {
                // A null or empty start means the lower bound.
                pressure[0] = start_pressure;
            }
            if (end != null && end.length() > 0) {
                try {
                    // The end is clamped the same way first: "10" gives 30 and "999" gives 180.
                    if (Long.parseLong(end) < start_pressure) {
                        es = start_pressure;
                    } else if (Long.parseLong(end) > end_pressure) {
                        es = end_pressure;
                    } else {
                        es = Long.parseLong(end);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } finally {
                    // An end below the start is raised to the start. For example, start "150" with
                    // end "100" gives {150, 150}, and start "90" with end "abc" gives {90, 180}.
                    if (es < pressure[0]) {
                        pressure[1] = pressure[0];
                    } else {
                        pressure[1] = es;
                    }
                }
            } else {
                // An empty end means 180, which can never be below the clamped start.
                pressure[1] = end_pressure;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Both slots are written on every path, so the initial {0, 0} is never returned.
        return pressure;
    }

    @Override
    public void onClickBackButton() {
        // Unchanged settings close the screen at once, with no prompt.
        if (isHasChange()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.warm_tip));
            String mess = getString(R.string.save_the_changes);
            builder.setMessage(mess);
            builder.setCancelable(true);
            builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Each label holds a whole number written by initData or a dialog, and the six
                    // values are sent to the presenter as floats.
                    float low_start = Float.parseFloat(tv_low_pressure_start.getText().toString());
                    float low_end = Float.parseFloat(tv_low_pressure_end.getText().toString());
                    float high_start = Float.parseFloat(tv_high_pressure_start.getText().toString());
                    float high_end = Float.parseFloat(tv_high_pressure_end.getText().toString());
                    float heart_start = Float.parseFloat(tv_heart_rate_start.getText().toString());
                    float heart_end = Float.parseFloat(tv_heart_rate_end.getText().toString());

                    if (id != null && (cb_switch_all_notify != null) && (cb_tumble_notify != null)) {
                        // The presenter receives both switch states and the three ranges in one
                        // call, keyed by the id from the intent.
                        basePresenter.updatePushConfig(id, cb_switch_all_notify.isChecked(), cb_tumble_notify.isChecked(),
                                low_start, low_end, high_start, high_end, heart_start, heart_end);
                    }
                    // The screen finishes right after the call without waiting for a result.
                    // UpdateSuccess also calls finish.
                    dialog.dismiss();
                    finish();
                }
            });
            // Cancel discards the edits and closes the screen.
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        } else {
            finish();
        }
    }

    /**
     * 判断当前配置情况有无发生改变
     *
     * @return boolean
     */
    private boolean isHasChange() {
        // A null pushData always counts as a change, so the save prompt appears. Otherwise each
        // box and range is compared with what initData showed for it: a missing value shows as an
        // unchecked box, a range missing either end as the 30/180 defaults. The comparison is on
        // text, so the labels must hold exactly the string form of the stored values.
        return basePresenter.pushData == null
                || cb_switch_all_notify.isChecked() != Boolean.TRUE.equals(basePresenter.pushData.getAllNotifyOn())
                || cb_tumble_notify.isChecked() != Boolean.TRUE.equals(basePresenter.pushData.getFallNotifyOn())
                || !shownRange(basePresenter.pushData.getLbpstart(), basePresenter.pushData.getLbpend())
                .equals(tv_low_pressure_start.getText() + "-" + tv_low_pressure_end.getText())
                || !shownRange(basePresenter.pushData.getHbpstart(), basePresenter.pushData.getHbpend())
                .equals(tv_high_pressure_start.getText() + "-" + tv_high_pressure_end.getText())
                || !shownRange(basePresenter.pushData.getHeartLowThd(), basePresenter.pushData.getHeartHigThd())
                .equals(tv_heart_rate_start.getText() + "-" + tv_heart_rate_end.getText());
    }

    /**
     * The "start-end" text initData shows for a stored range: the defaults unless both ends are set.
     */
    private String shownRange(Long start, Long end) {
        // For example, start 60 with end null gives "30-180", which matches what initData put in
        // the labels, so an untouched row is not counted as a change.
        return start != null && end != null ? start + "-" + end : start_pressure + "-" + end_pressure;
    }


    @Override
    public void UpdateSuccess() {
        // Presenter callback after a successful update. It closes the screen.
        finish();
    }
}
