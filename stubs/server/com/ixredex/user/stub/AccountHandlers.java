// Stand-in for the account endpoints: SMS gateway, register, login, password reset, version, profile, avatar upload, push settings.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Random;

import static com.ixredex.user.stub.StubServer.ok;

class AccountHandlers {
    private final State s;
    private final Random random = new Random();
    private int uploads;

    AccountHandlers(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("user/sendSMS", this::sendSms);
        r.put("user/addUser", this::addUser);
        r.put("user/landingUser", this::login);
        r.put("user/recoverpassword", this::recover);
        r.put("appversion/getVersion", q -> ok("获取成功", s.app));
        r.put("user/updateUser", this::updateUser);
        r.put("user/updateavatar", this::avatar);
        r.put("push/selectPush", q -> ok("查询成功", s.push.get(q.str("userId") + "/" + q.str("alias"))));
        r.put("push/updatePushById", this::updatePush);
    }

    private Object sendSms(Req q) {
        String phone = q.str("phone");
        if (!phone.matches("1\\d{10}")) {
            return State.fail("手机号格式不正确");
        }
        // The six-digit code is only written to the stub server's log, where a test can read it,
        // and no text message is sent.
        String code = String.format("%06d", random.nextInt(1000000));
        s.smsCodes.put(phone, code);
        StubServer.log("[SMS to " + phone + "] 您的验证码是 " + code);
        return ok("验证码已发送", null);
    }

    /** Null when the code is the one last sent to this phone, else the refusal. */
    private JSONObject checkCode(String phone, String code) {
        if (code.isEmpty()) {
            return State.fail("请输入验证码");
        }
        return code.equals(s.smsCodes.get(phone)) ? null : State.fail("验证码错误");
    }

    private Object addUser(Req q) {
        String account = q.str("account");
        String phone = q.has("phone") ? q.str("phone") : account;
        JSONObject refused = checkCode(phone, q.str("code"));
        if (refused != null) {
            return refused;
        }
        if (s.account(account) != null) {
            return State.fail("该手机号已注册");
        }
        if (q.str("password").length() < 6) {
            return State.fail("密码不能少于6位");
        }
        State.User u = new State.User();
        u.id = s.nextUserId++;
        u.account = account;
        u.password = q.str("password");
        u.name = account;
        s.users.put(u.id, u);
        s.smsCodes.remove(phone);
        return ok("注册成功", s.userJson(u));
    }

    private Object login(Req q) {
        State.User u = s.account(q.str("account"));
        if (u == null) {
            return State.fail("账号不存在");
        }
        if (!u.password.equals(q.str("password"))) {
            return State.fail("密码错误");
        }
        s.kicked.remove(u.id);
        return ok("登录成功", s.userJson(u));
    }

    private Object recover(Req q) {
        String phone = q.str("phone");
        JSONObject refused = checkCode(phone, q.str("code"));
        if (refused != null) {
            return refused;
        }
        State.User u = s.account(phone);
        if (u == null) {
            return State.fail("该手机号未注册");
        }
        if (q.str("password").length() < 6) {
            return State.fail("密码不能少于6位");
        }
        u.password = q.str("password");
        s.smsCodes.remove(phone);
        return ok("密码已重置", null);
    }

    private Object updateUser(Req q) {
        State.User u = s.user(q.integer("id"));
        if (u == null) {
            return State.fail("用户不存在");
        }
        if (q.has("name")) {
            if (q.str("name").isEmpty()) {
                return State.fail("昵称不能为空");
            }
            u.name = q.str("name");
        }
        if (q.has("born")) {
            u.born = q.num("born").longValue();
        }
        if (q.has("gender")) {
            u.gender = q.str("gender");
        }
        if (q.has("height")) {
            u.height = q.integer("height");
        }
        if (q.has("weight")) {
            u.weight = q.integer("weight");
        }
        if (q.has("address")) {
            u.address = q.str("address");
        }
        return ok("修改成功", null);
    }

    private Object avatar(Req q) {
        State.User u = s.user(q.integer("id"));
        Req.Upload f = q.files.get("avatar");
        if (u == null || f == null || f.bytes.length == 0) {
            return State.fail(u == null ? "用户不存在" : "没有收到图片");
        }
        String ext = f.fileName.contains(".") ? f.fileName.substring(f.fileName.lastIndexOf('.')) : ".jpg";
        String path = "/files/avatar_" + u.id + "_" + (++uploads) + ext;
        s.files.put(path, f);
        u.avatar = path;
        return ok("上传成功", s.abs(path));
    }

    private Object updatePush(Req q) {
        String key = q.str("userId") + "/" + q.str("alias");
        JSONObject p = s.push.get(key);
        long now = System.currentTimeMillis();
        if (p == null) {
            p = new JSONObject(true);
            p.put("id", (long) s.push.size() + 1);
            p.put("alias", q.integer("alias"));
            p.put("createTime", now);
            s.push.put(key, p);
        }
        for (String k : new String[]{"fallNotifyOn", "boolPreNotifyOn", "allNotifyOn", "heartNotifyOn"}) {
            if (q.has(k)) {
                p.put(k, Boolean.valueOf(q.str(k)));
            }
        }
        for (String k : new String[]{"heartHigThd", "heartLowThd", "hbpstart", "hbpend", "lbpstart", "lbpend"}) {
            if (q.num(k) != null) {
                p.put(k, Math.round(q.num(k)));
            }
        }
        p.put("updateTime", now);
        return ok("保存成功", null);
    }
}
