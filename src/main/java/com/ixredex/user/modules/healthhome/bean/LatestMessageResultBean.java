/*
 * A response wrapper carrying a list of messages, each one a text with its send time.
 */
package com.ixredex.user.modules.healthhome.bean;

import com.ixredex.user.common.bean.ResultBean;

import java.util.List;

/**
 * 最新消息（最新的在前）
 */
public class LatestMessageResultBean extends ResultBean {

    private List<LatestMsgData> data;

    public List<LatestMsgData> getData() {
        return data;
    }

    public void setData(List<LatestMsgData> data) {
        this.data = data;
    }

    public static class LatestMsgData {

        private String text;
        /**
         * A boxed Long stays null when the time is missing, so unboxing it into a long without a
         * check throws NullPointerException.
         */
        private Long createdate; //发送时间（毫秒）

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public Long getCreatedate() {
            return createdate;
        }

        public void setCreatedate(Long createdate) {
            this.createdate = createdate;
        }
    }
}
