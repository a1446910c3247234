package com.ixredex.user.stub;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ixredex.user.Waveform.BabyApplication;
import com.ixredex.user.Waveform.BluetoothService;
import com.ixredex.user.Waveform.CommonUtil;
import com.ixredex.user.Waveform.SharedPrefsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceProbeTest {
    @Test
    public void probe() {
        final Application app = RuntimeEnvironment.getApplication();
        ThumbDevice device = ThumbDevice.install(app, "AA:BB:CC:DD:EE:FF", 72);
        SharedPrefsManager.setStringPreference(app, "PREF_BLUETOOTH_MAC", "AA:BB:CC:DD:EE:FF");
        Robolectric.buildService(BluetoothService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("connected=" + ((BabyApplication) app).isConnect() + " notifying=" + device.isNotifying() + " cmds=" + device.commands() + " acks=" + device.acks());
        assertTrue(device.isNotifying());
        assertEquals(Arrays.asList(0x12), device.commands());
        assertEquals(1, device.acks());

        final List<byte[]> frames = new ArrayList<>();
        final List<byte[]> offline = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                frames.add(i.getByteArrayExtra("UART.EXTRA_DATA").clone());
            }
        }, new IntentFilter("BLUETOOTH_THUMB_HEART"));
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                byte[] d = i.getByteArrayExtra("UART.EXTRA_DATA");
                offline.add(d);
                if (d[15] == 0) {
                    CommonUtil.sendSignal(c, new byte[]{8});
                }
            }
        }, new IntentFilter("BLUETOOTH_OFFLINE_DATA"));
        CommonUtil.sendSignal(app, new byte[]{1});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40 * 25));
        CommonUtil.sendSignal(app, new byte[]{2});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        System.out.println("frames=" + frames.size() + " cmds=" + device.commands() + " acks=" + device.acks());
        assertEquals(25, frames.size());
        byte[] f = frames.get(3);
        int[] v = CommonUtil.bytesToDecimal(f, f.length);
        System.out.println("frame3 len=" + f.length + " bp=" + v[8] + "/" + v[7] + " samples=" + Arrays.toString(Arrays.copyOfRange(v, 12, 76)));
        String data = SharedPrefsManager.getStringPreference(app, "PREF_BLUETOOTH_DATA");
        String[] parts = data.split(",");
        System.out.println("stored bytes=" + parts.length);
        byte[] samples = new byte[4032];
        for (int i = 0; i < 4032; i++) {
            samples[i] = Byte.parseByte(parts[i]);
        }
        State.TestPack p = new State.TestPack();
        p.samples = samples;
        p.startTime = "2024-01-01 00:00:00";
        String report = Readings.report(p);
        System.out.println(report);
        assertTrue(report.contains("心率72次/分"));

        device.pushOffline(3);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("offline=" + offline.size() + " cmds=" + device.commands());
        assertEquals(4, offline.size());
        assertEquals(1, offline.get(3)[15]);
        for (byte[] d : offline) {
            System.out.println(Arrays.toString(CommonUtil.bytesToDecimal(d, d.length)));
        }
    }
}
