/*
 * Shows and edits the profile of one elder whose device is identified by an IMEI passed in the
 * Intent, along with their emergency contacts, their Bluetooth clothing entries and the people
 * following them. firstInit hands the IMEI and the management flag to the presenter. After that,
 * rendering and click handling read the presenter's shared state: baseUserInfo for the person and
 * selectEquipmentData for the device. Every edit goes out through a presenter call such as
 * updateUser, updatePhoneAndName, updateBluetoothDevice or getBluetoothList, and returns through a
 * view callback that updates labels, reloads or marks the screen as edited. EventBus events
 * delivered on the main thread feed in calibration results and Bluetooth connection changes, and
 * editing listeners are attached only when isManagement is true.
 */
package com.ixredex.user.modules.healthhome.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.bean.UserInfo;
import com.ixredex.user.common.utils.LogUtils;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.common.utils.ToastUtils;
import com.ixredex.user.common.utils.glideutils.GlideUtil;
import com.ixredex.user.common.utils.selector.DrawableSelector;
import com.ixredex.user.common.view.RoundImageView;
import com.ixredex.user.common.view.datepicker.CustomDatePickerDialog;
import com.ixredex.user.common.view.dialog.AddPhotoBottomDialog;
import com.ixredex.user.common.view.dialog.CommonInputDialog;
import com.ixredex.user.common.view.dialog.DoubleInputDialog;
import com.ixredex.user.common.view.dialog.ElderQrcodeDialog;
import com.ixredex.user.httpmanager.HttpConstant;
import com.ixredex.user.modules.baidumap.ui.MapActivity;
import com.ixredex.user.modules.healthhome.adapter.GuardianListAdapter;
import com.ixredex.user.modules.healthhome.bean.CalibrationResultBean;
import com.ixredex.user.modules.healthhome.bean.EldersDetailParams;
import com.ixredex.user.modules.healthhome.bean.GetBaseUserInfoByIMEIResultBean;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;
import com.ixredex.user.modules.healthhome.contract.EldersDetailInfoContract;
import com.ixredex.user.modules.healthhome.presenter.EldersDetailInfoPresenter;
import com.ixredex.user.modules.relationship.ui.ActivationPhoneCardActivity;
import com.ixredex.user.modules.maintab.activity.ConfigPushActivity;
import com.ixredex.user.modules.relationship.CalibrationEvent;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.ui.DeviceMajorActivity;
import com.ixredex.user.modules.relationship.ui.ManualCalibrationActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EldersDetailInfoActivity extends BaseCommonActivity<EldersDetailInfoContract.IEldersDetailInfoView, EldersDetailInfoPresenter>
        implements EldersDetailInfoContract.IEldersDetailInfoView, View.OnLongClickListener,
        GuardianListAdapter.OnGuardianListAdapterListener, AddPhotoBottomDialog.OnAddPhotoBottomDialog {
    /**
     * Set by updateUserSuccess and updateUserPhotoSuccess; onClickBackButton reads it to decide
     * whether to report RESULT_OK to the caller.
     */
    private boolean isEdit = false;
    /**
     * Request codes passed to startActivityForResult. The results also reach onActivityResult,
     * which forwards every result to the photo dialog.
     */
    private final int REQUESTCODE_DEVICE_MAJOR = 100;
    private final int CLICK_CALIBRATION = 200;
    private final int MANUAL_CALIBRATION = 300;
    private AddPhotoBottomDialog photoDialog;
    /**
     * Device IMEI taken from the launching Intent. It is the key for every presenter request and
     * is passed on to each screen started from here.
     */
    private String IMEI;
    private GuardianListAdapter adapter;
    /**
     * Boxed Boolean from the Intent, defaulting to false. It is unboxed in initListener to choose
     * which rows become editable.
     */
    private Boolean isManagement;
    private int pendingRequest;
    /**
     * Holds the latest value delivered by a CalibrationEvent. The separate calibrationEvent
     * subscriber also receives each such event.
     */
    private int calibrationValue;
    private RoundImageView riv_headimg;
    private TextView tv_nickname;
    private TextView tv_id;
    private LinearLayout ll_location;
    private ImageView iv_location;
    private TextView tv_location;
    private LinearLayout ll_send_message;
    private ImageView iv_send_message;
    private TextView tv_send_message;
    private LinearLayout ll_clock;
    private ImageView iv_clock;
    private TextView tv_clock;
    private TextView tv_bluetoothstate1;

    private ImageView iv_edit_name;
    private TextView tv_birthday;
    private TextView tv_gender;
    private TextView tv_height;
    private TextView tv_weight;
    private TextView tv_address;
    private RelativeLayout rl_address;
    private RelativeLayout rl_birthday;
    private RelativeLayout rl_gender;
    private RelativeLayout rl_height;
    private RelativeLayout rl_weight;
    private LinearLayout ll_device_info;
    private TextView tv_device_name;
    private RelativeLayout rl_add_bluetooth;
    private RelativeLayout rl_device;

    private LinearLayout ll_guardian;
    private RecyclerView rlv_guardian;
    private TextView tv_unfollow;
    private TextView tv_phone1;
    private RelativeLayout rl_phone1;
    private TextView tv_phone2;
    private RelativeLayout rl_phone2;
    private RelativeLayout rl_calibrator;
    private RelativeLayout rl_config_push;
    private TextView tv_manual_calibration;
    private RelativeLayout rl_bluetooth1;
    private TextView tv_bluetooth_name1;

    private RelativeLayout rl_bluetooth2;
    private TextView tv_bluetooth_name2;
    private TextView tv_bluetoothstate2;

    private RelativeLayout rl_upload;

    private Button btn_set_phone_number;
    private Button btn_change_number;
    private Button btn_change_phone_number;
    private Button btn_activation_phone;
    private Button btn_recharge;
    private TextView tv_calibration;
    private String state;
    /**
     * Cache of the two emergency contacts parsed from the "name,phone" row text. A dialog for one
     * contact resends the other contact's cached pair, so saving one contact keeps the other.
     */
    private String phone1name="";
    private String phone1="";
    private String phone2name = "";
    private String phone2 = "";

    @Override
    public void firstInit() {
        super.firstInit();
        // A missing "IMEI" extra leaves this null, and the null is still passed into the params
        // given to the presenter.
        IMEI = getIntent().getStringExtra("IMEI");
        isManagement = getIntent().getBooleanExtra("isManagement", false);
        EldersDetailParams params = new EldersDetailParams();
        params.setIMEI(IMEI);
        params.setManagement(isManagement);
        // setParams must be done before the first load starts, which reads the params.
        new Thread(){
            @Override
            public void run() {
                super.run();
                // run() is invoked directly instead of start(), so this body executes on the
                // calling thread and setParams has completed before firstInit returns.
                basePresenter.setParams(params);
            }
        }.run();
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_elders_detail_info;
    }

    @NonNull
    @Override
    protected EldersDetailInfoPresenter createPresenter() {
        return new EldersDetailInfoPresenter(this);
    }

    @Override
    public void initTitleView() {
        // The right title view is the share button; onClick handles its id by showing the elder's
        // QR code.
        setRightViewVisiable(true);
        setRightViewText(getString(R.string.share));
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void initView(View successView) {
        // Binds every view once from the inflated success layout. Later callbacks such as
        // showBaseUserInfo and showBluetoothInfo write straight into these fields.
        riv_headimg = (RoundImageView) successView.findViewById(R.id.riv_headimg);
        tv_nickname = (TextView) successView.findViewById(R.id.tv_nickname);
        tv_id = (TextView) successView.findViewById(R.id.tv_id);
        ll_location = (LinearLayout) successView.findViewById(R.id.ll_location);
        iv_location = (ImageView) successView.findViewById(R.id.iv_location);
        tv_location = (TextView) successView.findViewById(R.id.tv_location);
        ll_send_message = (LinearLayout) successView.findViewById(R.id.ll_send_message);
        iv_send_message = (ImageView) successView.findViewById(R.id.iv_send_message);
        tv_send_message = (TextView) successView.findViewById(R.id.tv_send_message);
        ll_clock = (LinearLayout) successView.findViewById(R.id.ll_clock);
        iv_clock = (ImageView) successView.findViewById(R.id.iv_clock);
        tv_clock = (TextView) successView.findViewById(R.id.tv_clock);
        iv_edit_name = (ImageView) successView.findViewById(R.id.iv_edit_name);
        tv_birthday = (TextView) successView.findViewById(R.id.tv_birthday);
        tv_gender = (TextView) successView.findViewById(R.id.tv_gender);
        tv_height = (TextView) successView.findViewById(R.id.tv_height);
        tv_weight = (TextView) successView.findViewById(R.id.tv_weight);
        tv_address = (TextView) successView.findViewById(R.id.tv_address);
        rl_address = (RelativeLayout) successView.findViewById(R.id.rl_address);
        rl_birthday = (RelativeLayout) successView.findViewById(R.id.rl_birthday);
        rl_gender = (RelativeLayout) successView.findViewById(R.id.rl_gender);
        rl_height = (RelativeLayout) successView.findViewById(R.id.rl_height);
        rl_weight = (RelativeLayout) successView.findViewById(R.id.rl_weight);
        ll_device_info = (LinearLayout) successView.findViewById(R.id.ll_device_info);
        tv_device_name = (TextView) successView.findViewById(R.id.tv_device_name);
        rl_add_bluetooth = (RelativeLayout) successView.findViewById(R.id.rl_add_bluetooth);
        rl_device = (RelativeLayout) successView.findViewById(R.id.rl_device);
        ll_guardian = (LinearLayout) successView.findViewById(R.id.ll_guardian);
        rlv_guardian = (RecyclerView) successView.findViewById(R.id.rlv_guardian);
        tv_unfollow = (TextView) successView.findViewById(R.id.tv_unfollow);
        tv_phone1 = (TextView) successView.findViewById(R.id.tv_phone1);
        rl_phone1 = (RelativeLayout) successView.findViewById(R.id.rl_phone1);
        tv_phone2 = (TextView) successView.findViewById(R.id.tv_phone2);
        rl_phone2 = (RelativeLayout) successView.findViewById(R.id.rl_phone2);
        rl_calibrator = (RelativeLayout) successView.findViewById(R.id.rl_calibrator);
        rl_config_push = (RelativeLayout) successView.findViewById(R.id.config_push);
        tv_manual_calibration = (TextView) successView.findViewById(R.id.tv_manual_calibration);
        rl_bluetooth1 = (RelativeLayout) successView.findViewById(R.id.rl_bluetooth1);
        tv_bluetooth_name1 = (TextView) successView.findViewById(R.id.tv_bluetooth_name1);
        tv_bluetoothstate1 = (TextView)successView.findViewById(R.id.tv_bluetoothstate1);

        rl_bluetooth2 = (RelativeLayout) successView.findViewById(R.id.rl_bluetooth2);
        tv_bluetooth_name2 = (TextView) successView.findViewById(R.id.tv_bluetooth_name2);
        tv_bluetoothstate2 = (TextView) successView.findViewById(R.id.tv_bluetoothstate2);
        rl_upload = (RelativeLayout) successView.findViewById(R.id.rl_upload);
        btn_set_phone_number = (Button)successView.findViewById(R.id.btn_set_phone_number);
        tv_calibration = (TextView)successView.findViewById(R.id.tv_calibration);

        // Each DrawableSelector pairs an "on" icon for the enabled state with an "off" icon for
        // the disabled state. showBaseUserInfo then only toggles setEnabled to switch between
        // them.
        iv_location.setBackground(new DrawableSelector(this)
                .setDefaultBgDrawable(getResources().getDrawable(R.drawable.icon_health_location_on))
                .setDisableBgDrawable(getResources().getDrawable(R.drawable.icon_health_location_off))
                .create());
        iv_send_message.setBackground(new DrawableSelector(this)
                .setDefaultBgDrawable(getResources().getDrawable(R.drawable.icon_health_message_on))
                .setDisableBgDrawable(getResources().getDrawable(R.drawable.icon_health_message_off))
                .create());
        iv_clock.setBackground(new DrawableSelector(this)
                .setDefaultBgDrawable(getResources().getDrawable(R.drawable.icon_health_clock_on))
                .setDisableBgDrawable(getResources().getDrawable(R.drawable.icon_health_clock_off))
                .create());
    }



    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() {
        // Uses baseUserInfo, which the presenter must already hold at this point; the title is the
        // elder_home_page format filled with the username.
        setTitleText(String.format(getString(R.string.elders_home_page), basePresenter.baseUserInfo.getUsername()));
        showBaseUserInfo(basePresenter.baseUserInfo);

        // Starts the device and guardian requests, whose results come back through showDeviceInfo
        // / showBluetoothInfo and showGuardianList.
        basePresenter.getDeviceInfo(IMEI);
        basePresenter.getGuardianList(IMEI);
        ll_guardian.setVisibility(View.VISIBLE);
        // A calibration value of exactly 0 shows "not calibrated" (未校准); any other value shows
        // "calibrated" (已校准).
        if (basePresenter.baseUserInfo.getUser().getCalibration()==0){
            tv_calibration.setText("未校准");
        }else {
            tv_calibration.setText("已校准");
        }

        // Marks which Bluetooth row holds the bound name by comparing it with whatever text the
        // two name rows contain at this moment.
        if (basePresenter.selectEquipmentData!=null){
            // The all-zero twelve-character name is the same value the disconnect confirmation in
            // onClick sends; while it is set, both rows read "tap to bind" (点击绑定).
            if (basePresenter.selectEquipmentData.getBluetoothName().equals("000000000000")){
                tv_bluetoothstate1.setText("点击绑定");
                tv_bluetoothstate2.setText("点击绑定");
            }
            // Only one row is marked "bound" (已绑定); row 1 is checked first, so row 2 is marked
            // only when row 1's text differs.
            if (basePresenter.selectEquipmentData.getBluetoothName().equals(tv_bluetooth_name1.getText().toString())){
                tv_bluetoothstate1.setText("已绑定");
            }else if (basePresenter.selectEquipmentData.getBluetoothName().equals(tv_bluetooth_name2.getText().toString())){
                tv_bluetoothstate2.setText("已绑定");
            }
        }
    }

    @Override
    public void initListener() {
        // These five listeners are attached for every viewer, so non-managers can still open
        // location, messages, unfollow and push settings.
        ll_location.setOnClickListener(this);
        ll_send_message.setOnClickListener(this);
        ll_clock.setOnClickListener(this);
        tv_unfollow.setOnClickListener(this);
        rl_config_push.setOnClickListener(this);
        // Profile fields, the avatar, phone contacts, calibration, the upload interval and the
        // Bluetooth rows only react to taps (and long presses) for a managing user.
        if (isManagement) {
            iv_edit_name.setOnClickListener(this);
            rl_birthday.setOnClickListener(this);
            rl_gender.setOnClickListener(this);
            rl_height.setOnClickListener(this);
            rl_weight.setOnClickListener(this);
            rl_address.setOnClickListener(this);
            rl_add_bluetooth.setOnClickListener(this);
            rl_device.setOnClickListener(this);
            rl_phone1.setOnClickListener(this);
            rl_phone2.setOnClickListener(this);
            riv_headimg.setOnClickListener(this);
            rl_calibrator.setOnClickListener(this);
            rl_bluetooth1.setOnClickListener(this);
            rl_bluetooth2.setOnClickListener(this);
            rl_upload.setOnClickListener(this);
            rl_bluetooth1.setOnLongClickListener(this);
            rl_bluetooth2.setOnLongClickListener(this);
            btn_set_phone_number.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; the @Subscribe methods below
        // receive events only between the two.
        EventBus.getDefault().register(this);
    }
    /**
     * 接收手动校准值
     *
     * @param calibrationEvent 手动校准值事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void calibrationEventBus(CalibrationEvent calibrationEvent) {
        // Stores the raw event value; nothing in this subscriber refreshes the screen.
        calibrationValue = calibrationEvent.getCalibrationEvent();
    }

    /**
     * 校准事件值为200时刷新数据
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void calibrationEvent(CalibrationEvent calibrationEvent){
        // Only an event value equal to HttpConstant.HTTP_SUCCESS_CODE triggers a reload; any other
        // value is ignored by this subscriber.
        if (calibrationEvent.getCalibrationEvent()==HttpConstant.HTTP_SUCCESS_CODE){
            refreshData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(UserEvent userEvent){
        if (userEvent.getCode()==HttpConstant.HTTP_SUCCESS_CODE){
            // Handles code-200 user events by toggling the connection label of the row whose name
            // equals getMac(). The labels alternate between "已连接" and the "点击…" text.
            if (basePresenter.selectEquipmentData.getBluetoothList().size() == 1) {
                if (userEvent.getMac() != null&&tv_bluetooth_name1.getText().toString()!=null) {
                    if (userEvent.getMac().equals(tv_bluetooth_name1.getText().toString())) {
                        if (tv_bluetoothstate1.getText().toString().equals("已连接")){
                            tv_bluetoothstate1.setText("点击链接");
                        }else {
                            tv_bluetoothstate1.setText("已连接");
                        }
                    } else if (userEvent.getMac().equals(tv_bluetooth_name2.getText().toString())) {
                        if (tv_bluetoothstate2.getText().toString().equals("已连接")) {
                            tv_bluetoothstate2.setText("点击链接");
                        } else {
                            tv_bluetoothstate2.setText("已连接");
                        }
                    }
                }
            } else if (basePresenter.selectEquipmentData.getBluetoothList().size() == 2) {
                // Two-entry case: connecting one row also sets the other row to "tap to connect"
                // (点击连接) and reloads, so at most one row shows "connected" (已连接).
                if (userEvent.getMac() != null && tv_bluetooth_name1.getText().toString() != null && tv_bluetoothstate2.getText().toString() != null) {
                    if (userEvent.getMac().equals(tv_bluetooth_name1.getText().toString())) {
                        if (tv_bluetoothstate1.getText().toString().equals("已连接")) {
                            tv_bluetoothstate1.setText("点击链接");
                        } else {
                            // Row 1 was not connected: mark it connected, reset row 2, and reload
                            // so the labels match the server data.
                            tv_bluetoothstate1.setText("已连接");
                            tv_bluetoothstate2.setText("点击连接");
                            refreshData();
                        }
                    } else if (userEvent.getMac().equals(tv_bluetooth_name2.getText().toString())) {
                        if (tv_bluetoothstate2.getText().toString().equals("已连接")) {
                            tv_bluetoothstate2.setText("点击链接");
                        } else {
                            tv_bluetoothstate1.setText("点击连接");
                            tv_bluetoothstate2.setText("已连接");
                            refreshData();
                        }
                    }

                }
            }
            // Every success event also triggers one more refreshData from a newly started
            // background thread, in addition to any reload made above.
            new Thread(){
                @Override
                public void run() {
                    super.run();
                    refreshData();
                }
            }.start();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy stops EventBus from delivering events to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }
    @Override
    public void onClick(View v, int id) {
        switch (id) {
            case R.id.title_right_view_id:
                // The QR dialog receives the elder's name, user id and this IMEI.
                showQrCode(basePresenter.baseUserInfo.getUsername(), basePresenter.baseUserInfo.getUserId(), IMEI);
                break;
            case R.id.riv_headimg:
                // Kept in a field so onActivityResult and the two permission callbacks can forward
                // camera and album results to this dialog.
                photoDialog = new AddPhotoBottomDialog(this, null, this);
                photoDialog.show();
                break;
            case R.id.iv_edit_name:
                // The dialog is prefilled with the current nickname. The trailing 4 and 1 are
                // configuration values for CommonInputDialog.
                new CommonInputDialog(this, getString(R.string.edit_nickname), tv_nickname.getText().toString(), new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        // Blank input is ignored silently. Otherwise the label changes at once and
                        // only the "name" key is sent, and updateUserSuccess then reloads.
                        if (!TextUtils.isEmpty(content)) {
                            tv_nickname.setText(content);
                            Map<String, Object> map = new HashMap<>();
                            map.put("name", content);
                            basePresenter.updateUser(map);
                        }
                    }
                }, 4, 1).show();
                break;
            case R.id.ll_location:
                // The map screen receives the IMEI and the elder's user id.
                Intent intent0 = new Intent(this, MapActivity.class);
                intent0.putExtra("IMEI", IMEI);
                intent0.putExtra("id", basePresenter.baseUserInfo.getUserId());
                startActivity(intent0);
                break;
            case R.id.ll_send_message:
                Intent intent1 = new Intent(this, SendMessageActivity.class);
                intent1.putExtra("IMEI",IMEI);
                startActivity(intent1);
                break;
            case R.id.btn_set_phone_number:
                Intent intent2 = new Intent(this, ActivationPhoneCardActivity.class);
                startActivity(intent2);
                break;
            case R.id.rl_phone1:
                // Rebuilds both cached contacts from the row text written by showDeviceInfo or
                // updatePhoneAndNameSuccess. For example, "Li,01234567890" splits into name "Li"
                // and phone "01234567890". Text without a comma leaves the previous cache, which
                // starts as "".
                if (!TextUtils.isEmpty(tv_phone1.getText().toString())) {
                    String[] phone1Arr = tv_phone1.getText().toString().split(",");
                    if (phone1Arr != null && phone1Arr.length > 1) {
                        phone1name = phone1Arr[0];
                        phone1 = phone1Arr[1];
                    }
                }
                if (!TextUtils.isEmpty(tv_phone2.getText().toString())) {
                    String[] phone2Arr = tv_phone2.getText().toString().split(",");
                    if (phone2Arr != null && phone2Arr.length > 1) {
                        phone2name = phone2Arr[0];
                        phone2 = phone2Arr[1];
                    }
                }
                // Edits contact 1, prefilled with its cached name and phone.
                new DoubleInputDialog(this, getString(R.string.emergency_name1),
                        getString(R.string.emergency_phone1),getString(R.string.emergency_phone1),phone1name, phone1,
                        new DoubleInputDialog.OnCommonInputDialogListener() {

                    @Override
                    public void onPositiveClick(String content1,String content2) {
                        // Both fields are required, and the phone must be exactly 11 characters. A
                        // valid save sends the new contact 1 together with the cached contact 2
                        // unchanged.
                        if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
                            if (content2.length()==11) {
                                basePresenter.updatePhoneAndName(IMEI, content1,content2, phone2name, phone2);
                            } else {
                                showToast("您输入的电话号码长度不正确!");
                            }
                        }else {
                            showToast(getString(R.string.required));
                        }
                    }
                }, 4, 11, 1,InputType.TYPE_CLASS_PHONE).show();
                break;
            case R.id.rl_phone2:
                // Same parsing as the contact 1 branch, so the contact 1 pair is current before it
                // is resent with the new contact 2.
                if (!TextUtils.isEmpty(tv_phone1.getText().toString())) {
                    String[] phone1Arr = tv_phone1.getText().toString().split(",");
                    if (phone1Arr != null && phone1Arr.length > 1) {
                        phone1name = phone1Arr[0];
                        phone1 = phone1Arr[1];
                    }
                }
                if (!TextUtils.isEmpty(tv_phone2.getText().toString())) {
                    String[] phone2Arr = tv_phone2.getText().toString().split(",");
                    if (phone2Arr != null && phone2Arr.length > 1) {
                        phone2name = phone2Arr[0];
                        phone2 = phone2Arr[1];
                    }
                }
                LogUtils.e("phone2"+phone2name+":"+phone2);

                new DoubleInputDialog(this, getString(R.string.emergency_name2),
                        getString(R.string.emergency_phone2),getString(R.string.emergency_phone2),phone2name, phone2,
                        new DoubleInputDialog.OnCommonInputDialogListener() {

                            @Override
                            public void onPositiveClick(String content1,String content2) {
                                if (!TextUtils.isEmpty(content1) && !TextUtils.isEmpty(content2)) {
                                    if (content2.length()==11) {
                                        // Sends the cached contact 1 with the edited contact 2;
                                        // updatePhoneAndNameSuccess then rewrites both rows.
                                        basePresenter.updatePhoneAndName(IMEI, phone1name,phone1,content1, content2);
                                    } else {
                                        showToast("您输入的电话号码长度不正确!");
                                    }
                                }else {
                                    showToast(getString(R.string.required));
                                }
                            }
                        }, 4, 11, 1,InputType.TYPE_CLASS_PHONE).show();
                break;
            case R.id.rl_calibrator:
                    Intent intent4 = new Intent(this, ManualCalibrationActivity.class);
                    intent4.putExtra("IMEI", IMEI);
                    intent4.putExtra("id", basePresenter.baseUserInfo.getUserId());
                    // Passes the current calibration value so the calibration screen knows whether
                    // the elder is already calibrated.
                    intent4.putExtra("iscalibration", basePresenter.baseUserInfo.getUser().getCalibration());
                    startActivityForResult(intent4, MANUAL_CALIBRATION);
                break;
            case R.id.config_push:
                Intent intent = new Intent(this, ConfigPushActivity.class);
                intent.putExtra("id", basePresenter.baseUserInfo.getUserId());
                startActivity(intent);
                break;
            case R.id.rl_device:
                Intent i = new Intent(this, DeviceMajorActivity.class);
                i.putExtra("IMEI", IMEI);
                i.putExtra("userid", basePresenter.baseUserInfo.getUserId());
                i.putExtra("isManagement", isManagement);
                // Opens device management with the same IMEI, user id and management flag this
                // screen was started with.
                startActivityForResult(i, REQUESTCODE_DEVICE_MAJOR);
                break;
            case R.id.rl_upload:
                // changeselect is a one-element array so the anonymous listeners below can
                // overwrite the chosen interval from inside their callbacks.
                final String[] changeselect = {"5"};
                final String uploadtime[] = {"5", "10", "15"};
                int select = 0;//数组某1个值作为默认值
                // The current interval preselects its item, and OK sends it unless another is
                // picked. An interval other than 5, 10 or 15 preselects "5".
                if (basePresenter.baseUserInfo.getJfdataUpdateTime().equals(uploadtime[0])) {
                    select = 0;
                } else if (basePresenter.baseUserInfo.getJfdataUpdateTime().equals(uploadtime[1])) {
                    select = 1;
                } else if (basePresenter.baseUserInfo.getJfdataUpdateTime().equals(uploadtime[2])) {
                    select = 2;
                }
                // The chosen interval starts as the preselected one, so OK without picking an item
                // sends the current (or default "5") interval.
                changeselect[0] = uploadtime[select];
                AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        //点击确定，发送请求
                        dismissLoadDialog();
                        // The interval is sent as a minute string along with the IMEI and the user
                        // id converted to a string.
                        basePresenter.upLoadTime(changeselect[0], IMEI, basePresenter.baseUserInfo.getUserId() + "");
                    }
                });
                dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dismissLoadDialog();
                    }
                });
                // Picking an item only records it in changeselect; nothing is sent until OK is
                // pressed.
                dialog.setTitle("数据上传时间间隔(分钟)").setSingleChoiceItems(uploadtime, select, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        changeselect[0] = uploadtime[i];
                    }
                });
                dialog.create().show();
                break;
            case R.id.rl_bluetooth1:
                // A tap on the row whose name equals the bound name asks to disconnect. A tap on
                // any other row asks to switch the binding to that row's entry.
                if (basePresenter.selectEquipmentData.getBluetoothName().equals(tv_bluetooth_name1.getText().toString())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage("确认断开衣服？");
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                            // Disconnecting sends the all-zero twelve-character name for this
                            // device id. updateBluetoothDeviceSuccess then reloads the device
                            // info.
                            basePresenter.updateBluetoothDevice(basePresenter.selectEquipmentData.getId(),"000000000000");
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage(getString(R.string.change_bluetooth_device_hint));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                                // Switching binds the device to the first list entry, the one row
                                // 1 displays.
                                basePresenter.updateBluetoothDevice(basePresenter.selectEquipmentData.getId(), basePresenter.selectEquipmentData.getBluetoothList().get(0));
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.rl_bluetooth2:
                // Same as row 1 but for the second entry. The switch branch sends list index 1.
                if (basePresenter.selectEquipmentData.getBluetoothName().equals(tv_bluetooth_name2.getText().toString())){
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage("确认断开衣服？");
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                                basePresenter.updateBluetoothDevice(basePresenter.selectEquipmentData.getId(),"000000000000");
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage(getString(R.string.change_bluetooth_device_hint));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                                // Binds the device to the second list entry shown in row 2.
                                basePresenter.updateBluetoothDevice(basePresenter.selectEquipmentData.getId(), basePresenter.selectEquipmentData.getBluetoothList().get(1));
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
                break;
            case R.id.rl_add_bluetooth:
                new CommonInputDialog(this, getString(R.string.add_bluetooth_device), "", getString(R.string.add_bluetooth_device_dialog_hint), "",
                        new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // The code is upper-cased before the checks, so "a1b2c3d4e5f6" is
                            // stored as "A1B2C3D4E5F6".
                            String con = content.toUpperCase();
                            // A code must be exactly 12 characters after upper-casing; any other
                            // length shows a length error and nothing is sent.
                            if (con.length() == 12) {
                                if (basePresenter.selectEquipmentData != null) {
                                    // An empty list accepts any code. Otherwise the new code is
                                    // compared only with the first entry.
                                    if (basePresenter.selectEquipmentData.getBluetoothList().size() == 0 || !basePresenter.selectEquipmentData.getBluetoothList().get(0).equals(con)) {
                                        // Adds to the presenter's own list in place and then sends
                                        // the whole list. showBluetoothInfo hides the add row once
                                        // the list holds two or more entries.
                                        basePresenter.selectEquipmentData.getBluetoothList().add(con);
                                        basePresenter.getBluetoothList(basePresenter.selectEquipmentData.getBluetoothList(), basePresenter.selectEquipmentData.getId() + "",IMEI);
                                        refreshData();
                                    } else {
                                        showToast("您输入的蓝牙已存在");
                                    }
                                }
                            } else {
                                showToast("衣服编号长度不对");
                            }
                        } else {
                            ToastUtils.show(getString(R.string.required));
                        }
                    }
                }, 12, 1).show();
                break;
            case R.id.tv_unfollow:
                AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                builder.setTitle(getString(R.string.warm_tip));
                builder.setMessage(getString(R.string.unfollow_hint));
                builder.setCancelable(true);
                builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Sends the IMEI and the management flag; on success unfollowSuccess
                        // closes the screen with RESULT_OK.
                        basePresenter.unfollow(IMEI, isManagement);
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.rl_birthday:
                CustomDatePickerDialog datePickerDialog = new CustomDatePickerDialog(this, new CustomDatePickerDialog.OnDateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                        // The picked date is turned into a timestamp at the fixed time "08:00:00",
                        // and that timestamp is what goes to the server as "born".
                        final Long birthday = StringUtils.getTimestamp(year, monthOfYear, dayOfMonth, "08:00:00"); //將date字符串轉換成long型
                        // The label is built from the raw picker values with no zero padding; year
                        // 1950, month 3, day 7 shows "1950-3-7".
                        tv_birthday.setText(year + "-" + monthOfYear + "-" + dayOfMonth);
                        Map<String, Object> map = new HashMap<>();
                        map.put("born", birthday);
                        basePresenter.updateUser(map);
                    }
                });
                datePickerDialog.setTitle(getString(R.string.birthday));
                datePickerDialog.show();
                break;
            case R.id.rl_gender:
                AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                alertBuilder.setTitle(getString(R.string.sex));
                alertBuilder.setItems(this.getResources().getStringArray(R.array.arr_gender), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int index) {
                        dialog.dismiss();
                        // The selected label string itself, not its index, is shown and sent as
                        // "gender".
                        String gender = getResources().getStringArray(R.array.arr_gender)[index];
                        tv_gender.setText(gender);
                        Map<String, Object> map = new HashMap<>();
                        map.put("gender", gender);
                        basePresenter.updateUser(map);
                    }
                });
                alertBuilder.create().show();
                break;
            case R.id.rl_height:
                // The prefill is the whole-number part of the stored height from intValue(), or
                // empty when none is stored.
                new CommonInputDialog(this, getString(R.string.height), basePresenter.baseUserInfo.getUser().getHeight() == null ? "" : basePresenter.baseUserInfo.getUser().getHeight().intValue() + "",
                        new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            // The typed text is parsed as an Integer and sent under "height"; the
                            // label appends "cm".
                            Integer height = Integer.valueOf(content);
                            tv_height.setText(height + "cm");
                            Map<String, Object> map = new HashMap<>();
                            map.put("height", height);
                            basePresenter.updateUser(map);
                        }
                    }
                }, 4, 2).show();
                break;
            case R.id.rl_weight:
                // Same prefill rule as height: the whole-number part of the stored weight, or
                // empty when none is stored.
                new CommonInputDialog(this, getString(R.string.weight), basePresenter.baseUserInfo.getUser().getWeight() == null ? "" : basePresenter.baseUserInfo.getUser().getWeight().intValue() + "",
                        new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            Integer weight = Integer.valueOf(content);
                            tv_weight.setText(weight + "kg");
                            Map<String, Object> map = new HashMap<>();
                            map.put("weight", weight);
                            basePresenter.updateUser(map);
                        }
                    }
                }, 4, 2).show();
                break;
            case R.id.rl_address:
                // Prefilled with the stored address, or "" when it is null. The dialog allows
                // multi-line text input.
                CommonInputDialog commonInputDialog5 = new CommonInputDialog(this, getString(R.string.address),
                        basePresenter.baseUserInfo.getAddress() == null ? "" : basePresenter.baseUserInfo.getAddress(),
                        new CommonInputDialog.OnCommonInputDialogListener() {
                    @Override
                    public void onPositiveClick(String content) {
                        if (!TextUtils.isEmpty(content)) {
                            tv_address.setText(content);
                            Map<String, Object> map = new HashMap<>();
                            map.put("address", content);
                            basePresenter.updateUser(map);
                        }
                    }
                }, 15, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                commonInputDialog5.show();
                break;
        }
    }

    @Override
    public void onClickBackButton() {
        // RESULT_OK is set only if a profile field or the photo was saved during this visit;
        // otherwise the result is left unchanged.
        if (isEdit) {
            setResult(RESULT_OK);
        }
        super.onClickBackButton();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera and album results return here. They are forwarded only if the photo dialog was
        // opened at least once.
        if (photoDialog != null) {
            photoDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showQrCode(String username, Integer userId, String IMEI) {
        // A new QR dialog is built on every share tap.
        ElderQrcodeDialog dialog = new ElderQrcodeDialog(this, username, userId, IMEI);
        dialog.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void showBaseUserInfo(GetBaseUserInfoByIMEIResultBean.GetBaseUserInfoByIMEIData data) {
        GlideUtil.loadHeadImage(data.getIconPath(), riv_headimg);
        // A null or empty username shows as an empty string.
        tv_nickname.setText(TextUtils.isEmpty(data.getUsername()) ? "" : data.getUsername());
        tv_id.setText(String.format(getString(R.string._id), data.getUserId() + ""));
        // Each feature row is enabled only when its status is Boolean true. A null status counts
        // as disabled, which greys the label and switches the icon to its "off" drawable.
        if (data.getLoactionStatus() != null && data.getLoactionStatus() == true) {
            iv_location.setEnabled(true);
            ll_location.setEnabled(true);
            tv_location.setTextColor(getResources().getColor(R.color.second_text));
        } else {
            iv_location.setEnabled(false);
            ll_location.setEnabled(false);
            tv_location.setTextColor(getResources().getColor(R.color.gray));
        }
        if (data.getMessageStatus() != null && data.getMessageStatus() == true) {
            iv_send_message.setEnabled(true);
            ll_send_message.setEnabled(true);
            tv_send_message.setTextColor(getResources().getColor(R.color.second_text));
        } else {
            iv_send_message.setEnabled(false);
            ll_send_message.setEnabled(false);
            tv_send_message.setTextColor(getResources().getColor(R.color.gray));
        }
        if (data.getAclokStatus() != null && data.getAclokStatus() == true) {
            iv_clock.setEnabled(true);
            ll_clock.setEnabled(true);
            tv_clock.setTextColor(getResources().getColor(R.color.second_text));
        } else {
            iv_clock.setEnabled(false);
            ll_clock.setEnabled(false);
            tv_clock.setTextColor(getResources().getColor(R.color.gray));
        }
        // Each profile field is written only when a value exists, so a null keeps whatever the
        // label already shows.
        if (data.getUser().getBorn() != null) {
            tv_birthday.setText(StringUtils.formatData(getString(R.string.dateFormat_year_month_day), data.getUser().getBorn()));
        }
        if (data.getUser().getGender() != null) {
            tv_gender.setText(data.getUser().getGender());
        }
        if (data.getUser().getHeight() != null) {
            tv_height.setText(data.getUser().getHeight() + "cm");
        }
        if (data.getUser().getWeight() != null) {
            tv_weight.setText(data.getUser().getWeight() + "kg");
        }
        if (data.getAddress() != null) {
            tv_address.setText(data.getAddress());
        }
        ((TextView) successView.findViewById(R.id.tv_upload_time)).setText(data.getJfdataUpdateTime() + "分钟");
        if (data.getTelphone() != null) {
        }
    }

    @Override
    public void showDeviceInfo(SelectEquipmentResultBean.SelectEquipmentData info) {
        // The contact rows are written as "name,phone", the format the phone dialogs split on ",".
        // A contact missing either part leaves its row unchanged.
        tv_device_name.setText(TextUtils.isEmpty(info.getName()) ? "" : info.getName());
        if (!TextUtils.isEmpty(info.getPhone1()) && !TextUtils.isEmpty(info.getPhone1name())) {
            tv_phone1.setText(info.getPhone1name()+","+info.getPhone1());
        }
        if (!TextUtils.isEmpty(info.getPhone2()) && !TextUtils.isEmpty(info.getPhone2name())) {
            tv_phone2.setText(info.getPhone2name()+","+info.getPhone2());
        }
    }

    @Override
    public void showCalibrationInfo(CalibrationResultBean.CalibrationData info) {
    }

    @Override
    public void showBluetoothInfo(SelectEquipmentResultBean.SelectEquipmentData info) {
        // An empty list with Bluetooth status true is given the bound name as its only entry. This
        // changes info's list in place, and that entry is shown in row 1.
        if (info.getBluetoothList().size() == 0 && info.getBluetoothStatus()){
            info.getBluetoothList().add(info.getBluetoothName());
            rl_add_bluetooth.setVisibility(View.VISIBLE);
            rl_bluetooth1.setVisibility(View.VISIBLE);
            rl_bluetooth2.setVisibility(View.GONE);
            tv_bluetooth_name1.setText(info.getBluetoothList().get(0));
            if (info.getBluetoothList().get(0) == info.getBluetoothName()){
                tv_bluetoothstate1.setText("已绑定");
            }
        }else if (info.getBluetoothList().size() == 0) {
            rl_add_bluetooth.setVisibility(View.VISIBLE);
            rl_bluetooth1.setVisibility(View.GONE);
            rl_bluetooth2.setVisibility(View.GONE);
        } else if (info.getBluetoothList().size() == 1) {
            rl_add_bluetooth.setVisibility(View.VISIBLE);
            rl_bluetooth1.setVisibility(View.VISIBLE);
            rl_bluetooth2.setVisibility(View.GONE);
            tv_bluetooth_name1.setText(info.getBluetoothList().get(0));
            if (info.getBluetoothList().get(0).equals(info.getBluetoothName())){
                tv_bluetoothstate1.setText("已绑定");
            }
        } else{
            // Two or more entries: the add row is hidden and only the first two entries are shown.
            rl_add_bluetooth.setVisibility(View.GONE);
            rl_bluetooth1.setVisibility(View.VISIBLE);
            rl_bluetooth2.setVisibility(View.VISIBLE);
            tv_bluetooth_name1.setText(info.getBluetoothList().get(0));
            tv_bluetooth_name2.setText(info.getBluetoothList().get(1));
            // The row that matches the bound name reads "bound" and the other reads "tap to bind".
            // If neither matches, both labels keep their previous text.
            if (info.getBluetoothList().get(0).equals(info.getBluetoothName())) {
                tv_bluetoothstate1.setText("已绑定");
                tv_bluetoothstate2.setText("点击绑定");
            } else if (info.getBluetoothList().get(1).equals(info.getBluetoothName())){
                tv_bluetoothstate2.setText("已绑定");
                tv_bluetoothstate1.setText("点击绑定");
            }
        }
    }

    public void refresh() {
        onCreate(null);
    }

    public void showGuardianList() {

    }

    @Override
    public void showGuardianList(List<UserInfo> list) {
        // The first call builds the layout manager, divider and adapter. Later calls only swap the
        // data, so the divider decoration is added once.
        if (adapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rlv_guardian.setLayoutManager(layoutManager);
            rlv_guardian.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            adapter = new GuardianListAdapter(list, this);
            rlv_guardian.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    @Override
    public void onGuardianItemClick(UserInfo userInfo) {
    }

    @Override
    public void unfollowSuccess() {
        // RESULT_OK lets the opening screen know the follow relation was removed before this one
        // closes.
        setResult(RESULT_OK);
        finish();
    }


    @Override
    public void updatePhoneSuccess(String phone1, String phone2) {
        showToast(getString(R.string.update_success));
        tv_phone1.setText(phone1);
        tv_phone2.setText(phone2);
    }

    @Override
    public void updatePhoneAndNameSuccess(String phone1name,String phone1, String phone2name,String phone2) {
        showToast(getString(R.string.update_success));
        // Rewrites both rows in the same "name,phone" format that the phone dialogs parse.
        tv_phone1.setText(phone1name +","+phone1);
        tv_phone2.setText(phone2name +","+phone2);
    }

    @Override
    public void updatePhoneAndNameSuccess1(String phone1name,String phone1) {
    }

    @Override
    public void updatePhoneAndNameSuccess2(String phone2name,String phone2) {
    }

    @Override
    public void updateUserSuccess() {
        showToast(getString(R.string.update_success));
        // Reloads so every label reflects the saved server data. isEdit makes the back button
        // report RESULT_OK.
        refreshData();
        isEdit = true;
    }

    @Override
    public void onHasCameraPermission() {
        // Permission callbacks are passed on only while a photo dialog exists.
        if (photoDialog != null) {
            photoDialog.onChangeUserPhotoHasCameraPermission();
        }
    }

    @Override
    public void onHasAlbumPermission() {
        if (photoDialog != null) {
            photoDialog.onChangeUserPhotoHasAlbumPermission();
        }
    }

    @Override
    public void updateUserPhotoSuccess(String url) {
        GlideUtil.loadHeadImage(url, riv_headimg);
        isEdit = true;
    }

    @Override
    public void uploadPhoto(File imageFile) {
        // Uploads the chosen image under the elder's user id. updateUserPhotoSuccess then loads
        // the returned url into the avatar.
        basePresenter.uploadPhoto(basePresenter.baseUserInfo.getUserId(), imageFile);
    }

    @Override
    public void updateBluetoothDeviceSuccess() {
        // Puts the presenter into its loading state and fetches the device info again, so the rows
        // pick up the new binding through showBluetoothInfo.
        basePresenter.onLoading();
        basePresenter.getDeviceInfo(IMEI);
    }

    @Override
    public boolean onLongClick(View view) {
        // With one entry: a row matching the bound name is made unclickable instead of offering
        // removal. Any other entry can be unbound by a long press on row 1.
        if (basePresenter.selectEquipmentData.getBluetoothList().size() == 1) {
            if (basePresenter.selectEquipmentData.getBluetoothName().equals(basePresenter.selectEquipmentData.getBluetoothList().get(0))) {
                rl_bluetooth1.setClickable(false);
            } else {
                if (view.getId() == R.id.rl_bluetooth1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage(getString(R.string.unbind_bluetooth_device_hint));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                                // Removes the first entry from the presenter's list in place,
                                // sends the shortened list and reloads.
                                basePresenter.selectEquipmentData.getBluetoothList().remove(basePresenter.selectEquipmentData.getBluetoothList().get(0));
                                basePresenter.getBluetoothList(basePresenter.selectEquipmentData.getBluetoothList(), basePresenter.selectEquipmentData.getId() + "",IMEI);
                                refreshData();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        // With two entries, each row is checked on its own. A bound row is made unclickable, and
        // an unbound row offers removal only when it is the row that was long-pressed.
        if (basePresenter.selectEquipmentData.getBluetoothList().size() == 2) {
            if (basePresenter.selectEquipmentData.getBluetoothName().equals(basePresenter.selectEquipmentData.getBluetoothList().get(0))) {
                rl_bluetooth1.setClickable(false);
            } else {
                if (view.getId() == R.id.rl_bluetooth1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage(getString(R.string.unbind_bluetooth_device_hint));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                                basePresenter.selectEquipmentData.getBluetoothList().remove(basePresenter.selectEquipmentData.getBluetoothList().get(0));
                                basePresenter.getBluetoothList(basePresenter.selectEquipmentData.getBluetoothList(), basePresenter.selectEquipmentData.getId() + "",IMEI);
                                refreshData();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
            // Row 2 follows the same rule using list index 1.
            if (basePresenter.selectEquipmentData.getBluetoothName().equals(basePresenter.selectEquipmentData.getBluetoothList().get(1))) {
                rl_bluetooth2.setClickable(false);
            } else {
                if (view.getId() == R.id.rl_bluetooth2) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EldersDetailInfoActivity.this);
                    builder.setTitle(getString(R.string.warm_tip));
                    builder.setMessage(getString(R.string.unbind_bluetooth_device_hint));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (basePresenter.selectEquipmentData != null) {
                                basePresenter.selectEquipmentData.getBluetoothList().remove(basePresenter.selectEquipmentData.getBluetoothList().get(1));
                                basePresenter.getBluetoothList(basePresenter.selectEquipmentData.getBluetoothList(), basePresenter.selectEquipmentData.getId() + "",IMEI);
                                refreshData();
                            }
                            dialog.dismiss();
                        }
                    });
                    builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        // Returning true consumes the long press on every path, including when no dialog was
        // shown.
        return true;
    }
}
