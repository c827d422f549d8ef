// Part of the stand-in server (stubs/server): routes of topics, subscriptions, interaction, reports.
// Topics are the records of "categories" (their parent_id is the topic kind: 247 recommended, 248..250);
// a member's follow is a record of "follows" {member_id, type, target_id}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers topic, follow, interaction-list and report handlers on the shared Routes table, all
 * reading and writing Store collections by name. A follow is found by scanning "follows" for a
 * record whose member_id and target_id match as strings, and topics() reuses that lookup to set
 * is_follow to 1 or 0, so create, delete, exist and the lists agree. Routes that need a member
 * answer 404 "token invalid" when routes.member gives null. Report lists are built by walking the
 * stored list from its end, so the newest report comes first. On commit, the report's id is taken
 * and the record added inside one lock on the store, so two commits cannot get the same id.
 */
final class TopicRoutes {
    static void register(Routes routes, Store st) {
        // --- follows (topics) ---
        routes.put("/api/follows/exist", r -> {
            Map<String, Object> m = routes.member(r);
            return Routes.fail(200, m != null && follow(st, m, r.p("id")) != null ? "已订阅" : "未订阅");
        });
        routes.put("/api/follows/create", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "token invalid");
            if (st.byId("categories", r.n("id", -1)) == null) return Routes.fail(400, "no such topic");
            if (follow(st, m, r.p("id")) == null) {
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("member_id", m.get("id"));
                f.put("type", "category");
                f.put("target_id", r.p("id"));
                st.add("follows", f);
            }
            return Routes.fail(200, "订阅成功");
        });
        routes.put("/api/follows/delete", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "token invalid");
            Map<String, Object> f = follow(st, m, r.p("id"));
            if (f != null) st.remove("follows", f);
            return Routes.fail(200, "退订成功");
        });
        routes.put("/api/follows/info", r -> {
            Map<String, Object> c = st.byId("categories", r.n("id", -1));
            return c == null ? Routes.fail(404, "not found") : Routes.ok(topics(st, List.of(c), routes.member(r)).get(0));
        });
        Routes.Route kind = r -> {
            String parent = r.p("category_id");
            return Routes.ok(Routes.page(topics(st, st.select("categories",
                    c -> parent.equals(Store.str(c.get("parent_id")))), routes.member(r)), r));
        };
        routes.put("/api/follows", kind);
        routes.put("/api/follows/recommend", kind);
        routes.put("/api/follows/owns", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "token invalid");
            return Routes.ok(Routes.page(topics(st, st.select("categories", c -> follow(st, m, Store.str(c.get("id"))) != null), m), r));
        });
        registerInteraction(routes, st);
    }

    static void registerInteraction(Routes routes, Store st) {
        // --- interaction lists (NewsItemBean shapes), state 9 = open ---
        for (String kind : new String[]{"votes", "activities", "surveys"}) {
            routes.put("/api/v2" + kind + "/list", r -> Routes.ok(Routes.page(Routes.news(st.select(kind,
                    c -> r.p("state").isEmpty() || !c.containsKey("state") || r.p("state").equals(Store.str(c.get("state"))))), r)));
        }
        // --- reports (爆料): ReportListBean and DiscloseEntity shapes {id,title,description,nick_name,member_name,avatar_url,time,items[{type,file_url}]} ---
        // the report's file upload (multipart image_file/video_file; the part itself is not kept): {data: its URL}
        routes.put("/api/files/upload", r -> {
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("type", r.headers.getOrDefault("content-type", ""));
            st.add("files", f);
            return Routes.ok("/uploads/" + f.get("id") + ".jpg");
        });
        routes.put("/api/reports/list", r -> Routes.ok(Routes.page(reports(st.select("reports",
                c -> r.p("type").isEmpty() || r.p("type").equals(Store.str(c.getOrDefault("type", "1"))))), r)));
        routes.put("/api/reports/info", r -> {
            Map<String, Object> c = st.byId("reports", r.n("id", -1));
            return c == null ? Routes.fail(404, "not found") : Routes.ok(reports(List.of(c)).get(0));
        });
        // the old report detail (DiscloseDetailActivity): {result:[{uname,time,content,is_video,video_url,title,share_url,image_url}]}
        routes.put("/api/report_content.php", r -> {
            Map<String, Object> c = st.byId("reports", r.n("id", -1));
            if (c == null) return Routes.result(new ArrayList<>());
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("uname", Store.str(c.get("nick_name")));
            d.put("time", Store.str(c.get("time")));
            d.put("content", Store.str(c.get("description")));
            d.put("is_video", false);
            d.put("video_url", "");
            d.put("title", Store.str(c.get("title")));
            d.put("share_url", "");
            d.put("image_url", "");
            return Routes.result(List.of(d));
        });
        // the old report screen's 举报 (DiscloseDetailActivity): the report's offence is recorded, {status:1}
        routes.put("/api/reportoffense.php", r -> {
            if (st.byId("reports", r.n("id", -1)) == null) return Map.of("status", 0);
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("report_id", r.p("id"));
            st.add("offenses", o);
            return Map.of("status", 1);
        });
        routes.put("/api/reports/commit", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "token invalid");
            if (r.p("title").trim().isEmpty() || r.p("description").trim().isEmpty()) return Routes.fail(422, "title and description required");
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("title", r.p("title"));
            rec.put("description", r.p("description"));
            rec.put("person_mobile", r.p("person_mobile"));
            rec.put("type", r.p("type").isEmpty() ? "1" : r.p("type"));
            rec.put("nick_name", Store.str(m.get("nick_name")));
            rec.put("member_name", Store.str(m.get("member_name")));
            rec.put("avatar_url", Store.str(m.get("avatar_url")));
            rec.put("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
            rec.put("items", items(r.p("items")));
            synchronized (st) {
                rec.put("id", st.nextId("reports"));
                st.add("reports", rec);
            }
            return Routes.ok(rec.get("id"));
        });
    }

    /** The report's files: the body's items arrive as text (the server flattens body values). */
    static Object items(String text) {
        try {
            return Json.parse(text);
        } catch (RuntimeException notJson) {
            return new ArrayList<>();
        }
    }

    static List<Map<String, Object>> reports(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = l.size() - 1; i >= 0; i--)   // newest first
            out.add(Routes.shape(l.get(i), List.of("id"), List.of("title", "description", "nick_name", "member_name", "avatar_url", "time"), List.of("items")));
        return out;
    }

    static Map<String, Object> follow(Store st, Map<String, Object> member, String topicId) {
        for (Map<String, Object> f : st.select("follows", f -> Store.str(f.get("member_id")).equals(Store.str(member.get("id")))
                && Store.str(f.get("target_id")).equals(topicId)))
            return f;
        return null;
    }

    /** SvbscribeBean shapes: id, name, description, image_url, is_follow, updated_at. */
    static List<Map<String, Object>> topics(Store st, List<Map<String, Object>> cats, Map<String, Object> member) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : cats) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("id", c.get("id"));
            t.put("name", Store.str(c.get("name")));
            t.put("description", Store.str(c.get("description")));
            t.put("image_url", Store.str(c.get("image_url")));
            t.put("is_follow", member != null && follow(st, member, Store.str(c.get("id"))) != null ? 1 : 0);
            t.put("updated_at", Store.str(c.get("updated_at")));
            out.add(t);
        }
        return out;
    }

    private TopicRoutes() {
    }
}
