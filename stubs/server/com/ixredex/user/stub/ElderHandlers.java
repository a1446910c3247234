// Stand-in for the elder/device endpoints: follows, elder profile, device settings, clothing, messages, calibration, location and fence.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ixredex.user.stub.Readings.HOUR;
import static com.ixredex.user.stub.StubServer.ok;

class ElderHandlers {
    private final State s;

    ElderHandlers(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("usereq/selectuserdata", this::cards);
        r.put("usereq/userdata", this::elder);
        r.put("equipment/selectEquipment", this::equipment);
        r.put("usereq/selectusereq", this::guardians);
        r.put("user/selectImei", this::selectImei);
        r.put("user/addUsermanagement", this::createElder);
        r.put("usereq/addqrcodObserved", this::observe);
        r.put("usereq/deleteequse", this::unfollow);
        r.put("usereq/userequipmentstatus", this::replaceDevice);
        r.put("equipment/updateurgent", this::urgent);
        r.put("user/jfdataUpdateTime", this::uploadInterval);
        r.put("equipment/updateBluetoothList", this::clothingList);
        r.put("equipment/updatebluetooth", this::bindClothing);
        r.put("chat/selectchat", q -> {
            State.Device d = s.device(q.str("imei"));
            return d == null ? State.fail("设备不存在") : ok("查询成功", d.messages);
        });
        r.put("chat/sendMessage", this::sendMessage);
        r.put("jfhealthdao/getinfo", this::calibrationInfo);
        r.put("jfhealthdao/updateJfhealthdao", this::editCalibration);
        r.put("equipment/healthcali", this::learn);
        r.put("positionig/positionigoperation", this::locating);
        r.put("positionig/selectimeiPositionig", this::position);
        r.put("user/setRodiusAndMidpoint", this::fence);
    }

    /** The home page cards: every elder the user follows, with its device state and latest readings. */
    private Object cards(Req q) {
        Integer uid = q.integer("userid");
        if (s.user(uid) == null) {
            return State.fail("用户不存在");
        }
        JSONArray out = new JSONArray();
        for (State.User e : s.users.values()) {
            State.Device d = s.deviceOf(e);
            Integer role = e.followers.get(uid);
            if (d == null || role == null) {
                continue;
            }
            boolean bound = !State.NO_CLOTHING.equals(d.bluetoothName);
            double[] last = Readings.latest(d);
            JSONObject c = new JSONObject(true);
            c.put("imei", d.imei);
            c.put("username", e.name);
            c.put("iconPath", s.abs(e.avatar));
            c.put("userStatus", motion(d));
            c.put("loactionStatus", d.locationOn);
            c.put("messageStatus", d.messageOn);
            c.put("aclokStatus", d.clockOn);
            c.put("bluetoothType", bound);
            c.put("bluetoothStatus", bound && d.online);
            c.put("deviceEnergy", (int) d.battery);
            c.put("mDevOnline", d.online);
            c.put("updatetime", last == null ? System.currentTimeMillis() : (long) last[Readings.T]);
            c.put("managenment", role == State.ROLE_MANAGER);
            c.put("role", role);
            c.put("eqid", d.id);
            c.put("userid", e.id);
            c.put("calibration", e.calibration == null ? 0 : 1);
            JSONArray rows = new JSONArray();
            if (last != null) {
                long now = System.currentTimeMillis();
                int steps = (int) Readings.sum(Readings.of(d, Readings.dayStart(now), now + 1), Readings.STEPS);
                rows.add(row(d, "2", "心率", (int) last[Readings.HR] + "", "次/分"));
                rows.add(row(d, "3", "血压", (int) last[Readings.SBP] + "/" + (int) last[Readings.DBP], "mmHg"));
                rows.add(row(d, "8", "心率变异性", (int) last[Readings.HRV] + "", "ms"));
                rows.add(row(d, "10", "血氧", (int) last[Readings.SPO] + "", "%"));
                rows.add(row(d, "9", "今日步数", steps + "", "步"));
            }
            c.put("detail", rows);
            out.add(c);
        }
        return ok("查询成功", out);
    }

    private static JSONObject row(State.Device d, String category, String desc, String value, String unit) {
        JSONObject o = new JSONObject(true);
        o.put("category", category);
        o.put("desc", desc);
        o.put("lastestValue", value);
        o.put("unit", unit);
        o.put("imei", d.imei);
        return o;
    }

