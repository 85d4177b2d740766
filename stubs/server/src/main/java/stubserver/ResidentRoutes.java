// Stand-in backend for the door-admin app: residents and applications. Residents (the user ↔ room
// links, status 0 pending, 1 active, 2 refused, 3 frozen) are added, approved, refused, frozen,
// restored, re-dated and removed; IC card applications (status 0 pending, 1 passed, 2 refused)
// are filed, given locks, passed or refused; users are looked up by mobile.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Views.o;

final class ResidentRoutes {
    private final StubServer s;
    private final Store db;
    private final Views v;

    ResidentRoutes(StubServer s) {
        this.s = s;
        this.db = s.db();
        this.v = new Views(db);
    }

    void register() {
        s.on("POST", "/user/get-by-mobile", r -> {
            JsonObject u = db.userByMobile(r.p("mobile"));
            if (u == null) {
                throw new StubServer.Fail(1001, "用户不存在");
            }
            JsonObject d = v.user(u);
            d.addProperty("user_status", 0);
            return d;
        });
        s.on("GET", "/user/get-users", r -> {
            String kw = r.p("keyword");
            JsonArray out = new JsonArray();
            for (JsonObject uc : inCommunity(r.n("community_id"), r.n("community_unit_id"))) {
                JsonObject row = v.resident(uc);
                if (kw.isEmpty() || str(row, "name").contains(kw) || str(row, "mobile").contains(kw)) {
                    row.addProperty("id", num(uc, "user_id"));
                    out.add(row);
                }
            }
            return out;
        });
        s.on("GET", "/user-community/add-user-community-validate", r -> {
            JsonObject u = db.userByMobile(r.p("mobile"));
            JsonObject uc = u == null ? null : db.first("residents", x -> num(x, "user_id") == num(u, "id")
                    && num(x, "room_id") == r.n("community_unit_room_id"));
            int status;
            if (uc == null) {
                status = u == null ? 2 : 5;
            } else {
                long st = num(uc, "status");
                status = st == 0 ? 0 : st == 3 ? 3 : st == 1 ? 4 : 6;
            }
            return o("status", status, "user_id", u == null ? 0 : num(u, "id"),
                    "user_commuity_id", uc == null ? 0 : num(uc, "id"),
                    "expired_time", uc == null ? "" : expiryText(num(uc, "expired_time")),
                    "community_unit_room_id", r.n("community_unit_room_id"));
        });
        s.on("POST", "/user-community", r -> {
            JsonObject room = db.find("rooms", r.n("community_unit_room_id"));
            if (room == null || r.p("mobile").length() != 11) {
                throw new StubServer.Fail(422, room == null ? "请选择房间" : "手机号码不正确");
            }
            JsonObject u = db.userForMobile(r.p("mobile"), r.p("name"));
            JsonObject uc = db.first("residents", x -> num(x, "user_id") == num(u, "id") && num(x, "room_id") == num(room, "id"));
            if (uc == null) {
                uc = db.insert("residents", o("user_id", num(u, "id"), "room_id", num(room, "id")));
            }
            approve(uc, r);
            return v.resident(uc);
        });
        s.on("POST", "/user-community/pass", r -> approve(resident(r), r));
        s.on("POST", "/user-community/no-frozen", r -> approve(resident(r), r));
        s.on("POST", "/user-community/update", r -> {
            JsonObject uc = resident(r);
            uc.addProperty("expired_time", Store.parseExpiry(r.p("expired_time")));
            uc.addProperty("updated_at", Store.now());
            return v.resident(uc);
        });
        s.on("POST", "/user-community/frozen", r -> {
            JsonObject uc = resident(r);
            uc.addProperty("status", 3);
            uc.addProperty("updated_at", Store.now());
            return v.resident(uc);
        });
        s.on("POST", "/user-community/refuse", r -> {
            JsonObject uc = resident(r);
            String why = r.p("content");
            if (why.length() < 2) {
                throw new StubServer.Fail(422, "拒绝理由不能少于2个字");
            }
            uc.addProperty("status", 2);
            uc.addProperty("refuse_info", why);
            uc.addProperty("handle_info", str(r.user, "name"));
            uc.addProperty("updated_at", Store.now());
            return v.resident(uc);
        });
        s.on("POST", "/user-community/delete", r -> {
            db.remove("residents", resident(r));
            return null;
        });
        s.on("GET", "/user-community/room-user-map", r -> {
            long status = r.n("status");
            List<JsonObject> found = inCommunity(r.n("community_id"), r.n("community_unit_id"));
            found.removeIf(uc -> status == 1 ? !(num(uc, "status") == 1 || num(uc, "status") == 3) : num(uc, "status") != status);
            return byUnit(Views.list(found, v::resident));
        });
        s.on("GET", "/user-community/power-info", r -> v.resident(resident(r)));
        s.on("GET", "/user-community/apply-config", r -> Store.array(java.util.Arrays.asList(
                field("unit_id", "楼栋", 2), field("room_id", "房号", 2), field("name", "姓名", 1))));
        s.on("POST", "/user-community/apply", r -> {
            long roomId = r.has("room_id") ? r.n("room_id") : r.n("community_unit_room_id");
            if (db.find("rooms", roomId) == null) {
                throw new StubServer.Fail(422, "请选择房间");
            }
            if (r.has("name") && str(r.user, "name").isEmpty()) {
                r.user.addProperty("name", r.p("name"));
            }
            JsonObject uc = db.first("residents", x -> num(x, "user_id") == r.userId() && num(x, "room_id") == roomId);
            if (uc == null) {
                uc = db.insert("residents", o("user_id", r.userId(), "room_id", roomId));
            }
            uc.addProperty("status", 0);
            uc.addProperty("expired_time", 0);
            JsonObject rv = v.resident(uc);
            NoticeRoutes.message(db, 3, "钥匙申请", str(rv, "name") + "申请" + str(rv, "room_info") + "的钥匙",
                    num(rv, "community_id"), num(rv, "community_unit_id"), "user_community_id", num(uc, "id"));
            return rv;
        });

        s.on("GET", "/ic-card/apply-config", r -> {
            JsonArray out = new JsonArray();
            // type 1: a resident's own application form (SelectICActivity); otherwise the admin's card form.
            String[][] rows = r.n("type") == 1
                    ? new String[][]{{"unit_id", "楼栋", "2"}, {"room_id", "房号", "2"}, {"name", "姓名", "1"}}
                    : new String[][]{{"name", "姓名", "1"}, {"mobile", "手机号", "1"},
                    {"community_unit_id", "楼栋", "2"}, {"community_unit_room_id", "房号", "2"}, {"key", "钥匙", "2"}};
            for (String[] f : rows) {
                out.add(field(f[0], f[1], Integer.parseInt(f[2])));
            }
            JsonObject opt = db.first("community_options", x -> num(x, "community_id") == r.n("community_id")
                    && str(x, "type").equals("card_apply"));
            if (opt == null || num(opt, "id_card") == 1) {
                out.add(field("id_card", "身份证号", 1));
            }
            if (opt == null || num(opt, "occupation") == 1) {
                out.add(field("occupation", "职业", 1));
            }
            if (opt == null || num(opt, "blood_type") == 1) {
                JsonObject blood = field("blood_type", "血型", 3);
                blood.add("data", Store.array(java.util.Arrays.asList(Views.text("A"), Views.text("B"),
                        Views.text("AB"), Views.text("O"))));
                out.add(blood);
            }
            return out;
        });
        s.on("GET", "/ic-card/user-status", r -> {
            JsonObject a = db.first("ic_applies", x -> str(x, "mobile").equals(r.p("mobile"))
                    && num(x, "room_id") == r.n("community_unit_room_id") && num(x, "status") != 2);
            return o("user_status", a == null ? 0 : num(a, "status") == 1 ? 2 : 1);
        });
        s.on("POST", "/ic-card/store", r -> {
            if (r.p("mobile").length() != 11 || db.find("rooms", r.n("community_unit_room_id")) == null) {
                throw new StubServer.Fail(422, "请填写手机号并选择房间");
            }
            JsonObject u = db.userForMobile(r.p("mobile"), r.p("name"));
            JsonObject a = db.insert("ic_applies", o("user_id", num(u, "id"), "name", r.p("name"), "mobile", r.p("mobile"),
                    "community_id", r.n("community_id"), "community_unit_id", r.n("community_unit_id"),
                    "room_id", r.n("community_unit_room_id"), "id_card", r.p("id_card"), "occupation", r.p("occupation"),
                    "blood_type", r.p("blood_type"), "lock_list", lockList(r), "status", 0, "source", "admin"));
            return o("id", num(a, "id"), "cmd", command(a));
        });
        s.on("POST", "/ic-card/apply", r -> {
            JsonObject room = db.find("rooms", r.has("community_unit_room_id") ? r.n("community_unit_room_id") : r.n("room_id"));
            JsonObject unit = room == null ? null : db.find("units", num(room, "unit_id"));
            if (unit == null) {
                throw new StubServer.Fail(422, "请选择房间");
            }
            JsonObject a = db.insert("ic_applies", o("user_id", r.userId(), "name", r.has("name") ? r.p("name") : str(r.user, "name"),
                    "mobile", r.has("mobile") ? r.p("mobile") : str(r.user, "mobile"), "community_id", num(unit, "community_id"),
                    "community_unit_id", num(unit, "id"), "room_id", num(room, "id"), "id_card", r.p("id_card"),
                    "occupation", r.p("occupation"), "blood_type", r.p("blood_type"), "lock_list", lockList(r),
                    "status", 0, "source", "apply"));
            NoticeRoutes.message(db, 5, "IC卡申请", str(a, "name") + "申请IC卡", num(a, "community_id"),
                    num(a, "community_unit_id"), "ic_card_apply_id", num(a, "id"), "ic_card_apply_status", 0);
            return v.icApply(a);
        });
        s.on("GET", "/ic-card/list-apply", this::icApplies);
        s.on("GET", "/ic-card/apply-lists", this::icApplies);
        s.on("GET", "/ic-card/status/{id}", r -> v.icApply(icApply(r.id())));
        s.on("GET", "/ic-card/show-result/{id}", r -> v.icApply(icApply(r.id())));
        s.on("GET", "/ic-card/check-ic-card-apply", r -> v.icApply(icApply(r.n("ic_card_apply_id"))));
        s.on("GET", "/ic-card/apply-is-handle", r -> v.icApply(icApply(r.n("ic_card_apply_id"))));
        s.on("POST", "/ic-card/store-lock/{id}", r -> {
            JsonObject a = icApply(r.id());
            a.addProperty("lock_list", lockList(r));
            return o("id", num(a, "id"), "cmd", command(a), "command", command(a));
        });
        s.on("POST", "/ic-card/pass/{id}", r -> {
            JsonObject a = icApply(r.id());
            String number = r.p("ic_card_number");
            if (number.isEmpty()) {
                throw new StubServer.Fail(422, "卡号不能为空");
            }
            for (String k : new String[]{"name", "mobile", "id_card", "occupation", "blood_type"}) {
                if (r.has(k)) {
                    a.addProperty(k, r.p(k));
                }
            }
            a.addProperty("ic_card_number", number);
            handled(a, r, 1);
            db.insert("ic_cards", o("ic_card_apply_id", num(a, "id"), "user_id", num(a, "user_id"),
                    "ic_card_number", number, "lock_list", str(a, "lock_list"), "room_id", num(a, "room_id")));
            return v.icApply(a);
        });
        s.on("POST", "/ic-card/refuse/{id}", r -> {
            JsonObject a = icApply(r.id());
            String why = r.has("content") ? r.p("content") : r.p("refuse_info");
            if (why.length() < 2) {
                throw new StubServer.Fail(422, "拒绝理由不能少于2个字");
            }
            a.addProperty("refuse_info", why);
            handled(a, r, 2);
            return v.icApply(a);
        });
    }

