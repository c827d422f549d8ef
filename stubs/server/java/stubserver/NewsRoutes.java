// Part of the stand-in server (stubs/server): routes of the news tab, articles, comments, specials, search.
// Comments are kept in "comments" {id, content_id, content_type, member_id, nick_name, avatar_url, time, likes,
// content}; likes of a member in "likes" {member_id, type (content|comment), target_id}.
package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class NewsRoutes {
    static void register(Routes routes, Store st) {
        // search: contents whose title or summary holds the word, newest first
        routes.put("/api/contents/search", r -> {
            String word = r.p("word").trim();
            List<Map<String, Object>> l = st.select("contents", c -> !word.isEmpty()
                    && (Store.str(c.get("title")).contains(word) || Store.str(c.get("summary")).contains(word)));
            l.sort(Comparator.comparing((Map<String, Object> c) -> Store.str(c.get("time"))).reversed());
            return Routes.ok(Routes.page(Routes.news(l), r));
        });
        // comments of a content: type=1 the most liked, type=0 the newest; total counts them all
        routes.put("/api/comments/hot", r -> {
            String cid = r.p("content_id"), ctype = r.p("content_type").isEmpty() ? "1" : r.p("content_type");
            List<Map<String, Object>> l = st.select("comments", c -> cid.equals(Store.str(c.get("content_id")))
                    && ctype.equals(Store.str(c.getOrDefault("content_type", "1"))));
            Comparator<Map<String, Object>> by = "1".equals(r.p("type"))
                    ? Comparator.comparingLong(c -> Store.num(c.get("likes"), 0))
                    : Comparator.comparingLong(c -> Store.num(c.get("id"), 0));
            l.sort(by.reversed());
            Map<String, Object> reply = Routes.ok(Routes.page(l, r));
            reply.put("total", l.size());
            return reply;
        });
        // like (1) or take back a like (0) of a comment, once per member
        routes.put("/api/likes/create", r -> like(routes, st, r, "comments", "comment", r.p("like_type")));
    }

    private static Object like(Routes routes, Store st, Routes.Req r, String list, String type, String on) {
        Map<String, Object> m = routes.member(r);
        if (m == null) return Routes.fail(404, "请先登录");
        Map<String, Object> target = st.byId(list, r.n("id", -1));
        if (target == null) return Routes.fail(400, "not found");
        List<Map<String, Object>> mine = new ArrayList<>(st.select("likes", l -> type.equals(l.get("type"))
                && Store.str(m.get("id")).equals(Store.str(l.get("member_id")))
                && Store.str(target.get("id")).equals(Store.str(l.get("target_id")))));
        long delta = 0;
        if ("1".equals(on) && mine.isEmpty()) {
            Map<String, Object> rec = new LinkedHashMap<>();
            rec.put("member_id", m.get("id"));
            rec.put("type", type);
            rec.put("target_id", target.get("id"));
            st.add("likes", rec);
            delta = 1;
        } else if ("0".equals(on) && !mine.isEmpty()) {
            st.remove("likes", mine.get(0));
            delta = -1;
        }
        synchronized (st) {
            target.put("likes", Math.max(0, Store.num(target.get("likes"), 0) + delta));
        }
        return Routes.ok(new LinkedHashMap<>());
    }

    private NewsRoutes() {
    }
}
