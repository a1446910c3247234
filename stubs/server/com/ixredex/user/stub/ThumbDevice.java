// Stand-in for the Bluetooth thumb heart-rate device (Nordic UART service) on Robolectric's Bluetooth shadows.
package com.ixredex.user.stub;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/**
 * Answers connectGatt for its address on the main looper, provides the UART service, records the commands written to RX
 * and notifies on TX in 20-byte chunks: 0x01 starts one frame (0xFF + 0xFE packet) every {@link #frameMillis} until 0x02,
 * 0x12 gets {0x12, battery}, pushed offline records (0xF0) go one per 0x08.
 */
public class ThumbDevice {
    public static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID RX = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID TX = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** One frame is 64 live samples at 51.2 Hz and 168 test samples at 134.4 Hz (4032 per 30 s). */
    static final double FRAME_SECONDS = 1.25;

    /** Virtual time between frames; the real device takes 1250 ms. */
    public long frameMillis = 40;
    public int battery = 80;

    private final int bpm;
    private final int sbp;
    private final int dbp;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(TX, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
    private final List<Integer> commands = new ArrayList<>();
    private final Deque<byte[]> offline = new ArrayDeque<>();
    private int acks;
    private int frame;
    private boolean notifying;
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;

    private final Runnable stream = new Runnable() {
        @Override
        public void run() {
            send(heartPacket(frame));
            send(testPacket(frame));
            frame++;
            main.postDelayed(this, frameMillis);
        }
    };

    private ThumbDevice(int bpm) {
        this.bpm = bpm;
        sbp = 100 + bpm / 4;
        dbp = 60 + bpm / 6;
        BluetoothGattCharacteristic rx = new BluetoothGattCharacteristic(RX,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        tx.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(rx);
        service.addCharacteristic(tx);
    }

    /** Puts the device in range at this address ("AA:BB:CC:DD:EE:FF"), its pulse at bpm beats per minute. */
    public static ThumbDevice install(Context context, String mac, int bpm) {
        ThumbDevice d = new ThumbDevice(bpm);
        BluetoothDevice remote = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getRemoteDevice(mac);
        shadowOf(remote).setUuids(new ParcelUuid[]{new ParcelUuid(SERVICE)});
        shadowOf(remote).setGattConnectionInterceptor(d::attach);
        return d;
    }

    /** Commands written to RX in order, without the per-chunk acknowledgements 0x10. */
    public List<Integer> commands() {
        return commands;
    }

    /** How many 0x10 acknowledgements were written. */
    public int acks() {
        return acks;
    }

    /** True once the app has enabled notifications through the CCCD. */
    public boolean isNotifying() {
        return notifying;
    }

    /** Pushes n offline records (one every 10 minutes up to now) and then the finish packet, each after the 0x08 for the one before. */
    public void pushOffline(int n) {
        long now = System.currentTimeMillis() / 60000 * 60;
        for (int i = 0; i < n; i++) {
            byte[] p = new byte[20];
            p[0] = (byte) 0xF0;
            int hr = bpm + i % 5 - 2;
            put(p, 2, 100 + hr / 4, 2);
            put(p, 4, 60 + hr / 6, 2);
            p[6] = (byte) hr;
            p[7] = (byte) (96 + i % 3);
            p[8] = (byte) (70 + i % 10);
            put(p, 16, now - (n - i) * 600, 4);
            offline.add(p);
        }
        byte[] finish = new byte[20];
        finish[0] = (byte) 0xF0;
        finish[15] = 1;
        offline.add(finish);
        main.post(this::nextOffline);
    }

    /** The 80-byte live packet of a frame: diastolic at 7, systolic at 8, 64 samples at 12..75. */
    public byte[] heartPacket(int frame) {
        byte[] p = new byte[80];
        p[0] = (byte) 0xFF;
        p[7] = (byte) dbp;
        p[8] = (byte) sbp;
        for (int i = 0; i < 64; i++) {
            p[12 + i] = (byte) wave(frame * FRAME_SECONDS + i / 51.2);
        }
        return p;
    }

    /** The 196-byte test packet of a frame: 168 samples at 20..187. */
    public byte[] testPacket(int frame) {
        byte[] p = new byte[196];
        p[0] = (byte) 0xFE;
        for (int i = 0; i < 168; i++) {
            p[20 + i] = (byte) wave(frame * FRAME_SECONDS + i / 134.4);
        }
        return p;
    }

    /** Sends a packet as 20-byte notifications. */
    public void send(byte[] packet) {
        for (int i = 0; i < packet.length; i += 20) {
            notifyChunk(Arrays.copyOfRange(packet, i, Math.min(packet.length, i + 20)));
        }
    }

    /** One TX notification, as the framework delivers it; dropped while notifications are off. */
    public void notifyChunk(byte[] chunk) {
        if (notifying) {
            tx.setValue(chunk);
            app.onCharacteristicChanged(gatt, tx, chunk);
        }
    }

    /** Pulse wave (40..190, never 0 or a packet head) at t seconds: a systolic peak and a small dicrotic wave per beat. */
    private int wave(double t) {
        double ph = (t * bpm / 60) % 1;
        return (int) Math.round(40 + 150 * Math.exp(-sq((ph - 0.15) / 0.07)) + 20 * Math.exp(-sq((ph - 0.45) / 0.09)));
    }

    private static double sq(double x) {
        return x * x;
    }

    private static void put(byte[] p, int at, long v, int len) {
        for (int i = 0; i < len; i++) {
            p[at + i] = (byte) (v >> (8 * i));
        }
    }

    private void nextOffline() {
        if (!offline.isEmpty()) {
            send(offline.poll());
        }
    }

    /** A new client (connectGatt may run on the service's timer thread): it connects on the main looper unless closed first. */
    private void attach(BluetoothGatt g) {
        ShadowBluetoothGatt s = shadowOf(g);
        s.setGattCallback(new Link(s.getGattCallback()));
        s.addDiscoverableService(service);
        s.allowCharacteristicNotification(tx);
        main.post(() -> {
            if (!s.isClosed()) {
                g.connect();
            }
        });
    }

    private void command(byte[] value) {
        int c = value[0] & 0xFF;
        if (c == 0x10) {
            acks++;
            return;
        }
        commands.add(c);
        if (c == 0x01) {
            frame = 0;
            main.removeCallbacks(stream);
            main.postDelayed(stream, frameMillis);
        } else if (c == 0x02) {
            main.removeCallbacks(stream);
        } else if (c == 0x08) {
            main.post(this::nextOffline);
        } else if (c == 0x12) {
            main.post(() -> notifyChunk(new byte[]{0x12, (byte) battery}));
        }
    }

    /** Sits between the shadow and the app's callback to see the connection, the CCCD write and RX writes. */
    private class Link extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Link(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt = g;
                app = to;
            } else {
                notifying = false;
                main.removeCallbacks(stream);
            }
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            notifying = CCCD.equals(d.getUuid()) && Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            command(c.getValue());
            to.onCharacteristicWrite(g, c, status);
        }
    }
}
