/*
 * Runs as a started service that keeps one GATT link to the device whose address is stored under
 * PREF_BLUETOOTH_MAC, retrying every 5 seconds whenever the application's connection flag is
 * false. After service discovery it enables notifications on the TX characteristic. Each
 * notification goes to processBlueToothData, a small state machine that picks heart-rate, test or
 * offline packets by their first byte and rebroadcasts finished data locally. Other components
 * send bytes to the device with the local broadcast BLUETOOTH_SEND, which is written to the RX
 * characteristic, or ask for a disconnect with BLUETOOTH_UNBIND. The connection flag lives in
 * BabyApplication, so the service must run inside that application class.
 */
package com.ixredex.user.Waveform;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.ixredex.user.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BluetoothService extends Service {
    private final static String TAG = BluetoothService.class.getSimpleName();
    public static final String ACTION_GATT_CONNECTED = "UART.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "UART.ACTION_GATT_DISCONNECTED";
    public static final String EXTRA_DATA = "UART.EXTRA_DATA";
    /**
     * enableTXNotification writes ENABLE_NOTIFICATION_VALUE to this descriptor so the device
     * starts pushing TX changes.
     */
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The service looked up after discovery: the device notifies on TX, and this service writes
     * commands to RX.
     */
    public final static UUID RX_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID RX_CHAR_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public final static UUID TX_CHAR_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    /**
     * The heart-rate frame completes only when position sums to exactly 80, for example four
     * 20-byte notifications.
     */
    private static final int HEART_RATE_COUNT = 80; // 数据包长度
    /**
     * Every byte of a test frame is counted by count, but only bytes 21 through 188 are kept. That
     * is why testData has 196 - 28 = 168 slots.
     */
    private static final int TEST_COUNT = 196;
    /**
     * Matched against data[0]. As a signed byte this is -1, and an incoming 0xFF byte is also -1,
     * so the comparison matches.
     */
    private static final byte heartHead = (byte) 0xFF;
    private static final byte testHead = (byte) 0xFE;
    private static final byte offlineHead = (byte) 0xF0;  //离线数据
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    /**
     * States of processBlueToothData. IDLE waits for a header byte, while HEART and TEST collect
     * bytes until their frame length is reached.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_HEART = 1;
    private static final int STATE_TEST = 2;
    /**
     * When set, it runs instead of the default 0x12 send once notifications are enabled.
     */
    private DeviceConnectedCallback deviceConnectedCallback;
    /**
     * Can briefly run past 80 when a packet overshoots, which triggers a reset.
     */
    private int position = 0; // 心率位置
    /**
     * Next free slot in testData.
     */
    private int testPos = 0;
    /**
     * Never cleared. It keeps the last heart bytes copied until later heart packets overwrite
     * them.
     */
    private byte[] bufferData = new byte[HEART_RATE_COUNT];
    private byte[] testData = new byte[TEST_COUNT - 28];
    private List<Byte> offlineData = new ArrayList<Byte>();
    // 测心率时数据，解决测心率与测xxx时异常问题参数
    private int count = 0;
    /**
     * Persists across notifications, so one frame may span many packets.
     */
    private int curState = STATE_IDLE;
    /**
     * Cancelled in onDestroy; a cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();

    /**
     * Uses startService so the service keeps running without a binding. BabyApplication calls this
     * from onCreate.
     */
    public static void Start(Context context) {
        Intent i = new Intent(context, BluetoothService.class);
        context.startService(i);
    }

    public static void Stop(Context context) {
        Intent i = new Intent(context, BluetoothService.class);
        context.stopService(i);
    }

    // 绑定器
    public class BluetoothBinder extends Binder {
        /**
         * Returns the running instance so a bound client can call gattConnect,
         * writeRXCharacteristic or the callback setters directly.
         */
        public BluetoothService getService() {
            return BluetoothService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new BluetoothBinder();
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Registered first so BLUETOOTH_SEND and BLUETOOTH_UNBIND are heard even before any device
        // connects.
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothCommandReceiver, bluetoothDataIntentFilter());
        bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // enable() returns without waiting for the adapter to turn on. If the first gattConnect
        // fails, the 5-second timer tries again.
        bluetoothAdapter.enable();

        // A stored non-empty address connects at once. Without one, only the timer checks again,
        // at 0 ms and then every 5000 ms.
        String deviceAddress = SharedPrefsManager.getStringPreference(this, "PREF_BLUETOOTH_MAC");
        if (deviceAddress != null && !deviceAddress.equals("")) {
            gattConnect(deviceAddress);
        }
        // 定时器，判断蓝牙是否连接，未连接则再次连接
        timer.schedule(task, 0, 5000);
    }

    /*判断蓝牙是否已连接*/
    public boolean isConnect() {
        // The flag is true only between a successful service discovery and the next disconnect. A
        // link that is connected but still discovering services therefore reads as unconnected.
        return ((BabyApplication) getApplication()).isConnect();
    }

    public void gattConnect(final String address) {
        // getRemoteDevice throws IllegalArgumentException for a malformed address instead of
        // returning null.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.e("BluetoothService", "get remote device failed!");
        } else {
            // Closes the previous client so only one GATT object stays open.
            if (bluetoothGatt != null) {
                bluetoothGatt.close();
            }
            // autoConnect is false, so this makes one direct attempt. The outcome arrives on
            // mGattCallback on a binder thread.
            bluetoothGatt = device.connectGatt(this, false, mGattCallback);
        }
    }

    public void gattDisconnect() {
        if (bluetoothGatt != null) {
            // Only requests the disconnect. The flag, close() and the broadcast follow in
            // onConnectionStateChange.
            bluetoothGatt.disconnect();
        } else {
            Log.e(TAG, "bluetoothGatt is null");
        }
    }

    // 使能TXNotification
    public void enableTXNotification() {
        // Relies on bluetoothGatt being set, which holds when onServicesDiscovered calls this.
        BluetoothGattService RxService = bluetoothGatt.getService(RX_SERVICE_UUID);
        if (RxService == null) {
            Log.e(TAG, "Rx service not found!");
            return;
        }
        BluetoothGattCharacteristic TxChar = RxService.getCharacteristic(TX_CHAR_UUID);
        if (TxChar == null) {
            Log.e(TAG, "Rx charateristic not found!");
            return;
        }
        // Turns on delivery locally; the descriptor write below tells the device. Its completion
        // arrives in onDescriptorWrite.
        bluetoothGatt.setCharacteristicNotification(TxChar, true);
        BluetoothGattDescriptor descriptor = TxChar.getDescriptor(CCCD);
        if (descriptor != null) {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public void writeRXCharacteristic(byte[] value) {
        if (bluetoothGatt == null) {
            Log.e(TAG, "bluetoothGatt is null");
            return;
        }
        BluetoothGattService RxService = bluetoothGatt.getService(RX_SERVICE_UUID);
        if (RxService == null) {
            Log.e(TAG, "Rx service not found! in writeRxChar");
            return;
        }
        BluetoothGattCharacteristic RxChar = RxService.getCharacteristic(RX_CHAR_UUID);
        if (RxChar == null) {
            Log.e(TAG, "Rx charateristic not found!");
            return;
        }
        RxChar.setValue(value);
        // The status only says whether the write was started. The device's acceptance is not
        // checked here.
        boolean status = bluetoothGatt.writeCharacteristic(RxChar);
        if (status) {
            Log.i("BluetoothService", "write characteristic success");
        } else {
            Log.e("BluetoothService", "write characteristic failed");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.v(TAG, "onDestroy");
        // Stopping the timer first keeps it from reconnecting once the service is gone.
        timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothCommandReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothDataReceiver);
        gattDisconnect();
    }

    //////////对BluetoothGatt回调的处理//////////
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // A connected state with a non-success status matches neither branch, so nothing
            // happens and the timer handles any retry.
            if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                gatt.discoverServices();
                Log.i(TAG, "蓝牙连接");
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                ((BabyApplication) getApplication()).setConnect(false);
                // The client is closed here, so each new connection goes through gattConnect with
                // a fresh GATT object.
                gatt.close();
                sendBluetoothStatusBroadcast(ACTION_GATT_DISCONNECTED);
                Log.i(TAG, "蓝牙断开! status = " + status);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.i("BluetoothService", "ServicesDiscovered");
            if (status == BluetoothGatt.GATT_SUCCESS) {
                ((BabyApplication) getApplication()).setConnect(true);
                // Listeners hear ACTION_GATT_CONNECTED only after discovery succeeds, not at
                // link-up.
                sendBluetoothStatusBroadcast(ACTION_GATT_CONNECTED);
                // Must wait for discovery, since the TX characteristic cannot be found before it.
                enableTXNotification();
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Reads and notifications share one parser, so both advance the same frame state.
                processBlueToothData(characteristic.getValue());
                Log.v(TAG, "onCharacteristicRead");
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            LogUtils.e(TAG, "yanshi - onCharacteristicChanged：" + Arrays.toString(characteristic.getValue()));
            processBlueToothData(characteristic.getValue());
            Log.v(TAG, "onCharacteristicChanged");
        }


        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            // Runs once notifications are enabled, so device replies can reach this service. The
            // battery receiver unregisters itself after its first non-null reply; a reconnect
            // registers it once again, not twice.
            LocalBroadcastManager.getInstance(BluetoothService.this).unregisterReceiver(bluetoothDataReceiver);
            LocalBroadcastManager.getInstance(BluetoothService.this).registerReceiver(bluetoothDataReceiver, new IntentFilter("BLUETOOTH_SYSTEM_INFO"));
            if (deviceConnectedCallback != null) {
                deviceConnectedCallback.onDeviceConnected();
            } else {
                // With no callback set, the single byte 0x12 is sent through
                // CommonUtil.sendSignal; the log calls this a battery refresh.
                byte[] startSignal = {(byte) 0x12};
                CommonUtil.sendSignal(BluetoothService.this, startSignal);
                Log.i("BluetoothService", "refresh battery send");
            }
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    ///////////接收广播///////////
    private final BroadcastReceiver bluetoothCommandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the two actions added in bluetoothDataIntentFilter reach this receiver.
            if (action.equals("BLUETOOTH_SEND")) {
                byte[] value = intent.getByteArrayExtra("BLUETOOTH_EXTRA");
                writeRXCharacteristic(value);
            } else if (action.equals("BLUETOOTH_UNBIND")) {
                // Disconnects without clearing PREF_BLUETOOTH_MAC, so the timer reconnects within
                // about 5 s unless that preference is cleared.
                gattDisconnect();
            }


        }
    };

    /**
     * Not registered in onCreate. onDescriptorWrite registers it for BLUETOOTH_SYSTEM_INFO, and it
     * unregisters itself after one reply.
     */
    private BroadcastReceiver bluetoothDataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.i("BluetoothService", "bluetoothData received");
            // 当收到broadcast时，更新电量，然后广播连接信息，并反注册receiver
            if (action.equals("BLUETOOTH_SYSTEM_INFO")) {
                byte[] value = intent.getByteArrayExtra(EXTRA_DATA);
                if (value != null) {
                    // value[1] is read as a signed byte, so the stored level lies in -128..127.
                    // For example, 0x50 gives 80.
                    int power = Integer.parseInt(Byte.toString(value[1]));
                    SharedPrefsManager.setIntegerPreference(BluetoothService.this, "PREF_BATTERY", power);
                    // Sends ACTION_GATT_CONNECTED again so listeners can pick up the new
                    // PREF_BATTERY.
                    sendBluetoothStatusBroadcast(ACTION_GATT_CONNECTED);
                    Log.i("BluetoothService", "battery refresh! battery = " + power);
                    LocalBroadcastManager.getInstance(BluetoothService.this).unregisterReceiver(bluetoothDataReceiver);
                } else {
                    Log.e("BluetoothService", "request received. But data is null.");
                }
            }
        }
    };

    ///////////广播方法///////////
    private static IntentFilter bluetoothDataIntentFilter() {
        // Feeds only bluetoothCommandReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BLUETOOTH_SEND");
        intentFilter.addAction("BLUETOOTH_UNBIND");
        return intentFilter;
    }

    private void sendBluetoothStatusBroadcast(String action) {
        Intent intent = new Intent(action);
        LocalBroadcastManager.getInstance(BluetoothService.this).sendBroadcast(intent);
    }

    private void sendBluetoothDataBroadcast(String action, byte[] value) {
        Intent intent = new Intent(action);
        // Receivers read the bytes back with getByteArrayExtra(EXTRA_DATA).
        intent.putExtra(EXTRA_DATA, value);
        LocalBroadcastManager.getInstance(BluetoothService.this).sendBroadcast(intent);
    }


    /////////数据处理方法/////////
    StringBuilder sb = new StringBuilder();

    private void processBlueToothData(byte[] data) {
        if (data == null || data.length == 0) {
            Log.e(TAG, "bluetooth data is null or length is 0");
            return;
        }
        // 发送应答信号
        byte[] signal = {0x10};
        // Every non-empty packet sends the 0x10 reply before any parsing, whatever its header or
        // the current state.
        CommonUtil.sendSignal(this, signal);

        Log.d(TAG, "current state = " + curState);
        for (byte b : data) {
            // Adding 0x100 forces nine binary digits, so substring(1) keeps all eight, leading
            // zeros included. For example, 0x05 gives 261, which is 100000101, and then 00000101.
            String tString = Integer.toBinaryString((b & 0xFF) + 0x100).substring(1);
            Log.v("BLSER", tString);
        }
        byte b = data[0];
        if (b == heartHead) {
            // 心率
            if (curState != STATE_IDLE) {
                // A header that arrives mid-frame drops the unfinished frame, and collection
                // restarts with this packet.
                sb.delete(0, sb.length());
                position = 0;
                testPos = 0;
                count = 0;
            }
            // The header byte itself is copied as bufferData[0].
            curState = STATE_HEART;
        } else if (b == testHead) {
            // 指套
            if (curState != STATE_IDLE) {
                sb.delete(0, sb.length());
                position = 0;
                testPos = 0;
                count = 0;
            }
            // The header byte counts as byte 1 of the 196.
            curState = STATE_TEST;
        } else if (b == offlineHead && curState == STATE_IDLE) {
            // 离线数据
            sendBluetoothDataBroadcast("BLUETOOTH_OFFLINE_DATA", data.clone());
            // Offline packets are broadcast whole, one broadcast per packet, only while idle.
            // During an open frame, a packet starting 0xF0 is added to that frame instead.
            return;
        }
        if (curState == STATE_HEART) {
            /////心率/////
            for (int i = 0; i < data.length && position + i < HEART_RATE_COUNT; ++i) {
                // The loop bound stops copying at index 79, while position still advances by the
                // full packet length.
                bufferData[position + i] = data[i];
            }
            position += data.length;
            // Packets of 20, 20, 20 and 20 reach 80 and complete the frame, while 20, 20, 20 and
            // 30 reach 90 and drop it. A finished heart frame is not broadcast here; it only stays
            // in bufferData.
            if (position == HEART_RATE_COUNT) {
                Log.d(TAG, "heart rate data pack receive");
                position = 0;
                curState = STATE_IDLE;
            } else if (position > HEART_RATE_COUNT) {
                Log.e("BluetoothService", "data wrong！size larger than " + HEART_RATE_COUNT);
                position = 0;
                curState = STATE_IDLE;
            }
        } else if (curState == STATE_TEST) {
            //////其他//////
            for (byte by : data) {
                // Every byte is counted, header included, so count is the byte's 1-based place in
                // the frame.
                ++count;
                // 只保存数据部分
                if (count > 20 && count <= TEST_COUNT - 8) {
                    // Counts 21 to 188 fill testData[0] to testData[167] exactly, skipping the
                    // first 20 and last 8 bytes.
                    testData[testPos++] = by;
                }
                sb.append(by).append(',');
            }
            // Uses >= because the last packet can carry count past 196. Any extra bytes are only
            // appended to sb.
            if (count >= TEST_COUNT) {
                // bufferData holds whatever heart-rate bytes were last copied; the copy sent keeps
                // them while later notifications refill bufferData.
                sendBluetoothDataBroadcast("BLUETOOTH_THUMB_HEART", bufferData.clone());
                // Stores the 168 payload bytes. testData is not cleared, so the next frame
                // overwrites it in place.
                saveBluetoothData();
                Log.d(TAG, "physical test data receive! data is = " + sb.toString());
                sb.delete(0, sb.length()); // 清空之前保存的数据
                testPos = 0; // test指向数据的位置置零
                count = 0; // 从0开始计数
                curState = STATE_IDLE; // 状态机进入空闲状态
            }
        } else {
            // Reached when idle and the first byte is not a frame header. The packet is discarded,
            // though the 0x10 reply has already gone out.
            Log.e("BluetoothService", "data wrong");
        }
    }

    /**
     * 当连接成功后回调的接口
     */
    public interface DeviceConnectedCallback {
        public void onDeviceConnected();
    }

    public void setDeviceConnectedCallback(DeviceConnectedCallback deviceConnectedCallback) {
        // Replaces any earlier callback; the reference is held until
        // removeDeviceConnectedCallback.
        this.deviceConnectedCallback = deviceConnectedCallback;
    }

    public void removeDeviceConnectedCallback() {
        this.deviceConnectedCallback = null;
    }

    /***
     * 保存新传过来的蓝牙数据
     */
    private void saveBluetoothData() {
        Log.d(TAG, "new data save! length = " + testData.length);
        // Read before building so the new values are appended, and the stored text grows with
        // every test.
        String oldData = SharedPrefsManager.getStringPreference(this, "PREF_BLUETOOTH_DATA");
        StringBuilder sb = new StringBuilder();
        for (byte aTestData : testData) {
            // Each byte is written as a signed decimal plus a comma. For example, 0xFE becomes
            // "-2,".
            sb.append(aTestData).append(',');
        }
        Log.d(TAG, "new data is : " + sb.toString());
        SharedPrefsManager.setStringPreference(this, "PREF_BLUETOOTH_DATA", oldData + sb.toString());
    }

    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            // Runs on the Timer's own thread and rereads the address each time, so a newly saved
            // address is used without a restart.
            String deviceAddress = SharedPrefsManager.getStringPreference(BluetoothService.this, "PREF_BLUETOOTH_MAC");
            if (deviceAddress != null && !deviceAddress.equals("")) {
                // Skips the attempt while the application flag is true, leaving a working link
                // alone.
                if (!isConnect()) {
                    gattConnect(deviceAddress);
                }
            }
        }
    };
}
