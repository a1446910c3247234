/*
 * Shows the user's profile (name, avatar and app version) with controls for editing it and opening
 * other screens. It also runs a Bluetooth heart-rate measurement and an offline-record sync, both
 * fed by local broadcasts. A click on the test button reads the interval, sends start signal 1,
 * resets the chart and sets isMeasuring. Each BLUETOOTH_THUMB_HEART frame then adds 64 samples to
 * ChartManager's static buffer while a background thread posts redraw messages; when frameIndex
 * reaches interval, a history chart is drawn, end signal 2 is sent and the stored bytes are
 * uploaded. A successful upload asks for a report. Failed uploads are saved as JSON lines and
 * resent before the next test upload.
 */
package com.ixredex.user.modules.maintab.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.Gson;
import com.ixredex.user.R;
import com.ixredex.user.Waveform.BaseResponse;
import com.ixredex.user.Waveform.ChartManager;
import com.ixredex.user.Waveform.CommonUtil;
import com.ixredex.user.Waveform.DataService;
import com.ixredex.user.Waveform.FileUtil;
import com.ixredex.user.Waveform.HistoryReqBody;
import com.ixredex.user.Waveform.OfflineData;
import com.ixredex.user.Waveform.OfflineDataReqBody;
import com.ixredex.user.Waveform.ReportResponse;
import com.ixredex.user.Waveform.RequestListener;
import com.ixredex.user.Waveform.RetrofitClient;
import com.ixredex.user.Waveform.SharedPrefsManager;
import com.ixredex.user.Waveform.TestPackReqBody;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.fragment.BaseCommonFragment;
import com.ixredex.user.common.activity.UserPayActivity;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.SystemUtil;
import com.ixredex.user.common.utils.glideutils.GlideUtil;
import com.ixredex.user.common.view.RoundImageView;
import com.ixredex.user.common.view.dialog.AddPhotoBottomDialog;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.contract.MineContract;
import com.ixredex.user.modules.maintab.activity.ConfigPushActivity;
import com.ixredex.user.modules.maintab.presenter.MinePresenterImpl;
import com.ixredex.user.modules.relationship.ui.CommonProblemActivity;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 我的
 */

