// Stand-in backend for the door-admin app: accounts. SMS-code and WeChat login, phone/WeChat
// binding and rebinding, the user's profile and push settings, app version, help pages, banners
// and service feedback.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Views.o;

final class AccountRoutes {
    private final StubServer s;
    private final Store db;
    private final Views v;

    AccountRoutes(StubServer s) {
        this.s = s;
        this.db = s.db();
        this.v = new Views(db);
    }

    void register() {
        s.open("*", "/property/login/captcha", this::captcha);
        s.open("*", "/property/login", this::login);
        s.open("*", "/login/mobile_is_bind", r -> {
            JsonObject u = db.userByMobile(r.p("mobile"));
            return o("is_bind", u != null && !str(u, "open_id").isEmpty(), "mobile", r.p("mobile"));
        });
        s.on("*", "/login/bind-open-wechat-property", this::bindWechat);
        s.on("POST", "/login/mobile-change-bind-wechat", r -> rebindTicket(r, "mobile-change-bind-wechat"));
        s.open("POST", "/login/wechat-change-bind-mobile", r -> rebindTicket(r, "wechat-change-bind-mobile"));
        s.open("POST", "/login/mobile-change-bind-wechat-sure", this::rebindConfirm);
        s.open("POST", "/login/wechat-change-bind-mobile-sure", this::rebindConfirm);

        s.on("GET", "/user/detail", r -> {
            JsonObject d = v.user(r.user);
            d.addProperty("address", "");
            return d;
        });
        s.on("*", "/notice/get-push-config", r -> pushConfig(r.userId()));
        s.on("POST", "/notice/set-push-config", r -> {
            JsonObject c = pushConfig(r.userId());
            for (String k : new String[]{"user_apply", "ic_card", "repair_service", "update_lock"}) {
                if (r.has(k)) {
                    c.addProperty(k, r.n(k));
                }
            }
            return c;
        });

        s.open("GET", "/public/version", r -> {
            JsonObject latest = db.first("app_versions", x -> true);
            String have = r.p("version");
            boolean newer = latest != null && !have.isEmpty() && compareVersions(str(latest, "version"), have) > 0;
            return o("version", str(latest, "version"), "title", str(latest, "title"), "content", str(latest, "content"),
                    "url", s.url() + "/files/app/door-admin.apk", "forcible", newer && num(latest, "forcible") == 1,
                    "updateable", newer);
        });
        s.open("POST", "/public/app-version-monitors", r -> record("app_version_reports", r));
        s.open("*", "/public/helper", r -> o("url", s.url() + "/pages/helper"));
        s.open("*", "/public/question-answer-page", r -> o("use", s.url() + "/pages/use", "login",
                s.url() + "/pages/login", "open_door", s.url() + "/pages/open_door"));
        s.open("GET", "/pages/{id}", r -> new StubServer.Bytes("text/html; charset=utf-8",
                ("<html><body><h1>" + r.pathId + "</h1><p>Stand-in help page.</p></body></html>")
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        s.open("GET", "/banner/lists", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject b : db.table("banners")) {
                JsonObject c = b.deepCopy();
                c.addProperty("file_path", s.url() + "/files/banner/" + num(b, "id") + ".png");
                out.add(c);
            }
            return out;
        });
        s.open("POST", "/feedback/service-create", r -> {
            if (r.p("content").isEmpty()) {
                throw new StubServer.Fail(422, "反馈内容不能为空");
            }
            return record("service_feedbacks", r);
        });
        s.on("GET", "/feedback/services", r -> Views.page(Views.list(
                db.where("service_feedbacks", f -> num(f, "user_id") == r.userId()), JsonObject::deepCopy), 1, 100));
        s.on("*", "/user-community/get-superior-info", r -> {
            JsonObject a = db.first("admins", x -> num(x, "community_id") == r.n("community_id"));
            JsonObject u = a == null ? null : db.find("users", num(a, "user_id"));
            return o("mobile", str(u, "mobile"), "name", str(u, "name"));
        });
    }

    /** Stores the request's fields as a record of the table, with the caller's user id. */
    JsonObject record(String table, StubServer.Req r) {
        JsonObject rec = new JsonObject();
        r.params.forEach((k, val) -> {
            if (!k.equals("token")) {
                rec.addProperty(k, val);
            }
        });
        rec.addProperty("user_id", r.userId());
        return db.insert(table, rec);
    }

    private Object captcha(StubServer.Req r) {
        String mobile = r.p("mobile");
        if (mobile.length() != 11) {
            throw new StubServer.Fail(422, "手机号码不正确");
        }
        String code = db.issueSmsCode(mobile);
        s.log("SMS code for " + mobile + ": " + code);
        return o("mobile", mobile);
    }

