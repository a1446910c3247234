// Stand-in server side: the servers' data (accounts, elders, devices, follows, settings, uploads), in memory, seeded from stubs/server/data.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class State {

    public static final String NO_CLOTHING = "000000000000";
    public static final int ROLE_OBSERVER = 1;
    public static final int ROLE_MANAGER = 2;

    /** An account, or an elder (who has a device and followers). */
    public static class User {
        public int id;
        public String account;
        public String password;
        public String name;
        public String avatar;
        public String gender;
        public Long born;
        public Integer height;
        public Integer weight;
        public String address;
        /** Elders only: follower user id -> ROLE_MANAGER / ROLE_OBSERVER. */
        public final Map<Integer, Integer> followers = new LinkedHashMap<>();
        /** Elders only: learnt calibration values (keys as getinfo answers them), null until learnt. */
        public JSONObject calibration;
    }

    public static class Device {
        public String imei;
        public long id;
        public String name;
        public String eqtype;
        public boolean online;
        public String signal;
        public double battery;
        public String g;
        public String h;
        public String version;
        public String phone1;
        public String phone1name;
        public String phone2;
        public String phone2name;
        public List<String> bluetoothList = new ArrayList<>();
        public String bluetoothName = NO_CLOTHING;
        public String uploadInterval;
        public boolean locationOn;
        public boolean messageOn;
        public boolean clockOn;
        /** How its readings are computed (see Readings); null: the device has sent none. */
        public JSONObject profile;
        /** {lat, lon, address, time}, oldest first. */
        public List<JSONObject> positions = new ArrayList<>();
        /** {text, createdate}, newest first. */
        public List<JSONObject> messages = new ArrayList<>();
        public Integer elderId;
        public boolean locating;
        public long locatingSince;
    }

    public static class Fence {
        public String id;
        public double radius;
        public double lat;
        public double lon;
    }

    public static class TestPack {
        public String name;
        public String startTime;
        public byte[] samples;
        public JSONObject body;
    }

    final String url;
    public final JSONObject app;
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Device> devices = new LinkedHashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Push settings by "userId/alias". */
    public final Map<String, JSONObject> push = new HashMap<>();
    /** Electronic fences by the id the app sends. */
    public final Map<String, Fence> fences = new LinkedHashMap<>();
    public final List<TestPack> testPacks = new ArrayList<>();
    /** Offline records by user name, keyed by their start_time. */
    public final Map<String, Map<String, JSONObject>> offline = new HashMap<>();
    public final Map<String, Req.Upload> files = new HashMap<>();
    public final Set<Integer> kicked = new HashSet<>();
    public final List<JSONObject> addresses = new ArrayList<>();
    public final JSONArray articles;
    /** How long a started location stays "0" (precise fix still running). */
    public long preciseFixMillis = 20000;
    /** When true the waveform service answers 503 (a failed upload). */
    public boolean waveformDown;
    int nextUserId = 1000;

    State(Path dir, String url) throws IOException {
        this.url = url;
        JSONObject seed = JSON.parseObject(read(dir.resolve("seed.json")));
        articles = JSON.parseArray(read(dir.resolve("articles.json")));
        app = seed.getJSONObject("app");
        for (Object o : seed.getJSONArray("users")) {
            User u = user((JSONObject) o);
            u.account = ((JSONObject) o).getString("account");
            u.password = ((JSONObject) o).getString("password");
        }
        long now = System.currentTimeMillis();
        for (Object o : seed.getJSONArray("devices")) {
            JSONObject j = (JSONObject) o;
            Device d = j.toJavaObject(Device.class);
            JSONArray f = j.getJSONArray("features");
            d.locationOn = f.getBooleanValue(0);
            d.messageOn = f.getBooleanValue(1);
            d.clockOn = f.getBooleanValue(2);
            d.positions = new ArrayList<>();
            for (Object p : j.getJSONArray("positions")) {
                JSONObject pos = (JSONObject) p;
                pos.put("time", now - pos.getLongValue("ago") * 60000);
                d.positions.add(pos);
            }
            d.messages = new ArrayList<>();
            for (Object m : j.getJSONArray("messages")) {
                JSONObject msg = new JSONObject(true);
                msg.put("text", ((JSONObject) m).getString("text"));
                msg.put("createdate", now - ((JSONObject) m).getLongValue("ago") * 60000);
                d.messages.add(msg);
            }
            devices.put(d.imei, d);
        }
        for (Object o : seed.getJSONArray("elders")) {
            JSONObject j = (JSONObject) o;
            User e = user(j);
            e.address = j.getString("address");
            for (Map.Entry<String, Object> f : j.getJSONObject("followers").entrySet()) {
                e.followers.put(Integer.valueOf(f.getKey()), (Integer) f.getValue());
            }
            Device d = devices.get(j.getString("imei"));
            d.elderId = e.id;
            if (j.getBooleanValue("calibrated")) {
                e.calibration = Readings.calibrate(d, now);
            }
        }
        for (Object o : seed.getJSONArray("addresses")) {
            addresses.add((JSONObject) o);
        }
    }

    private User user(JSONObject j) {
        User u = new User();
        u.id = j.getIntValue("id");
        u.name = j.getString("name");
        u.avatar = j.getString("avatar");
        u.gender = j.getString("gender");
        u.born = day(j.getString("born"));
        u.height = j.getInteger("height");
        u.weight = j.getInteger("weight");
        users.put(u.id, u);
        return u;
    }

    private static String read(Path p) throws IOException {
        return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
    }

    /** A birthday as the app sends it: that day at 08:00 local time. */
    static Long day(String ymd) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ymd + " 08:00:00").getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException(ymd);
        }
    }

    public User account(String account) {
        for (User u : users.values()) {
            if (account.equals(u.account)) {
                return u;
            }
        }
        return null;
    }

    public User user(Integer id) {
        return id == null ? null : users.get(id);
    }

    public Device device(String imei) {
        return devices.get(imei);
    }

    public Device deviceById(long id) {
        for (Device d : devices.values()) {
            if (d.id == id) {
                return d;
            }
        }
        return null;
    }

    public Device deviceOf(User elder) {
        for (Device d : devices.values()) {
            if (d.elderId != null && d.elderId == elder.id) {
                return d;
            }
        }
        return null;
    }

    public User elderOf(Device d) {
        return d == null ? null : user(d.elderId);
    }

    /** A stored path ("/img/..", "/files/..") as the URL the app loads it from. */
    String abs(String path) {
        return path == null || path.isEmpty() || path.startsWith("http") ? path : url + path;
    }

    JSONObject userJson(User u) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("account", u.account);
        o.put("phone", u.account);
        o.put("name", u.name);
        o.put("avatar", abs(u.avatar));
        o.put("born", u.born);
        o.put("gender", u.gender);
        o.put("height", u.height);
        o.put("weight", u.weight);
        o.put("address", u.address);
        o.put("role", u.account != null ? "用户" : "使用者");
        if (u.account == null) {
            o.put("calibration", u.calibration == null ? 0 : 1);
        }
        return o;
    }

    /** The follower among the request's userid/mid/alias whom the server has signed out, if any. */
    Integer kickedUserIn(Req r) {
        for (String k : new String[]{"userid", "mid", "alias"}) {
            Integer id = r.integer(k);
            if (id != null && kicked.contains(id)) {
                return id;
            }
        }
        return null;
    }

    static JSONObject fail(int code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("status", code >= 500 ? "exception" : "failed");
        o.put("message", message);
        return o;
    }

    static JSONObject fail(String message) {
        return fail(400, message);
    }

    static JSONObject kickout() {
        JSONObject o = fail(1004, "您的账号已在其他设备登录，请重新登录");
        o.put("status", "kickout");
        return o;
    }
}