    /** From the steps of the last hour. */
    private static String motion(State.Device d) {
        long now = System.currentTimeMillis();
        if (d.profile == null) {
            return "暂无数据";
        }
        double steps = Readings.sum(Readings.of(d, now - HOUR, now + 1), Readings.STEPS);
        return steps >= 600 ? "运动" : steps > 0 ? "活动" : "静止";
    }

    private Object elder(Req q) {
        State.Device d = s.device(q.str("imei"));
        State.User e = s.elderOf(d);
        if (e == null) {
            return State.fail(d == null ? "设备不存在" : "该设备还没有使用者");
        }
        boolean bound = !State.NO_CLOTHING.equals(d.bluetoothName);
        JSONObject o = new JSONObject(true);
        o.put("username", e.name);
        o.put("userId", e.id);
        o.put("iconPath", s.abs(e.avatar));
        o.put("imei", d.imei);
        o.put("loactionStatus", d.locationOn);
        o.put("messageStatus", d.messageOn);
        o.put("aclokStatus", d.clockOn);
        o.put("bluetoothStatus", bound && d.online);
        o.put("deviceEnergy", (int) d.battery);
        o.put("userStatus", motion(d));
        o.put("address", e.address);
        o.put("telphone", d.phone1);
        o.put("jfdataUpdateTime", d.uploadInterval);
        o.put("user", s.userJson(e));
        JSONObject eq = new JSONObject(true);
        eq.put("ename", d.name);
        eq.put("estatus", d.online);
        eq.put("bstatus", bound && d.online);
        eq.put("bname", d.bluetoothName);
        eq.put("eElectricity", (int) d.battery);
        o.put("equipment", eq);
        JSONObject guardian = new JSONObject(true);
        for (Map.Entry<Integer, Integer> f : e.followers.entrySet()) {
            guardian.put(s.user(f.getKey()).name, roleName(f.getValue()));
        }
        o.put("guardian", guardian);
        return ok("查询成功", o);
    }

    private static String roleName(int role) {
        return role == State.ROLE_MANAGER ? "管理者" : "观察者";
    }

    private Object equipment(Req q) {
        State.Device d = s.device(q.str("imei"));
        if (d == null) {
            return State.fail("设备不存在");
        }
        JSONObject o = new JSONObject(true);
        o.put("id", d.id);
        o.put("name", d.name);
        o.put("phone1", d.phone1);
        o.put("phone1name", d.phone1name);
        o.put("phone2", d.phone2);
        o.put("phone2name", d.phone2name);
        o.put("bluetoothList", d.bluetoothList);
        o.put("bluetoothName", d.bluetoothName);
        o.put("bluetoothStatus", !State.NO_CLOTHING.equals(d.bluetoothName) && d.online);
        o.put("eqtype", d.eqtype);
        o.put("eqStatus", d.online);
        o.put("signalxhao", d.online ? d.signal : "无");
        o.put("lordpower", d.battery);
        o.put("g", d.g);
        o.put("h", d.h);
        o.put("version", d.version);
        return ok("查询成功", o);
    }

    private Object guardians(Req q) {
        State.User e = s.elderOf(s.device(q.str("imei")));
        if (e == null) {
            return State.fail("该设备还没有使用者");
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Integer, Integer> f : e.followers.entrySet()) {
            JSONObject g = s.userJson(s.user(f.getKey()));
            g.put("role", roleName(f.getValue()));
            out.add(g);
        }
        return ok("查询成功", out);
    }

    /** Null when a new elder may be created on this IMEI, else the refusal. */
    private JSONObject freeDevice(State.Device d) {
        if (d == null) {
            return State.fail("设备不存在");
        }
        return d.elderId == null ? null : State.fail("该设备已有使用者");
    }

    private Object selectImei(Req q) {
        JSONObject refused = freeDevice(s.device(q.str("imei")));
        return refused != null ? refused : ok("设备可以添加", null);
    }

