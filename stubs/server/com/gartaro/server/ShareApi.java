/*
 * Stand-in server (see AppServer): collaborative sharing. The seed's "shares" belong to a company;
 * each keeps "sharedby", the userids who have shared it. Calls take the asking user's userid.
 *   Newshare.get          page (1-based, 10 a page) of the user's company's shares; status 1 = the user shared it
 *   Newshare.get_single   one share by todoid, with time, shared and sharing (company workers who have / have not shared)
 *   Newshare.update       the user has shared todoid: adds them to its sharedby
 *   /share/page           the share's page (html) by todoid, its "url" in the replies above
 */
package com.gartaro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class ShareApi {

    static final int PAGE = 10;

    static void register(AppServer s) {
        s.on("Newshare.get", p -> list(s, p));
        s.on("Newshare.get_single", p -> {
            JsonObject share = share(s, p);
            return share == null ? AppServer.error("30", "分享不存在") : AppServer.ok(item(s, share, p.get("userid")));
        });
        s.on("Newshare.update", p -> {
            JsonObject share = share(s, p);
            if (share == null) {
                return AppServer.error("30", "分享不存在");
            }
            JsonArray by = share.getAsJsonArray("sharedby");
            if (!by.contains(new JsonPrimitive(p.get("userid")))) {
                by.add(p.get("userid"));
            }
            return AppServer.ok(item(s, share, p.get("userid")));
        });
        s.page("/share/page", p -> {
            JsonObject share = s.first("shares", "todoid", String.valueOf(p.get("todoid")));
            return share == null ? "<html><body>分享不存在</body></html>"
                    : "<html><head><meta charset=\"utf-8\"><title>" + AccountApi.str(share, "title") + "</title></head><body><h2>"
                    + AccountApi.str(share, "title") + "</h2><p>" + AccountApi.str(share, "time") + "</p><p>"
                    + AccountApi.str(share, "content") + "</p></body></html>";
        });
    }

    private static JsonObject list(AppServer s, Map<String, String> p) {
        String companyid = AccountApi.companyOf(s, p.get("userid"));
        if (companyid == null) {
            return AppServer.error("10", "用户不存在");
        }
        int page;
        try {
            page = Math.max(1, Integer.parseInt(p.getOrDefault("page", "1")));
        } catch (NumberFormatException e) {
            return AppServer.error("-1", "页码有误");
        }
        JsonArray all = s.where("shares", "companyid", companyid);
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
            out.add(item(s, all.get(i).getAsJsonObject(), p.get("userid")));
        }
        return AppServer.ok(out);
    }

    /** The share of todoid in the user's company, or null. */
    private static JsonObject share(AppServer s, Map<String, String> p) {
        JsonObject share = s.first("shares", "todoid", String.valueOf(p.get("todoid")));
        String companyid = AccountApi.companyOf(s, p.get("userid"));
        return share == null || !AccountApi.str(share, "companyid").equals(companyid) ? null : share;
    }

    /** A share as the app reads it, with its counts. */
    private static JsonObject item(AppServer s, JsonObject share, String userid) {
        JsonObject o = new JsonObject();
        for (String f : new String[] {"todoid", "title", "content", "img", "time"}) {
            o.addProperty(f, AccountApi.str(share, f));
        }
        o.addProperty("url", s.root() + "/share/page?todoid=" + AccountApi.str(share, "todoid"));
        JsonArray by = share.getAsJsonArray("sharedby");
        o.addProperty("status", by.contains(new JsonPrimitive(String.valueOf(userid))) ? 1 : 0);
        int shared = 0;
        JsonArray workers = s.where("users", "companyid", AccountApi.str(share, "companyid"));
        for (JsonElement w : workers) {
            shared += by.contains(w.getAsJsonObject().get("userid")) ? 1 : 0;
        }
        o.addProperty("shared", shared);
        o.addProperty("sharing", workers.size() - shared);
        return o;
    }

    private ShareApi() {}
}
