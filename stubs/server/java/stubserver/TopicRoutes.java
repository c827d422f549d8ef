// Part of the stand-in server (stubs/server): routes of topics, subscriptions, interaction, reports (issue 7).
// Topics are the records of "categories" (their parent_id is the topic kind: 247 recommended, 248..250);
// a member's follow is a record of "follows" {member_id, type, target_id}.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
