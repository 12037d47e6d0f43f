/*
 * Stand-in server (see AppServer): inquiries, grabbing, chat with visitors, inquiry statistics, new-event polling, app update.
 * Data: "inquiries" {id, companyid, name, from, ip, img, time, workerid ("0" = unclaimed)}; "chats" {id, inquiryid,
 * who (guest/worker), msg, time, read}; seeds give "ago" (days before today) and "clock" for the time (today's no later than now). "app" {version,
 * file, size}. "polls" (run time): per userid, what Init150.todo has reported or login found.
 *   Newask.get_ask        inquiries of companyid, newest first: [{id, from, workerid}]
 *   Newask.single         userid claims inquiry id: the first claimer gets it; 30 claimed already, 40 no such inquiry
 *   Newask.reply_api      userid's line msg to the visitor of inquiry id (only its claimer, else 40)
 *   Newask.get_api        the visitor's lines in inquiry id not yet fetched by its claimer userid: [{msg, time}]
 *   Newask.get_get        statistics of companyid for userid: counts, 7/30-day trends, all guests, userid's guests
 *   Init150.todo          new for userid since its login or last poll: unclaimed inquiries [{id, from, ip}], visitor lines
 *                         to its guests [{id, count}], shares, comments (counts); login sets the mark (see mark), and so
 *                         does a first poll without a login, reporting nothing
 *   New.version_android   newest app version and the url of its package
 *   /download/app-1.1.apk       the package (bytes)
 *   /visitor              a visitor (for runs and tests): companyid, from, ip[, img] -> a new inquiry (data: its id);
 *                         id, msg -> a visitor line in inquiry id
 */
package com.gartaro.server;

import static com.gartaro.server.AccountApi.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

final class InquiryApi {

    static void register(AppServer s) {
        String now = now();
        for (String list : new String[] {"inquiries", "chats"}) {
            for (JsonElement e : s.db.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                String time = LocalDate.now().minusDays(o.remove("ago").getAsLong()) + " " + o.remove("clock").getAsString();
                o.addProperty("time", time.compareTo(now) > 0 ? now : time);   // today's none later than now
            }
        }
        JsonObject app = s.db.getAsJsonObject("app");
        byte[] apk = new byte[app.get("size").getAsInt()];
        Arrays.fill(apk, (byte) 'A');
        s.file(str(app, "file"), apk);

        s.on("Newask.get_ask", p -> {
            JsonArray list = new JsonArray();
            for (JsonObject o : newestFirst(s.where("inquiries", "companyid", p.get("companyid")))) {
                list.add(pick(o, "id", "from", "workerid"));
            }
            return AppServer.ok(list);
        });
        s.on("Newask.single", p -> {
            JsonObject inquiry = s.first("inquiries", "id", String.valueOf(p.get("id")));
            if (inquiry == null || !str(inquiry, "companyid").equals(AccountApi.companyOf(s, p.get("userid")))) {
                return AppServer.error("40", "询盘不存在");
            }
            if (!str(inquiry, "workerid").equals("0")) {
                return AppServer.error("30", "此单已经被人抢了");
            }
            inquiry.addProperty("workerid", p.get("userid"));
            return AppServer.ok(new JsonObject());
        });
        s.on("Newask.reply_api", p -> {
            JsonObject inquiry = mine(s, p);
            if (inquiry == null || p.getOrDefault("msg", "").isEmpty()) {
                return AppServer.error("40", "不能回复此询盘");
            }
            line(s, p.get("id"), "worker", p.get("msg"));
            return AppServer.ok(new JsonObject());
        });
        s.on("Newask.get_api", p -> {
            if (mine(s, p) == null) {
                return AppServer.error("40", "不能查看此询盘");
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : s.where("chats", "inquiryid", p.get("id"))) {
                JsonObject c = e.getAsJsonObject();
                if (str(c, "who").equals("guest") && !c.get("read").getAsBoolean()) {
                    c.addProperty("read", true);
                    lines.add(pick(c, "msg", "time"));
                }
            }
            return AppServer.ok(lines);
        });
        s.on("Newask.get_get", p -> statistics(s, p.get("companyid"), p.get("userid")));
        s.on("Init150.todo", p -> todo(s, p.get("companyid"), p.get("userid")));
        s.on("New.version_android", p -> {
            JsonObject r = pick(app, "version");
            r.addProperty("url", s.root() + str(app, "file"));
            return AppServer.ok(r);
        });
        s.on("/visitor", p -> {
            if (p.containsKey("msg")) {
                if (s.first("inquiries", "id", String.valueOf(p.get("id"))) == null) {
                    return AppServer.error("40", "询盘不存在");
                }
                return AppServer.ok(line(s, p.get("id"), "guest", p.get("msg")).get("id"));
            }
            if (s.first("companies", "companyid", String.valueOf(p.get("companyid"))) == null) {
                return AppServer.error("10", "公司不存在");
            }
            long id = 0;
            for (JsonElement e : s.db.getAsJsonArray("inquiries")) {
                id = Math.max(id, Long.parseLong(str(e.getAsJsonObject(), "id")) + 1);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(id));
            o.addProperty("name", "访客" + id);
            for (String f : new String[] {"companyid", "from", "ip", "img"}) {
                o.addProperty(f, p.getOrDefault(f, ""));
            }
            o.addProperty("time", now());
            o.addProperty("workerid", "0");
            s.db.getAsJsonArray("inquiries").add(o);
            return AppServer.ok(o.get("id"));
        });
    }

