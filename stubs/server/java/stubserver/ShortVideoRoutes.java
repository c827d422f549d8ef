// Part of the stand-in server (stubs/server): routes of short-video columns and comments.
// A column is a "categories" record (name, description, image_url, likes, children: its tab names);
// its videos are the "contents" of that category with a video_url; display_mode 1/2 marks the short
// (vertical) ones. Comments are "comments" records {content_id, content_type, parent_id, member_id,
// to_member_id, content, likes, time, is_admin, file_urls}; a reply has the id of its first-level comment as
// parent_id. The list gives the host's posts (is_admin 1, the picture-and-text live) or the others (is_admin 0).
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.ok;
import static stubserver.Routes.page;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ShortVideoRoutes {
    static void register(Routes routes, Store st) {
        routes.put("/api/videos/ly/info", r -> {
            Map<String, Object> c = st.byId("categories", r.n("category_id", -1));
            if (c == null) return fail(404, "not found");
            Map<String, Object> d = Routes.shape(c, List.of("id"), List.of("name", "description", "image_url", "time", "likes"),
                    List.of("children"));
            d.put("likes", Store.str(d.get("likes")));
            return ok(d);
        });
        // mode 1: the short videos only; id: the video the feed goes on from (left out of it).
        routes.put("/api/videos/ly/recommend", r -> {
            String cid = r.p("category_id"), id = r.p("id");
            boolean shortOnly = r.n("mode", 0) == 1;
            return ok(page(Routes.news(st.select("contents", c -> !Store.str(c.get("video_url")).isEmpty()
                    && cid.equals(Store.str(c.get("category_id"))) && !id.equals(Store.str(c.get("id")))
                    && (!shortOnly || Store.num(c.get("display_mode"), 0) > 0))), r));
        });
        routes.put("/api/videos/ly", r -> {
            String cid = r.p("category_id");
            return ok(page(Routes.news(st.select("contents", c -> !Store.str(c.get("video_url")).isEmpty()
                    && (cid.isEmpty() || cid.equals(Store.str(c.get("category_id")))))), r));
        });
        routes.put("/api/contents/likes", r -> {
            Map<String, Object> c = st.byId("contents", r.n("id", -1));
            if (routes.member(r) == null) return fail(404, "请先登录");
            if (c == null) return fail(404, "not found");
            synchronized (st) {
                c.put("likes", Math.max(0, Store.num(c.get("likes"), 0) + (r.n("type", 1) == 1 ? 1 : -1)));
            }
            return ok("");
        });
        routes.put("/api/comments/list", r -> {
            String cid = r.p("content_id"), type = r.p("content_type");
            long admin = r.n("is_admin", 0);
            List<Map<String, Object>> firsts = st.select("comments", c -> cid.equals(Store.str(c.get("content_id")))
                    && Store.num(c.get("parent_id"), 0) == 0 && Store.num(c.get("is_admin"), 0) == admin
                    && (type.isEmpty() || cid.startsWith("channel_") || type.equals(Store.str(c.getOrDefault("content_type", "1")))));
            Collections.reverse(firsts);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : page(firsts, r)) {
                Map<String, Object> m = comment(st, f);
                List<Map<String, Object>> kids = new ArrayList<>();
                for (Map<String, Object> k : st.select("comments", c -> Store.str(f.get("id")).equals(Store.str(c.get("parent_id")))))
                    kids.add(comment(st, k));
                m.put("children", kids);
                out.add(m);
            }
            Map<String, Object> reply = ok(out);
            reply.put("total", firsts.size());
            return reply;
        });
        routes.put("/api/comments/create", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return fail(404, "请先登录");
            if (r.p("content").trim().isEmpty()) return fail(422, "评论内容不能为空");
            Map<String, Object> c = newComment(m, r.p("content"));
            c.put("content_id", r.p("content_id"));
            c.put("content_type", r.p("content_type").isEmpty() ? "1" : r.p("content_type"));
            c.put("parent_id", 0);
            return ok(comment(st, st.add("comments", c)));
        });
        routes.put("/api/comments/reply", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return fail(404, "请先登录");
            Map<String, Object> parent = st.byId("comments", r.n("id", -1));
            if (parent == null) return fail(404, "not found");
            if (r.p("content").trim().isEmpty()) return fail(422, "评论内容不能为空");
            Map<String, Object> c = newComment(m, r.p("content"));
            c.put("content_id", parent.get("content_id"));
            c.put("content_type", parent.get("content_type"));
            c.put("parent_id", parent.get("id"));
            c.put("to_member_id", r.p("to_member_id"));
            return ok(comment(st, st.add("comments", c)));
        });
        // type 1 likes, 0 takes the like back.
        routes.put("/api/comments/likes", r -> {
            Map<String, Object> c = st.byId("comments", r.n("comment_id", -1));
            if (c == null) return fail(404, "not found");
            synchronized (st) {
                c.put("likes", Math.max(0, Store.num(c.get("likes"), 0) + (r.n("type", 1) == 1 ? 1 : -1)));
            }
            return ok("");
        });
    }

    private static Map<String, Object> newComment(Map<String, Object> member, String content) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("member_id", member.get("id"));
        c.put("nick_name", Store.str(member.get("nick_name")));
        c.put("avatar_url", Store.str(member.get("avatar_url")));
        c.put("content", content);
        c.put("likes", 0);
        c.put("time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        return c;
    }

    /** A comment as FirstLevelBean/SecondLevelBean read it, with the names of its member and addressee. */
    private static Map<String, Object> comment(Store st, Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : List.of("id", "member_id", "to_member_id", "content", "time")) m.put(k, Store.str(c.get(k)));
        m.put("likes", Store.num(c.get("likes"), 0));
        Map<String, Object> who = st.byId("members", Store.num(c.get("member_id"), -1));
        Map<String, Object> to = st.byId("members", Store.num(c.get("to_member_id"), -1));
        m.put("nick_name", who == null ? Store.str(c.get("nick_name")) : Store.str(who.get("nick_name")));
        m.put("member_name", m.get("nick_name"));
        m.put("avatar_url", who == null ? Store.str(c.get("avatar_url")) : Store.str(who.get("avatar_url")));
        m.put("file_urls", c.getOrDefault("file_urls", new ArrayList<>()));
        m.put("to_nick_name", to == null ? "" : Store.str(to.get("nick_name")));
        m.put("to_member_name", m.get("to_nick_name"));
        return m;
    }

    private ShortVideoRoutes() {
    }
}
