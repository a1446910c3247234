// Stand-in server side: one parsed request (query, form, multipart or JSON body) as the app's servers would read it.
package com.ixredex.user.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Req {
    static class Upload {
        final String fileName;
        final String type;
        final byte[] bytes;

        Upload(String fileName, String type, byte[] bytes) {
            this.fileName = fileName;
            this.type = type;
            this.bytes = bytes;
        }
    }

    final String method;
    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new HashMap<>();
    /** The body when it was a JSON object (Retrofit calls), else null. */
    JSONObject json;

    Req(String method, String path, String rawQuery, String contentType, byte[] body) throws Exception {
        this.method = method;
        this.path = path;
        form(rawQuery);
        String ct = contentType == null ? "" : contentType.toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (ct.startsWith("multipart/")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""));
        } else if (ct.contains("json") || text.startsWith("{")) {
            json = JSON.parseObject(text);
            for (Map.Entry<String, Object> e : json.entrySet()) {
                Object v = e.getValue();
                if (v instanceof JSONArray) {
                    List<String> l = new ArrayList<>();
                    for (Object o : (JSONArray) v) {
                        l.add(String.valueOf(o));
                    }
                    params.put(e.getKey(), l);
                } else if (v != null) {
                    add(e.getKey(), String.valueOf(v));
                }
            }
        } else {
            form(text);
        }
    }

    private void add(String k, String v) {
        List<String> l = params.get(k);
        if (l == null) {
            params.put(k, l = new ArrayList<>());
        }
        l.add(v);
    }

    private void form(String s) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            add(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private void multipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            if (fileName != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                files.put(name, new Upload(fileName, type, content));
            } else if (name != null) {
                add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String head, String name) {
        int i = head.indexOf("; " + name + "=\"");
        if (i < 0) {
            return null;
        }
        int s = i + name.length() + 4;
        return head.substring(s, head.indexOf('"', s));
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The parameter's value ("" when absent). */
    String str(String k) {
        List<String> l = params.get(k);
        return l == null || l.isEmpty() || l.get(0) == null ? "" : l.get(0).trim();
    }

    boolean has(String k) {
        return params.containsKey(k);
    }

    /** A number sent as "12", "12.0" or "12.5"; null when absent or not a number. */
    Double num(String k) {
        try {
            return Double.valueOf(str(k));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    Integer integer(String k) {
        Double d = num(k);
        return d == null ? null : (int) Math.round(d);
    }

    /** A list sent as repeated keys, as a JSON array, or as Java's "[a, b]" text of a List. */
    List<String> list(String k) {
        List<String> l = params.get(k);
        if (l == null) {
            return null;
        }
        if (l.size() != 1) {
            return l;
        }
        String v = l.get(0).trim();
        List<String> out = new ArrayList<>();
        if (v.startsWith("[\"")) {
            for (Object o : JSON.parseArray(v)) {
                out.add(String.valueOf(o));
            }
            return out;
        }
        for (String s : v.replaceAll("^\\[|]$", "").split(",")) {
            if (!s.trim().isEmpty()) {
                out.add(s.trim());
            }
        }
        return out;
    }
}
