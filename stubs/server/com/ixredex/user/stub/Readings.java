// Stand-in server side: the readings devices upload (heart rate, blood pressure, HRV, SpO2, steps), computed from each device's profile in the data file.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Random;

final class Readings {
    static final int T = 0, HR = 1, SBP = 2, DBP = 3, HRV = 4, SPO = 5, STEPS = 6;
    static final long MINUTE = 60000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    private Readings() {
    }

    static long dayStart(long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static long hourStart(long t) {
        return dayStart(t) + (t - dayStart(t)) / HOUR * HOUR;
    }

    /**
     * Readings in [from, to), in time order: one every profile.every minutes from the start of the day
     * profile.days - 1 days ago until now. Each value follows the time of day (peak at 14:00), plus a
     * fixed per-slot variation, so the same slot always reads the same.
     */
    static List<double[]> of(State.Device d, long from, long to) {
        List<double[]> out = new ArrayList<>();
        JSONObject p = d.profile;
        if (p == null) {
            return out;
        }
        long now = System.currentTimeMillis();
        long step = p.getIntValue("every") * MINUTE;
        long first = dayStart(now) - (p.getIntValue("days") - 1) * DAY;
        long end = Math.min(to, now + 1);
        for (long t = first + Math.max(0, (from - first + step - 1) / step) * step; t < end; t += step) {
            out.add(reading(d.imei, p, t));
        }
        return out;
    }

    static double[] reading(String imei, JSONObject p, long t) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        double daytime = -Math.cos(2 * Math.PI * (minute - 120) / 1440.0);
        Random rnd = new Random(mix(imei.hashCode() * 1000003L + t / MINUTE));
        daytime += new Random(mix(imei.hashCode() * 31L + dayStart(t) / HOUR)).nextDouble() - 0.5;
        double[] r = new double[7];
        r[T] = t;
        r[HR] = vary(p.getJSONArray("hr"), daytime, rnd);
        r[SBP] = vary(p.getJSONArray("sbp"), daytime, rnd);
        r[DBP] = vary(p.getJSONArray("dbp"), daytime, rnd);
        r[HRV] = vary(p.getJSONArray("hrv"), daytime, rnd);
        r[SPO] = Math.min(100, vary(p.getJSONArray("spo"), daytime, rnd));
        int hour = minute / 60;
        r[STEPS] = hour >= 7 && hour < 21 ? Math.round(p.getIntValue("steps") * (0.4 + rnd.nextDouble()) * (p.getIntValue("every") / 30.0)) : 0;
        return r;
    }