    private void checkCode(String mobile, String code) {
        String want = db.smsCodes.get(mobile);
        if (want == null || !want.equals(code)) {
            throw new StubServer.Fail(422, "验证码错误");
        }
    }

    private JsonObject session(JsonObject u) {
        JsonObject d = v.user(u);
        d.addProperty("token", db.issueToken(num(u, "id")));
        return d;
    }

    private Object login(StubServer.Req r) {
        if (r.p("type").equals("5")) {
            String openId = db.openIdFor(r.p("wx_code"));
            JsonObject u = db.first("users", x -> str(x, "open_id").equals(openId));
            if (u == null) {
                throw new StubServer.Fail(503, "该微信未绑定账号", o("open_id", openId));
            }
            return session(u);
        }
        String mobile = r.p("mobile");
        if (mobile.length() != 11) {
            throw new StubServer.Fail(422, "手机号码不正确");
        }
        checkCode(mobile, r.p("captcha"));
        return session(db.userForMobile(mobile, ""));
    }

    private Object bindWechat(StubServer.Req r) {
        String openId = r.has("open_id") ? r.p("open_id") : db.openIdFor(r.p("wx_code"));
        if (openId.isEmpty()) {
            throw new StubServer.Fail(422, "无法获取微信code");
        }
        if (!str(r.user, "open_id").isEmpty() && !str(r.user, "open_id").equals(openId)) {
            throw new StubServer.Fail(1001, "该账号已绑定其他微信");
        }
        JsonObject other = db.first("users", x -> str(x, "open_id").equals(openId) && x != r.user);
        if (other != null) {
            throw new StubServer.Fail(1002, str(other, "mobile"));
        }
        r.user.addProperty("open_id", openId);
        r.user.addProperty("wx_name", "微信用户" + openId.substring(Math.max(0, openId.length() - 4)));
        return o("open_id", openId);
    }

    /** First step of a move: checks the code and returns a ticket (bind_data) to confirm. */
    private Object rebindTicket(StubServer.Req r, String kind) {
        String mobile = r.p("mobile");
        checkCode(mobile, r.p("captcha"));
        String openId = r.has("open_id") ? r.p("open_id") : db.openIdFor(r.p("wx_code"));
        JsonObject target = kind.equals("mobile-change-bind-wechat") ? r.user : db.userForMobile(mobile, "");
        JsonObject oldHolder = db.first("users", x -> str(x, "open_id").equals(openId));
        String wxName = "微信用户" + openId.substring(Math.max(0, openId.length() - 4));
        JsonObject ticket = db.insert("rebind_tickets", o("kind", kind, "mobile", mobile, "open_id", openId,
                "user_id", num(target, "id"), "wx_name", wxName));
        String bindData = "bind-" + num(ticket, "id");
        ticket.addProperty("bind_data", bindData);
        JsonObject params = o("mobile", mobile, "wx_name", wxName, "old_wx_name", str(target, "wx_name"),
                "new_wx_name", wxName, "old_mobile", str(oldHolder, "mobile"), "new_mobile", str(target, "mobile"));
        return o("bind_data", bindData, "params", params);
    }

    private Object rebindConfirm(StubServer.Req r) {
        String bindData = r.p("data");
        JsonObject ticket = db.first("rebind_tickets", t -> str(t, "bind_data").equals(bindData));
        if (ticket == null) {
            throw new StubServer.Fail(422, "绑定信息已失效");
        }
        db.remove("rebind_tickets", ticket);
        String openId = str(ticket, "open_id");
        for (JsonObject u : db.where("users", x -> str(x, "open_id").equals(openId))) {
            u.addProperty("open_id", "");
            u.addProperty("wx_name", "");
        }
        JsonObject target = db.find("users", num(ticket, "user_id"));
        target.addProperty("open_id", openId);
        target.addProperty("wx_name", str(ticket, "wx_name"));
        return session(target);
    }

    private JsonObject pushConfig(long userId) {
        JsonObject c = db.first("push_configs", x -> num(x, "user_id") == userId);
        if (c == null) {
            c = db.insert("push_configs", o("user_id", userId, "user_apply", 1, "ic_card", 1,
                    "repair_service", 1, "update_lock", 1));
        }
        return c;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("[^0-9.]", "").split("\\.");
        String[] y = b.replaceAll("[^0-9.]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && !x[i].isEmpty() ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && !y[i].isEmpty() ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }
}