    private static JsonObject field(String name, String display, int controlType) {
        return o("name", name, "display_name", display, "control_type", controlType, "txt_data", "0", "data", new JsonArray());
    }

    static String expiryText(long seconds) {
        return seconds == 0 ? "长期有效" : Store.day(seconds);
    }

    /** The resident a call names: by user_community_id, else by user_id and room. */
    private JsonObject resident(StubServer.Req r) {
        JsonObject uc = db.find("residents", r.n("user_community_id"));
        if (uc == null) {
            uc = db.first("residents", x -> num(x, "user_id") == r.n("user_id")
                    && num(x, "room_id") == r.n("community_unit_room_id"));
        }
        if (uc == null) {
            throw new StubServer.Fail(422, "住户不存在");
        }
        return uc;
    }

    private JsonObject approve(JsonObject uc, StubServer.Req r) {
        uc.addProperty("status", 1);
        if (r.params.containsKey("expired_time")) {
            uc.addProperty("expired_time", Store.parseExpiry(r.p("expired_time")));
        } else if (!uc.has("expired_time")) {
            uc.addProperty("expired_time", 0);
        }
        uc.addProperty("handle_info", str(r.user, "name"));
        uc.addProperty("updated_at", Store.now());
        return v.resident(uc);
    }

    /** Residents of rooms in the community (and unit, when given). */
    private List<JsonObject> inCommunity(long communityId, long unitId) {
        return db.where("residents", uc -> {
            JsonObject room = db.find("rooms", num(uc, "room_id"));
            JsonObject unit = room == null ? null : db.find("units", num(room, "unit_id"));
            return unit != null && num(unit, "community_id") == communityId && (unitId == 0 || num(unit, "id") == unitId);
        });
    }

