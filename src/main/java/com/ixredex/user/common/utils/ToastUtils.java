/*
 * Shows messages in a custom toast layout using one Toast and TextView held in static fields. The
 * first call inflates the layout and builds the Toast; later calls only swap the text, then set
 * duration and gravity again and show it. clearTs drops the stored Toast so that the next call
 * builds a new one. Any exception during display is caught and printed, so a call never throws to
 * its caller.
 */
package com.ixredex.user.common.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixredex.user.R;
import com.ixredex.user.base.activity.BaseActivity;

import java.lang.ref.SoftReference;

/**
 * 土司工具类
 *
 */
public class ToastUtils {

    /**
     * Shared by every show method, so whichever method runs first decides which Context the single
     * Toast was built with.
     */
    static TextView text;
    static Toast toast;
    /**
     * 短时间显示Toast
     */
    public static void show(Activity context, String info) {
        show(context, info,Toast.LENGTH_SHORT );
    }

    /**
     * 长时间显示Toast
     */
    public static void showLong(Activity context, String info) {
        show(context, info, Toast.LENGTH_LONG);
    }

    private static void show(Activity context, String info, int showTime) {
        try {
            // Both references must exist to reuse the toast; after clearTs sets toast to null,
            // this branch rebuilds the view even though text is still set.
            if (toast != null && text != null) {
                //复用Toast视图，间接复用Toast
                text.setText(info);
            } else {
                LayoutInflater inflater = UIUtils.getInflater();
                // The activity's toast_layout_root view, if there is one, is passed as the inflate
                // root.
                View layout = inflater.inflate(R.layout.layout_custom_toast,
                        (ViewGroup) context.findViewById(R.id.toast_layout_root));
                text = (TextView) layout.findViewById(R.id.text);
                text.setText(info);
                // The Toast is built on the application-level context from UIUtils rather than on
                // the activity passed in.
                toast = new Toast(UIUtils.getContext());
                toast.setView(layout);
            }

            toast.setDuration(showTime);
            // CENTER_VERTICAL with zero offsets centres the toast vertically; later calls reset
            // this, so a toast reused after showTsMarginTop moves back to the centre.
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//设置显示的位置
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 距离顶部固定的Toast
     */
    public static void showTsMarginTop(BaseActivity context, String info, int showTime, int matginTop) {
        try {
            if (toast != null && text != null) {
                //复用Toast视图，间接复用Toast
                text.setText(info);
            } else {
                SoftReference<BaseActivity> act = new SoftReference<>(context);
                LayoutInflater inflater = act.get().getLayoutInflater();
                View layout = inflater.inflate(R.layout.layout_custom_toast,
                        (ViewGroup) context.findViewById(R.id.toast_layout_root));
                text = (TextView) layout.findViewById(R.id.text);
                text.setText(info);
                toast = new Toast(act.get());
                toast.setView(layout);
            }

            toast.setDuration(showTime);
            // Places the toast at the top, centred horizontally, pushed down by matginTop pixels
            // of y offset.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, matginTop);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void show(String info) {
        try {
            if (toast != null && text != null) {
                //复用Toast视图，间接复用Toast
                text.setText(info);
            } else {
                LayoutInflater inflater = UIUtils.getInflater();
                // A null root is used because these methods take no activity, so no parent view is
                // available.
                View layout = inflater.inflate(R.layout.layout_custom_toast, null);
                text = (TextView) layout.findViewById(R.id.text);
                text.setText(info);
                toast = new Toast(UIUtils.getContext());
                toast.setView(layout);
            }

            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//设置显示的位置
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showToastLong(String info) {

        try {
            if (toast != null && text != null) {
                //复用Toast视图，间接复用Toast
                text.setText(info);
            } else {
                LayoutInflater inflater = UIUtils.getInflater();
                View layout = inflater.inflate(R.layout.layout_custom_toast, null);
                text = (TextView) layout.findViewById(R.id.text);
                text.setText(info);
                toast = new Toast(UIUtils.getContext());
                toast.setView(layout);
            }

            toast.setDuration(Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);//设置显示的位置
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearTs(){
        // Only the Toast is cleared; the next show call inflates a fresh layout and replaces text
        // as well.
        toast = null ;
    }
}
