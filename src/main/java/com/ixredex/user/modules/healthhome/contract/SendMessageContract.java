/*
 * Declares sending a text message to a target device IMEI, plus the view's success and failure
 * callbacks.
 */
package com.ixredex.user.modules.healthhome.contract;

import com.ixredex.user.base.mvp.BaseContract;

public interface SendMessageContract {

    /**
     * The target IMEI comes first and the message text second.
     */
    interface ISendMessagePresenter {

        /**
         * 发送消息
         *
         * @param message
         */
        void sendMessage(String toImei, String message);

    }

    /**
     * Success hands back the sent message content; failure carries no detail.
     */
    interface ISendMessageView extends BaseContract.IBaseView {

        /**
         * 发送消息成功回调
         *  @param messageContent
         */
        void sendMessageSuccess(String messageContent);

        /**
         * 发送消息失败回调
         */
        void sendMessageFail();

    }
}