    /** Groups rows into [{"name": unit name, "data": [rows]}], in unit order. */
    static JsonArray byUnit(JsonArray rows) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        rows.forEach(e -> groups.computeIfAbsent(str(e.getAsJsonObject(), "community_unit_name"), k -> new JsonArray())
                .add(e));
        JsonArray out = new JsonArray();
        groups.forEach((name, data) -> out.add(o("name", name, "note", "", "data", data)));
        return out;
    }

    private Object icApplies(StubServer.Req r) {
        long status = r.n("status");
        long unit = r.n("community_unit_id");
        List<JsonObject> found = db.where("ic_applies", a -> num(a, "community_id") == r.n("community_id")
                && (unit == 0 || num(a, "community_unit_id") == unit) && num(a, "status") == status);
        JsonArray page = Views.page(Views.list(found, v::icApply), r.n("page"), r.n("page_size")).getAsJsonArray("data");
        return byUnit(page);
    }

    private JsonObject icApply(long id) {
        JsonObject a = db.find("ic_applies", id);
        if (a == null) {
            throw new StubServer.Fail(422, "申请不存在");
        }
        return a;
    }

    private void handled(JsonObject a, StubServer.Req r, int status) {
        a.addProperty("status", status);
        a.addProperty("operator_id", r.userId());
        a.addProperty("updated_at", Store.now());
    }

    /** lock_list as "1,2,3" from a text field or a JSON array. */
    static String lockList(StubServer.Req r) {
        String raw = r.p("lock_list");
        if (raw.isEmpty()) {
            raw = r.p("key");
        }
        return raw.replaceAll("[\\[\\]\"\\s]", "").replaceAll(",+$", "");
    }

    /** The card-writing command for an application: hex of its id and its lock ids. */
    static String command(JsonObject a) {
        StringBuilder b = new StringBuilder(String.format("A5%08X", num(a, "id")));
        for (String id : str(a, "lock_list").split(",")) {
            if (!id.isEmpty()) {
                b.append(String.format("%04X", Long.parseLong(id)));
            }
        }
        return b.toString();
    }
}
