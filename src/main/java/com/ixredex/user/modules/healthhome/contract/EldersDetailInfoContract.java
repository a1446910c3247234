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
         * @param jfdataUpdateTime
         * @param imei
         * @param id
         */
        void upLoadTime(String jfdataUpdateTime, String imei, String id);

        /**
         * 修改绑定血压计（0:心率带 1:血压计 2:血糖仪）
         *
         * @param id
         */
        void updateBluetoothDevice(Long id, String mac);

        /**
         * 获取设备蓝牙列表
         *
         * @param list
         */
        void getBluetoothList(List<String> list, String id, String imei);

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
         * @param isManage
         */
        void unfollow(String imei, boolean isManage);

        /**
         * 更新急救信息
         *
         * @param imei
         * @param phone1
         */
        void updatePhone(String imei, String phone1, String phone2);

        /**
         * 更新急救信息
         *
         * @param imei
         * @param phone1name
         * @param phone1
         * @param phone2name
         * @param phone2
         */
        void updatePhoneAndName(String imei, String phone1name, String phone1, String phone2name, String phone2);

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
         * @param username
         * @param userId
         * @param imei
         */
        void showQrCode(String username, Integer userId, String imei);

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
         * @param phone1
         * @param phone2
         */
        void updatePhoneSuccess(String phone1, String phone2);

        /**
         * 更新信息成功
         *
         * @param phone1name
         * @param phone1
         * @param phone2name
         * @param phone2
         */
        void updatePhoneAndNameSuccess(String phone1name, String phone1, String phone2name, String phone2);

        /**
         * 更新信息成功1
         *
         * @param phone1name
         * @param phone1
         */
        void updatePhoneAndNameSuccess1(String phone1name, String phone1);

        /**
         * 更新信息成功2
         *
         * @param phone2name
         * @param phone2
         */
        void updatePhoneAndNameSuccess2(String phone2name, String phone2);

    }
}
