/*
 * Holds a push settings response: a ResultBean with a SelectPushData payload in data. The payload
 * keeps all of its fields as boxed Long and Boolean values, each with a getter and setter, so a
 * value the response leaves out stays null rather than 0 or false.
 */
package com.ixredex.user.modules.maintab.bean;

import com.ixredex.user.common.bean.ResultBean;

/**
 * 推送设置信息
 */
public class SelectPushResultBean extends ResultBean {

    /**
     * Null until set; callers must check it before reading the settings.
     */
    private SelectPushData data;

    public SelectPushData getData() {
        return data;
    }

    public void setData(SelectPushData data) {
        this.data = data;
    }

    /**
     * All of the flags are Boolean, so a caller that unboxes a null value, for example in an if
     * test, gets a NullPointerException.
     */
    public static class SelectPushData {

        private Long id;
        private Long alias;
        /**
         * Read and written as getFallNotifyOn and setFallNotifyOn, getX rather than isX, like the
         * other Boolean fields.
         */
        private Boolean fallNotifyOn;
        private Boolean boolPreNotifyOn;
        private Boolean allNotifyOn;
        private Boolean heartNotifyOn;
        private Long heartHigThd;
        private Long heartLowThd;
        private Long createTime;
        private Long updateTime;
        private Long hbpstart;
        private Long hbpend;

        /**
         * These accessors sit above their fields, declared further down, which Java allows.
         */
        public Long getLbpstart() {
            return lbpstart;
        }

        public void setLbpstart(Long lbpstart) {
            this.lbpstart = lbpstart;
        }

        public Long getLbpend() {
            return lbpend;
        }

        public void setLbpend(Long lbpend) {
            this.lbpend = lbpend;
        }

        /**
         * Paired like hbpstart and hbpend, with the same Long type and null default.
         */
        private Long lbpstart;
        private Long lbpend;


        public Long getHbpstart() {
            return hbpstart;
        }

        public void setHbpstart(Long hbpstart) {
            this.hbpstart = hbpstart;
        }

        public Long getHbpend() {
            return hbpend;
        }

        public void setHbpend(Long hbpend) {
            this.hbpend = hbpend;
        }


        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public Long getAlias() {
            return alias;
        }

        public void setAlias(Long alias) {
            this.alias = alias;
        }

        public Boolean getFallNotifyOn() {
            return fallNotifyOn;
        }

        public void setFallNotifyOn(Boolean fallNotifyOn) {
            this.fallNotifyOn = fallNotifyOn;
        }

        public Boolean getBoolPreNotifyOn() {
            return boolPreNotifyOn;
        }

        public void setBoolPreNotifyOn(Boolean boolPreNotifyOn) {
            this.boolPreNotifyOn = boolPreNotifyOn;
        }

        public Boolean getAllNotifyOn() {
            return allNotifyOn;
        }

        public void setAllNotifyOn(Boolean allNotifyOn) {
            this.allNotifyOn = allNotifyOn;
        }

        public Boolean getHeartNotifyOn() {
            return heartNotifyOn;
        }

        public void setHeartNotifyOn(Boolean heartNotifyOn) {
            this.heartNotifyOn = heartNotifyOn;
        }

        public Long getHeartHigThd() {
            return heartHigThd;
        }

        public void setHeartHigThd(Long heartHigThd) {
            this.heartHigThd = heartHigThd;
        }

        public Long getHeartLowThd() {
            return heartLowThd;
        }

        public void setHeartLowThd(Long heartLowThd) {
            this.heartLowThd = heartLowThd;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(Long createTime) {
            this.createTime = createTime;
        }

        public Long getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
        }
    }
}
