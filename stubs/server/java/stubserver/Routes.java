// Part of the stand-in server for the app's backends (stubs/server): the route table.
// Routes are keyed by path only (the host the app named does not matter). Each route reads the
// request's parameters (query plus form/JSON body), works on the Store and returns the reply
// object, which the server writes as JSON. Field names and shapes follow the app's beans.
// To extend: add a put("/api/...", r -> ...) line in the constructor.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Routes {
    /** A route's reply: an object written as JSON, or a picture's bytes (byte[]). */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** One request: method, path, parameters (query and body), headers (lower-case names) and the raw body. */
    public static final class Req {
        public final String method, path;
        public final Map<String, String> params, headers;
        public final byte[] body;

        public Req(String method, String path, Map<String, String> params, Map<String, String> headers, byte[] body) {
            this.method = method; this.path = path; this.params = params; this.headers = headers; this.body = body;
        }

        /** The parts of a multipart/form-data body by field name, each part's bytes. */
        public Map<String, byte[]> parts() {
            Map<String, byte[]> out = new LinkedHashMap<>();
            Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(headers.getOrDefault("content-type", ""));
            if (!b.find()) return out;
            String text = new String(body, StandardCharsets.ISO_8859_1), sep = "--" + b.group(1);
            for (String part : text.split(Pattern.quote(sep))) {
                int head = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head < 0 ? "" : part.substring(0, head));
                if (!name.find()) continue;
                String data = part.substring(head + 4);
                if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
                out.put(name.group(1), data.getBytes(StandardCharsets.ISO_8859_1));
            }
            return out;
        }

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public long n(String name, long def) {
            return Store.num(params.get(name), def);
        }
    }

    // NewsItemBean fields (server side; the client-only flags are left out). begin_date is sent only
    // where the content has one: the app checks it for null.
    static final List<String> NEWS_INT = Arrays.asList("id", "category_id", "type", "click_show", "comment_show",
            "link_type", "is_top", "likes", "comments", "clicks", "recommend_show", "sort", "is_follow",
            "display_mode", "is_show_title");
    static final List<String> NEWS_STR = Arrays.asList("title", "source", "summary", "link", "sync_id", "image_url",
            "video_url", "username", "avatar_url", "time", "time_trans", "content", "description",
            "style", "name", "ad_link", "video_duration", "category_thumb", "category_name", "share_thumb_url");
    static final List<String> NEWS_LIST = Arrays.asList("images", "like_members");
    // VideoListBean fields, taken from the callers' getters.
    static final List<String> LIVE_INT = Arrays.asList("id", "category_id", "state", "clicks", "type", "show_type",
            "goods_category_id");
    static final List<String> LIVE_STR = Arrays.asList("title", "summary", "time", "start_time", "image_url",
            "video_url", "live_url", "poster_url", "vertical_bg_url", "goods_category_title", "share_thumb_url");

    private final Map<String, Route> table = new LinkedHashMap<>();
    private final Store st;

    public Routes(Store st) {
        this.st = st;
        // --- start path: Splash ---
        put("/api/contents/download", r -> {
            long id = r.n("uniq_id", 0);
            if (id <= 0 || st.find("installs", "uniq_id", id) == null) {
                if (id <= 0) id = st.nextId("installs");
                Map<String, Object> rec = new LinkedHashMap<>();
                rec.put("id", id);
                rec.put("uniq_id", id);
                st.add("installs", rec);
            }
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("uniq_id", id);
            return ok(d);
        });
        put("/api/apps/info", r -> {
            Map<String, Object> app = st.object("app");
            if (!r.p("app_id").isEmpty() && !r.p("app_id").equals(Store.str(app.get("id")))) return fail(404, "not found");
            return ok(app);
        });
        put("/api/options", r -> ok(st.list("options")));
        // --- contents ---
        put("/api/contents/list", r -> {
            String cid = r.p("category_id"), date = r.p("date");
            List<Map<String, Object>> l = st.select("contents", c ->
                    (cid.isEmpty() || cid.equals(Store.str(c.get("category_id"))))
                            && (date.isEmpty() || Store.str(c.get("time")).startsWith(date)));
            return ok(page(news(l), r));
        });
        put("/api/contents/info", r -> {
            Map<String, Object> c = st.byId("contents", r.n("id", -1));
            if (c == null) return fail(404, "not found");
            synchronized (st) {
                c.put("clicks", Store.num(c.get("clicks"), 0) + 1);
            }
            return ok(shape(c, NEWS_INT, NEWS_STR, NEWS_LIST));
        });
        // --- categories (专题, sub-channels, topics) ---
        put("/api/categories/list", r -> {
            String parent = r.p("category_id");
            return ok(page(categories(st.select("categories", c -> parent.equals(Store.str(c.get("parent_id"))))), r));
        });
        put("/api/categories/info", r -> {
            Map<String, Object> c = st.byId("categories", r.n("id", -1));
            return c == null ? fail(404, "not found") : ok(categories(List.of(c)).get(0));
        });
        // --- lives (NNingFragment) ---
        put("/api/lives/list", r -> {
            String cid = r.p("category_id");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : st.select("lives", l -> cid.isEmpty() || cid.equals(Store.str(l.get("category_id")))))
                out.add(shape(l, LIVE_INT, LIVE_STR, List.of()));
            return ok(page(out, r));
        });
        // --- follows (TopFragment: contents of the topics the member follows) ---
        put("/api/follows/contents/own", r -> {
            Map<String, Object> m = member(r);
            Set<String> cats = new TreeSet<>();
            if (m != null) {
                for (Map<String, Object> f : st.select("follows", f -> Store.str(f.get("member_id")).equals(Store.str(m.get("id")))
                        && (r.p("type").isEmpty() || r.p("type").equals(Store.str(f.get("type"))))))
                    cats.add(Store.str(f.get("target_id")));
            }
            return ok(page(news(st.select("contents", c -> cats.contains(Store.str(c.get("category_id"))))), r));
        });
        // --- TV / radio channels and programmes (MAIN_LIVE_API; reply {result:[...]}) ---
        put("/api/tt_live.php", r -> {
            String type = r.p("type");
            return result(st.select("channels", c -> type.isEmpty() || type.equals(Store.str(c.getOrDefault("type", "1")))));
        });
        put("/api/tt_lm_index.php", r -> result(st.list("programmes")));
        NewsRoutes.register(this, st);
        LiveRoutes.register(this, st);
        ShortVideoRoutes.register(this, st);
        TopicRoutes.register(this, st);
        MemberRoutes.register(this, st);
        PictureRoutes.register(this, st);
        LegacyRoutes.register(this, st);
        HandlerRoutes.register(this, st);
        PlatformRoutes.register(this, st);
    }

    public void put(String path, Route r) {
        table.put(path, r);
    }

    public Route get(String path) {
        return table.get(path);
    }

    /** The logged-in member named by the token parameter, or null. */
    public Map<String, Object> member(Req r) {
        String t = r.p("token");
        return t.isEmpty() ? null : st.find("members", "token", t);
    }

    // --- reply helpers ---
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status_code", 200);
        m.put("message", "");
        m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status_code", code);
        m.put("message", message);
        return m;
    }

    static Map<String, Object> result(Object list) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("result", list);
        return m;
    }

    /** One page of a list: page (from 1) and page_size (default 10). */
    public static <T> List<T> page(List<T> all, Req r) {
        long size = Math.max(1, r.n("page_size", 10)), pg = Math.max(1, r.n("page", 1));
        long from = Math.min(all.size(), (pg - 1) * size), to = Math.min(all.size(), from + size);
        return new ArrayList<>(all.subList((int) from, (int) to));
    }

    /** A copy of the record with every listed field present (0, "" or [] when the record lacks it). */
    public static Map<String, Object> shape(Map<String, Object> rec, List<String> ints, List<String> strs, List<String> lists) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : ints) m.put(k, 0);
        for (String k : strs) m.put(k, "");
        for (String k : lists) m.put(k, new ArrayList<>());
        m.putAll(rec);
        return m;
    }

    static List<Map<String, Object>> news(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : l) {
            Map<String, Object> m = shape(c, NEWS_INT, NEWS_STR, NEWS_LIST);
            if (Store.num(m.get("type"), 0) == 0) m.put("type", 1);
            out.add(m);
        }
        return out;
    }

    static List<Map<String, Object>> categories(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = news(l);
        for (Map<String, Object> m : out) if (Store.str(m.get("title")).isEmpty()) m.put("title", m.get("name"));
        return out;
    }
}
