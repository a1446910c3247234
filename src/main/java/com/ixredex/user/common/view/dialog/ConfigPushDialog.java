/*
 * Shows a dialog with a title and two input fields, number-class by default, and returns both
 * strings together through a callback when the user confirms. The constructors store hints,
 * prefilled values, the title and per-field limits. initView applies each field's input type and
 * length filter, initData fills in the title, texts and hints, and initListener sends both buttons
 * to onClick. Both button paths close through the overridden dismiss, which hides the keyboard
 * first; on confirm, the listener is then called with the text of both fields.
 */
package com.ixredex.user.common.view.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.SoftKeyBoardUtils;
import com.ixredex.user.common.utils.UIUtils;

/**
 * 配置推送输入对话框
 */
public class ConfigPushDialog extends BaseDialog {
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_title;
    private EditText et_input1;
    private EditText et_input2;
    private String inputHint1;
    private String inputHint2;
    /**
     * Set only by the constructors that take a title; otherwise it is null when initData sets
     * tv_title.
     */
    private String title;
    private String inputContent1;
    private String inputContent2;
    /**
     * Both fields default to 3 characters and number-class input. The constructor without limits
     * keeps these, so a prefilled value of 1234 shows as 123.
     */
    private int maxLen1 = 3;
    private int maxLen2 = 3;
    private int inputType1 = InputType.TYPE_CLASS_NUMBER;
    private int inputType2 = InputType.TYPE_CLASS_NUMBER;
    /**
     * This interface is nested in ConfigPushDialog, so it is a separate type from the same-named
     * interfaces in the other dialogs, even where the method shape matches DoubleInputDialog's.
     */
    private OnCommonInputDialogListener onCommonInputDialogListener;

    /**
     * 初始化
     *
     * @param inputHint1                 标题 如姓名
     * @param inputContent1               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public ConfigPushDialog(@Nullable BaseActivity context, String inputHint1, String inputHint2,
                            String inputContent1, String inputContent2, OnCommonInputDialogListener onCommonInputDialogListener,
                            int maxLen1, int maxLen2, int inputType1, int inputType2) {
        super(context);
        this.inputHint1 = inputHint1;
        this.inputHint2 = inputHint2;
        this.inputContent1 = inputContent1;
        this.inputContent2 = inputContent2;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
        this.maxLen1 = maxLen1;
        this.maxLen2 = maxLen2;
        this.inputType1 = inputType1;
        this.inputType2 = inputType2;
    }

    /**
     * 初始化
     *
     * @param inputHint1                 标题 如姓名
     * @param inputContent1               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public ConfigPushDialog(@Nullable BaseActivity context, String inputHint1, String inputHint2,
                            String title, String inputContent1, String inputContent2,
                            OnCommonInputDialogListener onCommonInputDialogListener) {
        super(context);
        this.inputHint1 = inputHint1;
        this.inputHint2 = inputHint2;
        this.title = title;
        this.inputContent1 = inputContent1;
        this.inputContent2 = inputContent2;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
    }


    /**
     * 初始化
     *
     * @param inputHint1                 标题 如姓名
     * @param inputContent1               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public ConfigPushDialog(@Nullable BaseActivity context, String inputHint1, String inputHint2,
                            String title, String inputContent1, String inputContent2,
                            OnCommonInputDialogListener onCommonInputDialogListener,
                            int maxLen1, int maxLen2, int inputType1, int inputType2) {
        super(context);
        this.inputHint1 = inputHint1;
        this.inputHint2 = inputHint2;
        this.title = title;
        this.inputContent1 = inputContent1;
        this.inputContent2 = inputContent2;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
        this.maxLen1 = maxLen1;
        this.maxLen2 = maxLen2;
        this.inputType1 = inputType1;
        this.inputType2 = inputType2;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_config_push;
    }

    @Override
    protected void initView() {
        // Touching outside cancels the dialog without any callback.
        setCanceledOnTouchOutside(true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_input1 = (EditText) findViewById(R.id.et_input1);
        et_input2 = (EditText) findViewById(R.id.et_input2);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);

        et_input1.setInputType(inputType1);
        et_input2.setInputType(inputType2);
        // Each field gets its own filter array, so the two limits stay independent. The filters
        // are in place before initData's setText, so prefilled text is cut as well.
        InputFilter[] filters1 = {new InputFilter.LengthFilter(maxLen1)};
        et_input1.setFilters(filters1);
        InputFilter[] filters2 = {new InputFilter.LengthFilter(maxLen2)};
        et_input2.setFilters(filters2);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        et_input1.setText(inputContent1);
        et_input2.setText(inputContent2);
        // Each hint is the please_input string followed by that field's hint value; a null value
        // is appended as the text null.
        et_input1.setHint(UIUtils.getString(R.string.please_input) + inputHint1);
        et_input2.setHint(UIUtils.getString(R.string.please_input) + inputHint2);
        // Each cursor goes after the text its field holds, which the filter may have cut.
        et_input1.setSelection(et_input1.length());
        SoftKeyBoardUtils.showKeyboard(activity, et_input1);
        et_input2.setSelection(et_input2.length());
        SoftKeyBoardUtils.showKeyboard(activity, et_input2);

    }

    @Override
    protected void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on views other than the two buttons do nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_sure:
                // Both texts are read after dismiss and passed on unchecked, in field order. A
                // cleared field arrives as an empty string.
                dismiss();
                if (onCommonInputDialogListener != null) {
                    onCommonInputDialogListener.onPositiveClick(et_input1.getText().toString(), et_input2.getText().toString());
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // 隐藏键盘
        View view = getCurrentFocus();
        // Hides the keyboard only when an EditText holds focus, before super.dismiss() detaches
        // the window.
        if (view instanceof EditText) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Called only from the confirm path, with the first field's text and then the second's.
     */
    public interface OnCommonInputDialogListener {
        void onPositiveClick(String content1, String content2);
    }

}