    /** The inquiry id when userid has claimed it. */
    private static JsonObject mine(AppServer s, Map<String, String> p) {
        JsonObject inquiry = s.first("inquiries", "id", String.valueOf(p.get("id")));
        return inquiry != null && str(inquiry, "workerid").equals(p.get("userid")) ? inquiry : null;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject r = new JsonObject();
        for (String f : fields) {
            r.addProperty(f, str(o, f));
        }
        return r;
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private static JsonObject line(AppServer s, String inquiryid, String who, String msg) {
        JsonArray chats = s.db.getAsJsonArray("chats");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(chats.size() + 1));
        c.addProperty("inquiryid", inquiryid);
        c.addProperty("who", who);
        c.addProperty("msg", msg);
        c.addProperty("time", now());
        c.addProperty("read", false);
        chats.add(c);
        return c;
    }

    private static JsonObject[] newestFirst(JsonArray list) {
        JsonObject[] out = new JsonObject[list.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = list.get(i).getAsJsonObject();
        }
        Arrays.sort(out, (a, b) -> str(b, "time").equals(str(a, "time"))
                ? Long.compare(Long.parseLong(str(b, "id")), Long.parseLong(str(a, "id"))) : str(b, "time").compareTo(str(a, "time")));
        return out;
    }

    private static JsonObject statistics(AppServer s, String companyid, String userid) {
        JsonObject[] all = newestFirst(s.where("inquiries", "companyid", String.valueOf(companyid)));
        String today = LocalDate.now().toString();
        int mine = 0, mineToday = 0, allToday = 0;
        JsonArray guestAll = new JsonArray(), guestMine = new JsonArray();
        for (JsonObject o : all) {
            boolean isMine = str(o, "workerid").equals(userid);
            boolean isToday = str(o, "time").startsWith(today);
            mine += isMine ? 1 : 0;
            mineToday += isMine && isToday ? 1 : 0;
            allToday += isToday ? 1 : 0;
            JsonObject g = pick(o, "id", "name", "time", "img");
            g.addProperty("address", str(o, "from"));
            guestAll.add(g);
            if (isMine) {
                guestMine.add(g);
            }
        }
        JsonObject d = new JsonObject();
        d.addProperty("total", String.valueOf(all.length));
        d.addProperty("mine", String.valueOf(mine));
        d.addProperty("minetoday", String.valueOf(mineToday));
        d.addProperty("todaytotal", String.valueOf(allToday));
        // 7 days ending today; the 30-day chart samples days 1, 6, 11, 16, 21, 26 and 30 of the last 30
        trend(d, "week", all, userid, new int[] {6, 5, 4, 3, 2, 1, 0});
        trend(d, "month", all, userid, new int[] {29, 24, 19, 14, 9, 4, 0});
        d.add("guestall", guestAll);
        d.add("guestme", guestMine);
        return AppServer.ok(d);
    }

