/*
 * Screen for sending a text message to the device named by the "IMEI" intent extra and for showing
 * the latest message from SendMessagePresenter.msgDataList. firstInit stores the IMEI as presenter
 * params so onLoading can fetch with it, and initData then renders the first item or a
 * placeholder. Messages go out from the send button or the Enter key. On success the input is
 * cleared and refreshData is called.
 */
package com.ixredex.user.modules.healthhome.ui;

import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseCommonActivity;
import com.ixredex.user.common.utils.StringUtils;
import com.ixredex.user.modules.healthhome.contract.SendMessageContract;
import com.ixredex.user.modules.healthhome.presenter.SendMessagePresenter;

/**
 * 两端消息传递功能的页面
 */
public class SendMessageActivity extends BaseCommonActivity<SendMessageContract.ISendMessageView,SendMessagePresenter>
        implements SendMessageContract.ISendMessageView {

    private EditText et_msg;
    private TextView tv_latest_message,tv_time;

    /**
     * Read once from the intent; it is null if the extra is missing, and then every request
     * carries a null imei.
     */
    private String IMEI;

    @Override
    public void firstInit() {
        super.firstInit();

        IMEI=getIntent().getStringExtra("IMEI");
        // Must be set before the presenter's onLoading runs, because onLoading casts params to the
        // IMEI String.
        basePresenter.setParams(IMEI);
    }

    @Override
    public int getSuccessLayoutResId() {
        return R.layout.activity_send_message;
    }

    @NonNull
    @Override
    protected SendMessagePresenter createPresenter() {
        return new SendMessagePresenter(this);
    }

    @Override
    public boolean isShowImmerseLayout() {
        return false;
    }

    @Override
    public void initTitleView() {
        setTitleText(getString(R.string.send_message_title));
    }

    @Override
    public void initView(View successView) {
        et_msg= (EditText) successView.findViewById(R.id.et_msg);
        tv_latest_message= (TextView) successView.findViewById(R.id.tv_latest_message);
        tv_time= (TextView) successView.findViewById(R.id.tv_time);

        // Sending happens only on ACTION_UP, so one Enter press sends once rather than on both key
        // down and up; other keys return false and keep their normal editing behaviour.
        et_msg.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean result=false;
                if ((keyCode == KeyEvent.KEYCODE_ENTER)   && (event.getAction() == KeyEvent.ACTION_UP)) {
                    // The text is sent exactly as typed, and the field is cleared only in
                    // sendMessageSuccess.
                    basePresenter.sendMessage(IMEI,et_msg.getText().toString());
                    result = true;
                }
                return result;
            }
        });
    }

    @Override
    public void initData() {
        // Item 0 is shown as the latest message. Its time is shown only if its create date is not
        // null; otherwise the old time is cleared.
        if (basePresenter.msgDataList!=null&& basePresenter.msgDataList.size()>0){
            // A real message is shown in the main colour; the placeholder branch below uses gray.
            tv_latest_message.setTextColor(getResources().getColor(R.color.main_color));
            tv_latest_message.setText(basePresenter.msgDataList.get(0).getText());

            if (basePresenter.msgDataList.get(0).getCreatedate()!=null){
                // The create date is formatted with the year-month-day-hour pattern from string
                // resources.
                tv_time.setText(StringUtils.formatData(getString(R.string.dateFormat_year_month_day_hour),
                        basePresenter.msgDataList.get(0).getCreatedate()));
            } else {
                tv_time.setText("");
            }
        }else{
            tv_latest_message.setTextColor(getResources().getColor(R.color.gray));
            tv_latest_message.setText("暂无新消息");
            tv_time.setText("");
        }


    }

    @Override
    public void initListener() {

    }

    @Override
    public void onClick(View v, int id) {
        switch (id){
            case R.id.btn_send:
                // The button path and the Enter key path call sendMessage with the same IMEI and
                // current text.
                basePresenter.sendMessage(IMEI,et_msg.getText().toString());
                break;
        }
    }

    @Override
    public void sendMessageSuccess(String msg) {
        // The input is cleared only on success, so after a failure the typed text stays for a
        // retry.
        et_msg.setText("");
        showToast(getString(R.string.send_message_success));
        refreshData();
    }

    @Override
    public void sendMessageFail() {
        // On failure the input field and the displayed latest message are left unchanged.
        showToast(getString(R.string.send_message_fail));
    }
}
