/*
 * Stand-in server (see AppServer): password change and the company's sites.
 *   New.password_save        userid, password: sets the user's password (next login checks it); 10 no user, 30 same as old
 *   New.mysite               companyid: the company's sites from "sites" (domain, wapdomain, wx, qyapp, b2b; absent = not set)
 *   /busycard.php?id=        the business card page (HTML) of user id
 */
package com.gartaro.server;

import com.google.gson.JsonObject;

import java.util.Map;

final class SettingsApi {

    static final String[] SITE_FIELDS = {"domain", "wapdomain", "wx", "qyapp", "b2b"};

    static void register(AppServer s) {
        s.on("New.password_save", p -> savePassword(s, p));
        s.on("New.mysite", p -> sites(s, p.get("companyid")));
        s.page("/busycard.php", p -> card(s, p.get("id")));
    }

    private static JsonObject savePassword(AppServer s, Map<String, String> p) {
        JsonObject user = s.first("users", "userid", String.valueOf(p.get("userid")));
        String password = p.getOrDefault("password", "");
        if (user == null) {
            return AppServer.error("10", "用户不存在");
        }
        if (password.equals(AccountApi.str(user, "password"))) {
            return AppServer.error("30", "新密码不能与原密码相同");
        }
        user.addProperty("password", password);
        return AppServer.ok(new JsonObject());
    }

    private static JsonObject sites(AppServer s, String companyid) {
        if (s.first("companies", "companyid", String.valueOf(companyid)) == null) {
            return AppServer.error("10", "公司不存在");
        }
        JsonObject site = s.first("sites", "companyid", companyid);
        JsonObject data = new JsonObject();
        for (String f : SITE_FIELDS) {
            if (site != null && !AccountApi.str(site, f).isEmpty()) {
                data.addProperty(f, AccountApi.str(site, f));
            }
        }
        return AppServer.ok(data);
    }

    private static String card(AppServer s, String id) {
        JsonObject user = s.first("users", "userid", String.valueOf(id));
        if (user == null) {
            return "<html><body><p>名片不存在</p></body></html>";
        }
        JsonObject company = s.first("companies", "companyid", AccountApi.str(user, "companyid"));
        return "<html><head><meta charset=\"utf-8\"><title>" + AccountApi.str(user, "truename") + "的电子名片</title></head><body>"
                + "<h2>" + AccountApi.str(user, "truename") + "</h2><p>" + AccountApi.str(user, "officer") + " · "
                + AccountApi.str(user, "department") + "</p><p>" + AccountApi.str(company, "companyname") + "</p>"
                + "<p>手机：<a href=\"tel:" + AccountApi.str(user, "mobile") + "\">" + AccountApi.str(user, "mobile") + "</a></p>"
                + "<p>电话：" + AccountApi.str(user, "telphone") + "</p><p>邮箱：" + AccountApi.str(user, "email") + "</p></body></html>";
    }

    private SettingsApi() {}
}
