/*
 * Shows a single-field input dialog and hands the typed text back through a callback when the user
 * confirms. The constructors only store the title, prefilled text, optional hint lines, length
 * limit and input type. initView finds the views and sets the type and length filter, initData
 * fills them in, and initListener routes both buttons to onClick; initData relies on the views
 * initView found. Confirm and cancel both go through the overridden dismiss, which hides the
 * keyboard before the window closes.
 */
package com.ixredex.user.common.view.dialog;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.SoftKeyBoardUtils;
import com.ixredex.user.common.utils.UIUtils;

/**
 * 通用单输入框对话框
 */
public class CommonInputDialog extends BaseDialog {
    private TextView tv_cancel;
    private TextView tv_sure;
    private TextView tv_title;
    private TextView tv_content;
    private EditText et_input;
    private String title;
    private String inputContent;
    private String hint;
    private String inputHint;
    /**
     * Defaults of 20 characters and plain text apply when a constructor without maxLen and
     * inputType is used.
     */
    private int maxLen = 20;
    private int inputType = InputType.TYPE_CLASS_TEXT;
    /**
     * May be null; onClick checks it before calling.
     */
    private OnCommonInputDialogListener onCommonInputDialogListener;

    /**
     * 初始化
     *
     * @param title                      标题 如姓名
     * @param inputContent               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public CommonInputDialog(@Nullable BaseActivity context, String title, String inputContent, OnCommonInputDialogListener onCommonInputDialogListener) {
        super(context);
        this.title = title;
        this.inputContent = inputContent;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
    }

    /**
     * 初始化
     *
     * @param title                      标题 如姓名
     * @param inputContent               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public CommonInputDialog(@Nullable BaseActivity context, String title, String inputContent, OnCommonInputDialogListener onCommonInputDialogListener, int maxLen, int inputType) {
        super(context);
        this.title = title;
        this.inputContent = inputContent;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
        this.maxLen = maxLen;
        this.inputType = inputType;
    }

    /**
     * 初始化
     *
     * @param title                      标题 如姓名
     * @param inputContent               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public CommonInputDialog(@Nullable BaseActivity context, String title, String hint, String inputContent,
                             OnCommonInputDialogListener onCommonInputDialogListener,
                             int maxLen, int inputType) {
        super(context);
        this.title = title;
        this.hint = hint;
        this.inputContent = inputContent;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
        this.maxLen = maxLen;
        this.inputType = inputType;
    }

    /**
     * 初始化
     *
     * @param title                      标题 如姓名
     * @param inputContent               输入框内容
     * @param onCommonInputDialogListener 点击回调
     */
    public CommonInputDialog(@Nullable BaseActivity context, String title, String hint,
                             String inputHint, String inputContent, OnCommonInputDialogListener onCommonInputDialogListener,
                             int maxLen, int inputType) {
        super(context);
        this.title = title;
        this.hint = hint;
        this.inputHint = inputHint;
        this.inputContent = inputContent;
        this.onCommonInputDialogListener = onCommonInputDialogListener;
        this.maxLen = maxLen;
        this.inputType = inputType;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_common_input;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(true);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        et_input.setInputType(inputType);
        // The filter is set here, before initData calls setText, so prefilled text longer than
        // maxLen is cut too. With maxLen 20, a 25-character inputContent shows as its first 20
        // characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLen)};
        et_input.setFilters(filters);
    }

    @Override
    protected void initData() {
        tv_title.setText(title);
        et_input.setText(inputContent);
        // The default hint is the please_input string followed by the title; a null title is
        // appended as the text null by Java string concatenation.
        et_input.setHint(UIUtils.getString(R.string.please_input) + title);

        // The hint value fills the secondary text line, not the field. An empty or null hint
        // collapses that line with GONE, so the layout leaves no gap for it.
        if (TextUtils.isEmpty(hint)) {
            tv_content.setText("");
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setText(hint);
            tv_content.setVisibility(View.VISIBLE);
        }
        // A non-empty inputHint replaces the title-based hint set above, so this check must stay
        // after that call.
        if(!TextUtils.isEmpty(inputHint)){
            et_input.setHint(inputHint);
        }

        // The cursor goes after the text the field holds, which the filter may have cut to maxLen.
        et_input.setSelection(et_input.length());
        SoftKeyBoardUtils.showKeyboard(activity, et_input);
    }

    @Override
    protected void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks on ids other than the two buttons do nothing.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();
                break;

            case R.id.tv_sure:
                // dismiss runs first and hides the keyboard, yet the text is still read afterwards
                // from et_input, which keeps its content once the dialog closes. The listener
                // receives the string as typed, possibly empty, with no trimming.
                dismiss();
                if (onCommonInputDialogListener != null) {
                    onCommonInputDialogListener.onPositiveClick(et_input.getText().toString());
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // 隐藏键盘
        View view = getCurrentFocus();
        // Hides the keyboard only when an EditText holds focus, and does so before
        // super.dismiss() while the window token is still attached.
        if (view instanceof EditText) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        super.dismiss();
    }

    /**
     * Only confirming calls onPositiveClick. Cancel, outside taps and back give no callback.
     */
    public interface OnCommonInputDialogListener {
        void onPositiveClick(String content);

    }


}