    private Object createElder(Req q) {
        State.User manager = s.user(q.integer("mid"));
        State.Device d = s.device(q.str("imei"));
        JSONObject refused = freeDevice(d);
        if (refused != null || manager == null) {
            return refused != null ? refused : State.fail("用户不存在");
        }
        if (q.str("name").isEmpty() || q.integer("height") == null || q.integer("weight") == null) {
            return State.fail("请填写昵称、身高和体重");
        }
        State.User e = new State.User();
        e.id = s.nextUserId++;
        e.name = q.str("name");
        e.born = q.num("born") == null ? null : q.num("born").longValue();
        e.gender = q.str("gender");
        e.height = q.integer("height");
        e.weight = q.integer("weight");
        e.address = q.str("address");
        e.followers.put(manager.id, State.ROLE_MANAGER);
        s.users.put(e.id, e);
        d.elderId = e.id;
        JSONObject data = new JSONObject(true);
        data.put("userId", e.id);
        data.put("imei", d.imei);
        return ok("创建成功", data);
    }

    private Object observe(Req q) {
        State.User u = s.user(q.integer("mid"));
        State.User e = s.elderOf(s.device(q.str("imei")));
        if (u == null || e == null) {
            return State.fail(u == null ? "用户不存在" : "设备不存在或还没有使用者");
        }
        if (!e.followers.containsKey(u.id)) {
            e.followers.put(u.id, State.ROLE_OBSERVER);
        }
        JSONObject data = new JSONObject(true);
        data.put("imei", q.str("imei"));
        data.put("userId", e.id);
        data.put("role", e.followers.get(u.id));
        return ok("关注成功", data);
    }

    private Object unfollow(Req q) {
        State.User e = s.elderOf(s.device(q.str("imei")));
        Integer mid = q.integer("mid");
        if (e == null || e.followers.remove(mid) == null) {
            return State.fail("您没有关注该使用者");
        }
        return ok("已取消关注", null);
    }

    private Object replaceDevice(Req q) {
        State.Device old = s.device(q.str("oldimei"));
        State.Device now = s.device(q.str("imei"));
        State.User e = s.user(q.integer("userid"));
        if (old == null || e == null || old.elderId == null || old.elderId != e.id) {
            return State.fail("原设备信息不正确");
        }
        JSONObject refused = freeDevice(now);
        if (refused != null) {
            return refused;
        }
        now.elderId = e.id;
        old.elderId = null;
        return ok("更换成功", null);
    }

    private Object urgent(Req q) {
        State.Device d = s.device(q.str("imei"));
        if (d == null) {
            return State.fail("设备不存在");
        }
        for (String k : new String[]{"phone1", "phone2"}) {
            if (!q.str(k).isEmpty() && !q.str(k).matches("\\d{11}")) {
                return State.fail("电话号码不正确");
            }
        }
        if (q.has("phone1")) {
            d.phone1 = q.str("phone1");
        }
        if (q.has("phone1name")) {
            d.phone1name = q.str("phone1name");
        }
        if (q.has("phone2")) {
            d.phone2 = q.str("phone2");
        }
        if (q.has("phone2name")) {
            d.phone2name = q.str("phone2name");
        }
        return ok("修改成功", null);
    }

    private Object uploadInterval(Req q) {
        State.Device d = s.device(q.str("imei"));
        Integer minutes = q.integer("jfdataUpdateTime");
        if (d == null || minutes == null || minutes <= 0) {
            return State.fail(d == null ? "设备不存在" : "上传间隔不正确");
        }
        d.uploadInterval = String.valueOf(minutes);
        return ok("设置成功", null);
    }

    private Object clothingList(Req q) {
        State.Device d = s.device(q.str("imei"));
        List<String> list = q.list("bluetoothList");
        if (d == null || list == null) {
            return State.fail(d == null ? "设备不存在" : "缺少衣服编号");
        }
        List<String> clean = new ArrayList<>();
        for (String id : list) {
            if (!id.matches("[0-9A-Z]{12}")) {
                return State.fail("衣服编号不正确: " + id);
            }
            if (!clean.contains(id)) {
                clean.add(id);
            }
        }
        d.bluetoothList = clean;
        return ok("操作成功", null);
    }

    private Object bindClothing(Req q) {
        Integer id = q.integer("id");
        State.Device d = id == null ? null : s.deviceById(id);
        String mac = q.str("bluetoothmac").isEmpty() ? q.str("bluetoothName") : q.str("bluetoothmac");
        if (d == null) {
            return State.fail("设备不存在");
        }
        if (!d.online) {
            return State.fail("设备不在线");
        }
        if (!mac.toUpperCase().matches("[0-9A-Z]{12}")) {
            return State.fail("衣服编号不正确");
        }
        d.bluetoothName = mac.toUpperCase();
        if (!State.NO_CLOTHING.equals(d.bluetoothName) && !d.bluetoothList.contains(d.bluetoothName)) {
            d.bluetoothList.add(d.bluetoothName);
        }
        return ok(State.NO_CLOTHING.equals(d.bluetoothName) ? "已断开衣服" : "绑定成功", null);
    }

