// Stand-in for the health data endpoints: chart data (heart rate, blood pressure, HRV, steps) and the waveform service.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.ixredex.user.stub.Readings.DBP;
import static com.ixredex.user.stub.Readings.HR;
import static com.ixredex.user.stub.Readings.HRV;
import static com.ixredex.user.stub.Readings.SBP;
import static com.ixredex.user.stub.Readings.STEPS;
import static com.ixredex.user.stub.Readings.T;
import static com.ixredex.user.stub.StubServer.ok;

class HealthHandlers {
    private final State s;

    HealthHandlers(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("health/selecthealth", q -> chart(q, new int[]{HR}, "次/分"));
        r.put("health/bloodpressure", q -> chart(q, new int[]{SBP, DBP}, "mmHg"));
        r.put("health/selectHrv", q -> chart(q, new int[]{HRV}, "ms"));
        r.put("health/selectStepWhen", q -> chart(q, new int[]{STEPS}, "步"));
        r.put("waveform/getData", this::waveform);
    }

    /** [start, end) of the asked period, or null when service/timedata make no period. */
    private static long[] period(String service, String timedata) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Readings.dayStart(System.currentTimeMillis()));
        try {
            if ("day".equals(service)) {
                if (!timedata.isEmpty()) {
                    c.setTime(strict("yyyy-MM-dd").parse(timedata));
                }
                long start = c.getTimeInMillis();
                c.add(Calendar.DATE, 1);
                return new long[]{start, c.getTimeInMillis()};
            }
            if ("week".equals(service)) {
                c.add(Calendar.DATE, 1);
                long end = c.getTimeInMillis();
                c.add(Calendar.DATE, -7);
                return new long[]{c.getTimeInMillis(), end};
            }
            if ("month".equals(service)) {
                if (!timedata.isEmpty()) {
                    c.setTime(strict("yyyy-MM").parse(timedata));
                }
                c.set(Calendar.DAY_OF_MONTH, 1);
                long start = c.getTimeInMillis();
                c.add(Calendar.MONTH, 1);
                return new long[]{start, c.getTimeInMillis()};
            }
        } catch (ParseException e) {
            return null;
        }
        return null;
    }

    private static SimpleDateFormat strict(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern);
        f.setLenient(false);
        return f;
    }

    /**
     * The period's points in time order: a day gives each reading (steps: per hour), a week or month one point
     * per day (average; steps: total); detail (ChartDetail name/value) gives the period's highest, lowest and average.
     */
    private Object chart(Req q, int[] keys, String unit) {
        State.Device d = s.device(q.str("imei"));
        long[] range = period(q.str("service"), q.str("timedata"));
        if (d == null || range == null) {
            return State.fail(d == null ? "设备不存在" : "service 或 timedata 不正确");
        }
        boolean steps = keys[0] == STEPS;
        boolean day = "day".equals(q.str("service"));
        List<double[]> raw = Readings.of(d, range[0], range[1]);
        Map<Long, List<double[]>> groups = new LinkedHashMap<>();
        for (double[] r : raw) {
            long t = (long) r[T];
            long g = day && !steps ? t : day ? Readings.hourStart(t) : Readings.dayStart(t);
            if (!groups.containsKey(g)) {
                groups.put(g, new ArrayList<double[]>());
            }
            groups.get(g).add(r);
        }
        JSONArray points = new JSONArray();
        List<double[]> bars = new ArrayList<>();
        for (Map.Entry<Long, List<double[]>> g : groups.entrySet()) {
            JSONObject p = new JSONObject(true);
            p.put("createtime", g.getKey());
            JSONArray v = new JSONArray();
            for (int k : keys) {
                v.add(Math.round(steps ? Readings.sum(g.getValue(), k) : Readings.avg(g.getValue(), k)));
            }
            p.put("value", v);
            points.add(p);
            bars.add(new double[]{0, 0, 0, 0, 0, 0, Readings.sum(g.getValue(), STEPS)});
        }
        JSONArray detail = new JSONArray();
        if (!raw.isEmpty() && steps) {
            detail.add(detail("总步数", Math.round(Readings.sum(raw, STEPS)) + "", unit));
            detail.add(detail("最多", Math.round(Readings.sortedCopy(bars, STEPS).get(bars.size() - 1)[STEPS]) + "", unit));
            detail.add(detail("平均", Math.round(Readings.avg(bars, STEPS)) + "", unit));
        } else if (!raw.isEmpty()) {
            List<double[]> sorted = Readings.sortedCopy(raw, keys[0]);
            detail.add(detail("最高", text(sorted.get(sorted.size() - 1), keys), unit));
            detail.add(detail("最低", text(sorted.get(0), keys), unit));
            double[] avg = new double[7];
            for (int k : keys) {
                avg[k] = Readings.avg(raw, k);
            }
            detail.add(detail("平均", text(avg, keys), unit));
        }
        JSONObject data = new JSONObject(true);
        data.put("chartData", points);
        data.put("detail", detail);
        return ok("查询成功", data);
    }

    private static String text(double[] r, int[] keys) {
        StringBuilder sb = new StringBuilder();
        for (int k : keys) {
            sb.append(sb.length() == 0 ? "" : "/").append(Math.round(r[k]));
        }
        return sb.toString();
    }

    /** A ChartDetail: name and value (with its unit). */
    private static JSONObject detail(String name, String value, String unit) {
        JSONObject o = new JSONObject(true);
        o.put("name", name);
        o.put("value", value + unit);
        return o;
    }

    /** One path, told apart by the body's keys: the home page's form (mid), or the waveform service's JSON bodies. */
    private Object waveform(Req q) {
        if (q.has("mid")) {
            return homeWaves(q);
        }
        JSONObject b = q.json;
        if (b == null) {
            return StubServer.Raw.json(400, base("400", "请求体不是 JSON"));
        }
        if (s.waveformDown) {
            return StubServer.Raw.json(503, base("503", "服务暂不可用"));
        }
        if ("report".equals(b.getString("service"))) {
            return report(b);
        }
        if (b.get("data") instanceof JSONObject) {
            Map<String, JSONObject> kept = s.offline.get(b.getString("name"));
            if (kept == null) {
                s.offline.put(b.getString("name"), kept = new LinkedHashMap<>());
            }
            int n = 0;
            for (Object o : b.getJSONObject("data").values()) {
                JSONObject rec = (JSONObject) o;
                if (kept.put(rec.getString("start_time"), rec) == null) {
                    n++;
                }
            }
            return base("200", "已保存" + n + "条离线数据");
        }
        if (b.containsKey("spec") && b.get("data") instanceof String) {
            byte[] samples = Base64.getDecoder().decode(b.getString("data"));
            int origin = b.getJSONObject("spec").getIntValue("origin");
            if (samples.length != origin) {
                return StubServer.Raw.json(400, base("400", "数据长度" + samples.length + "与spec.origin " + origin + "不符"));
            }
            State.TestPack p = new State.TestPack();
            p.name = b.getString("name");
            p.startTime = b.getString("start_time");
            p.samples = samples;
            b.remove("data");
            p.body = b;
            s.testPacks.add(p);
            return base("200", "上传成功");
        }
        return StubServer.Raw.json(400, base("400", "无法识别的请求"));
    }

    private static JSONObject base(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    private Object report(JSONObject b) {
        State.TestPack found = null;
        for (State.TestPack p : s.testPacks) {
            if (p.name != null && p.name.equals(b.getString("name")) && p.startTime != null && p.startTime.equals(b.getString("start_time"))) {
                found = p;
            }
        }
        JSONObject o = base(found == null ? "404" : "200", found == null ? "没有测试数据" : "ok");
        o.put("report", found == null ? "没有找到测试数据" : Readings.report(found));
        return o;
    }

    private Object homeWaves(Req q) {
        Integer mid = q.integer("mid");
        if (s.user(mid) == null) {
            return State.fail("用户不存在");
        }
        JSONArray out = new JSONArray();
        for (State.User e : s.users.values()) {
            State.Device d = s.deviceOf(e);
            if (d != null && e.followers.containsKey(mid)) {
                double[] last = Readings.latest(d);
                JSONObject w = new JSONObject(true);
                w.put("imei", d.imei);
                w.put("data", last == null ? null : Readings.wave(last[HR]));
                w.put("instructions", last == null ? null : Readings.instructions(last));
                out.add(w);
            }
        }
        return ok("查询成功", out);
    }
}
