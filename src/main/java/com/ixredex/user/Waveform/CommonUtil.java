/*
 * Helpers for the Bluetooth waveform code: one sends a command byte array as a local broadcast,
 * and the other widens signed bytes to unsigned ints.
 */
package com.ixredex.user.Waveform;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public class CommonUtil {

    /**
     * 通过本地广播把指令交给BluetoothService写入设备
     */
    public static void sendSignal(Context context, byte[] signal) {
        Intent intent = new Intent(Constant.BLUETOOTH_SEND);
        intent.putExtra(Constant.BLUETOOTH_EXTRA, signal);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * 字节转无符号十进制(0~255)
     */
    public static int[] bytesToDecimal(byte[] data, int len) {
        int[] values = new int[len];
        for (int i = 0; i < len; i++) {
            // Masking with 0xFF maps negative bytes to 128-255, e.g. (byte)-1 becomes 255. len
            // must not exceed data.length.
            values[i] = data[i] & 0xFF;
        }
        return values;
    }
}