    /** Per day (days before today): inquiries claimed (yjd), unclaimed (weijd), claimed by userid (wojd). */
    private static void trend(JsonObject d, String name, JsonObject[] all, String userid, int[] daysAgo) {
        JsonArray yjd = new JsonArray(), weijd = new JsonArray(), wojd = new JsonArray();
        for (int ago : daysAgo) {
            String day = LocalDate.now().minusDays(ago).toString();
            int claimed = 0, open = 0, mine = 0;
            for (JsonObject o : all) {
                if (str(o, "time").startsWith(day)) {
                    claimed += str(o, "workerid").equals("0") ? 0 : 1;
                    open += str(o, "workerid").equals("0") ? 1 : 0;
                    mine += str(o, "workerid").equals(userid) ? 1 : 0;
                }
            }
            yjd.add(claimed);
            weijd.add(open);
            wojd.add(mine);
        }
        d.add(name + "_yjd", yjd);
        d.add(name + "_weijd", weijd);
        d.add(name + "_wojd", wojd);
    }

    /** Login sets the user's poll mark: what exists then is not new to them. */
    static void mark(AppServer s, String companyid, String userid) {
        s.db.getAsJsonObject("polls").remove(userid);
        todo(s, companyid, userid);
    }

    private static JsonObject todo(AppServer s, String companyid, String userid) {
        JsonObject polls = s.db.getAsJsonObject("polls");
        boolean first = !polls.has(userid);
        if (first) {
            polls.add(userid, new JsonArray());
        }
        JsonArray seen = polls.getAsJsonArray(userid);
        JsonArray inquiries = new JsonArray(), chats = new JsonArray();
        Map<String, Integer> lines = new TreeMap<>();
        for (JsonElement e : s.where("inquiries", "companyid", String.valueOf(companyid))) {
            JsonObject o = e.getAsJsonObject();
            if (isNew(seen, "inquiry" + str(o, "id")) && !first && str(o, "workerid").equals("0")) {
                inquiries.add(pick(o, "id", "from", "ip"));
            }
            for (JsonElement c : s.where("chats", "inquiryid", str(o, "id"))) {
                JsonObject line = c.getAsJsonObject();
                if (str(o, "workerid").equals(userid) && str(line, "who").equals("guest") && !line.get("read").getAsBoolean()
                        && isNew(seen, "chat" + str(line, "id")) && !first) {
                    lines.merge(str(o, "id"), 1, Integer::sum);
                }
            }
        }
        lines.forEach((id, count) -> {
            JsonObject r = new JsonObject();
            r.addProperty("id", id);
            r.addProperty("count", count);
            chats.add(r);
        });
        JsonObject d = new JsonObject();
        d.add("inquiries", inquiries);
        d.add("chats", chats);
        for (String list : new String[] {"shares", "comments"}) {
            int count = 0;
            for (JsonElement e : s.db.getAsJsonArray(list)) {
                JsonObject o = e.getAsJsonObject();
                boolean ours = !o.has("companyid") || str(o, "companyid").equals(companyid);
                count += ours && isNew(seen, list + (o.has("id") ? str(o, "id") : str(o, "todoid"))) && !first ? 1 : 0;
            }
            d.addProperty(list, count);
        }
        return AppServer.ok(d);
    }

    /** Marks a record as reported; true when it was not yet. */
    private static boolean isNew(JsonArray seen, String key) {
        for (JsonElement e : seen) {
            if (e.getAsString().equals(key)) {
                return false;
            }
        }
        seen.add(key);
        return true;
    }

    private InquiryApi() {}
}
