/*
 * Stand-in server (see AppServer): profile changes and the head image upload.
 *   New.member_amend         userid, key, value: stores one profile field of the user; 10 no such user, 30 key not a user field
 *   Init150.editWorkerInfo   multipart: image (file), data JSON {userId}: stores the image, serves it at /upload/head_<userid>.jpg,
 *                            sets the user's headimg to that address and answers it as data.headimg; 10 no such user, 31 no image
 */
package com.gartaro.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.regex.Pattern;

final class ProfileApi {

    static void register(AppServer s) {
        s.on("New.member_amend", p -> amend(s, p));
        s.on("Init150.editWorkerInfo", p -> upload(s, p));
    }

    private static JsonObject amend(AppServer s, Map<String, String> p) {
        JsonObject user = s.first("users", "userid", p.getOrDefault("userid", ""));
        if (user == null) {
            return AppServer.error("10", "用户不存在");
        }
        String key = p.getOrDefault("key", "");
        // the ids are the server's own
        if (!Arrays.asList(AccountApi.USER_FIELDS).contains(key) || key.equals("userid") || key.equals("companyid")) {
            return AppServer.error("30", "不能修改的字段：" + key);
        }
        user.addProperty(key, p.getOrDefault("value", ""));
        return AppServer.ok(new JsonObject());
    }

    private static JsonObject upload(AppServer s, Map<String, String> p) {
        String type = p.getOrDefault("@type", "");
        String boundary = "--" + type.replaceFirst(".*boundary=\"?([^\";]*).*", "$1");
        String image = "";
        String data = "{}";
        for (String part : p.getOrDefault("@body", "").split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.endsWith("\r\n")) {
                continue;
            }
            String content = part.substring(head + 4, part.length() - 2);
            if (part.substring(0, head).contains("name=\"image\"")) {
                image = content;
            } else if (part.substring(0, head).contains("name=\"data\"")) {
                data = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
        }
        JsonObject user;
        try {
            user = s.first("users", "userid", AccountApi.str(JsonParser.parseString(data).getAsJsonObject(), "userId"));
        } catch (RuntimeException e) {
            user = null;
        }
        if (user == null) {
            return AppServer.error("10", "用户不存在");
        }
        if (image.isEmpty()) {
            return AppServer.error("31", "没有收到图片");
        }
        String path = "/upload/head_" + AccountApi.str(user, "userid") + ".jpg";
        s.files.put(path, image.getBytes(StandardCharsets.ISO_8859_1));
        user.addProperty("headimg", s.root() + path);
        JsonObject reply = new JsonObject();
        reply.addProperty("headimg", s.root() + path);
        return AppServer.ok(reply);
    }

    private ProfileApi() {}
}
