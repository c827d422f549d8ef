// Part of the stand-in server (stubs/server): routes of members: login, register, check codes, passwords, profile, feedback.
// Members ("members"), issued check codes ("checkcodes"), captchas ("captchas") and uploaded avatars ("images"
// {path, data}, served by StubServer at that path) are kept in the Store.
// Passwords arrive RSA-encrypted by the app; the server has no private key, so it stores the encrypted
// value as given and compares it as text (the app's encryption has no padding: the same password always
// gives the same value).
package stubserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.imageio.ImageIO;

final class MemberRoutes {
    // UserBean fields the app reads
    static final List<String> USER_STR = Arrays.asList("uid", "token", "mobile", "nick_name", "avatar_url", "name",
            "sex", "card", "work", "income");
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(Routes routes, Store st) {
        routes.put("/api/captcha/id", r -> {
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("code", digits(4));
            st.add("captchas", c);
            return Routes.ok(Store.str(c.get("id")));
        });
        // the captcha's picture (LoginActivity's image_code): the issued code drawn on white
        routes.put("/api/captcha", r -> {
            Map<String, Object> c = st.byId("captchas", r.n("id", -1));
            return c == null ? Routes.fail(404, "not found") : captcha(Store.str(c.get("code")));
        });
        routes.put("/api/members/mobile/checkcode", r -> {
            String mobile = r.p("mobile"), type = r.p("type");
            if (!mobile.matches("1\\d{10}")) return Routes.fail(400, "手机号格式不正确");
            boolean known = st.find("members", "mobile", mobile) != null;
            if (type.equals("1") && known) return Routes.fail(400, "该手机号已注册");
            if (type.equals("0") && !known) return Routes.fail(400, "该手机号未注册");
            if (type.equals("3") && known) return Routes.fail(400, "该手机号已绑定");
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("mobile", mobile);
            c.put("type", type);
            c.put("code", digits(6));
            st.add("checkcodes", c);
            return Routes.fail(200, "验证码已发送");
        });
        routes.put("/api/members/register", r -> {
            String mobile = r.p("member_name");
            if (r.p("password").isEmpty()) return Routes.fail(400, "请输入密码");
            if (!useCode(st, mobile, "1", r.p("check_code"))) return Routes.fail(400, "验证码错误");
            if (st.find("members", "mobile", mobile) != null) return Routes.fail(400, "该手机号已注册");
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("member_name", mobile);
            m.put("mobile", mobile);
            m.put("password", r.p("password"));
            m.put("nick_name", mobile.substring(0, 3) + "****" + mobile.substring(7));
            st.add("members", m).put("uid", Store.str(m.get("id")));
            return Routes.fail(200, "注册成功");
        });
        routes.put("/api/members/login", r -> {
            Map<String, Object> c = st.byId("captchas", r.n("id", -1));
            if (c == null || r.p("captcha").isEmpty() || !Store.str(c.get("code")).equalsIgnoreCase(r.p("captcha")))
                return Routes.fail(400, "图形码错误");
            synchronized (st) {
                c.remove("code"); // used once
            }
            Map<String, Object> m = st.find("members", "member_name", r.p("member_name"));
            if (m == null || !Store.str(m.get("password")).equals(r.p("password"))) return Routes.fail(401, "用户名或密码错误");
            return Routes.ok(user(login(st, m)));
        });
        routes.put("/api/members/exlogin", r -> {
            String name = r.p("source") + ":" + r.p("member_name");
            if (r.p("member_name").isEmpty()) return Routes.fail(400, "登录失败");
            Map<String, Object> m = st.find("members", "member_name", name);
            if (m == null) {
                m = new LinkedHashMap<>();
                m.put("member_name", name);
                m.put("nick_name", r.p("nick_name"));
                m.put("avatar_url", r.p("avatar_url"));
                st.add("members", m).put("uid", Store.str(m.get("id")));
            }
            return Routes.ok(user(login(st, m)));
        });
        routes.put("/api/members/password/reset", r -> {
            Map<String, Object> m = st.find("members", "mobile", r.p("member_name"));
            if (m == null) return Routes.fail(400, "该手机号未注册");
            if (!useCode(st, r.p("member_name"), "0", r.p("check_code"))) return Routes.fail(400, "验证码错误");
            if (r.p("password").isEmpty()) return Routes.fail(400, "请输入密码");
            synchronized (st) {
                m.put("password", r.p("password"));
                m.remove("token");
            }
            return Routes.fail(200, "密码重置成功");
        });
        routes.put("/api/members/password/change", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请重新登录");
            if (!Store.str(m.get("password")).equals(r.p("old_password"))) return Routes.fail(400, "原密码错误");
            if (r.p("new_password").isEmpty()) return Routes.fail(400, "请输入新密码");
            synchronized (st) {
                m.put("password", r.p("new_password"));
            }
            return Routes.fail(200, "修改成功");
        });
        routes.put("/api/members/info", r -> {
            Map<String, Object> m = routes.member(r);
            return m == null ? Routes.fail(404, "请重新登录") : Routes.ok(user(m));
        });
        routes.put("/api/members/nickname", r -> set(routes, st, r, "nick_name"));
        routes.put("/api/members/data", r -> set(routes, st, r, "name", "sex", "mobile", "card", "work", "income"));
        routes.put("/api/members/mobile/bind", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请重新登录");
            if (!useCode(st, r.p("mobile"), "3", r.p("check_code"))) return Routes.fail(400, "验证码错误");
            synchronized (st) {
                m.put("mobile", r.p("mobile"));
            }
            return Routes.fail(200, "绑定成功");
        });
        routes.put("/api/feedback", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请重新登录");
            if (r.p("content").trim().isEmpty()) return Routes.fail(400, "请输入内容");
            Map<String, Object> f = new LinkedHashMap<>();
            f.put("member_id", m.get("id"));
            f.put("contact", r.p("contact"));
            f.put("content", r.p("content"));
            st.add("feedbacks", f);
            return Routes.fail(200, "提交成功");
        });
        // avatar upload (MAIN_PIC host): a multipart form (Filedata, uid, key). The picture is kept and served
        // at the member's avatar_url, which the reply names: {avatar_url, error}
        routes.put("/ucenter/index.php", r -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            Map<String, byte[]> parts = r.p("a").equals("saveavatar") ? r.parts() : Map.of();
            String uid = parts.containsKey("uid") ? new String(parts.get("uid"), StandardCharsets.UTF_8) : "";
            Map<String, Object> m = st.find("members", "uid", uid);
            if (m == null) m = st.find("members", "id", uid);
            boolean ok = m != null && parts.containsKey("Filedata");
            if (ok) {
                String url = Store.str(user(m).get("avatar_url")), path = URI.create(url).getPath();
                synchronized (st) {
                    m.put("avatar_url", url);
                    Map<String, Object> image = st.find("images", "path", path);
                    if (image == null) image = st.add("images", new LinkedHashMap<>(Map.of("path", path)));
                    image.put("data", parts.get("Filedata"));
                }
                reply.put("avatar_url", url);
            }
            reply.put("error", ok ? 0 : 1);
            return reply;
        });
        routes.put("/api/members/cancel", r -> {
            Map<String, Object> m = routes.member(r);
            if (m == null) return Routes.fail(404, "请重新登录");
            st.remove("members", m);
            return Routes.fail(200, "注销成功");
        });
    }

    /** True when the code was issued for this mobile and purpose; a used code is gone. */
    private static boolean useCode(Store st, String mobile, String type, String code) {
        for (Map<String, Object> c : st.select("checkcodes", c -> mobile.equals(c.get("mobile")) && type.equals(c.get("type"))))
            if (Store.str(c.get("code")).equals(code)) return st.remove("checkcodes", c);
        return false;
    }

    private static Object set(Routes routes, Store st, Routes.Req r, String... fields) {
        Map<String, Object> m = routes.member(r);
        if (m == null) return Routes.fail(404, "请重新登录");
        synchronized (st) {
            for (String f : fields) m.put(f, r.p(f));
        }
        return Routes.fail(200, "修改成功");
    }

    private static Map<String, Object> login(Store st, Map<String, Object> m) {
        synchronized (st) {
            m.put("token", UUID.randomUUID().toString().replace("-", ""));
        }
        return m;
    }

    /** A PNG of the code, drawn by java.awt (headless). */
    static byte[] captcha(String code) throws IOException {
        BufferedImage img = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
        g.drawString(code, 12, 31);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The member as a UserBean (no password); uid and avatar_url default to the member's own. */
    static Map<String, Object> user(Map<String, Object> m) {
        Map<String, Object> u = Routes.shape(m, List.of("id"), USER_STR, List.of());
        if (Store.str(u.get("uid")).isEmpty()) u.put("uid", Store.str(m.get("id")));
        if (Store.str(u.get("avatar_url")).isEmpty()) u.put("avatar_url", "http://pic.example/uploads/avatar/" + Store.str(m.get("id")) + ".jpg");
        u.remove("password");
        u.remove("member_name");
        return u;
    }

    private static String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(RANDOM.nextInt(10));
        return b.toString();
    }

    private MemberRoutes() {
    }
}
