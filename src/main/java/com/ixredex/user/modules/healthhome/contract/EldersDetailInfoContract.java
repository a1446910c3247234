package com.ixredex.user.modules.healthhome.contract;

import com.ixredex.user.base.mvp.BaseContract;
import com.ixredex.user.common.bean.UserInfo;
import com.ixredex.user.modules.healthhome.bean.CalibrationResultBean;
import com.ixredex.user.modules.healthhome.bean.GetBaseUserInfoByIMEIResultBean;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 设备详情页面
 */

public interface EldersDetailInfoContract {

    interface IEldersDetailInfoPresenter {

        /**
         * 更新用户
         *
         * @param updateUserMap
         */
        void updateUser(Map<String, Object> updateUserMap);

        /**
         * 上传头像
         *
         * @param userId
         * @param file
         */
        void uploadPhoto(Integer userId, File file);

        /**
         * 上传设备同步时间间隔
         *
         * @param imei
         * @param syncTime
         * @param raw
         */
        void upLoadTime(String imei, String syncTime, String raw);

        /**
         * 修改绑定血压计（0:心率带 1:血压计 2:血糖仪）
         *
         * @param bluetoothId
         */
        void updateBluetoothDevice(Long bluetoothId, String imei);

        /**
         * 获取设备蓝牙列表
         *
         * @param type
         */
        void getBluetoothList(List<String> type, String from, String imei);

        /**
         * 获取基础用户信息
         *
         * @param imei
         */
        void getDeviceInfo(String imei);

        /**
         * 获取关注列表
         *
         * @param imei
         */
        void getGuardianList(String imei);

        /**
         * 取消关注
         *
         * @param imei
         * @param isDelete
         */
        void unfollow(String imei, boolean isDelete);

        /**
         * 更新急救信息
         *
         * @param imei
         * @param urgentPhone
         */
        void updatePhone(String imei, String urgentPhone, String userId);

        /**
         * 更新急救信息
         *
         * @param imei
         * @param urgentPhone
         * @param urgentPerson
         * @param userId
         * @param takeMedicine
         */
        void updatePhoneAndName(String imei, String urgentPhone, String urgentPerson, String userId, String takeMedicine);

        /**
         * 请求手动校准结果
         *
         * @param imei
         */
        void manualCalibration(String imei);

    }

    interface IEldersDetailInfoView extends BaseContract.IBaseView {

        /**
         * 显示基础用户信息
         *
         * @param getBaseUserInfoByIMEIDate
         */
        void showBaseUserInfo(GetBaseUserInfoByIMEIResultBean.GetBaseUserInfoByIMEIData getBaseUserInfoByIMEIDate);

        /**
         * 显示蓝牙信息
         *
         * @param selectEquipmentData
         */
        void showBluetoothInfo(SelectEquipmentResultBean.SelectEquipmentData selectEquipmentData);

        /**
         * 显示设备信息
         *
         * @param selectEquipmentData
         */
        void showDeviceInfo(SelectEquipmentResultBean.SelectEquipmentData selectEquipmentData);

        /**
         * 显示关注列表的信息
         *
         * @param userInfo
         */
        void showGuardianList(List<UserInfo> userInfo);

        /**
         * 更新头像成功
         *
         * @param photoUrl
         */
        void updateUserPhotoSuccess(String photoUrl);

        /**
         * 更新用户信息成功
         */
        void updateUserSuccess();

        /**
         * 修改心率设备成功
         */
        void updateBluetoothDeviceSuccess();

        /**
         * 显示昵称二维码
         *
         * @param imei
         * @param userId
         * @param pack
         */
        void showQrCode(String imei, Integer userId, String pack);

        /**
         * 取消关注成功
         */
        void unfollowSuccess();

        /**
         * 显示校准结果
         *
         * @param calibrationData
         */
        void showCalibrationInfo(CalibrationResultBean.CalibrationData calibrationData);

        /**
         * 更新号码成功
         *
         * @param phone
         * @param userId
         */
        void updatePhoneSuccess(String phone, String userId);

        /**
         * 更新信息成功
         *
         * @param phone
         * @param name
         * @param imei
         * @param userId
         */
        void updatePhoneAndNameSuccess(String phone, String name, String imei, String userId);

        /**
         * 更新信息成功1
         *
         * @param name
         * @param imei
         */
        void updatePhoneAndNameSuccess1(String name, String imei);

        /**
         * 更新信息成功2
         *
         * @param name
         * @param imei
         */
        void updatePhoneAndNameSuccess2(String name, String imei);

    }
}
