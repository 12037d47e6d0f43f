/*
 * Stand-in server (see AppServer): comments on the websites of the user's company (seed key
 * "comments"; state 0 pending, 1 passed, 2 rubbish). Each call names userid and companyid, and the
 * user must belong to that company.
 *   Newpinlun.get_custom   the company's comments of one type (1 passed, 2 rubbish, 3 pending, 4 all), newest first, page of 10
 *   Newpinlun.audit        comment id by type: 1 pass, 2 rubbish, 3 delete
 *   Newpinlun.get_single   one comment (id) of the company
 *   Newpinlun.set_discuss  stores the reply (non-empty) on comment id
 */
package com.gartaro.server;

import static com.gartaro.server.AccountApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class CommentApi {

    static final int PAGE = 10;

    static void register(AppServer s) {
        s.on("Newpinlun.get_custom", p -> list(s, p));
        s.on("Newpinlun.audit", p -> audit(s, p));
        s.on("Newpinlun.get_single", p -> {
            JsonObject c = find(s, p);
            return c == null ? AppServer.error("10", "评论不存在") : AppServer.ok(c);
        });
        s.on("Newpinlun.set_discuss", p -> {
            JsonObject c = find(s, p);
            String reply = p.getOrDefault("reply", "").trim();
            if (c == null || reply.isEmpty()) {
                return AppServer.error(c == null ? "10" : "-1", c == null ? "评论不存在" : "回复内容为空");
            }
            c.addProperty("reply", reply);
            return AppServer.ok(c);
        });
    }

    /** The company's comments when the user belongs to it, else null. */
    private static List<JsonObject> comments(AppServer s, Map<String, String> p) {
        String companyid = p.getOrDefault("companyid", "");
        if (!companyid.equals(AccountApi.companyOf(s, p.get("userid")))) {
            return null;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : s.where("comments", "companyid", companyid)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static JsonObject find(AppServer s, Map<String, String> p) {
        List<JsonObject> all = comments(s, p);
        if (all != null) {
            for (JsonObject c : all) {
                if (str(c, "id").equals(p.get("id"))) {
                    return c;
                }
            }
        }
        return null;
    }

    private static JsonObject list(AppServer s, Map<String, String> p) {
        List<JsonObject> all = comments(s, p);
        int type, page;
        try {
            type = Integer.parseInt(p.getOrDefault("type", ""));
            page = Integer.parseInt(p.getOrDefault("page", ""));
        } catch (NumberFormatException e) {
            return AppServer.error("-1", "参数有误");
        }
        if (all == null || type < 1 || type > 4 || page < 1) {
            return AppServer.error("-1", "参数有误");
        }
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject c : all) {
            int state = c.get("state").getAsInt();
            if (type == 4 || state == type || type == 3 && state != 1 && state != 2) {
                chosen.add(c);
            }
        }
        chosen.sort(Comparator.comparingLong((JsonObject c) -> c.get("time").getAsLong()).reversed());
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(chosen.size(), page * PAGE); i++) {
            data.add(chosen.get(i));
        }
        return AppServer.ok(data);
    }

    private static JsonObject audit(AppServer s, Map<String, String> p) {
        JsonObject c = find(s, p);
        String type = p.getOrDefault("type", "");
        if (c == null) {
            return AppServer.error("10", "评论不存在");
        }
        if (type.equals("3")) {
            s.db.getAsJsonArray("comments").remove(c);
        } else if (type.equals("1") || type.equals("2")) {
            c.addProperty("state", Integer.parseInt(type));
        } else {
            return AppServer.error("-1", "操作有误");
        }
        return AppServer.ok(c);
    }

    private CommentApi() {}
}
