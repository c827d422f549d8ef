// Part of the stand-in server (stubs/server): routes of the photo shop: sports events, photos, coins, orders.
// Content: "sports" [{sport_id, title, date "yyyy-MM-dd HH:mm:ss", cover}], "sport_pictures" [{pic_id, sport_id,
// picture_url, high_picture_url, price, date, sample (1 = an event's sample work), member_id (whose face it
// shows)}] (the size sent is that of the full picture served), "sports_activity" {has, num, start, end "yyyy-MM-dd"}; members may hold coin, avatar, avatar_date.
// Orders ("sport_orders") are created here: coin purchases are paid at once when the coins suffice; cash orders
// stay unpaid until the client reports after_pay (a recharge order then adds its coins).
package stubserver;

import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves the photo shop from the Store alone: no payment provider, upload or face matching is
 * involved. An order counts as paid when the member's coins cover it, or as soon as the client
 * calls after_pay. A member's own photos are simply those whose member_id names the member.
 */
final class PictureRoutes {
    static void register(Routes routes, Store st) {
        routes.put("/api/sports/month", r -> {
            String ym = String.format("%s-%02d", r.p("year"), r.n("month", 0));
            List<Map<String, Object>> l = st.select("sports", s -> Store.str(s.get("date")).startsWith(ym));
            l.sort((a, b) -> Store.str(b.get("date")).compareTo(Store.str(a.get("date"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> s : l)
                out.add(Routes.shape(s, List.of(), List.of("sport_id", "title", "date", "cover"), List.of()));
            return Routes.ok(Routes.page(out, r));
        });
        routes.put("/api/sports/activity", r -> {
            Map<String, Object> a = st.object("sports_activity");
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("has", a.isEmpty() ? "no" : Store.str(a.getOrDefault("has", "yes")));
            for (String k : List.of("num", "start", "end")) d.put(k, Store.str(a.get(k)));
            return Routes.ok(d);
        });
        routes.put("/api/sports/member/activity", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            Map<String, Object> a = st.object("sports_activity");
            if (a.isEmpty() || !"yes".equals(Store.str(a.getOrDefault("has", "yes")))) return Routes.fail(401, "当前无活动");
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (today.compareTo(Store.str(a.get("start"))) < 0 || today.compareTo(Store.str(a.get("end"))) > 0)
                return Routes.fail(402, "不在领取时间内");
            synchronized (st) {
                if (Store.num(m.get("award_claimed"), 0) == 1) return Routes.fail(403, "已领取");
                m.put("award_claimed", 1);
                m.put("coin", Store.num(m.get("coin"), 0) + Store.num(a.get("num"), 0));
            }
            return Routes.ok("");
        });
        routes.put("/api/sports/sport", r -> {
            if (routes.member(r) == null) return Routes.fail(404, "请登录");
            return Routes.ok(Routes.page(pictures(st, st.select("sport_pictures", p -> r.p("sport_id").equals(Store.str(p.get("sport_id")))
                    && Store.num(p.get("sample"), 0) == 1), null), r));
        });
        routes.put("/api/sports/getavatar", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            if (Store.str(m.get("avatar")).isEmpty()) return Routes.fail(405, "请上传头像");
            return Routes.ok(avatar(m));
        });
        routes.put("/api/sports/upload/avatar", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            synchronized (st) {
                // No image data from the request is read or kept; the avatar is always this fixed
                // path built from the member id, and its date is the time of this call.
                m.put("avatar", "/uploads/avatar_" + Store.str(m.get("id")) + ".jpg");
                m.put("avatar_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            }
            return Routes.ok(avatar(m));
        });
        // The member's own photos of the event (those showing the member's face), bought ones with their full copy.
        routes.put("/api/sports/user/picture", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            if (Store.str(m.get("avatar")).isEmpty()) return Routes.fail(405, "请上传头像");
            return Routes.ok(Routes.page(pictures(st, st.select("sport_pictures", p -> r.p("sport_id").equals(Store.str(p.get("sport_id")))
                    && Store.str(m.get("id")).equals(Store.str(p.get("member_id")))), m), r));
        });
        routes.put("/api/sports/member/coin", r -> {
            Map<String, Object> m = routes.member(r);
            return m == null ? Routes.fail(404, "请登录") : Routes.ok(String.valueOf(Store.num(m.get("coin"), 0)));
        });
        routes.put("/api/sports/order/coin_picture", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            List<Map<String, Object>> pics = picked(st, r);
            if (pics.isEmpty()) return Routes.fail(400, "请选择相片");
            long total = sum(pics);
            synchronized (st) {
                long coin = Store.num(m.get("coin"), 0);
                if (coin < total) return Routes.fail(401, "文化币不足，请充值");
                m.put("coin", coin - total);
                Map<String, Object> o = order(st, m, r.p("sport_id"), r.p("pic_ids"), String.valueOf(total), 0);
                paid(st, o, m);
                return Routes.ok(Store.str(o.get("order_code")));
            }
        });
        routes.put("/api/sports/download", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            Map<String, Object> o = st.find("sport_orders", "order_code", r.p("order_code"));
            if (o == null || !Store.str(o.get("member_id")).equals(Store.str(m.get("id"))) || Store.num(o.get("paid"), 0) != 1)
                return Routes.fail(400, "订单未支付");
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : Store.str(o.get("pic_ids")).split(",")) {
                Map<String, Object> p = st.find("sport_pictures", "pic_id", id);
                if (p == null) continue;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("image", full(p));
                d.put("size", size(st, p));
                out.add(d);
            }
            return Routes.ok(out);
        });
        // The member's unpaid orders, newest first.
        routes.put("/api/sports/order", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> o : st.select("sport_orders", o -> Store.str(o.get("member_id")).equals(Store.str(m.get("id")))
                    && Store.num(o.get("paid"), 0) == 0)) {
                Map<String, Object> d = new LinkedHashMap<>();
                for (String k : List.of("num", "date", "money", "order_code", "order_id")) d.put(k, Store.str(o.get(k)));
                out.add(0, d);
            }
            return Routes.ok(out);
        });
        // A coin recharge (num coins for money yuan) or a cash order for photos (pic_ids, priced here).
        routes.put("/api/sports/order/submit", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            Map<String, Object> o;
            if (r.p("pic_ids").isEmpty()) {
                if (r.n("num", 0) <= 0 || r.n("money", 0) <= 0) return Routes.fail(400, "请选择充值金额");
                o = order(st, m, "", "", String.valueOf(r.n("money", 0)), r.n("num", 0));
            } else {
                List<Map<String, Object>> pics = picked(st, r);
                if (pics.isEmpty()) return Routes.fail(400, "请选择相片");
                o = order(st, m, r.p("sport_id"), r.p("pic_ids"), String.valueOf(sum(pics)), 0);
            }
            return Routes.ok(orderData(o));
        });
        routes.put("/api/sports/order/update", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            Map<String, Object> o = st.find("sport_orders", "order_code", r.p("order_code"));
            List<Map<String, Object>> pics = picked(st, r);
            if (o == null || Store.num(o.get("paid"), 0) == 1 || pics.isEmpty()) return Routes.fail(400, "订单不能修改");
            synchronized (st) {
                o.put("pic_ids", r.p("pic_ids"));
                o.put("money", String.valueOf(sum(pics)));
            }
            return Routes.ok(orderData(o));
        });
        // Told by the client once its pay step answered paid: the order is paid; a recharge adds its coins.
        routes.put("/api/sports/order/after_pay", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请登录");
            Map<String, Object> o = st.find("sport_orders", "order_code", r.p("order_code"));
            if (o == null || !Store.str(o.get("member_id")).equals(Store.str(m.get("id")))) return Routes.fail(400, "订单不存在");
            synchronized (st) {
                if (Store.num(o.get("paid"), 0) == 0) paid(st, o, m);
            }
            return Routes.ok("");
        });
    }

    private static Map<String, Object> avatar(Map<String, Object> m) {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("avatar", Store.str(m.get("avatar")));
        d.put("date", Store.str(m.get("avatar_date")));
        return d;
    }

    /** The photos as the app reads them; high_picture_url only for photos the member has bought. */
    private static List<Map<String, Object>> pictures(Store st, List<Map<String, Object>> l, Map<String, Object> buyer) throws IOException {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : l) {
            Map<String, Object> d = new LinkedHashMap<>();
            for (String k : List.of("pic_id", "picture_url", "price", "date")) d.put(k, Store.str(p.get(k)));
            d.put("size", size(st, p));
            d.put("high_picture_url", buyer != null && Store.str(p.get("buyers")).contains("," + Store.str(buyer.get("id")) + ",") ? full(p) : "");
            out.add(d);
        }
        return out;
    }

    /** The length in bytes of the full picture as this server serves it. */
    private static String size(Store st, Map<String, Object> p) throws IOException {
        return String.valueOf(StubServer.image(st, URI.create(full(p)).getPath()).length);
    }

    private static String full(Map<String, Object> p) {
        String high = Store.str(p.get("high_picture_url"));
        return high.isEmpty() ? Store.str(p.get("picture_url")) : high;
    }

    private static List<Map<String, Object>> picked(Store st, Routes.Req r) {
        List<String> ids = Arrays.asList(r.p("pic_ids").split(","));
        return st.select("sport_pictures", p -> ids.contains(Store.str(p.get("pic_id")))
                && (r.p("sport_id").isEmpty() || r.p("sport_id").equals(Store.str(p.get("sport_id")))));
    }

    /** Marks the order paid: its photos become the member's, a recharge adds its coins. */
    private static void paid(Store st, Map<String, Object> o, Map<String, Object> m) {
        o.put("paid", 1);
        m.put("coin", Store.num(m.get("coin"), 0) + Store.num(o.get("num"), 0));
        for (String id : Store.str(o.get("pic_ids")).split(",")) {
            Map<String, Object> p = st.find("sport_pictures", "pic_id", id);
            if (p != null) p.put("buyers", Store.str(p.get("buyers")) + "," + Store.str(m.get("id")) + ",");
        }
    }

    private static long sum(List<Map<String, Object>> pics) {
        long total = 0;
        for (Map<String, Object> p : pics) total += Store.num(p.get("price"), 0);
        return total;
    }

    private static Map<String, Object> order(Store st, Map<String, Object> m, String sportId, String picIds, String money, long num) {
        synchronized (st) {
            long id = st.nextId("sport_orders");
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", id);
            o.put("order_id", String.valueOf(id));
            o.put("order_code", "SP" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", id));
            o.put("member_id", Store.str(m.get("id")));
            o.put("sport_id", sportId);
            o.put("pic_ids", picIds);
            o.put("money", money);
            o.put("num", String.valueOf(num));
            o.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            o.put("paid", 0);
            return st.add("sport_orders", o);
        }
    }

    private static Map<String, Object> orderData(Map<String, Object> o) {
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : List.of("order_code", "money", "order_id")) d.put(k, Store.str(o.get(k)));
        return d;
    }

    private PictureRoutes() {
    }
}
