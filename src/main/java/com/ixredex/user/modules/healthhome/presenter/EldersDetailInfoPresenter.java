/*
 * Drives the detail screen for one monitored person's device, keyed by IMEI. onLoading runs a
 * direct lookup of the person's base profile and caches it in baseUserInfo. unfollow and
 * updateUser later read the user id from that cache, so onLoading must have succeeded before
 * either is called. The other methods build or extend a parameter map and post a request with a
 * listener. When the reply succeeds, they hand it to the view or post an EventBus event so other
 * screens refresh. Failures mostly end in a toast, and exceptions inside callbacks are caught and
 * printed.
 */
package com.ixredex.user.modules.healthhome.presenter;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.ixredex.user.R;
import com.ixredex.user.Waveform.Constant;
import com.ixredex.user.Waveform.SharedPrefsManager;
import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.base.http.BaseAsyncPostHttpProtocol;
import com.ixredex.user.base.mvp.BasePresenter;
import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.utils.UIUtils;
import com.ixredex.user.httpmanager.ResultStatus;
import com.ixredex.user.modules.healthhome.bean.EldersDetailParams;
import com.ixredex.user.modules.healthhome.bean.GetBaseUserInfoByIMEIResultBean;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;
import com.ixredex.user.modules.healthhome.bean.SelectUserEQResultBean;
import com.ixredex.user.modules.healthhome.contract.EldersDetailInfoContract;
import com.ixredex.user.modules.healthhome.http.DeleteUseEQHttpImpl;
import com.ixredex.user.modules.healthhome.http.GetBaseUserInofByIMEIHttpProtocol;
import com.ixredex.user.modules.healthhome.http.ManualCalibrationHttpImpl;
import com.ixredex.user.modules.healthhome.http.SelectEquipmentHttpImpl;
import com.ixredex.user.modules.healthhome.http.SelectUserEQHttpImpl;
import com.ixredex.user.modules.healthhome.http.UpdateBluetoothHttpImpl;
import com.ixredex.user.modules.healthhome.http.UpdatePhoneAndNameHttpImpl;
import com.ixredex.user.modules.healthhome.http.UpdatePhoneHttpImpl;
import com.ixredex.user.modules.healthhome.http.UpdateUserHttpImpl;
import com.ixredex.user.modules.maintab.bean.UploadPhotoResultBean;
import com.ixredex.user.modules.maintab.presenter.UploadPhotoHttpImpl;
import com.ixredex.user.modules.relationship.CalibrationEvent;
import com.ixredex.user.modules.relationship.UserEvent;
import com.ixredex.user.modules.relationship.bean.SelectEvent;
import com.ixredex.user.modules.relationship.http.AddBluetoothListHttpImpl;
import com.ixredex.user.modules.relationship.http.UpLoadTimeHttpImpl;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class EldersDetailInfoPresenter extends BasePresenter<EldersDetailInfoContract.IEldersDetailInfoView> implements EldersDetailInfoContract.IEldersDetailInfoPresenter {

    /**
     * Screen parameters, cast from the inherited params field in onLoading; only the IMEI is read
     * from them here.
     */
    private EldersDetailParams eldersDetailParams;
    /**
     * Profile cached by onLoading and null until that succeeds. unfollow and updateUser
     * dereference it for the user id, so calling them before a successful load throws
     * NullPointerException.
     */
    public GetBaseUserInfoByIMEIResultBean.GetBaseUserInfoByIMEIData baseUserInfo;
    /**
     * Device record from the most recent successful getDeviceInfo reply. A failed later request
     * leaves the previous value in place.
     */
    public SelectEquipmentResultBean.SelectEquipmentData selectEquipmentData;


    public EldersDetailInfoPresenter(BaseActivity mActivity) {
        super(mActivity);
    }


    @Override
    public ResultStatus onLoading() {
        // The cast assumes the screen was opened with EldersDetailParams. Any other type throws
        // ClassCastException here, outside the try block below.
        eldersDetailParams = (EldersDetailParams) params;
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", eldersDetailParams.getIMEI());
        GetBaseUserInofByIMEIHttpProtocol http = new GetBaseUserInofByIMEIHttpProtocol(parm);
        // The reply is read back directly from getData rather than through a listener, unlike
        // every other request in this class.
        GetBaseUserInfoByIMEIResultBean resultBean = http.getData();
        try {
            // If the view is no longer active, neither branch runs and the method falls through to
            // ERROR, so an inactive screen never caches a profile.
            if (isActive()) {
                if (resultBean != null && resultBean.isHttpSuccess()
                        && resultBean.getData() != null) {
                    baseUserInfo = resultBean.getData();
                    return ResultStatus.SUCCESS;
                } else {
                    return ResultStatus.ERROR;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the view is inactive or when an exception was caught above.
        return ResultStatus.ERROR;
    }

    @Override
    public void getDeviceInfo(String imei) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", imei);
        SelectEquipmentHttpImpl http = new SelectEquipmentHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<SelectEquipmentResultBean>() {

            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(SelectEquipmentResultBean successBean) {
                try {
                    if (successBean != null && successBean.isHttpSuccess() && successBean.getData() != null) {
                        // The record is stored before the view is touched, so if a view call
                        // throws and is caught below, the new data is still cached.
                        selectEquipmentData = successBean.getData();
                        // The success path calls the view without checking isActive, unlike the
                        // failure toast; any exception from the view is swallowed by the catch.
                        getView().showDeviceInfo(successBean.getData());
                        // The same device record feeds both the device panel and the Bluetooth
                        // panel.
                        getView().showBluetoothInfo(successBean.getData());
                    } else {
                        if (isActive()) {
                            UIUtils.showToast(baseActivity, baseActivity.getString(R.string.get_device_info_fail));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }


    @Override
    public void getGuardianList(String imei) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", imei);
        SelectUserEQHttpImpl http = new SelectUserEQHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<SelectUserEQResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(SelectUserEQResultBean successBean) {
                try {
                    if (successBean != null && successBean.isHttpSuccess() && successBean.getData() != null) {
                        // As in getDeviceInfo, success reaches the view without an isActive check,
                        // and only the failure toast is gated.
                        getView().showGuardianList(successBean.getData());
                    } else {
                        if (isActive()) {
                            UIUtils.showToast(baseActivity, baseActivity.getString(R.string.get_guardian_list_fail));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }


    @Override
    public void unfollow(String imei, boolean isManage) {
        Map<String, Object> parm = new HashMap<>();
        // Reads the cached profile, so onLoading must have succeeded first; otherwise this throws
        // before any request is sent.
        parm.put("userId", "" + baseUserInfo.getUserId());
        parm.put("imei", imei);
        // For example, a manager passes isManage true and sends typeof "2"; everyone else sends
        // "1".
        parm.put("typeof", isManage ? "2" : "1");//根据用户是否是管理员区分删除类型
        // mid is the signed-in account's id from the application's user info, while userId above
        // is the monitored person's id.
        parm.put("mid", "" + BaseApplicaion.getInstance().getUserInfo().getId());
        DeleteUseEQHttpImpl http = new DeleteUseEQHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (successBean != null && successBean.isHttpSuccess()) {
                        getView().unfollowSuccess();
                    } else {
                        if (isActive()) {
                            baseActivity.showToast(baseActivity.getString(R.string.fail_tips));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }


    @Override
    public void updatePhone(String imei, String phone1, String phone2) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", imei);
        parm.put("phone1", phone1);
        parm.put("phone2", phone2);
        UpdatePhoneHttpImpl http = new UpdatePhoneHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    // Here isActive gates both branches, so an inactive view gets neither the
                    // success callback nor the failure toast.
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess()) {
                            // The view receives the numbers that were submitted, not values read
                            // from the reply.
                            getView().updatePhoneSuccess(phone1, phone2);
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    @Override
    public void updatePhoneAndName(String IMEI, String phone1name, String phone1, String phone2name, String phone2) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", IMEI);
        parm.put("phone1", phone1);
        parm.put("phone1name", phone1name);
        parm.put("phone2", phone2);
        parm.put("phone2name", phone2name);
        UpdatePhoneAndNameHttpImpl http = new UpdatePhoneAndNameHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess()) {
                            // Three view callbacks fire in this order with the submitted values:
                            // the combined update first, then each contact on its own.
                            getView().updatePhoneAndNameSuccess(phone1name, phone1, phone2name, phone2);
                            getView().updatePhoneAndNameSuccess1(phone1name, phone1);//由于该接口返回的值没有变化，故重置当前phone1
                            getView().updatePhoneAndNameSuccess2(phone2name, phone2);//由于该接口返回的值没有变化，故重置当前phone2

                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    @Override
    public void updateUser(Map<String, Object> parm) {
        // Mutates the caller's map in place, overwriting any existing id with the user id from
        // baseUserInfo, which must already be loaded.
        parm.put("id", baseUserInfo.getUserId());
        UpdateUserHttpImpl http = new UpdateUserHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess()) {
                            getView().updateUserSuccess();
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    @Override
    public void uploadPhoto(Integer userId, File imageFile) {
        Map<String, Object> parm = new HashMap<>();
        //上传图片字段为avatar
        parm.put("avatar", imageFile.getAbsolutePath());
        // The id comes from the userId argument rather than baseUserInfo, so this works even if
        // onLoading has not run.
        parm.put("id", userId);
        // Unlike the other requests, this one is built from the presenter itself and is sent with
        // uploadFilePost rather than post; the map carries only the file's absolute path.
        UploadPhotoHttpImpl http = new UploadPhotoHttpImpl(this, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<UploadPhotoResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(UploadPhotoResultBean successBean) {
                try {
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess() && successBean.getData() != null) {
                            // The view gets the data object from the upload reply, and nothing is
                            // cached here.
                            getView().updateUserPhotoSuccess(successBean.getData());
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).uploadFilePost();
    }

    @Override
    public void updateBluetoothDevice(Long id, String mac) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("id", id);
        // The same string is sent as both the Bluetooth name and the Bluetooth MAC.
        parm.put("bluetoothName", mac);
        parm.put("bluetoothmac", mac);
        UpdateBluetoothHttpImpl http = new UpdateBluetoothHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                // This error toast is shown without an isActive check, unlike the failure toast in
                // onHttpSuccess.
                UIUtils.showToast("设备不在线修改蓝牙失败！！！");
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess()) {
                            // After the view is told, the stored address is rewritten and an
                            // unbind broadcast is sent whatever the value. For example,
                            // "aabbccddeeff" matches the twelve-hex pattern, becomes
                            // "AABBCCDDEEFF", and the pair-and-colon replace turns it into
                            // "AA:BB:CC:DD:EE:FF". "000000000000", or anything that is not exactly
                            // twelve hex digits, stores an empty string. A null mac throws here
                            // and is caught below.
                            getView().updateBluetoothDeviceSuccess();
                            // 衣服编号即蓝牙地址：存为AA:BB:CC:DD:EE:FF供BluetoothService连接，000000000000(解绑)清除
                            SharedPrefsManager.setStringPreference(BaseApplicaion.getInstance(), "PREF_BLUETOOTH_MAC", mac.matches("[0-9A-Fa-f]{12}") && !"000000000000".equals(mac) ? mac.toUpperCase().replaceAll("(..)(?!$)", "$1:") : "");
                            // 断开旧衣服，BluetoothService的定时器再连新地址
                            LocalBroadcastManager.getInstance(BaseApplicaion.getInstance()).sendBroadcast(new Intent(Constant.BLUETOOTH_UNBIND));
                            // The two UserEvents carry different payloads, first the reply code
                            // and then the MAC string, so subscribers must tell them apart.
                            EventBus.getDefault().post(new UserEvent(successBean.getCode()));//添加刷新用户列表事件
                            EventBus.getDefault().post(new UserEvent(mac));//添加刷新用户删除了蓝牙的列表
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.fail_tips));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    @Override
    public void manualCalibration(String imei) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("imei", imei);
        ManualCalibrationHttpImpl http = new ManualCalibrationHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess()) {
                            UIUtils.showToast(UIUtils.getString(R.string.calibrate_success));
                            EventBus.getDefault().post(new UserEvent(successBean.getCode()));//添加刷新用户列表事件
                            // Posts CalibrationEvent with a fixed 1 after the user-list refresh;
                            // upLoadTime posts the same event type with the server's code instead.
                            EventBus.getDefault().post(new CalibrationEvent(1));
                        } else {
                            UIUtils.showToast(UIUtils.getString(R.string.calibrate_fail));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    @Override
    public void getBluetoothList(List<String> list, String id, String imei) {
        Map<String, Object> parm = new HashMap<>();
        // Sends rather than fetches: the caller's list object goes into the map as is, together
        // with the device id under eqid and the IMEI.
        parm.put("bluetoothList", list);
        parm.put("eqid", id);
        parm.put("imei", imei);
        AddBluetoothListHttpImpl http = new AddBluetoothListHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {

            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (isActive()) {
                        if (successBean != null && successBean.isHttpSuccess()) {
                            UIUtils.showToast("操作成功");
                            // The SelectEvent carries the reply code, the same event type that
                            // HealthHomePagePresenter.getSelectIMEI posts.
                            EventBus.getDefault().post(new SelectEvent(successBean.getCode()));
                        } else {
                            UIUtils.showToast("操作失败");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }

    @Override
    public void upLoadTime(String jfdataUpdateTime, String imei, String id) {
        Map<String, Object> parm = new HashMap<>();
        parm.put("jfdataUpdateTime", jfdataUpdateTime);
        parm.put("imei", imei);
        parm.put("id", id);
        UpLoadTimeHttpImpl http = new UpLoadTimeHttpImpl(baseActivity, parm);
        http.setListener(new BaseAsyncPostHttpProtocol.OnHttpListener<ResultBean>() {
            @Override
            public boolean onHttpError(ResultBean errorBean) {
                return false;
            }

            @Override
            public void onHttpSuccess(ResultBean successBean) {
                try {
                    if (isActive()) {
                        // Any non-null reply posts its code, successful or not, so subscribers
                        // must check the code; a null reply posts nothing.
                        if (successBean != null) {
                            EventBus.getDefault().post(new CalibrationEvent(successBean.getCode()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).post();
    }


}
