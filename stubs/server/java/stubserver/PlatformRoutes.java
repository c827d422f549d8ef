// Part of the stand-in server (stubs/server): routes of the older account, shake and weather screens:
// the old login/register (member replies as NewUserBean), the nnplatform user API (replies wrapped in one character
// at each end, which the app cuts off), the points and prizes API /api/v1/* (points earned by a shake, awards
// exchanged for points, tickets) and the weather endpoint.
// Points ("points": member_id, amount), awards (content "awards": id, name, price, pic_url, remained_num) and
// tickets ("tickets": member_id, award_id, code, state 1 = not yet used) are kept in the Store.
// The points API names the member in the path (/api/v1/getnewpoint/<nick_name>); paths are routed exactly, so
// each member's paths are added when the member is known (at start, on login and register).
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PlatformRoutes {
    /** The nnplatform user API (m=nntt...); other calls to the same path go on to the route already there. */
    private static Routes.Route platformOr(Routes.Route other, Store st) {
        return r -> other != null && !r.p("m").startsWith("nntt") ? other.handle(r) : List.of(platform(st, r));
    }

    static void register(Routes routes, Store st) {
        // --- old login and register (LoginOrRegisterActivity, mine.RegisterActivity): no captcha, plain password ---
        Routes.Route login = routes.get("/api/members/login"), reg = routes.get("/api/members/register");
        routes.put("/api/members/login", r -> {
            if (!r.p("id").isEmpty()) return login.handle(r);
            Map<String, Object> m = st.find("members", "member_name", r.p("member_name"));
            if (m == null || !Store.str(m.get("password")).equals(r.p("password"))) return Routes.fail(401, "用户名或密码错误");
            synchronized (st) {
                m.put("token", UUID.randomUUID().toString().replace("-", ""));
            }
            return Routes.ok(user(routes, st, m));
        });
        routes.put("/api/members/register", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) reg.handle(r);
            Map<String, Object> m = st.find("members", "member_name", r.p("member_name"));
            if (Store.num(reply.get("status_code"), 0) != 200 || m == null) return reply;
            synchronized (st) { // registering signs the member in
                m.put("token", UUID.randomUUID().toString().replace("-", ""));
            }
            reply.put("data", user(routes, st, m));
            return reply;
        });
        // mine.ResetPwdActivity sends no password: the server sets a new one (sent to the mobile by SMS)
        Routes.Route reset = routes.get("/api/members/password/reset");
        routes.put("/api/members/password/reset", r -> {
            if (r.params.containsKey("password")) return reset.handle(r);
            r.params.put("password", String.valueOf(100000 + new java.security.SecureRandom().nextInt(900000)));
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) reset.handle(r);
            if (Store.num(reply.get("status_code"), 0) == 200) reply.put("message", "新密码已发送到您的手机");
            return reply;
        });
        // mine.AddMsgActivity: binding a mobile replies the member (NewUserBean), which the screen stores
        Routes.Route bind = routes.get("/api/members/mobile/bind");
        routes.put("/api/members/mobile/bind", r -> {
            @SuppressWarnings("unchecked")
            Map<String, Object> reply = (Map<String, Object>) bind.handle(r);
            Map<String, Object> m = routes.member(r);
            if (Store.num(reply.get("status_code"), 0) == 200 && m != null) reply.put("data", user(routes, st, m));
            return reply;
        });
        // mine.AddMsgActivity: unbind the mobile with a code issued for it (checkcode type 4); reply NewUserBean
        routes.put("/api/members/mobile/unbind", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请重新登录");
            String mobile = Store.str(m.get("mobile"));
            List<Map<String, Object>> codes = st.select("checkcodes", c -> mobile.equals(c.get("mobile"))
                    && "4".equals(c.get("type")) && Store.str(c.get("code")).equals(r.p("check_code")));
            if (mobile.isEmpty() || codes.isEmpty()) return Routes.fail(400, "验证码错误");
            st.remove("checkcodes", codes.get(0));
            synchronized (st) {
                m.put("mobile", "");
            }
            Map<String, Object> reply = Routes.ok(user(routes, st, m));
            reply.put("message", "解绑成功");
            return reply;
        });
        for (Map<String, Object> m : st.list("members")) memberPaths(routes, st, m);
        // --- nnplatform user API (AccountManager, Mobile_Bindings) ---
        routes.put("/nnplatform/", platformOr(routes.get("/nnplatform/"), st));
        routes.put("/platform/", platformOr(routes.get("/platform/"), st));
        // --- points and prizes ---
        routes.put("/api/v1/getoptions", r -> {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("msg", "success");
            m.put("data", st.list("shake_options"));
            return m;
        });
        routes.put("/api/v1/getawards", r -> done("ok", "", st.list("awards")));
        // the prize page's exchange button (prizedetail.html?award_id=&member_name=)
        routes.put("/api/v1/exchange", r -> {
            Map<String, Object> m = byName(st, r.p("member_name")), a = st.byId("awards", r.n("award_id", -1));
            if (m == null) return done("error", "请先登录", "");
            if (a == null || Store.num(a.get("remained_num"), 1) <= 0) return done("error", "奖品已兑完", "");
            synchronized (st) {
                if (balance(st, m) < Store.num(a.get("price"), 0)) return done("error", "积分不足", "");
                a.put("remained_num", Store.num(a.get("remained_num"), 1) - 1);
                add(st, m, -Store.num(a.get("price"), 0));
                Map<String, Object> t = new LinkedHashMap<>();
                t.put("member_id", m.get("id"));
                t.put("award_id", a.get("id"));
                t.put("code", UUID.randomUUID().toString().substring(0, 8));
                t.put("state", "1");
                t.put("due_date", LocalDate.now().plusDays(30) + " 23:59:59");
                st.add("tickets", t);
                return done("ok", "兑换成功", t.get("code"));
            }
        });
        routes.put("/html/prizedetail.html", r -> done("ok", "", st.byId("awards", r.n("award_id", -1))));
        routes.put("/html/rewarddetail.html", r -> done("ok", "", st.find("tickets", "code", r.p("code"))));
        for (String p : List.of("/api/v1/getnewpoint/", "/api/v1/getmemberpoint/", "/api/v1/getmembertickets/"))
            for (String guest : List.of("", "null")) routes.put(p + guest, r -> done("error", "请先登录", ""));
        // --- weather (the Baidu weather microservice the old screens ask) ---
        routes.put("/microservice/weather", r -> {
            Map<String, Object> w = new LinkedHashMap<>(st.object("weather")), m = new LinkedHashMap<>();
            m.put("errNum", w.isEmpty() ? -1 : 0);
            m.put("errMsg", w.isEmpty() ? "no weather" : "success");
            w.putIfAbsent("city", r.p("cityname"));
            m.put("retData", w);
            return m;
        });
    }

    /** The member's own points paths, named by nick_name. */
    static void memberPaths(Routes routes, Store st, Map<String, Object> member) {
        String name = Store.str(member.get("nick_name"));
        if (name.isEmpty()) return;
        routes.put("/api/v1/getnewpoint/" + name, r -> {
            Map<String, Object> m = byName(st, name), rule = st.object("shake");
            if (m == null) return done("error", "请先登录", "");
            synchronized (st) {
                String today = LocalDate.now().toString();
                long limit = Store.num(rule.get("limit"), 3), used = st.select("points", p -> m.get("id").equals(p.get("member_id"))
                        && today.equals(p.get("date")) && Store.num(p.get("amount"), 0) >= 0).size();
                if (used >= limit) return done("error", "今天的次数已用完，明天再来", "");
                List<?> amounts = rule.get("points") instanceof List ? (List<?>) rule.get("points") : List.of(10L);
                long amount = Store.num(amounts.get((int) (used % amounts.size())), 0);
                add(st, m, amount);
                return done("ok", "", String.valueOf(amount));
            }
        });
        routes.put("/api/v1/getmemberpoint/" + name, r -> {
            Map<String, Object> m = byName(st, name), b = new LinkedHashMap<>();
            if (m == null) return done("error", "请先登录", "");
            b.put("balance", String.valueOf(balance(st, m)));
            return done("ok", "", List.of(b));
        });
        routes.put("/api/v1/getmembertickets/" + name, r -> {
            Map<String, Object> m = byName(st, name);
            if (m == null) return done("error", "请先登录", "");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> t : st.select("tickets", t -> m.get("id").equals(t.get("member_id")))) {
                Map<String, Object> a = st.byId("awards", Store.num(t.get("award_id"), -1)), row = new LinkedHashMap<>(t);
                row.put("name", a == null ? "" : a.get("name"));
                row.put("pic_url", a == null ? "" : a.get("pic_url"));
                out.add(row);
            }
            return done("ok", "", out);
        });
    }

    /** m=nnttunlink clears, m=nnttedituser sets the named fields of the member uid; reply Login_Thrid_Bindings. */
    private static Map<String, Object> platform(Store st, Routes.Req r) {
        Map<String, Object> reply = new LinkedHashMap<>(), m = st.find("members", "uid", r.p("uid"));
        boolean unlink = r.p("m").equals("nnttunlink");
        if (m == null || !(unlink || r.p("m").equals("nnttedituser"))) {
            reply.put("status", 0);
            reply.put("msg", m == null ? "用户不存在" : "未知操作");
            return reply;
        }
        synchronized (st) {
            for (String f : List.of("mobile", "email", "qqid", "wechatid", "signature", "password")) {
                if (r.params.containsKey(f)) m.put(f, unlink ? "" : r.p(f));
            }
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("uid", Store.str(m.get("uid")));
        u.put("username", Store.str(m.get("member_name")));
        u.put("nickname", Store.str(m.get("nick_name")));
        u.put("password", Store.str(m.get("password")).isEmpty() ? 0 : 1);
        u.put("url", Store.str(m.get("avatar_url")));
        for (String f : List.of("email", "signature", "mobile", "wechatid", "weiboid", "qqid")) u.put(f, Store.str(m.get(f)));
        reply.put("status", 1);
        reply.put("msg", unlink ? "解绑成功" : "修改成功");
        reply.put("userappid", Store.str(m.get("uid")));
        reply.put("user", u);
        return reply;
    }

    /** The member as NewUserBean data; makes sure its points paths exist. */
    private static Map<String, Object> user(Routes routes, Store st, Map<String, Object> m) {
        if (Store.str(m.get("uid")).isEmpty()) m.put("uid", Store.str(m.get("id")));
        memberPaths(routes, st, m);
        Map<String, Object> u = MemberRoutes.user(m);
        u.put("name", Store.str(m.get("member_name")));
        u.put("sync_login_urls", List.of("/api/members/sync?uid=" + Store.str(m.get("uid"))));
        return u;
    }

    private static Map<String, Object> byName(Store st, String name) {
        return name.isEmpty() ? null : st.find("members", "nick_name", name);
    }

    private static long balance(Store st, Map<String, Object> m) {
        long sum = 0;
        for (Map<String, Object> p : st.select("points", p -> m.get("id").equals(p.get("member_id")))) sum += Store.num(p.get("amount"), 0);
        return sum;
    }

    private static void add(Store st, Map<String, Object> m, long amount) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("member_id", m.get("id"));
        p.put("amount", amount);
        p.put("date", LocalDate.now().toString());
        st.add("points", p);
    }

    private static Map<String, Object> done(String done, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("done", done);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    private PlatformRoutes() {
    }
}
