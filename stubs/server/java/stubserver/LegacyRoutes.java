// Part of the stand-in server (stubs/server): routes of the older screens: tt_*.php, nntt, nnplatform, points and prizes.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LegacyRoutes {
    static void register(Routes routes, Store st) {
        // sliding.MainNewActivity / MyNewsFragment: {status, result:{list:[NewsModel]}} of one category, paged
        routes.put("/api/tt_new_index.php", r -> {
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("list", Routes.page(newsModels(st, r.p("cat_id")), r));
            return Routes.result(res);
        });
        // HomeFragment_new (activity.move.MainNewActivity): {status, result:{top:[NewsModel] (page 1), list:[NewsModel]}}
        routes.put("/api/tt_index_list.php", r -> {
            List<Map<String, Object>> top = new ArrayList<>(), list = new ArrayList<>();
            for (Map<String, Object> c : st.list("contents")) {
                (Store.num(c.get("is_top"), 0) == 1 ? top : list).add(newsModel(c));
            }
            Map<String, Object> res = new LinkedHashMap<>();
            res.put("top", r.n("page", 1) == 1 ? top : new ArrayList<>());
            res.put("list", Routes.page(list, r));
            return Routes.result(res);
        });
        // BeibuGulfFragment / LegalityFragment_New: /nntt/?action=news_list&cat_id=C&page=N -> {status, list:[{id,...}]}
        routes.put("/nntt/", r -> {
            if (!"news_list".equals(r.p("action"))) return Routes.fail(404, "unknown action");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("list", Routes.page(newsModels(st, r.p("cat_id")), r));
        return m;
        });
        // Wurenji_Activity (无人机 cid 19, 微电影 cid 3): {stat (1 = ok), list:[{vid,subject,thumb,url}]}, paged by page/size
        routes.put("/nnplatform/", r -> {
            if (!"paike".equals(r.p("ac")) || !"videolist".equals(r.p("m"))) return Routes.fail(404, "unknown action");
            List<Map<String, Object>> l = new ArrayList<>();
            for (Map<String, Object> v : st.select("paike", v -> r.p("cid").equals(Store.str(v.get("cid")))))
                l.add(Routes.shape(v, List.of(), List.of("vid", "subject", "thumb", "url"), List.of()));
            int size = (int) Math.max(1, r.n("size", 10)), from = (int) Math.min(l.size(), (Math.max(1, r.n("page", 1)) - 1) * size);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("stat", 1);
            m.put("list", new ArrayList<>(l.subList(from, Math.min(l.size(), from + size))));
            return m;
        });
        // the old screens' login check: 200 when the token is a member's, else 401
        routes.put("/api/members/token/status", r -> routes.member(r) == null ? Routes.fail(401, "未登录") : Routes.ok(""));
        // Vote_Activity / HuoDong_Activity: {status_code, data:[{id,title,image_url,begin_date,end_date,type,amount,comments,link}]}
        for (String kind : new String[]{"votes", "activities"}) {
            routes.put("/api/" + kind + "/list", r -> {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> v : st.list(kind))
                    out.add(Routes.shape(v, List.of("id", "type", "amount", "comments"),
                            List.of("title", "image_url", "begin_date", "end_date", "link"), List.of()));
                return Routes.ok(Routes.page(out, r));
            });
        }
        // Save_Activity: the member's favorites ("favorites" [{id, member_id, content_id}]) as their contents
        // with favorite_id; destroy removes the member's favorites named in favorite_ids (comma separated)
        routes.put("/api/favorites/list", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(401, "请先登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : st.select("favorites", f -> Store.str(m.get("id")).equals(Store.str(f.get("member_id"))))) {
                Map<String, Object> c = st.byId("contents", Store.num(f.get("content_id"), -1));
                if (c == null) continue;
                Map<String, Object> d = Routes.shape(c, List.of("id", "comments"), List.of("title", "image_url", "time", "video_url"), List.of("images"));
                d.put("favorite_id", f.get("id"));
                out.add(d);
            }
            return Routes.ok(Routes.page(out, r));
        });
        // the older live detail (Move_Play_Detail_Activity) collects for the member named by member_id, once a content
        routes.put("/api/favorites/create", r -> {
            Map<String, Object> m = st.byId("members", r.n("member_id", -1));
            if (m == null) return Routes.fail(401, "请先登录");
            synchronized (st) {
                if (st.select("favorites", f -> Store.str(m.get("id")).equals(Store.str(f.get("member_id")))
                        && r.p("content_id").equals(Store.str(f.get("content_id")))).isEmpty()) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    f.put("member_id", m.get("id"));
                    f.put("content_id", r.p("content_id"));
                    st.add("favorites", f);
                }
            }
            return Routes.ok("");
        });
        routes.put("/api/favorites/destroy", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(401, "请先登录");
            List<String> ids = List.of(r.p("favorite_ids").split(","));
            for (Map<String, Object> f : st.select("favorites", f -> ids.contains(Store.str(f.get("id")))
                    && Store.str(m.get("id")).equals(Store.str(f.get("member_id")))))
                st.remove("favorites", f);
            return Routes.ok("");
        });
        // BusinessFragment (活动 of activity.move.MainNewActivity): {status, result:[{id,title,summary,image,joinnumber,
        // starttime,endtime,isvalid ("1" until end_date),remain "DD:HH:MM:SS" left}]}, 10 a page
        routes.put("/api/tt_active_list.php", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (Map<String, Object> a : st.list("activities")) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", Store.str(a.get("id")));
                d.put("title", Store.str(a.get("title")));
                d.put("summary", Store.str(a.get("summary")));
                d.put("image", Store.str(a.get("image_url")));
                d.put("joinnumber", Store.str(a.get("amount")));
                d.put("starttime", Store.str(a.get("begin_date")));
                d.put("endtime", Store.str(a.get("end_date")));
                long left = 0;
                try {
                    left = new java.text.SimpleDateFormat("yyyy-MM-dd").parse(Store.str(a.get("end_date"))).getTime() + 86400000L - now;
                } catch (java.text.ParseException e) {
                    // no end date: ended
                }
                long sec = Math.max(0, left / 1000);
                d.put("isvalid", left > 0 ? "1" : "0");
                d.put("remain", String.format("%02d:%02d:%02d:%02d", sec / 86400, sec / 3600 % 24, sec / 60 % 60, sec % 60));
                out.add(d);
            }
            return Routes.result(Routes.page(out, r));
        });
        // a report's comments (the "comments" of content_type 5): {status, result:[{id,content,time,userid,username}]},
        // oldest first; 10 a page when the caller pages (CommentListFragment1), all of them when not (DiscloseDetailActivity)
        routes.put("/api/tt_comment.php", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : st.select("comments", c -> r.p("item_id").equals(Store.str(c.get("content_id")))
                    && "5".equals(Store.str(c.get("content_type"))))) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("id", Store.str(c.get("id")));
                d.put("content", Store.str(c.get("content")));
                d.put("time", Store.str(c.get("time")));
                d.put("userid", Store.str(c.get("member_id")));
                d.put("username", Store.str(c.get("nick_name")));
                out.add(d);
            }
            return Routes.result(r.params.containsKey("page") ? Routes.page(out, r) : out);
        });
    }

    /** The contents of a category in the old NewsModel shape (newstype "picture" when it has images). */
    static List<Map<String, Object>> newsModels(Store st, String cat) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.select("contents", c -> cat.equals(Store.str(c.get("category_id"))))) {
            out.add(newsModel(c));
        }
        return out;
    }

    static Map<String, Object> newsModel(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", Store.str(c.get("id")));
        m.put("title", Store.str(c.get("title")));
        m.put("image_url", Store.str(c.get("image_url")));
        m.put("time", Store.str(c.get("time")));
        Object images = c.get("images");
        m.put("newstype", images instanceof List && !((List<?>) images).isEmpty() ? "picture" : "news");
        return m;
    }

    private LegacyRoutes() {
    }
}
