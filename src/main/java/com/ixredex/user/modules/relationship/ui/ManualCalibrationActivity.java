/*
 * Shows the stored calibration readings for one device record, lets the user edit each reading,
 * and requests a new calibration. firstInit takes the IMEI and record id from the launching intent
 * and gives the id to the presenter, and initData fills the screen from basePresenter.data. Each
 * reading row opens a numeric dialog whose confirmed value is shown and sent to
 * basePresenter.updateJfhealthdao. A calibration request sets isButtonClick until a UserEvent from
 * EventBus clears it, with a reload on code 200. The ProgressBarRunnable worker also touches
 * progress and isButtonClick, and its values reach the progress bar through handler.
 */
package com.ixredex.user.modules.relationship.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.contract.ManualCalibrationContract;
import com.ixredex.user.modules.relationship.presenter.ManualCalibrationPresenterImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ManualCalibrationActivity extends BaseCommonActivity<ManualCalibrationContract.IManualCalibrationView, ManualCalibrationPresenterImpl> implements ManualCalibrationContract.IManualCalibrationView {
    /**
     * Tappable reading rows. Each is registered in initListener and opens its own input dialog in
     * onClick.
     */
    private RelativeLayout blood_oxygen, j_heart_rate_hrv;
    private TextView bloodoxygen;
    private RelativeLayout j_heart_rate;
    private RelativeLayout j_microcirculation;
    private TextView microcirculation;
    private RelativeLayout j_breathing;
    private TextView respirationrate;
    private RelativeLayout j_high_pressure;
    private TextView high_pressure;
    private RelativeLayout j_low_pressure;
    private TextView low_pressure;
    private TextView HRV;
    private TextView heartrate;
    /**
     * Holds the two-page tip pager, which is shown only when the loaded record has calibration 0.
     */
    private LinearLayout viewPagerLinearLayout;
    private TextView calibration_time;
    private Button btn_click_calibration;
    /**
     * Read from the launching intent in firstInit and sent with each calibration request.
     */
    private String IMEI;
    /**
     * Record id from the intent, or 0 when the extra is missing. It is passed to the presenter in
     * firstInit.
     */
    private Integer id;
    private Integer userid;
    /**
     * Starts a calibration request. Its visibility follows the loaded record in initData and the
     * pager page in onPageSelected, and its label tracks the learning state.
     */
    private Button btn_replace_calibration;
    /**
     * Visible only when the presenter has no data loaded.
     */
    private RelativeLayout  title;
    private TextView tips_calibration,tips1_calibration;
    private Integer iscalibration;
    /**
     * Section with the calibrated readings, shown when the record's calibration value is non-zero.
     */
    private LinearLayout calibrated;
    /**
     * ProgressBarRunnable, its helper thread and userEventBus each set this value. The runnable
     * also reads it to pick each delay and to decide when to stop.
     */
    private int progress = 0;
    private ImageView learning_icon;
    /**
     * Filled by handler from the values ProgressBarRunnable posts.
     */
    private ProgressBar learning_progressBar;
    /**
     * True while a calibration request is running, and it blocks a second request from the replace
     * button.
     */
    private boolean isButtonClick = false;
    private ViewPager bration_view_pager;

    @Override
    public void firstInit() {
        super.firstInit();
        // Missing int extras default to 0, so an absent id or calibration flag reads as 0.
        IMEI = getIntent().getStringExtra("IMEI");
        id = getIntent().getIntExtra("id",0);
        iscalibration = getIntent().getIntExtra("iscalibration",0);
        basePresenter.setParams(id);

    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_manual_calibration;
    }

    @NonNull
    @Override
    protected ManualCalibrationPresenterImpl createPresenter() {
        return new ManualCalibrationPresenterImpl(this);
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.data_calibration));
    }
    @Override
    public void initView(View successView) {
        viewPagerLinearLayout = (LinearLayout) successView.findViewById(R.id.data_calibration_tip_picture);
        blood_oxygen =  (RelativeLayout)successView.findViewById(R.id.j_blood_oxygen);
        j_heart_rate =  (RelativeLayout)successView.findViewById(R.id.j_heart_rate);
        j_microcirculation =  (RelativeLayout) successView.findViewById(R.id.j_microcirculation);
        j_heart_rate_hrv = (RelativeLayout)successView.findViewById(R.id.j_heart_rate_hrv);
        j_breathing = (RelativeLayout)successView.findViewById(R.id.j_breathing);
        j_high_pressure =  (RelativeLayout)successView.findViewById(R.id.j_high_pressure);
        j_low_pressure =  (RelativeLayout)successView.findViewById(R.id.j_low_pressure);
        calibration_time = (TextView) successView.findViewById(R.id.calibration_time);

        HRV = (TextView)successView.findViewById(R.id.HRV);
        heartrate = (TextView)successView.findViewById(R.id.heartrate);
        bloodoxygen = (TextView) successView.findViewById(R.id.bloodoxygen);
        microcirculation = (TextView) successView.findViewById(R.id.microcirculation);
        respirationrate = (TextView) successView.findViewById(R.id.respirationrate);
        high_pressure = (TextView) successView.findViewById(R.id.high_pressure);
        low_pressure = (TextView) successView.findViewById(R.id.low1_pressure);
        btn_replace_calibration = (Button) successView.findViewById(R.id.btn_replace_calibration);
        title = (RelativeLayout) successView.findViewById(R.id.title);
        calibrated = (LinearLayout)successView.findViewById(R.id.calibrated);
        learning_icon = (ImageView) successView.findViewById(R.id.learning_icon);
        learning_progressBar = (ProgressBar) successView.findViewById(R.id.learning_progressBar);
        bration_view_pager= (ViewPager) successView.findViewById(R.id.bration_view_pager);

        // The two pages are inflated once here, and ViewAdapter reuses them for the life of the
        // pager.
        List<View> list = new ArrayList<View>();
        list.add(View.inflate(this, R.layout.pager_item1, null));
        list.add(View.inflate(this, R.layout.pager_item2, null));

        PagerAdapter adapter = new ViewAdapter(list);
        bration_view_pager.setAdapter(adapter);
        bration_view_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the second page (index 1) shows the learned icon and reveals the replace
                // button. Swiping back hides the button again, overriding whatever initData set.
                if(position == 1){
                    learning_icon.setImageResource(R.mipmap.learning_icon_true);
                    btn_replace_calibration.setVisibility(View.VISIBLE);
                }else{
                    learning_icon.setImageResource(R.mipmap.learning_icon_false);
                    btn_replace_calibration.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initData() {
        // Null data means there is nothing to show. Only the title layout is made visible, and the
        // reading fields keep whatever the layout gave them.
        if (basePresenter.data == null) {
            title.setVisibility(View.VISIBLE);
        }else{
            LogUtils.e(TAG,"yanshi - Calibration:" + basePresenter.data.getCalibration() + "");
            // Calibration 0 shows the tip pager and hides both the calibrated section and the
            // replace button. Any other value does the reverse.
            if(basePresenter.data.getCalibration() == 0){
                viewPagerLinearLayout.setVisibility(View.VISIBLE);
                calibrated.setVisibility(View.GONE);
                btn_replace_calibration.setVisibility(View.INVISIBLE);
            }else{
                viewPagerLinearLayout.setVisibility(View.GONE);
                calibrated.setVisibility(View.VISIBLE);
                btn_replace_calibration.setVisibility(View.VISIBLE);
            }
            title.setVisibility(View.GONE);
            // Each null or empty field is shown as an empty string, and non-null readings are
            // shown through toString.
            calibration_time.setText(TextUtils.isEmpty(basePresenter.data.getCreatetime()) ? "" : basePresenter.data.getCreatetime());
            heartrate.setText(basePresenter.data.getHeartrate() == null ? "" :basePresenter.data.getHeartrate().toString() );
            bloodoxygen.setText(basePresenter.data.getBloodoxygen() == null ? "" :basePresenter.data.getBloodoxygen().toString() );
            microcirculation.setText(basePresenter.data.getMicrocirculation() == null ? "" :basePresenter.data.getMicrocirculation().toString() );
            HRV.setText(basePresenter.data.getHRV() == null ? "" :basePresenter.data.getHRV().toString() );
            respirationrate.setText(basePresenter.data.getRespirationrate() == null ? "" :basePresenter.data.getRespirationrate().toString() );
            high_pressure.setText(basePresenter.data.getSbpAve() == null ? "" :basePresenter.data.getSbpAve().toString() );
            low_pressure.setText(basePresenter.data.getDbpAve() == null ? "" :basePresenter.data.getDbpAve().toString() );


        }
    }

    @Override
    public void initListener() {
        blood_oxygen.setOnClickListener(this);
        j_heart_rate.setOnClickListener(this);
        j_microcirculation.setOnClickListener(this);
        j_heart_rate_hrv.setOnClickListener(this);
        j_breathing.setOnClickListener(this);
        j_high_pressure.setOnClickListener(this);
        j_low_pressure.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is paired with the unregister in onDestroy, so the bus stops
        // delivering to this activity once it is destroyed.
        EventBus.getDefault().register(this);
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so views can be changed directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(UserEvent userEvent) {
        // Any event ends the learning state. The label is reset, isButtonClick is cleared so a new
        // request can start, and progress is pinned at 100.
        btn_replace_calibration.setText("重新学习");
        isButtonClick = false;
        progress = 100;
        // Only code 200 reloads the readings, and other codes just end the waiting state.
        if (userEvent.getCode() == 200){
            refreshData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Every dialog below is built fresh on each tap and seeded with the reading currently shown.
     */
    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.j_heart_rate:
                // The 3 and the numeric input type are passed to every reading dialog. A confirmed
                // non-empty value replaces the shown text and is sent alone in a one-entry map
                // under "Heartrate".
                final CommonInputDialog heartRateDialog = new CommonInputDialog(this, getString(R.string.j_heartrate), heartrate.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        // Empty confirmations change nothing and send nothing.
                        if (!TextUtils.isEmpty(content)){
                            heartrate.setText(content);
                            Map<String ,Object> map = new HashMap();
                            map.put("Heartrate",content);
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                heartRateDialog.show();
                break;
            case R.id.j_blood_oxygen:
                final CommonInputDialog bloodOxygenDialog= new CommonInputDialog(this, getString(R.string.j_bloodoxygen), bloodoxygen.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // Values are capped at 100, so 120 becomes 100 and 97 stays 97. If
                            // parsing fails, the exception is printed and cappedValue keeps 100,
                            // so 100 is what gets shown and sent.
                            int cappedValue = 100;
                            try {
                                if (Integer.parseInt(content) < cappedValue) {
                                    cappedValue = Integer.parseInt(content);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            // The capped value, not the typed text, is both displayed and sent as
                            // a string under "Bloodoxygen".
                            bloodoxygen.setText(String.valueOf(cappedValue));
                            Map<String, Object> map = new HashMap();
                            map.put("Bloodoxygen", String.valueOf(cappedValue));
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                bloodOxygenDialog.show();
                break;
            case R.id.j_microcirculation:
                final CommonInputDialog microcirculationDialog = new CommonInputDialog(this, getString(R.string.j_microcirculation), microcirculation.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // Same cap as blood oxygen: anything above 100, or anything that fails
                            // to parse, is stored as 100.
                            int cappedValue = 100;

                            try {
                                if (Integer.parseInt(content) < cappedValue) {
                                    cappedValue = Integer.parseInt(content);
                                }
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                            microcirculation.setText(String.valueOf(cappedValue));
                            Map<String, Object> map = new HashMap();
                            map.put("microcirculation",String.valueOf(cappedValue));
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                microcirculationDialog.show();
                break;
            case R.id.j_heart_rate_hrv:
                // HRV, respiration and the two pressure dialogs below have no cap, so the typed
                // text is shown and sent as entered.
                final CommonInputDialog hrvDialog = new CommonInputDialog(this, getString(R.string.j_HRV), HRV.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)){
                            HRV.setText(content);
                            Map<String,Object> map = new HashMap();
                            map.put("HRV",content);
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                hrvDialog.show();
                break;
            case R.id.j_breathing:
                final CommonInputDialog respirationRateDialog = new CommonInputDialog(this, getString(R.string.j_respirationrate), respirationrate.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)){
                            respirationrate.setText(content);
                            Map<String,Object> map = new HashMap();
                            map.put("respirationrate",content);
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                respirationRateDialog.show();
                break;
            case R.id.j_high_pressure:
                final CommonInputDialog highPressureDialog = new CommonInputDialog(this, getString(R.string.j_high_pressure), high_pressure.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)){
                            high_pressure.setText(content);
                            Map<String, Object> map = new HashMap();
                            // Sent under "sbpAve", the same field initData shows through
                            // getSbpAve.
                            map.put("sbpAve",content);
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                highPressureDialog.show();
                break;
            case R.id.j_low_pressure:
                final CommonInputDialog lowPressureDialog = new CommonInputDialog(this, getString(R.string.j_low1_pressure), low_pressure.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)){
                            low_pressure.setText(content);
                            Map<String,Object> map = new HashMap();
                            // Sent under "dbpAve", the field initData reads through getDbpAve.
                            map.put("dbpAve",content);
                            basePresenter.updateJfhealthdao(map);
                        }
                    }
                }, 3,InputType.TYPE_CLASS_NUMBER);
                lowPressureDialog.show();
                break;
            case R.id.btn_replace_calibration:
                // While a request is pending, a tap only shows a waiting toast and sends nothing.
                if(isButtonClick){
                    showToast("正在学习，请等待学习完成");
                }else{
                    // Cleared again by userEventBus when the request ends.
                    isButtonClick = true;
                    showToast(getString(R.string.calibrate_hint),true);
                    // Uses the IMEI from the intent. The label below shows the learning state
                    // until userEventBus resets it.
                    basePresenter.manualCalibration(IMEI);
                    btn_replace_calibration.setText("正在学习...");
                }
                break;
        }
    }

    @Override
    public void onClickBackButton() {
        finish();
    }

    /**
     * Counts progress up from its current value, one step per tick, until it passes 100, and posts
     * each new value to handler for the progress bar.
     */
    public class ProgressBarRunnable implements Runnable {
        @Override
        public void run() {
            while (progress <= 100) {
                try {
                    progress++;
                    // The delay depends on the new value: 300 ms up to 50, 500 ms for 51 to 70,
                    // 700 ms for 71 to 90 and 500 ms above that. Starting from 0, the ticks up to
                    // 100 take 50×300 + 20×500 + 20×700 + 10×500 ms, which is 44 s.
                    if (progress <= 50) {
                        Thread.sleep(300);
                    } else if (progress > 50 && progress <= 70) {
                        Thread.sleep(500);
                    } else if (progress > 70 && progress <= 90) {
                        Thread.sleep(700);
                    } else {
                        Thread.sleep(500);
                    }
                    // Built on the worker thread and sent to handler, which applies arg1 to the
                    // progress bar on the handler's thread.
                    Message message = new Message();
                    message.what = PROGRESS_BAR;
                    message.arg1 = progress;
                    handler.sendMessage(message);

                    // On reaching 100, a helper thread waits one second, then clears isButtonClick
                    // and sets progress back to 100.
                    if (progress == 100) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                isButtonClick = false;
                                progress = 100;

                            }
                        }).start();
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Message code shared by ProgressBarRunnable and handler.
     */
    private final int PROGRESS_BAR = 1;
    /**
     * Created along with the activity on the main thread, so it handles messages on that thread's
     * looper. This is where worker-thread progress values reach learning_progressBar.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case PROGRESS_BAR:
                    // The local progress shadows the field and holds the value carried in arg1.
                    int progress = msg.arg1;
                    learning_progressBar.setProgress(progress);
                    break;
            }
        }
    };
    /**
     * Serves a fixed list of pre-inflated views, one per page.
     */
    class ViewAdapter extends PagerAdapter {

        private List<View> datas;
        /**
         * Keeps the caller's list, and the pager's page count is that list's size.
         */
        public ViewAdapter(List<View> list) {
            datas = list;
        }
        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Adds the same stored view each time. destroyItem removes it, so it can be added
            // again when the page returns.
            container.addView(datas.get(position));
            return datas.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(datas.get(position));
        }
    }
}
