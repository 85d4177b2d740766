// Stand-in backend for the door-admin app: notices, messages and repairs. Notices an admin posts
// to a community, the admin's message centre (messages made when residents apply for keys or IC
// cards or report repairs; read/unread), the block tiles' pending counts, and repair/feedback
// reports that are listed, shown and marked handled.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Views.o;

final class NoticeRoutes {
    private final StubServer s;
    private final Store db;
    private final Views v;

    NoticeRoutes(StubServer s) {
        this.s = s;
        this.db = s.db();
        this.v = new Views(db);
    }

    /** Adds a message to the admin message centre. type: 1 resident, 2 repair, 3 key application, 5 IC card. */
    static JsonObject message(Store db, int type, String title, String content, long communityId, long unitId,
                              Object... extraKv) {
        JsonObject extra = o(extraKv);
        extra.addProperty("community_id", communityId);
        extra.addProperty("community_unit_id", unitId);
        return db.insert("messages", o("type", type, "title", title, "content", content, "community_id", communityId,
                "community_unit_id", unitId, "extra", extra));
    }

    void register() {
        s.on("GET", "/notice/new-notice", r -> o("new_notice", !unread(r.user).isEmpty()));
        s.on("GET", "/notice/new-notice-class", r -> o("new_notice", !unread(r.user).isEmpty()));
        s.on("GET", "/notice/update-new-notice-class", r -> {
            long last = 0;
            for (JsonObject m : db.table("messages")) {
                last = Math.max(last, num(m, "id"));
            }
            r.user.addProperty("read_message_id", last);
            return null;
        });
        s.on("GET", "/notice/get-new-property-notice", r -> {
            JsonArray rows = new JsonArray();
            List<JsonObject> all = db.where("messages", m -> r.n("community_id") == 0 || num(m, "community_id") == r.n("community_id"));
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject m = all.get(i);
                JsonObject notice = o("type", num(m, "type"), "title", str(m, "title"), "content", str(m, "content"),
                        "image", "", "url", str(m, "url"), "community_id", num(m, "community_id"),
                        "community_unit_id", num(m, "community_unit_id"),
                        "ic_card_apply_id", num(m.getAsJsonObject("extra"), "ic_card_apply_id"), "extra", m.get("extra"));
                JsonObject row = notice.deepCopy();
                row.addProperty("id", num(m, "id"));
                row.addProperty("notice_id", num(m, "id"));
                row.addProperty("created_at", str(m, "created_at"));
                row.addProperty("is_read", num(m, "id") <= num(r.user, "read_message_id") ? 1 : 0);
                row.addProperty("selected", false);
                row.add("notice", notice);
                rows.add(row);
            }
            return r.has("page") ? Views.page(rows, r.n("page"), r.n("page_size")).getAsJsonArray("data") : rows;
        });
        s.on("GET", "/notice/index", r -> {
            long cid = r.n("community_id");
            long unit = r.n("community_unit_id");
            int keyApply = 0;
            for (JsonObject uc : db.where("residents", x -> num(x, "status") == 0)) {
                JsonObject rv = v.resident(uc);
                if (num(rv, "community_id") == cid && (unit == 0 || num(rv, "community_unit_id") == unit)) {
                    keyApply++;
                }
            }
            int icApply = db.where("ic_applies", a -> num(a, "status") == 0 && num(a, "community_id") == cid
                    && (unit == 0 || num(a, "community_unit_id") == unit)).size();
            int feedback = db.where("feedbacks", f -> num(f, "status") == 0 && num(f, "community_id") == cid).size();
            int hardUp = db.where("locks", l -> num(l, "community_id") == cid && !str(l, "mac").isEmpty()
                    && db.table("firmware").stream().anyMatch(fw -> AccountRoutes.compareVersions(
                    str(fw, "software_version"), str(l, "software_version")) > 0)).size();
            return o("user_key_apply", keyApply, "ic_card_apply", icApply, "user_feedback", feedback, "hard_need_up", hardUp);
        });
        s.on("GET", "/notice", r -> Views.page(notices(r), r.n("page"), r.n("page_size")));
        s.on("GET", "/notice/history-list", r -> Views.page(notices(r), r.n("page"), r.n("page_size")));
        s.on("POST", "/notice", r -> {
            String content = r.p("content");
            if (content.length() < 5) {
                throw new StubServer.Fail(422, "公告内容不能少于5个字");
            }
            if (db.find("communities", r.n("community_id")) == null) {
                throw new StubServer.Fail(422, "小区ID不能为空");
            }
            return v.notice(db.insert("notices", o("community_id", r.n("community_id"),
                    "community_unit_id", r.n("community_unit_id"), "title", r.has("title") ? r.p("title") : "小区公告",
                    "content", content, "user_id", r.userId(), "type", 7)));
        });
        s.on("GET", "/notice/all-types", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> all = db.table("notices");
            if (!all.isEmpty()) {
                JsonObject last = all.get(all.size() - 1);
                out.add(o("title", "小区公告", "type_id", 7, "content", o("content", str(last, "content"),
                        "created_at", str(last, "created_at"))));
            }
            return out;
        });
        s.on("GET", "/notice/lists", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject n : db.table("notices")) {
                JsonObject nv = v.notice(n);
                out.add(o("created_at", str(n, "created_at"), "notice", nv));
            }
            return out;
        });

        s.on("GET", "/feedback/community-all", this::feedbacks);
        s.on("GET", "/feedback", this::feedbacks);
        s.on("GET", "/feedback/get-feedback-detail", r -> v.feedback(feedback(r.n("feedback_id"))));
        s.on("*", "/feedback/modify", r -> {
            JsonObject f = feedback(r.n("feedback_id"));
            f.addProperty("status", 1);
            f.addProperty("updated_at", Store.now());
            return v.feedback(f);
        });
        s.on("GET", "/feedback/get-config", r -> Store.array(java.util.Arrays.asList(
                o("id", 1, "type", 1, "name", "门禁报修", "content", "门禁报修"), o("id", 2, "type", 2, "name", "其他", "content", "其他"))));
        s.on("POST", "/feedback", r -> {
            if (r.p("content").isEmpty()) {
                throw new StubServer.Fail(422, "内容不能为空");
            }
            JsonObject f = db.insert("feedbacks", o("community_id", r.n("community_id"), "user_id", r.userId(),
                    "room_id", r.n("community_unit_room_id"), "content", r.p("content"), "type", r.has("type") ? r.n("type") : 1,
                    "status", 0, "mobile", str(r.user, "mobile")));
            message(db, 2, "报修通知", r.p("content"), r.n("community_id"), r.n("community_unit_id"), "feedback_id", num(f, "id"));
            return v.feedback(f);
        });
    }

    private List<JsonObject> unread(JsonObject user) {
        long read = num(user, "read_message_id");
        return db.where("messages", m -> num(m, "id") > read);
    }

    private JsonArray notices(StubServer.Req r) {
        long cid = r.n("community_id");
        long unit = r.n("community_unit_id");
        List<JsonObject> found = db.where("notices", n -> (cid == 0 || num(n, "community_id") == cid)
                && (unit == 0 || num(n, "community_unit_id") == 0 || num(n, "community_unit_id") == unit));
        JsonArray out = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            out.add(v.notice(found.get(i)));
        }
        return out;
    }

    private Object feedbacks(StubServer.Req r) {
        String search = r.p("search");
        String statusText = search.contains(":") ? search.substring(search.indexOf(':') + 1) : search;
        long status = r.has("status") ? r.n("status") : PlaceRoutes.toLong(statusText);
        List<JsonObject> found = db.where("feedbacks", f -> num(f, "community_id") == r.n("community_id")
                && num(f, "status") == status);
        JsonArray rows = new JsonArray();
        for (int i = found.size() - 1; i >= 0; i--) {
            rows.add(v.feedback(found.get(i)));
        }
        return Views.page(rows, r.n("page"), r.n("page_size"));
    }

    private JsonObject feedback(long id) {
        JsonObject f = db.find("feedbacks", id);
        if (f == null) {
            throw new StubServer.Fail(422, "报修记录不存在");
        }
        return f;
    }
}
