/*
 * Shows five interval options plus cancel and confirm buttons, and reports the chosen option's
 * text to a listener. Each option tap paints that option with main_color and resets the other four
 * to main_bg, so the backgrounds themselves hold the selection and no separate index is kept. On
 * confirm the dialog closes, reads the five backgrounds back as ColorDrawables, and passes the
 * text of the first one whose color matches a fixed parsed value, together with all five views.
 * initData and initListener use the views looked up in initView, so that lookup has to run first.
 */
package com.ixredex.user.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.UIUtils;

public class SetUploadTimeDialog extends BaseDialog {

    /**
     * The five option views; their background colors are the only record of which one is selected.
     */
    private TextView tv_two, tv_three, tv_five, tv_ten, tv_fifteen;
    private TextView cancel, sure;
    /**
     * May be null; the confirm button then does nothing at all, not even close the dialog.
     */
    private OnSetUploadTimeDialogListener onSetUploadTimeDialogListener;


    public SetUploadTimeDialog(@Nullable BaseActivity context, OnSetUploadTimeDialogListener onSetUploadTimeDialogListener) {
        super(context);
        this.onSetUploadTimeDialogListener = onSetUploadTimeDialogListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_upload_time;
    }


    @Override
    protected void initView() {
        tv_two = (TextView) findViewById(R.id.tv_two);
        tv_three = (TextView) findViewById(R.id.tv_three);
        tv_five = (TextView) findViewById(R.id.tv_five);
        tv_ten = (TextView) findViewById(R.id.tv_ten);
        tv_fifteen = (TextView) findViewById(R.id.tv_fifteen);
        cancel = (TextView) findViewById(R.id.tv_cancel);
        sure = (TextView) findViewById(R.id.tv_sure);
    }

    @Override
    protected void initData() {
        // The first option starts highlighted, so confirming without any tap reports its text,
        // provided this color resolves to the value confirm looks for.
        tv_two.setBackgroundResource(R.color.main_color);

    }

    @Override
    protected void initListener() {
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_five.setOnClickListener(this);
        tv_ten.setOnClickListener(this);
        tv_fifteen.setOnClickListener(this);
        cancel.setOnClickListener(this);
        sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_two) {
            // The tapped option gets a ColorDrawable built from the resolved color while the
            // others get the main_bg resource; each branch sets all five, so after any option tap
            // exactly one carries main_color.
            tv_two.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
            tv_three.setBackgroundResource(R.color.main_bg);
            tv_five.setBackgroundResource(R.color.main_bg);
            tv_ten.setBackgroundResource(R.color.main_bg);
            tv_fifteen.setBackgroundResource(R.color.main_bg);
        } else if (view.getId() == R.id.tv_three) {

            tv_two.setBackgroundResource(R.color.main_bg);
            tv_three.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
            tv_five.setBackgroundResource(R.color.main_bg);
            tv_ten.setBackgroundResource(R.color.main_bg);
            tv_fifteen.setBackgroundResource(R.color.main_bg);
        } else if (view.getId() == R.id.tv_five) {
            tv_two.setBackgroundResource(R.color.main_bg);
            tv_three.setBackgroundResource(R.color.main_bg);
            tv_five.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
            tv_ten.setBackgroundResource(R.color.main_bg);
            tv_fifteen.setBackgroundResource(R.color.main_bg);
        } else if (view.getId() == R.id.tv_ten) {
            tv_two.setBackgroundResource(R.color.main_bg);
            tv_three.setBackgroundResource(R.color.main_bg);
            tv_five.setBackgroundResource(R.color.main_bg);
            tv_ten.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
            tv_fifteen.setBackgroundResource(R.color.main_bg);
        } else if (view.getId() == R.id.tv_fifteen) {
            tv_two.setBackgroundResource(R.color.main_bg);
            tv_three.setBackgroundResource(R.color.main_bg);
            tv_five.setBackgroundResource(R.color.main_bg);
            tv_ten.setBackgroundResource(R.color.main_bg);
            tv_fifteen.setBackgroundDrawable(new ColorDrawable(UIUtils.getColor(R.color.main_color)));
        }
        // A separate chain from the option ids above, so an option tap falls through here without
        // effect and only cancel or confirm act.
        if (view.getId() == R.id.tv_cancel) {
            dismiss();
        } else if (view.getId() == R.id.tv_sure) {
            if (null != onSetUploadTimeDialogListener) {
                dismiss();
                // The selection is found by exact color match against this value, so main_color
                // has to resolve to it; if no option matches, the dialog still closes but no
                // callback is made.
                int originColor = Color.parseColor("#2073b7");
                // Each cast relies on the background being a ColorDrawable, as set by the option
                // branches and initData.
                ColorDrawable colorDrawable1 = (ColorDrawable) tv_two.getBackground();
                ColorDrawable colorDrawable2 = (ColorDrawable) tv_three.getBackground();
                ColorDrawable colorDrawable3 = (ColorDrawable) tv_five.getBackground();
                ColorDrawable colorDrawable4 = (ColorDrawable) tv_ten.getBackground();
                ColorDrawable colorDrawable5 = (ColorDrawable) tv_fifteen.getBackground();
                // Checked from the first option onward, so the earliest match wins; e.g. tapping
                // the third option and then confirm passes tv_three's text along with all five
                // views.
                if (colorDrawable1.getColor() == originColor) {
                    onSetUploadTimeDialogListener.onPositiveClick(tv_two.getText().toString(), tv_two,
                            tv_three, tv_five, tv_ten, tv_fifteen);
                } else if (colorDrawable2.getColor() == originColor) {
                    onSetUploadTimeDialogListener.onPositiveClick(tv_three.getText().toString(), tv_two,
                            tv_three, tv_five, tv_ten, tv_fifteen);
                } else if (colorDrawable3.getColor() == originColor) {
                    onSetUploadTimeDialogListener.onPositiveClick(tv_five.getText().toString(), tv_two,
                            tv_three, tv_five, tv_ten, tv_fifteen);
                } else if (colorDrawable4.getColor() == originColor) {
                    onSetUploadTimeDialogListener.onPositiveClick(tv_ten.getText().toString(), tv_two,
                            tv_three, tv_five, tv_ten, tv_fifteen);
                } else if (colorDrawable5.getColor() == originColor) {
                    onSetUploadTimeDialogListener.onPositiveClick(tv_fifteen.getText().toString(), tv_two,
                            tv_three, tv_five, tv_ten, tv_fifteen);
                }
            }
        }
    }

    /**
     * If an EditText holds focus, toggles the soft input for its window before the dialog closes;
     * with no focused EditText it just closes.
     */
    @Override
    public void dismiss() {
        View view = getCurrentFocus();
        if (view instanceof EditText) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.toggleSoftInputFromWindow(view.getWindowToken(), 0, 0);
        }
        super.dismiss();
    }

    /**
     * Called at most once per confirm, only when a highlighted option is found, with its label
     * text and the five option views.
     */
    public interface OnSetUploadTimeDialogListener {
        void onPositiveClick(String time, TextView two, TextView three, TextView five, TextView ten, TextView fifteen);
    }
}