public class MineFragment extends BaseCommonFragment<MineContract.IMineView, MinePresenterImpl>
        implements MineContract.IMineView, AddPhotoBottomDialog.OnAddPhotoBottomDialog {
    /**
     * Broadcast action names. Receivers are registered here only for BLUETOOTH_THUMB_HEART and
     * BLUETOOTH_OFFLINE_DATA; BLUETOOTH_TEST_PACK is used as the upload type that
     * uploadBluetoothData acts on.
     */
    public static final String BLUETOOTH_TEST_PACK = "BLUETOOTH_TEST_PACK";
    public static final String BLUETOOTH_THUMB_HEART = "BLUETOOTH_THUMB_HEART";
    public static final String BLUETOOTH_OFFLINE_DATA = "BLUETOOTH_OFFLINE_DATA";
    private static final String TAG = MineFragment.class.getName();
    private ImageView iv_edit_name;
    private TextView tv_name;
    private RoundImageView riv_headimg;
    private RelativeLayout rl_version, rl_common_problem, rl_config_push;
    private TextView tv_version;
    private AddPhotoBottomDialog photoDialog;
    private RelativeLayout heartRateContainer;
    private LineChart mChart;
    /**
     * Redraw thread, started on the first handled frame of a measurement; it is nulled when a
     * measurement ends so that the next measurement starts a new one.
     */
    private Thread chartThread;
    /**
     * Static, so every MineFragment instance shares it; initData replaces it each time it runs.
     */
    private static ChartManager chartManager;
    /**
     * Set by the test click and cleared when frameIndex reaches interval or stopMeasure runs; it
     * gates both frame handling and the redraw loop.
     */
    private boolean isMeasuring;
    /**
     * Frames per measurement, read from PREF_INTERVAL with a default of 24; interval / 24 is the
     * packet count passed to the upload, and requestReport turns it into a period name.
     */
    private int interval;
    /**
     * Gets every frame's 64 samples as comma-separated text; this class only appends to it.
     */
    private StringBuilder sb = new StringBuilder();
    /**
     * Start of the current measurement in epoch milliseconds; it becomes the upload's start time
     * and the time sent in the report request.
     */
    private long startTime;
    /**
     * Records parsed from offline packets, held until a packet with the finish flag set arrives.
     */
    private List<OfflineData> offlineDatas = new ArrayList<>();
    // thumb heart rate broadcast
    private final BroadcastReceiver thumbHeartDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Frames that arrive while no measurement is running are ignored.
            if (intent.getAction().equals(BLUETOOTH_THUMB_HEART) && isMeasuring) {
                byte[] buf_data = intent.getByteArrayExtra("UART.EXTRA_DATA");

                Log.e(TAG, "" + ChartManager.frameIndex);
                // The end check runs before sample handling, so a frame that finds frameIndex
                // equal to interval ends the measurement and adds no samples. In this class
                // frameIndex is only read here and reset in resetChart.
                if (ChartManager.frameIndex == interval) {
                    isMeasuring = false;
                    chartThread = null;
                    heartRateContainer.removeAllViews();
                    // Swaps the live chart for a history chart over the whole collected buffer,
                    // sized to fill the container.
                    mChart = chartManager.createHistoryChart(context, ChartManager.GetBuffer());
                    mChart.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    heartRateContainer.addView(mChart);
                    byte[] endSignal = {(byte) 2};
                    CommonUtil.sendSignal(context, endSignal);
                    String data = SharedPrefsManager.getStringPreference(getContext(), "PREF_BLUETOOTH_DATA");
                    // interval / 24 is the packet count the upload is sized to: with interval 48
                    // it is 2, so the bytes are padded or cut to 2 × 4032 = 8064.
                    uploadBluetoothData(BLUETOOTH_TEST_PACK, convertDataToBytes(data), interval / 24);
                    // Cleared after the upload body is built, so the next measurement's data does
                    // not include this one's.
                    SharedPrefsManager.setStringPreference(getContext(), "PREF_BLUETOOTH_DATA", "");
                }
                if (ChartManager.frameIndex < interval) {
                    float x = ChartManager.frameIndex * (1 / ((float) (interval - 1)));
                    // Bytes 12 to 75 of the frame are the 64 heart samples, so values must hold at
                    // least 76 entries; values[8] and values[7] are only logged, as high and low
                    // pressure.
                    int[] values = CommonUtil.bytesToDecimal(buf_data, buf_data.length);
                    int[] valuesHeart = new int[64];
                    System.arraycopy(values, 12, valuesHeart, 0, 64);
                    ChartManager.SetBuffer(valuesHeart);

                    for (int i = 0; i < 64; i++) {
                        sb.append(valuesHeart[i]).append(",");
                    }

                    Log.i("ThumbHeartRate", "测量值：高压 = " + values[8] + " 低压 = " + values[7]);

                    // Only one redraw thread runs per measurement; it leaves its loop once
                    // isMeasuring turns false.
                    if (chartThread == null) {
                        chartThread = new Thread(new ChartRefreshRunnable());
                        chartThread.start();
                    }
                }
            }
        }
    };

    /**
     * Puts a fresh 600-pixel-high live chart in the container and resets ChartManager's static
     * counters. Every slot of the 60000-slot buffer is set to -1 and valuesY gets a new 500-slot
     * array, so drawing starts again from frame 0.
     */
    public void resetChart() {
        heartRateContainer.removeAllViews();
        mChart = chartManager.createLineChart(getContext());
        heartRateContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        mChart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        heartRateContainer.addView(mChart);
        ChartManager.frameIndex = 0;
        ChartManager.dataIndex = 0;
        ChartManager.wrongNum = 0;
        ChartManager.buffer = new int[60000];
        for (int i = 0; i < ChartManager.buffer.length; i++) {
            ChartManager.buffer[i] = -1;
        }
        ChartManager.valuesY = new int[500];
    }

    // register broadcast
    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BLUETOOTH_THUMB_HEART);
        return intentFilter;
    }

    // offline data broadcast
    BroadcastReceiver offlineDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BLUETOOTH_OFFLINE_DATA)) {
                byte[] data = intent.getByteArrayExtra("UART.EXTRA_DATA");
                if (data == null) {
                    Log.e(TAG, "data receive null");
                } else {
                    // Byte 15 is the finish flag. Zero means a record packet: it is parsed, added
                    // to offlineDatas and answered with signal 8. Any other value ends the sync,
                    // and no record is parsed from that packet.
                    int finishFlag = Byte.valueOf(data[15]);
                    if (finishFlag != 0) {
                        hideLoading();
                        showToast("同步完成");
                        heartRateContainer.removeAllViews();
                        // Heart rates go to the chart. The full records go into a map keyed by
                        // their position as text, so the third record is stored under "2".
                        int[] heartRates = new int[offlineDatas.size()];
                        Map<String, OfflineData> map = new HashMap<>();
                        for (int i = 0; i < offlineDatas.size(); i++) {
                            heartRates[i] = offlineDatas.get(i).heartrate;
                            map.put(String.valueOf(i), offlineDatas.get(i));
                        }
                        // The next sync starts from an empty list, so these records are not sent again.
                        offlineDatas.clear();
                        // The buffer is cleared and then refilled from index 0 with one heart rate
                        // per record; slots past the record count keep whatever clearChartBuffer
                        // leaves in them.
                        chartManager.clearChartBuffer();
                        for (int i = 0; i < heartRates.length; i++) {
                            ChartManager.buffer[i] = heartRates[i];
                        }
                        mChart = chartManager.createHistoryChart(context, ChartManager.GetBuffer());
                        mChart.setLayoutParams(new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        heartRateContainer.addView(mChart);
                        String username = SharedPrefsManager.getStringPreference(getContext(), "PREF_USERNAME");
                        String password = SharedPrefsManager.getStringPreference(getContext(), "PREF_USER_PASSWORD");
                        // The body carries the stored username and password along with the record
                        // map. A failure is only logged, and the records have already been cleared
                        // from the list, so nothing is resent.
                        String json = new Gson().toJson(new OfflineDataReqBody(0, "YOUR_API_USER",
                                "YOUR_API_KEY", username, password, map));
                        RetrofitClient.getInstance().create(DataService.class)
                                .postOfflineData(RequestBody.create(
                                        MediaType.parse("application/json; charset=utf-8"), json))
                                .enqueue(new RequestListener<BaseResponse>() {
                                    @Override
                                    protected void onSuccess(BaseResponse response) {
                                        showToast("数据上传成功");
                                    }

                                    @Override
                                    protected void onFailure(String msg) {
                                        Log.e(TAG, "upload offline data error! msg = " + msg);
                                    }
                                });
                    } else {
                        offlineDatas.add(parseOfflineData(data));
                        CommonUtil.sendSignal(getContext(), new byte[]{(byte) 8});
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both receivers stay registered from onCreate until onDestroy or stopMeasure.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(thumbHeartDataReceiver, makeGattUpdateIntentFilter());
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(offlineDataReceiver, new IntentFilter(BLUETOOTH_OFFLINE_DATA));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(thumbHeartDataReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(offlineDataReceiver);
    }

    /**
     * A back press with no repeat stops the measurement and returns true to consume the key. Any
     * other key returns false.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            stopMeasure();
            chartThread = null;

            return true;
        }
        return false;
    }

    /**
     * Ends a measurement and sends end signal 2, but draws and uploads nothing. It also
     * unregisters both receivers, so neither live frames nor offline packets reach this fragment
     * again until onCreate registers the receivers once more.
     */
    private void stopMeasure() {
        isMeasuring = false;
        byte[] endSignal = {(byte) 2};
        CommonUtil.sendSignal(getContext(), endSignal);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(thumbHeartDataReceiver);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(offlineDataReceiver);
    }

    private void requestReport(long time) {
        String periodName = "30s"; // default value
        // Intervals of 24, 48 and 240 map to 30s, 1min and 5min; any other interval keeps the 30s
        // default.
        switch (interval) {
            case 24:
                periodName = "30s";
                break;
            case 48:
                periodName = "1min";
                break;
            case 240:
                periodName = "5min";
                break;
        }

        // Runs when the upload's answer arrives, possibly after the fragment has left its screen,
        // so the application context is used here and for the report toast.
        String username = SharedPrefsManager.getStringPreference(BaseApplicaion.getInstance(), "PREF_USERNAME");
        String password = SharedPrefsManager.getStringPreference(BaseApplicaion.getInstance(), "PREF_USER_PASSWORD");
        // The time is formatted in the device's default time zone, for example 2 minutes past noon
        // becomes 12:02:00 local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String json = new Gson().toJson(new HistoryReqBody(
                "report",
                "YOUR_API_USER",
                "YOUR_API_KEY",
                username,
                password,
                0,
                "YOUR_DEVICE_TOKEN", sdf.format(new Date(time)),
                periodName));

        Log.d(TAG, "request report sent !");

        // On success, the report text from the response is shown as a long toast; on failure, the
        // error is only logged.
        RetrofitClient.getInstance().create(DataService.class).getReportHistory(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .enqueue(new RequestListener<ReportResponse>() {
                    @Override
                    protected void onSuccess(ReportResponse response) {
                        Toast.makeText(BaseApplicaion.getInstance(), response.report, Toast.LENGTH_LONG).show();

                        Log.d(TAG, "request report succeed !");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        Log.e(TAG, "request report failed ! msg = " + msg);
                    }
                });
    }

    /**
     * Pads or cuts the measured bytes to len × 4032 and Base64-encodes them into a test-pack JSON
     * body together with the user's profile values. Only for BLUETOOTH_TEST_PACK does it resend
     * each saved failed body and then send this one; for any other type it builds the body and
     * sends nothing.
     */
    private void uploadBluetoothData(String type, final byte[] data, final int len) {
        byte[] newdata = data;
        // fill up empty data
        if (data.length != len * 4032) {
            newdata = new byte[len * 4032];
            for (int i = 0; i < newdata.length && i < data.length; i++) {
                newdata[i] = data[i];
            }
        }
        String username = SharedPrefsManager.getStringPreference(getContext(), "PREF_USERNAME");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String secretData = Base64.encodeToString(newdata, Base64.NO_WRAP);

        // Stored age, height and weight must be digits when present, since Integer.parseInt throws
        // on any other text.
        String ageStr = SharedPrefsManager.getStringPreference(getContext(), "PREF_USER_AGE");
        String heightStr = SharedPrefsManager.getStringPreference(getContext(), "PREF_USER_HEIGHT");
        String weightStr = SharedPrefsManager.getStringPreference(getContext(), "PREF_USER_WEIGHT");
        String json = new Gson().toJson(new TestPackReqBody(
                "YOUR_DEVICE_TOKEN",
                "bin",
                "0",
                0,
                0,
                "YOUR_API_USER",
                "YOUR_API_KEY",
                sdf.format(new Date(startTime)),
                len,
                "true",
                secretData,
                username,
                // Values not stored yet are sent as 0, as saveUserInfo stores a missing height or weight.
                TextUtils.isEmpty(ageStr) ? 0 : Integer.parseInt(ageStr),
                SharedPrefsManager.getIntegerPreference(getContext(), "PREF_USER_SEX", 1),
                TextUtils.isEmpty(heightStr) ? 0 : Integer.parseInt(heightStr),
                TextUtils.isEmpty(weightStr) ? 0 : Integer.parseInt(weightStr)));

        if (type.equals(BLUETOOTH_TEST_PACK)) {
            File file = FileUtil.openOrCreateFile(FileUtil.DATA_DIR + "/" + FileUtil.MAIN_DIR + "/" + FileUtil.FAILED_BLUETOOTH_DATA_FILE);

            // The file is read and then emptied before the resends, so each saved body is sent
            // once from here; a body that fails again is written back by sendRequest's failure
            // handler.
            List<String> jsonList = FileUtil.readlines(file);
            FileUtil.clearFile(file);

            // send requests upload failed data
            for (String jsonStr : jsonList) {
                // false and -1 mark a resend, which never leads to a report request.
                sendRequest(jsonStr, false, -1);
            }
            // send request upload bluetooth data
            sendRequest(json, true, startTime);
        }
    }

    /**
     * Posts one JSON body. On success, only the fresh upload (isFetchReport true and a real time)
     * asks for a report. On failure, the exact JSON is appended as one line to the failed-data
     * file so the next test upload resends it.
     */
    private void sendRequest(final String json, final boolean isFetchReport, final long time) {
        RetrofitClient.getInstance().create(DataService.class).postBluetoothData(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json))
                .enqueue(new RequestListener<BaseResponse>() {
                    @Override
                    protected void onSuccess(BaseResponse response) {
                        if (isFetchReport && time != -1) {
                            requestReport(time); // fetch report
                        }
                        Log.d(TAG, "uploadBluetoothData success");
                    }

                    @Override
                    protected void onFailure(String msg) {
                        File file = FileUtil.openOrCreateFile(FileUtil.DATA_DIR + "/" + FileUtil.MAIN_DIR + "/" + FileUtil.FAILED_BLUETOOTH_DATA_FILE);
                        FileUtil.writeLine(file, json);

                        Log.e(TAG, "uploadBluetoothData failed ! msg = " + msg);
                    }
                });
    }

    // 解析离线心率数据包
    private OfflineData parseOfflineData(byte[] data) {
        // Fields are little-endian. Bytes 16 to 19 are epoch seconds: for example 0x10, 0x27, 0, 0
        // gives 10000 s, which is multiplied by 1000 for Date. Bytes 2–3 and 4–5 are 16-bit values
        // and bytes 6, 7 and 8 are single unsigned bytes, passed to OfflineData in that order.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        int time = ((data[19] & 0xFF) << 24) + ((data[18] & 0xFF) << 16) + ((data[17] & 0xFF) << 8) + (data[16] & 0xFF);
        return new OfflineData(
                sdf.format(new Date(time * 1000L)),
                ((data[3] & 0xFF) << 8) + (data[2] & 0xFF),
                ((data[5] & 0xFF) << 8) + (data[4] & 0xFF),
                data[6] & 0xFF,
                data[7] & 0xFF,
                data[8] & 0xFF);
    }

    private byte[] convertDataToBytes(String data) {
        // Each comma-separated entry becomes one byte. An entry outside -128..127 or not a number
        // becomes 0, and parsing stops at the first empty entry, so the rest stay 0. For example,
        // "5,300,-2" gives {5, 0, -2}.
        String[] datas = data.split(",");
        byte[] result = new byte[datas.length];
        for (int i = 0; i < datas.length && !datas[i].equals(""); i++) {
            try {
                result[i] = Byte.parseByte(datas[i]);
            } catch (Exception e) {
                e.printStackTrace();
                result[i] = 0;
            }
        }
        return result;
    }

    @Override
    protected MinePresenterImpl createPresenter() {
        return new MinePresenterImpl();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onShowErrorPager() {
        //测试:网络请求失败时结果回调
        LogUtils.e("测试:网络请求失败时结果回调");
    }

    @Override
    public void initView(View successView) {
        tv_name = (TextView) successView.findViewById(R.id.tv_name);
        iv_edit_name = (ImageView) successView.findViewById(R.id.iv_edit_name);
        riv_headimg = (RoundImageView) successView.findViewById(R.id.riv_headimg);
        tv_version = (TextView) successView.findViewById(R.id.tv_version);
        rl_version = (RelativeLayout) successView.findViewById(R.id.rl_version);
        rl_common_problem = (RelativeLayout) successView.findViewById(R.id.rl_common_problem);
        rl_config_push = (RelativeLayout) successView.findViewById(R.id.rl_config_push);
        heartRateContainer = (RelativeLayout) successView.findViewById(R.id.main_heart_rate_container);
    }

    @Override
    public void initData() {
        tv_name.setText(BaseApplicaion.getInstance().getUserInfo().getName());

        GlideUtil.loadHeadImage(BaseApplicaion.getInstance().getUserInfo().getAvatar(),
                riv_headimg);
        tv_version.setText(SystemUtil.getAppVersionName());

        // Chart
        chartManager = new ChartManager();
        mChart = chartManager.createLineChart(getContext());
        heartRateContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        mChart.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 600));
        heartRateContainer.addView(mChart);
    }

    @Override
    public void initListener() {
        iv_edit_name.setOnClickListener(this);
        riv_headimg.setOnClickListener(this);
        rl_version.setOnClickListener(this);
        rl_common_problem.setOnClickListener(this);
        rl_config_push.setOnClickListener(this);
    }

    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.rl_config_push:
                loopActivity(new Intent(getContext(), ConfigPushActivity.class));
                break;
            case R.id.riv_headimg:
                // The cast requires the fragment's context to be a BaseActivity; the same cast is
                // used for the name dialog below.
                photoDialog = new AddPhotoBottomDialog((BaseActivity) getContext(), this, this);
                photoDialog.show();
                break;
            case R.id.iv_edit_name:
                CommonInputDialog dialogEditName = new CommonInputDialog((BaseActivity) getContext(),
                        getString(R.string.edit_nickname),
                        BaseApplicaion.getInstance().getUserInfo().getName(),
                        new CommonInputDialog.OnCommonInputDialogListener() {
                            @Override
                            public void onPositiveClick(String content) {
                                // An empty nickname is ignored, so the presenter only gets
                                // non-empty names.
                                if (!TextUtils.isEmpty(content)) {
                                    basePresenter.updateUserName(content);
                                }
                            }
                        }, 20, 1);
                dialogEditName.show();
                break;
            case R.id.rl_version:
                //版本检测
                Beta.checkUpgrade();
                break;
            case R.id.rl_common_problem:
                Intent intentCommonProblem = new Intent(getContext(), CommonProblemActivity.class);
                startActivity(intentCommonProblem);
                break;
            case R.id.btn_logout:
                // Logout sends TOKEN_ERROR_ACTION through the application-wide local broadcast
                // manager, deletes the push alias and finishes the hosting activity.
                LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplicaion.getInstance());
                Intent intent = new Intent("TOKEN_ERROR_ACTION");
                localBroadcastManager.sendBroadcast(intent);
                JPushInterface.deleteAlias(getContext(), 0);
                getActivity().finish();
                break;
            case R.id.get:
                Intent intent1=new Intent(getActivity(),UserPayActivity.class);
                startActivity(intent1);
                break;
            case R.id.btn_test:
                // The interval is read again at each start, so a changed preference takes effect
                // on the next measurement. isMeasuring is set last, after startTime and the reset,
                // so counting starts from frame 0.
                interval = SharedPrefsManager.getIntegerPreference(getContext(), "PREF_INTERVAL", 24);
                // send start signal
                byte[] startSignal = {(byte) 1};
                CommonUtil.sendSignal(getContext(), startSignal);
                startTime = System.currentTimeMillis();
                resetChart();
                isMeasuring = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //测试:结果回调的requestCode
        LogUtils.e(TAG, "yanshi - onActivityResult:");
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the photo dialog, but only if one has been created by an
        // avatar click.
        if (null != photoDialog) {
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void updateUserSuccess() {
        tv_name.setText(BaseApplicaion.getInstance().getUserInfo().getName());
    }

    @Override
    public void updateUserPhotoSuccess() {
        GlideUtil.loadHeadImage(BaseApplicaion.getInstance().getUserInfo().getAvatar(), riv_headimg);
    }

    /**
     * 相机权限回调
     */
    @Override
    public void onHasCameraPermission() {
        // The dialog exists only after the avatar has been clicked, so a permission callback that
        // arrives earlier does nothing.
        if (null != photoDialog) {
            photoDialog.onChangeUserPhotoHasCameraPermission();
        }
    }

    @Override
    public void onHasAlbumPermission() {
        if (null != photoDialog) {
            photoDialog.onChangeUserPhotoHasAlbumPermission();
        }
    }

    @Override
    public void uploadPhoto(File imageFile) {
        basePresenter.uploadPhoto(imageFile);
    }

    /**
     * About every 21 ms while isMeasuring holds, posts a message with what = 1 to ChartManager's
     * static handler. The redraw itself happens wherever that handler runs. An interrupt ends the
     * loop.
     */
    public class ChartRefreshRunnable implements Runnable {
        @Override
        public void run() {
            while (isMeasuring) {
                try {
                    Thread.sleep(21); // Normal Value 21
                    Message message = new Message();
                    message.what = 1;
                    ChartManager.handler.sendMessage(message);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

}
