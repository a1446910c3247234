/*
 * Shows one row per equipment entry. Each Bluetooth name of that entry goes in one text view, and
 * a matching state label goes in a second view, line for line. A tap on the row reports names to
 * the listener given at construction.
 */
package com.ixredex.user.modules.healthhome.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixredex.user.R;
import com.ixredex.user.modules.healthhome.bean.SelectEquipmentResultBean;

import java.util.List;

public class BluetoothListAdapter extends BaseQuickAdapter<SelectEquipmentResultBean.SelectEquipmentData, BaseViewHolder> {

    private OnBluetoothListAdapterListener onBluetoothListAdapterListener;
    private SelectEquipmentResultBean.SelectEquipmentData bluedata;

    public BluetoothListAdapter(@Nullable List<SelectEquipmentResultBean.SelectEquipmentData> data, @NonNull OnBluetoothListAdapterListener onBluetoothListAdapterListener) {
        super(R.layout.item_bluetooth_list, data);
        this.onBluetoothListAdapterListener = onBluetoothListAdapterListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SelectEquipmentResultBean.SelectEquipmentData item) {
        RelativeLayout bluetoothview = helper.getView(R.id.bluetoothview);
        TextView tv_bluetoothname = helper.getView(R.id.tv_bluetoothname);
        TextView tv_bluetoothstate = helper.getView(R.id.tv_bluetoothstate);


        // One line per name in the list; the state view holds their states, one a line, in the same order.
        tv_bluetoothname.setText("");
        tv_bluetoothstate.setText("");
        // For a list [A, B] with bluetoothName B, the name view becomes "A\nB", and the state view
        // gets the not-connected label and then the connected label. The leading newline is
        // skipped only at i == 0, so the two views stay aligned.
        for (int i=0;i<item.getBluetoothList().size();i++){
            String line = i == 0 ? "" : "\n";
            tv_bluetoothname.append(line + (TextUtils.isEmpty(item.getBluetoothList().get(i))?"":item.getBluetoothList().get(i)));
            // The match is an exact, case-sensitive String.equals against the entry's current
            // Bluetooth name.
            if (item.getBluetoothList().get(i).equals(item.getBluetoothName())){
                tv_bluetoothstate.append(line + "已连接");
            }else{
                tv_bluetoothstate.append(line + "未连接");
            }
        }

        bluetoothview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onBluetoothListAdapterListener != null) {
                    // The listener is called once per name in the entry's list, in list order, not
                    // once per row; an empty list makes no call.
                    for (int i=0;i<item.getBluetoothList().size();i++){
                        onBluetoothListAdapterListener.onBluetoothItemClick(item.getBluetoothList().get(i));
                    }
                }
            }
        });
    }

    public interface OnBluetoothListAdapterListener {
        void onBluetoothItemClick(String bluetoothName);
    }
}
