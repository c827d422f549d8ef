// Part of the stand-in server (stubs/server): routes of live rooms, TV, radio, on-demand.
package stubserver;

import static stubserver.Routes.fail;
import static stubserver.Routes.ok;
import static stubserver.Routes.page;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LiveRoutes {
    static void register(Routes routes, Store st) {
        // live event details (NNingLiveActivity)
        routes.put("/api/lives/info", r -> {
            Map<String, Object> l = st.byId("lives", r.n("id", -1));
            return l == null ? fail(404, "not found") : ok(Routes.shape(l, Routes.LIVE_INT, Routes.LIVE_STR, List.of()));
        });
        // comments of a content, a live event (content_type 1) or a channel (content_id channel_{id});
        // shared with other parts, so a route another file already gave is kept
        // a programme's whole shows (index 1) and single items (index 2), newest first: {result:{list:[...]}}
        routes.put("/api/tt_lm_whole.php", r -> programmeItems(st, r, 1));
        routes.put("/api/tt_lm_explode.php", r -> programmeItems(st, r, 2));
        // contents of a category and of its sub-categories (RadioHomeActivity programmes; shared with news)
        routes.put("/api/contents/listall", r -> {
            String cid = r.p("category_id");
            java.util.Set<String> cats = new java.util.HashSet<>(List.of(cid));
            for (Map<String, Object> c : st.select("categories", c -> cid.equals(Store.str(c.get("parent_id")))))
                cats.add(Store.str(c.get("id")));
            return ok(page(Routes.news(st.select("contents", c -> cats.contains(Store.str(c.get("category_id"))))), r));
        });
        // a channel's programme list for the older players (vid 101/105/104/103): {status:1,list:[{title,start_time,end_time}]}
        routes.put("/platform/", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("status", 1);
            m.put("list", st.select("program_list", p -> r.p("vid").equals(Store.str(p.get("vid")))));
            return m;
        });
        // a channel's comments newer than last_id, oldest first (the older players' danmaku)
        routes.put("/api/comments/owns", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : comments(st, r)) {
                if (Store.num(c.get("id"), 0) <= r.n("last_id", 0)) continue;
                Map<String, Object> o = new LinkedHashMap<>(c);
                o.put("member_name", Store.str(c.get("member_name")));
                out.add(0, o);
            }
            return ok(out);
        });
    }

    static Map<String, Object> programmeItems(Store st, Routes.Req r, int index) {
        String cat = r.p("cat_id");
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> i : st.select("programme_items", i -> cat.equals(Store.str(i.get("cat_id")))
                && index == Store.num(i.getOrDefault("index", 1), 1)))
            l.add(0, i);
        Map<String, Object> list = new LinkedHashMap<>();
        list.put("list", page(l, r));
        return Routes.result(list);
    }

    /** The comments of one content, newest first. */
    static List<Map<String, Object>> comments(Store st, Routes.Req r) {
        String cid = r.p("content_id"), type = r.p("content_type");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.select("comments", c -> cid.equals(Store.str(c.get("content_id")))
                && (type.isEmpty() || cid.startsWith("channel_") || type.equals(Store.str(c.getOrDefault("content_type", "1"))))))
            out.add(0, c);
        return out;
    }

    private LiveRoutes() {
    }
}