    private Object sendMessage(Req q) {
        State.Device d = s.device(q.str("imei"));
        if (d == null || !d.online || !d.messageOn) {
            return State.fail(d == null ? "设备不存在" : "设备不在线，发送失败");
        }
        JSONObject m = new JSONObject(true);
        m.put("text", q.str("message"));
        m.put("createdate", System.currentTimeMillis());
        d.messages.add(0, m);
        return ok("发送成功", null);
    }

    private Object calibrationInfo(Req q) {
        State.User e = s.user(q.integer("id"));
        if (e == null) {
            return State.fail("使用者不存在");
        }
        JSONObject o = new JSONObject(true);
        if (e.calibration != null) {
            o.putAll(e.calibration);
        }
        o.put("calibration", e.calibration == null ? 0 : 1);
        return ok("查询成功", o);
    }

    private Object editCalibration(Req q) {
        State.User e = s.user(q.integer("userId"));
        if (e == null || e.calibration == null) {
            return State.fail(e == null ? "使用者不存在" : "还没有学习数据");
        }
        for (String k : new String[]{"Heartrate", "Bloodoxygen", "microcirculation", "HRV", "respirationrate", "sbpAve", "dbpAve"}) {
            if (q.has(k)) {
                Integer v = q.integer(k);
                if (v == null || v <= 0) {
                    return State.fail("数值不正确");
                }
                e.calibration.put(k, v);
            }
        }
        return ok("修改成功", null);
    }

    private Object learn(Req q) {
        State.Device d = s.device(q.str("imei"));
        State.User e = s.elderOf(d);
        if (e == null) {
            return State.fail(d == null ? "设备不存在" : "该设备还没有使用者");
        }
        if (!d.online) {
            return State.fail("设备不在线");
        }
        if (State.NO_CLOTHING.equals(d.bluetoothName)) {
            return State.fail("请先连接衣服");
        }
        JSONObject c = Readings.calibrate(d, System.currentTimeMillis());
        if (c == null) {
            return State.fail("最近没有测量数据，无法学习");
        }
        e.calibration = c;
        return ok("学习成功", null);
    }

    private Object locating(Req q) {
        State.Device d = s.device(q.str("imei"));
        if (d == null) {
            return State.fail("设备不存在");
        }
        if ("start".equals(q.str("service"))) {
            if (!d.locating) {
                d.locating = true;
                d.locatingSince = System.currentTimeMillis();
            }
        } else if ("stop".equals(q.str("service"))) {
            d.locating = false;
        } else {
            return State.fail("service 只能是 start 或 stop");
        }
        return ok("操作成功", null);
    }

    private Object position(Req q) {
        State.Device d = s.device(q.str("imei"));
        if (d == null) {
            return State.fail("设备不存在");
        }
        long now = System.currentTimeMillis();
        JSONObject last = null;
        for (JSONObject p : d.positions) {
            if (p.getLongValue("time") <= now) {
                last = p;
            }
        }
        JSONObject o = new JSONObject(true);
        if (last != null) {
            o.put("latitude", last.getString("lat"));
            o.put("longitude", last.getString("lon"));
            o.put("address", last.getString("address"));
            o.put("state", d.locating && now - d.locatingSince < s.preciseFixMillis ? "0" : "1");
        }
        return ok(last == null ? "暂无位置" : "查询成功", o);
    }

    private Object fence(Req q) {
        String[] mid = q.str("midpoint").split(",");
        Double radius = q.num("radius");
        if (mid.length != 2 || radius == null || radius <= 0) {
            return State.fail("请输入正确的半径和中心点");
        }
        State.Fence f = new State.Fence();
        f.id = q.str("id");
        f.radius = radius;
        try {
            f.lat = Double.parseDouble(mid[0].trim());
            f.lon = Double.parseDouble(mid[1].trim());
        } catch (NumberFormatException e) {
            return State.fail("中心点不正确");
        }
        s.fences.put(f.id, f);
        return ok("成功设置电子围栏", null);
    }
}
