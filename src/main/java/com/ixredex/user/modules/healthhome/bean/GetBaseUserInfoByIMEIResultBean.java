/*
 * Carries the response to a user lookup by IMEI: the inherited ResultBean fields plus one
 * GetBaseUserInfoByIMEIData with name, icon path, IMEI, status flags, battery level, ids, an
 * EquipmentBean, a UserInfo, contact details and a guardian map. The inner data class reads the
 * outer bean's message field directly, so the two objects share that value rather than each
 * holding a copy. getData returns null until setData has been called.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;
import com.ixredex.user.common.bean.UserInfo;

import java.util.Map;

public class GetBaseUserInfoByIMEIResultBean extends ResultBean {


    private GetBaseUserInfoByIMEIData data;

    public GetBaseUserInfoByIMEIData getData() {
        return data;
    }

    public void setData(GetBaseUserInfoByIMEIData data) {
        this.data = data;
    }

    /**
     * Non-static inner class: each instance holds a reference to the
     * GetBaseUserInfoByIMEIResultBean that created it, which getMessage depends on, and outside
     * code must build it with outer.new GetBaseUserInfoByIMEIData().
     */
    public class GetBaseUserInfoByIMEIData{

        private String username;
        private String iconPath;
        private String imei;
        /**
         * Status and number fields are boxed, so each stays null when unset; callers that unbox
         * them into boolean or int must check for null first.
         */
        private Boolean loactionStatus ;
        private Boolean messageStatus;
        private Boolean bluetoothStatus;
        private Integer deviceEnergy ;
        private Integer userId ;
        private EquipmentBean equipment;
        private Boolean aclokStatus ;
        private String userStatus;
        private UserInfo user ;
        private String address;
        private String telphone ;
        private String jfdataUpdateTime;

        /**
         * Guardian details as string keys and values; the getter returns the stored map itself, so
         * changes made through it affect this object.
         */
        private Map<String ,String > guardian ;



        public Map<String, String> getGuardian() {
            return guardian;
        }

        public void setGuardian(Map<String, String> guardian) {
            this.guardian = guardian;
        }

        public String getJfdataUpdateTime() {
            return jfdataUpdateTime;
        }

        public void setJfdataUpdateTime(String jfdataUpdateTime) {
            this.jfdataUpdateTime = jfdataUpdateTime;
        }

        public String getTelphone() {
            return telphone;
        }

        public void setTelphone(String telphone) {
            this.telphone = telphone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        /**
         * Has no field of its own: it reads message from the enclosing result bean at call time,
         * so a later change there shows up here. For example, if the outer message is set after
         * getData was called, getMessage on the data fetched earlier still returns the new text.
         */
        public String getMessage(){
            return GetBaseUserInfoByIMEIResultBean .this.message;
        }

        public String getUserStatus() {
            return userStatus;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public Boolean getAclokStatus() {
            return aclokStatus;
        }

        public void setAclokStatus(Boolean aclokStatus) {
            this.aclokStatus = aclokStatus;
        }

        public EquipmentBean getEquipment() {
            return equipment;
        }

        public void setEquipment(EquipmentBean equipment) {
            this.equipment = equipment;
        }

        public Integer getUserId() {
            return userId;
        }

        public void setUserId(Integer userId) {
            this.userId = userId;
        }

        public Integer getDeviceEnergy() {
            return deviceEnergy;
        }

        public void setDeviceEnergy(Integer deviceEnergy) {
            this.deviceEnergy = deviceEnergy;
        }

        public Boolean getBluetoothStatus() {
            return bluetoothStatus;
        }

        public void setBluetoothStatus(Boolean bluetoothStatus) {
            this.bluetoothStatus = bluetoothStatus;
        }

        public Boolean getMessageStatus() {
            return messageStatus;
        }

        public void setMessageStatus(Boolean messageStatus) {
            this.messageStatus = messageStatus;
        }

        public Boolean getLoactionStatus() {
            return loactionStatus;
        }

        public void setLoactionStatus(Boolean loactionStatus) {
            this.loactionStatus = loactionStatus;
        }

        public String getImei() {
            return imei;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public String getIconPath() {
            return iconPath;
        }

        public void setIconPath(String iconPath) {
            this.iconPath = iconPath;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public UserInfo getUser() {
            return user;
        }

        public void setUser(UserInfo user) {
            this.user = user;
        }
    }

}
