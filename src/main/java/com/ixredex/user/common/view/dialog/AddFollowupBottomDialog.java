/*
 * Shows a bottom-anchored sheet with three buttons and reports which follow-up choice the user
 * picked. The constructor keeps the caller's listener. The base dialog's layout, gravity and init
 * hooks then wire the buttons to this dialog's onClick, which forwards the choice to the listener
 * and closes the sheet. A click on any of the three buttons ends with dismiss.
 */
package com.ixredex.user.common.view.dialog;

import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;

/**
 * 添加随访信息底部弹窗
 *
 */
public class AddFollowupBottomDialog extends BaseDialog {
    private Button btn_new_followup, btn_existing_followup, btn_cancel;
    private OnClickBottomDialogListener onClickBottomDialogListener;

    public AddFollowupBottomDialog(@Nullable BaseActivity context, OnClickBottomDialogListener onClickBottomDialogListener) {
        super(context, R.style.ActionSheetDialogStyle);
        this.onClickBottomDialogListener = onClickBottomDialogListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_bottom;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.BOTTOM;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(true);
        btn_new_followup = (Button) findViewById(R.id.btn_new_followup);
        btn_existing_followup = (Button) findViewById(R.id.btn_existing_folllowup);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        btn_new_followup.setOnClickListener(this);
        btn_existing_followup.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two follow-up ids have cases, so btn_cancel matches none and just reaches
        // dismiss. The listener runs before dismiss, so it is called while the sheet is still
        // showing.
        switch (v.getId()) {


            case R.id.btn_new_followup:
                if (onClickBottomDialogListener != null) {
                    onClickBottomDialogListener.onClickNewFollowup();
                }
                break;

            case R.id.btn_existing_folllowup:
                if (onClickBottomDialogListener != null) {
                    onClickBottomDialogListener.onClickExistingFollowup();
                }
                break;
        }

        dismiss();
    }


    /**
     * Callback for the two choices. Cancelling, or tapping outside the sheet, calls neither
     * method.
     */
    public interface OnClickBottomDialogListener {
        void onClickNewFollowup();

        void onClickExistingFollowup();
    }


}
