/*
 * Stand-in for the app's server (not part of the app): a small HTTP server on 127.0.0.1 that does
 * the real work on in-memory data seeded from seed.json beside this file. State changes last as
 * long as it runs. Every reply is {"errcode": "0" or a code, "errmsg": "...", "data": ...}.
 * Requests name their call by the query fields m and a (as NetConstant's addresses do), or by
 * their path; values come as query or form fields. Endpoints, a line each (each area's file says
 * what it takes and answers):
 *   Init150.login                      AccountApi   login: data= JSON {companyid, username, password}
 *   New.communication                  ContactApi   address list of a company
 *   Init150.getInfoByItemid            ContactApi   have the contacts changed since the user fetched them
 *   /stub/contact                      ContactApi   changes a contact (runs only)
 *   New.member_amend                   ProfileApi   stores one profile field
 *   Init150.editWorkerInfo             ProfileApi   head image upload (multipart); /upload/... serves it
 *   New.password_save                  SettingsApi  password change
 *   New.mysite                         SettingsApi  the company's sites
 *   /busycard.php                      SettingsApi  business card page
 *   Newask.get_ask                     InquiryApi   inquiry list
 *   Newask.single                      InquiryApi   grab an inquiry
 *   Newask.reply_api                   InquiryApi   a worker's chat line
 *   Newask.get_api                     InquiryApi   the visitor's new chat lines
 *   Newask.get_get                     InquiryApi   inquiry statistics
 *   Init150.todo                       InquiryApi   what is new since login or the last poll
 *   New.version_android                InquiryApi   newest app version; /download/... serves the package
 *   /visitor                           InquiryApi   a visitor's new inquiry or chat line (runs and tests)
 *   Newpinlun.get_custom               CommentApi   comments by type, paged
 *   Newpinlun.audit                    CommentApi   pass, rubbish or delete a comment
 *   Newpinlun.get_single               CommentApi   one comment
 *   Newpinlun.set_discuss              CommentApi   reply to a comment
 *   Newshare.get                       ShareApi     shares, paged
 *   Newshare.get_single                ShareApi     one share with its counts
 *   Newshare.update                    ShareApi     the user has shared it
 *   /share/page                        ShareApi     a share's page
 *   /ezhan/phone/get/getAllDataDescMin DataApi      the 7-day figures (home)
 *   /ezhan/phone/get/getAllDataDesc    DataApi      today, yesterday, 7 and 30 days
 *   /ezhan/phone/get/getAllDataMin     DataApi      the last 10 days
 *   /ezhan/phone/get/getAllData        DataApi      older days, paged
 *   New.url_detection_api              DataApi      URL warnings
 */
package com.gartaro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
        r.add("data", JsonNull.INSTANCE);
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
