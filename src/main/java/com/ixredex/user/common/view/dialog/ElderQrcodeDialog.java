/*
 * Shows a centred dialog with a QR code built from the IMEI and a caption with the name and user
 * id. The constructor stores the values, initView finds the views, initData renders them, and any
 * click routed to onClick closes the dialog.
 */
package com.ixredex.user.common.view.dialog;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;
import com.ixredex.user.common.utils.UIUtils;

/**
 * 老人二维码弹窗
 *
 */
public class ElderQrcodeDialog extends BaseDialog {
    private Button btn_cancel;
    private ImageView iv_qrcode;
    private TextView tv_id;
    private String name;
    private String IMEI;
    private Integer userId;
    private String url;

    public ElderQrcodeDialog(@Nullable BaseActivity context, @Nullable String name, @Nullable Integer userId, @Nullable String IMEI) {
        super(context, R.style.ActionSheetDialogStyle);
        this.name = name;
        this.url = url;
        this.userId = userId;
        this.IMEI = IMEI;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_dialog_elders_qrcode;
    }

    @Override
    protected int getDialogGravity() {
        return Gravity.CENTER;
    }

    @Override
    protected void initView() {
        setCanceledOnTouchOutside(true);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_id = (TextView) findViewById(R.id.tv_id);
    }

    @Override
    protected void initData() {
        // The QR code encodes only IMEI. When createQRCode returns null, the image view keeps
        // whatever its layout shows.
        Bitmap bitmap = UIUtils.createQRCode(IMEI);
        if (bitmap != null) {
            iv_qrcode.setImageBitmap(bitmap);
        }
        // name and userId fill the someone_id format string, in that order.
        tv_id.setText(String.format(UIUtils.getString(R.string.someone_id), name, userId));
    }

    @Override
    protected void initListener() {
        btn_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // No case matches, so each click goes straight to dismiss; btn_cancel is the only view
        // registered.
        switch (v.getId()) {
        }
        dismiss();
    }


}
