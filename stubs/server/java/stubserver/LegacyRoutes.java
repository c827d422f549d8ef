// Part of the stand-in server (stubs/server): routes of the older screens: tt_*.php, nntt, nnplatform, points and prizes (issues 10, 11).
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
