/*
 * Stand-in for the app's server (not part of the app): a small HTTP server on 127.0.0.1 that does
 * the real work on in-memory data seeded from seed.json beside this file. State changes last as
 * long as it runs. Every reply is {"errcode": "0" or a code, "errmsg": "...", "data": ...}.
 * Requests name their call by the query fields m and a (as NetConstant's addresses do); values
 * come as query or form fields. Endpoints (m.a -> what it does):
 *   Init150.login            login: data= JSON {companyid, username, password}; 25 expired, 10 no user, 20 bad password
 *   New.communication        address list of companyid (the company's workers)
 */
package com.gartaro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppServer implements AutoCloseable {

    /** One call: its form and query fields in, a whole reply out. */
    public interface Api {
        JsonObject handle(Map<String, String> p);
    }

    /** One page (text/html) that a WebView shows: its query fields in, the page out. */
    public interface Page {
        String html(Map<String, String> p);
    }

    private final HttpServer http;
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<String, Page> pages = new HashMap<>();
    /** The server's data: seed.json, changed in place by the calls. */
    public final JsonObject db;
    /** Files served as they are at their path (uploaded images). */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public AppServer(int port) throws IOException {
        try (InputStream in = AppServer.class.getResourceAsStream("seed.json")) {
            db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        AccountApi.register(this);
        ContactApi.register(this);
        ProfileApi.register(this);
        SettingsApi.register(this);
        InquiryApi.register(this);
        CommentApi.register(this);
        ShareApi.register(this);
        DataApi.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    /** http://127.0.0.1:PORT */
    public String root() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void on(String name, Api api) {
        apis.put(name, api);
    }

    public void page(String path, Page page) {
        pages.put(path, page);
    }

    /** Serves the bytes of a file at a path (e.g. a download). */
    public void file(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private void serve(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8), p);
        } else if (type != null && type.startsWith("multipart/")) {
            // a multipart body goes to the Api as it came, one char per byte
            p.put("@type", type);
            p.put("@body", new String(body, StandardCharsets.ISO_8859_1));
        }
        String path = ex.getRequestURI().getPath();
        byte[] file = files.get(path);
        if (file != null) {
            ex.getResponseHeaders().add("Content-Type", path.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream");
            ex.sendResponseHeaders(200, file.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        String name = path.startsWith("/index.php") ? p.get("m") + "." + p.get("a") : path;
        Api api = apis.get(name);
        Page page = pages.get(path);
        String reply;
        synchronized (this) {
            reply = page != null ? page.html(p) : (api == null ? error("404", "no such call: " + name) : api.handle(p)).toString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", (page != null ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", "0");
        r.addProperty("errmsg", "ok");
        r.add("data", data);
        return r;
    }

    public static JsonObject error(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("errcode", code);
        r.addProperty("errmsg", msg);
        return r;
    }

    /** The records of one seeded list whose field equals value. */
    public JsonArray where(String list, String field, String value) {
        JsonArray out = new JsonArray();
        for (JsonElement e : db.getAsJsonArray(list)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && v.getAsString().equals(value)) {
                out.add(e);
            }
        }
        return out;
    }

    public JsonObject first(String list, String field, String value) {
        JsonArray found = where(list, field, value);
        return found.size() == 0 ? null : found.get(0).getAsJsonObject();
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
