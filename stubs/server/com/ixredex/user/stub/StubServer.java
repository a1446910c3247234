// Stand-in for all of the app's servers (app/Mozi API, Juhe articles, Baidu geocoder, waveform service) on loopback.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {

    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** A non-envelope answer (pages, images, third-party shapes, HTTP errors). */
    static class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw json(int status, Object o) {
            return new Raw(status, "application/json; charset=utf-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
        }

        static Raw text(String type, String s) {
            return new Raw(200, type, s.getBytes(StandardCharsets.UTF_8));
        }
    }

    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final State state;
    private final String url;
    private final Map<String, Route> routes = new HashMap<>();

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        state = new State(Paths.get("stubs/server/data"), url);
        new AccountHandlers(state).register(routes);
        new ElderHandlers(state).register(routes);
        new HealthHandlers(state).register(routes);
        new OutsideHandlers(state).register(routes);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            System.setProperty("server.url", s.url);
            log("listening on " + s.url);
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server failed to start", e);
        }
    }

    public String url() {
        return url;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (url.equals(System.getProperty("server.url"))) {
            System.clearProperty("server.url");
        }
    }

    public State state() {
        return state;
    }

    /** The last SMS code made for this phone (null when none is pending). */
    public String smsCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** Signs the user out on the server: requests naming them (userid/mid/alias) get the kick-out code until they log in again. */
    public void kickOut(int userId) {
        synchronized (state) {
            state.kicked.add(userId);
        }
    }

    static void log(String s) {
        System.out.println("[stub-server] " + s);
    }

    /** Route key: the path without its API prefix (/app, /Mozi, /service) and trailing slash. */
    static String key(String path) {
        String p = path.replaceAll("/+$", "");
        for (String pre : new String[]{"/app/", "/Mozi/", "/service/"}) {
            if (p.startsWith(pre)) {
                return p.substring(pre.length());
            }
        }
        return p.startsWith("/") ? p.substring(1) : p;
    }

    private void serve(HttpExchange ex) throws IOException {
        Raw out;
        String path = ex.getRequestURI().getPath();
        Req req = null;
        try {
            req = new Req(ex.getRequestMethod(), path, ex.getRequestURI().getRawQuery(),
                    ex.getRequestHeaders().getFirst("Content-Type"), readAll(ex.getRequestBody()));
            Route route = routes.get(key(path));
            if (route == null) {
                int slash = path.indexOf('/', 1);
                route = slash > 0 ? routes.get(path.substring(0, slash + 1)) : null;
            }
            if (route == null) {
                out = Raw.json(404, State.fail(404, "没有这个接口: " + path));
            } else {
                Object res;
                synchronized (state) {
                    Integer kicked = state.kickedUserIn(req);
                    res = kicked != null ? State.kickout() : route.handle(req);
                }
                out = res instanceof Raw ? (Raw) res : Raw.json(200, res);
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = Raw.json(500, State.fail(500, "服务器错误: " + e));
        }
        log(ex.getRequestMethod() + " " + path + " " + (req == null ? "" : req.params) + " -> " + out.status
                + (out.type.contains("json") && out.body.length < 400 ? " " + new String(out.body, StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().set("Content-Type", out.type);
        ex.sendResponseHeaders(out.status, out.body.length == 0 ? -1 : out.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out.body);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** Envelope helper for handlers. */
    static JSONObject ok(String message, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", 200);
        o.put("status", "success");
        o.put("message", message);
        o.put("data", data);
        return o;
    }
}
