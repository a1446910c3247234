/*
 * Application class that holds one shared connection flag and, on startup, initialises
 * ImageManager with itself and starts BluetoothService.
 */
package com.ixredex.user.Waveform;

import android.app.Application;
import android.os.Build;
import android.support.annotation.RequiresApi;

public class BabyApplication extends Application {

    /**
     * BluetoothService's GATT callbacks write this flag and its reconnect timer reads it.
     */
    public boolean connect;

    public boolean isConnect() {
        return connect;
    }

    public void setConnect(boolean connect) {
        this.connect = connect;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onCreate() {
        super.onCreate();
        ImageManager.getInstance(this);
        BluetoothService.Start(this);
    }
}