    /** Scrambles a seed (SplitMix64), so that neighbouring slots do not get alike values. */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xbf58476d1ce4e5b9L;
        z = (z ^ (z >>> 27)) * 0x94d049bb133111ebL;
        return z ^ (z >>> 31);
    }

    /** base + swing * daytime (which also shifts from day to day), plus up to 40% of the swing either way. */
    private static double vary(JSONArray baseSwing, double daytime, Random rnd) {
        double swing = baseSwing.getDoubleValue(1);
        return Math.round(baseSwing.getDoubleValue(0) + swing * daytime + Math.abs(swing) * 0.4 * (rnd.nextDouble() * 2 - 1));
    }

    static double[] latest(State.Device d) {
        List<double[]> l = of(d, System.currentTimeMillis() - 2 * DAY, Long.MAX_VALUE);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static double avg(List<double[]> l, int k) {
        double s = 0;
        for (double[] r : l) {
            s += r[k];
        }
        return l.isEmpty() ? 0 : s / l.size();
    }

    static double sum(List<double[]> l, int k) {
        double s = 0;
        for (double[] r : l) {
            s += r[k];
        }
        return s;
    }

    /** Calibration learnt from the last 24 hours of readings; null when there are none. */
    static JSONObject calibrate(State.Device d, long now) {
        List<double[]> l = of(d, now - DAY, now + 1);
        if (l.isEmpty()) {
            return null;
        }
        int hr = (int) Math.round(avg(l, HR));
        int hrv = (int) Math.round(avg(l, HRV));
        int spo = (int) Math.min(100, Math.round(avg(l, SPO)));
        JSONObject c = new JSONObject(true);
        c.put("Heartrate", hr);
        c.put("sbpAve", (int) Math.round(avg(l, SBP)));
        c.put("dbpAve", (int) Math.round(avg(l, DBP)));
        c.put("HRV", hrv);
        c.put("Bloodoxygen", spo);
        c.put("microcirculation", Math.min(100, spo - 10 + hrv / 5));
        c.put("respirationrate", Math.round(hr / 4.2f));
        c.put("createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now)));
        return c;
    }

    /** Three seconds of a pulse wave (81 samples, 0..255) at the given heart rate. */
    static String wave(double hr) {
        StringBuilder sb = new StringBuilder();
        double samplesPerBeat = 27 * 60 / hr;
        for (int i = 0; i < 81; i++) {
            double ph = (i % samplesPerBeat) / samplesPerBeat;
            double v = 60 + 150 * Math.exp(-Math.pow((ph - 0.2) / 0.08, 2)) + 50 * Math.exp(-Math.pow((ph - 0.5) / 0.1, 2));
            sb.append(i == 0 ? "" : ",").append(Math.min(255, Math.round(v)));
        }
        return sb.toString();
    }

    /** The physical-check summary shown under the home page's wave. */
    static String instructions(double[] r) {
        List<String> bad = new ArrayList<>();
        if (r[HR] > 100 || r[HR] < 60) {
            bad.add(r[HR] > 100 ? "心率偏快" : "心率偏慢");
        }
        if (r[SBP] >= 140 || r[DBP] >= 90) {
            bad.add("血压偏高");
        }
        if (r[SPO] < 95) {
            bad.add("血氧偏低");
        }
        return String.format("心率%d次/分，血压%d/%dmmHg，HRV %dms，血氧%d%%。%s", (int) r[HR], (int) r[SBP], (int) r[DBP],
                (int) r[HRV], (int) r[SPO], bad.isEmpty() ? "各项指标正常。" : String.join("，", bad) + "，请注意休息，必要时就医。");
    }

    /** Report of an uploaded test: samples are unsigned bytes at 4032 per 30 s; trailing zeros are padding. */
    static String report(State.TestPack pack) {
        byte[] b = pack.samples;
        int n = b.length;
        while (n > 0 && b[n - 1] == 0) {
            n--;
        }
        if (n < 200) {
            return "测试数据不足，无法生成报告";
        }
        double[] s = new double[n];
        double mean = 0;
        for (int i = 0; i < n; i++) {
            mean += s[i] = b[i] & 0xFF;
        }
        mean /= n;
        double var = 0;
        for (double v : s) {
            var += (v - mean) * (v - mean);
        }
        double hyst = 0.25 * Math.sqrt(var / n);
        int beats = 0, first = -1, last = -1;
        boolean high = s[0] > mean;
        for (int i = 0; i < n; i++) {
            if (!high && s[i] > mean + hyst) {
                high = true;
                beats++;
                first = first < 0 ? i : first;
                last = i;
            } else if (high && s[i] < mean - hyst) {
                high = false;
            }
        }
        double seconds = n * 30.0 / 4032;
        if (beats < 2) {
            return "测试数据中没有找到心跳，无法生成报告";
        }
        int hr = (int) Math.round((beats - 1) * 60 * 4032 / 30.0 / (last - first));
        double[] sorted = s.clone();
        java.util.Arrays.sort(sorted);
        double amp = sorted[(int) (n * 0.95)] - sorted[(int) (n * 0.05)];
        int sbp = (int) Math.round(90 + 0.3 * hr + amp / 10);
        int dbp = (int) Math.round(55 + 0.2 * hr + amp / 20);
        return String.format("%s开始测试%d秒：心率%d次/分，血压%d/%dmmHg，%s", pack.startTime, Math.round(seconds), hr, sbp, dbp,
                hr > 100 ? "心率偏快。" : hr < 60 ? "心率偏慢。" : "心率正常。");
    }

    static List<double[]> sortedCopy(List<double[]> l, final int k) {
        List<double[]> c = new ArrayList<>(l);
        Collections.sort(c, (a, b) -> Double.compare(a[k], b[k]));
        return c;
    }
}
