// Stand-in for the third-party hosts (Juhe WeChat articles, Baidu reverse geocoder) and for the servers' files: avatars, pictures, article pages.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.ixredex.user.stub.StubServer.Raw;

class OutsideHandlers {
    private final State s;

    OutsideHandlers(State s) {
        this.s = s;
    }

    void register(Map<String, StubServer.Route> r) {
        r.put("weixin/query", this::articles);
        r.put("geocoder/v2", this::geocoder);
        r.put("/files/", q -> {
            Req.Upload f = s.files.get(q.path);
            return f == null ? Raw.json(404, State.fail(404, "文件不存在")) : new Raw(200, f.type, f.bytes);
        });
        r.put("/img/", q -> new Raw(200, "image/png", png(q.path.hashCode())));
        r.put("/articles/", this::page);
    }

    /** Juhe's shape: {reason, result: {list, totalPage, ps, pno}, error_code}, paging the data file. */
    private Object articles(Req q) {
        JSONObject o = new JSONObject(true);
        if (q.str("key").isEmpty()) {
            o.put("reason", "错误的请求KEY");
            o.put("result", null);
            o.put("error_code", 10001);
            return Raw.json(200, o);
        }
        int ps = q.integer("ps") == null || q.integer("ps") <= 0 ? 20 : q.integer("ps");
        int pno = q.integer("pno") == null || q.integer("pno") <= 0 ? 1 : q.integer("pno");
        JSONArray list = new JSONArray();
        for (int i = (pno - 1) * ps; i < Math.min(s.articles.size(), pno * ps); i++) {
            JSONArray a = s.articles.getJSONArray(i);
            JSONObject item = new JSONObject(true);
            item.put("id", a.getString(0));
            item.put("title", a.getString(1));
            item.put("source", a.getString(2));
            item.put("firstImg", s.abs("/img/" + a.getString(0) + ".png"));
            item.put("mark", "");
            item.put("url", s.abs("/articles/" + a.getString(0) + ".html"));
            list.add(item);
        }
        JSONObject result = new JSONObject(true);
        result.put("list", list);
        result.put("totalPage", (s.articles.size() + ps - 1) / ps);
        result.put("ps", ps);
        result.put("pno", pno);
        o.put("reason", "请求成功");
        o.put("result", result);
        o.put("error_code", 0);
        return Raw.json(200, o);
    }

    private Object page(Req q) {
        String id = q.path.replaceAll(".*/|\\.html$", "");
        for (Object o : s.articles) {
            JSONArray a = (JSONArray) o;
            if (a.getString(0).equals(id)) {
                return Raw.text("text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + a.getString(1)
                        + "</title></head><body><h1>" + a.getString(1) + "</h1><p>来源：" + a.getString(2) + "</p></body></html>");
            }
        }
        return new Raw(404, "text/plain", new byte[0]);
    }

    /** Baidu's reverse geocoder: the known address nearest to location (within 2 km), as JSONP when a callback is named. */
    private Object geocoder(Req q) {
        JSONObject o = new JSONObject(true);
        String[] ll = q.str("location").split(",");
        if (q.str("ak").isEmpty() || ll.length != 2) {
            o.put("status", q.str("ak").isEmpty() ? 101 : 2);
            o.put("message", q.str("ak").isEmpty() ? "AK参数不存在" : "Parameter Invalid");
        } else {
            double lat = Double.parseDouble(ll[0]);
            double lon = Double.parseDouble(ll[1]);
            JSONObject best = null;
            // Baidu's service resolves any coordinate from its own map data, while this stub only
            // matches the addresses seeded in the data file: with none closer than 2 km it still
            // answers status 0, but with empty address fields.
            double bestM = 2000;
            for (JSONObject a : s.addresses) {
                double m = meters(lat, lon, a.getDoubleValue("lat"), a.getDoubleValue("lon"));
                if (m < bestM) {
                    best = a;
                    bestM = m;
                }
            }
            JSONObject loc = new JSONObject(true);
            loc.put("lng", lon);
            loc.put("lat", lat);
            JSONObject comp = new JSONObject(true);
            comp.put("country", best == null ? "" : "中国");
            for (String k : new String[]{"province", "city", "district", "street"}) {
                comp.put(k, best == null ? "" : best.getString(k));
            }
            JSONObject r = new JSONObject(true);
            r.put("location", loc);
            r.put("formatted_address", best == null ? "" : best.getString("address"));
            r.put("business", best == null ? "" : best.getString("business"));
            r.put("addressComponent", comp);
            // The pois list is always empty here, even where Baidu would fill it because the
            // request asked for points of interest.
            r.put("pois", new JSONArray());
            r.put("sematic_description", "");
            o.put("status", 0);
            o.put("result", r);
        }
        String cb = q.str("callback");
        String json = JSON.toJSONString(o);
        return cb.isEmpty() ? Raw.text("application/json; charset=utf-8", json)
                : Raw.text("text/javascript; charset=utf-8", cb + "&&" + cb + "(" + json + ")");
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** A 48x48 picture of one colour chosen from the seed. */
    static byte[] png(int seed) throws IOException {
        int size = 48;
        byte[] rgb = {(byte) (0x40 + (seed & 0x7F)), (byte) (0x40 + (seed >> 8 & 0x7F)), (byte) (0x40 + (seed >> 16 & 0x7F))};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < size; y++) {
                z.write(0);
                for (int x = 0; x < size; x++) {
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(d, "IHDR", new byte[]{0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0});
        chunk(d, "IDAT", raw.toByteArray());
        chunk(d, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
        d.writeInt(data.length);
        byte[] t = type.getBytes("US-ASCII");
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
