/*
 * Stand-in server (see AppServer): the address list, its update check, and a stand-in call that
 * changes a contact. Each company's contacts have a version (db "contacts".versions, by companyid), bumped
 * when a contact changes; the version each user last fetched is kept in "contacts".fetched (by userid).
 *   New.communication        every worker of companyid, as the address list shows them; also notes the version the caller (userid) fetched
 *   Init150.getInfoByItemid  update check for userid: data {"update": true} when the company's contacts changed since the user last fetched them
 *   /stub/contact            stand-in only (the app never calls it): changes contact userid, any of the fields
 *                            truename, firstword, department, officer, mobile, telphone, email, brithday, entry, headimg;
 *                            bumps the company's version and answers it
 *                            e.g. curl "http://127.0.0.1:PORT/stub/contact?userid=22&officer=客服主管"
 */
package com.gartaro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

final class ContactApi {

    private static final String[] FIELDS = {"truename", "firstword", "department", "officer", "mobile", "telphone",
            "email", "brithday", "entry", "headimg"};

    static void register(AppServer s) {
        s.on("New.communication", p -> {
            JsonObject reply = contacts(s, p.get("companyid"));
            JsonObject user = s.first("users", "userid", p.getOrDefault("userid", ""));
            if (user != null && "0".equals(AccountApi.str(reply, "errcode"))) {
                state(s, "fetched").addProperty(AccountApi.str(user, "userid"), version(s, p.get("companyid")));
            }
            return reply;
        });
        s.on("Init150.getInfoByItemid", p -> {
            JsonObject user = s.first("users", "userid", p.getOrDefault("userid", ""));
            if (user == null) {
                return AppServer.error("10", "用户不存在");
            }
            JsonObject fetched = state(s, "fetched");
            String userid = AccountApi.str(user, "userid");
            JsonObject data = new JsonObject();
            data.addProperty("update", !fetched.has(userid)
                    || fetched.get(userid).getAsInt() != version(s, AccountApi.str(user, "companyid")));
            return AppServer.ok(data);
        });
        s.on("/stub/contact", p -> {
            JsonObject user = s.first("users", "userid", p.getOrDefault("userid", ""));
            if (user == null) {
                return AppServer.error("10", "用户不存在");
            }
            for (String f : FIELDS) {
                if (p.containsKey(f)) {
                    user.addProperty(f, p.get(f));
                }
            }
            String companyid = AccountApi.str(user, "companyid");
            state(s, "versions").addProperty(companyid, version(s, companyid) + 1);
            return AppServer.ok(new JsonPrimitive(version(s, companyid)));
        });
    }

    /** Every worker of the company, as the address list shows them. */
    private static JsonObject contacts(AppServer s, String companyid) {
        if (s.first("companies", "companyid", String.valueOf(companyid)) == null) {
            return AppServer.error("10", "公司不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : s.where("users", "companyid", companyid)) {
            JsonObject u = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("uid", AccountApi.str(u, "userid"));
            c.addProperty("imgurl", AccountApi.str(u, "headimg"));
            c.addProperty("name", AccountApi.str(u, "truename"));
            c.addProperty("department", AccountApi.str(u, "department"));
            c.addProperty("position", AccountApi.str(u, "officer"));
            c.addProperty("firstword", AccountApi.str(u, "firstword"));
            c.addProperty("mobile", AccountApi.str(u, "mobile"));
            c.addProperty("brithday", AccountApi.str(u, "brithday"));
            c.addProperty("entry", AccountApi.str(u, "entry"));
            c.addProperty("email", AccountApi.str(u, "email"));
            c.addProperty("telphone", AccountApi.str(u, "telphone"));
            c.addProperty("aid", AccountApi.str(u, "userid"));
            list.add(c);
        }
        return AppServer.ok(list);
    }

    private static JsonObject state(AppServer s, String part) {
        return s.db.getAsJsonObject("contacts").getAsJsonObject(part);
    }

    private static int version(AppServer s, String companyid) {
        JsonObject versions = state(s, "versions");
        return versions.has(companyid) ? versions.get(companyid).getAsInt() : 0;
    }

    private ContactApi() {}
}
