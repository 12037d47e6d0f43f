/* Stand-in server (see AppServer): login, and the user lookups the other areas share. */
package com.gartaro.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

final class AccountApi {

    /** The user fields that a login reply and the user's profile carry. */
    static final String[] USER_FIELDS = {"userid", "nickname", "truename", "headimg", "telphone", "companyid",
            "haeremai", "qrcodepath", "waittime", "department", "officer", "groupname", "brithday", "entry",
            "wxqrcodepath", "wxnumber", "email", "remarks", "mobile", "blog", "personal_sign", "sex"};

    static void register(AppServer s) {
        s.on("Init150.login", p -> login(s, p));
    }

    private static JsonObject login(AppServer s, Map<String, String> p) {
        JsonObject in;
        try {
            in = JsonParser.parseString(p.getOrDefault("data", "")).getAsJsonObject();
        } catch (RuntimeException e) {
            return AppServer.error("-1", "请求数据有误");
        }
        String companyid = str(in, "companyid");
        JsonObject company = s.first("companies", "companyid", companyid);
        JsonObject user = null;
        for (JsonElement e : s.where("users", "username", str(in, "username"))) {
            if (str(e.getAsJsonObject(), "companyid").equals(companyid)) {
                user = e.getAsJsonObject();
            }
        }
        if (company == null || user == null) {
            return AppServer.error("10", "公司代码或账户名不存在");
        }
        if (!str(user, "password").equals(str(in, "password"))) {
            return AppServer.error("20", "密码错误");
        }
        if (user.has("expired") && user.get("expired").getAsBoolean()) {
            return AppServer.error("25", "账户已过期");
        }
        JsonObject data = new JsonObject();
        for (String f : USER_FIELDS) {
            data.addProperty(f, str(user, f));
        }
        data.addProperty("password", str(in, "password"));
        data.addProperty("companyname", str(company, "companyname"));
        data.addProperty("domain", str(company, "domain"));
        InquiryApi.mark(s, companyid, str(user, "userid"));
        JsonObject reply = AppServer.ok(data);
        reply.add("cherge", company.get("cherge"));
        return reply;
    }

    /** The company of user userid, or null for an unknown user. */
    static String companyOf(AppServer s, String userid) {
        JsonObject user = s.first("users", "userid", String.valueOf(userid));
        return user == null ? null : str(user, "companyid");
    }

    static String str(JsonObject o, String field) {
        JsonElement v = o.get(field);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private AccountApi() {}
}
