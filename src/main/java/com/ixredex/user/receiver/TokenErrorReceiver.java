/*
 * Ends the session when its broadcast arrives: it clears the saved user info and password and the
 * application's own info, then starts LoginActivity.
 */
package com.ixredex.user.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixredex.user.base.BaseApplicaion;
import com.ixredex.user.common.activity.LoginActivity;
import com.ixredex.user.common.utils.UserInfoSaveUtils;

/**
 * 被踢出或退出登录(本地广播 TOKEN_ERROR_ACTION)：清除登录信息并回到登录页
 */
public class TokenErrorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The stored and in-memory data are cleared before the login screen starts, so that screen
        // opens with no saved session.
        UserInfoSaveUtils.clearUserInfo();
        UserInfoSaveUtils.clearPassword();
        BaseApplicaion.getInstance().clearInfo();
        Intent login = new Intent(context, LoginActivity.class);
        // NEW_TASK is needed because a receiver's context may not be an activity. Together with
        // CLEAR_TASK it removes the existing screens, so Back cannot return to a logged-in page.
        login.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(login);
    }
}
