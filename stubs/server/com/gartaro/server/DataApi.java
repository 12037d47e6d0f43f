/*
 * Stand-in server (see AppServer): data centre figures computed from the visit records of a site
 * ("visits", empty in the seed and filled at start, see seedVisits: site, date, time, visitor, stay
 * in seconds, inquiry) and the site's URL check results ("url_checks": site, type url1..url3, url).
 * Field name = the site (the company id). A site with no visit records answers 40. Figures: fwl
 * visits, fks distinct visitors, pjfs average stay, zhl share of visits that made an inquiry (%).
 *   /ezhan/phone/get/getAllDataDescMin   the 7 days up to today: figures and per-day series (7)
 *   /ezhan/phone/get/getAllDataDesc      today, yesterday (series per 4 hours), 7 days, 30 days (7 sampled days)
 *   /ezhan/phone/get/getAllDataMin       daily figures, the 10 days up to today
 *   /ezhan/phone/get/getAllData          daily figures, page (10 days each, newest first) back to the oldest record
 *   New.url_detection_api                count and text of each kind of URL warning
 */
package com.gartaro.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import static com.gartaro.server.AccountApi.str;

final class DataApi {

    private static final String[] WARNINGS = {"死链接", "访问缓慢的页面", "未被收录的页面"};

    static void register(AppServer s) {
        seedVisits(s.db.getAsJsonArray("visits"));
        s.on("/ezhan/phone/get/getAllDataDescMin", p -> ranges(s, p.get("name"), false));
        s.on("/ezhan/phone/get/getAllDataDesc", p -> ranges(s, p.get("name"), true));
        s.on("/ezhan/phone/get/getAllDataMin", p -> days(s, p.get("name"), 1));
        s.on("/ezhan/phone/get/getAllData", p -> days(s, p.get("name"), Integer.parseInt(p.getOrDefault("page", "1"))));
        s.on("New.url_detection_api", p -> {
            JsonObject data = new JsonObject();
            for (int i = 1; i <= 3; i++) {
                int num = 0;
                for (JsonElement e : s.where("url_checks", "site", String.valueOf(p.get("name")))) {
                    num += str(e.getAsJsonObject(), "type").equals("url" + i) ? 1 : 0;
                }
                JsonObject w = new JsonObject();
                w.addProperty("num", String.valueOf(num));
                w.addProperty("text", WARNINGS[i - 1] + "：" + num + "个");
                data.add("url" + i, w);
            }
            return AppServer.ok(data);
        });
    }

    /** Visit records of site 1001 for the 46 days up to today, dated from the server's clock; today's none later than now. */
    private static void seedVisits(JsonArray visits) {
        Random r = new Random(1001);
        LocalDateTime now = LocalDateTime.now();
        for (int back = 45; back >= 0; back--) {
            for (int n = 2 + r.nextInt(7); n > 0; n--) {
                JsonObject v = new JsonObject();
                v.addProperty("site", "1001");
                v.addProperty("date", now.toLocalDate().minusDays(back).toString());
                v.addProperty("time", String.format("%02d:%02d", r.nextInt(back == 0 ? now.getHour() + 1 : 24), r.nextInt(60)));
                v.addProperty("visitor", "v" + r.nextInt(20));
                v.addProperty("stay", 10 + r.nextInt(300));
                v.addProperty("inquiry", r.nextInt(6) == 0);
                visits.add(v);
            }
        }
    }

    /** The site's visits on the days from `back` days ago to `back - days + 1` days ago. */
    private static List<JsonObject> visits(AppServer s, String site, int back, int days) {
        List<JsonObject> out = new ArrayList<>();
        LocalDate first = LocalDate.now().minusDays(back);
        for (JsonElement e : s.where("visits", "site", String.valueOf(site))) {
            LocalDate d = LocalDate.parse(str(e.getAsJsonObject(), "date"));
            if (!d.isBefore(first) && d.isBefore(first.plusDays(days))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static JsonObject figures(List<JsonObject> visits) {
        Set<String> visitors = new HashSet<>();
        int stay = 0;
        int inquiries = 0;
        for (JsonObject v : visits) {
            visitors.add(str(v, "visitor"));
            stay += v.get("stay").getAsInt();
            inquiries += v.get("inquiry").getAsBoolean() ? 1 : 0;
        }
        int n = Math.max(visits.size(), 1);
        JsonObject f = new JsonObject();
        f.addProperty("fwl", String.valueOf(visits.size()));
        f.addProperty("fks", String.valueOf(visitors.size()));
        f.addProperty("pjfs", BigDecimal.valueOf(stay).divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP).toPlainString());
        f.addProperty("zhl", BigDecimal.valueOf(inquiries * 100L).divide(BigDecimal.valueOf(n), 1, RoundingMode.HALF_UP).toPlainString());
        return f;
    }

    /**
     * Figures of a range with three 7-point series (fwl_list, fks_list, pjfs_list): one day by
     * the 4 hours up to each of xs (hours 0..24), else the single day number x of the range (1 = oldest).
     */
    private static JsonObject range(List<JsonObject> visits, int back, int days, int[] xs) {
        JsonObject r = figures(visits);
        String[] names = {"fwl", "fks", "pjfs"};
        for (String name : names) {
            r.add(name + "_list", new JsonArray());
        }
        for (int x : xs) {
            List<JsonObject> part = new ArrayList<>();
            for (JsonObject v : visits) {
                int hour = Integer.parseInt(str(v, "time").substring(0, 2));
                String day = LocalDate.now().minusDays(back - x + 1).toString();
                if (days == 1 ? hour >= x - 4 && hour < x : str(v, "date").equals(day)) {
                    part.add(v);
                }
            }
            JsonObject f = figures(part);
            for (String name : names) {
                r.getAsJsonArray(name + "_list").add(f.get(name));
            }
        }
        return r;
    }

    private static JsonObject ranges(AppServer s, String site, boolean all) {
        if (s.where("visits", "site", String.valueOf(site)).size() == 0) {
            return AppServer.error("40", "暂无数据");
        }
        int[] hours = {0, 4, 8, 12, 16, 20, 24};
        JsonObject week = range(visits(s, site, 6, 7), 6, 7, new int[]{1, 2, 3, 4, 5, 6, 7});
        if (!all) {
            return AppServer.ok(week);
        }
        JsonArray data = new JsonArray();
        data.add(range(visits(s, site, 0, 1), 0, 1, hours));
        data.add(range(visits(s, site, 1, 1), 1, 1, hours));
        data.add(week);
        data.add(range(visits(s, site, 29, 30), 29, 30, new int[]{1, 6, 11, 16, 21, 26, 30}));
        return AppServer.ok(data);
    }

    /** Daily figures of page `page` (10 days, newest first), none older than the site's oldest visit. */
    private static JsonObject days(AppServer s, String site, int page) {
        JsonArray all = s.where("visits", "site", String.valueOf(site));
        if (all.size() == 0) {
            return AppServer.error("40", "暂无数据");
        }
        String oldest = str(all.get(0).getAsJsonObject(), "date");
        for (JsonElement e : all) {
            String d = str(e.getAsJsonObject(), "date");
            oldest = d.compareTo(oldest) < 0 ? d : oldest;
        }
        JsonArray data = new JsonArray();
        for (int back = (page - 1) * 10; back < page * 10; back++) {
            String day = LocalDate.now().minusDays(back).toString();
            if (day.compareTo(oldest) >= 0) {
                JsonObject f = figures(visits(s, site, back, 1));
                f.addProperty("time", day);
                data.add(f);
            }
        }
        return AppServer.ok(data);
    }

    private DataApi() {}
}
