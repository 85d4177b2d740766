// Stand-in backend for the door-admin app: places and admins. The address cascade (province, city,
// area, street), communities and the caller's admin scopes, units and rooms (looked up or added
// by name), community options, admins, their notice and open-record permissions.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Views.o;

final class PlaceRoutes {
    private final StubServer s;
    private final Store db;
    private final Views v;

    PlaceRoutes(StubServer s) {
        this.s = s;
        this.db = s.db();
        this.v = new Views(db);
    }

    void register() {
        s.on("GET", "/address/provinces", r -> named("provinces", null, 0));
        s.on("GET", "/address/cities", r -> named("cities", "province_id", parent(r, "province_id")));
        s.on("GET", "/address/areas", r -> named("areas", "city_id", parent(r, "city_id")));
        s.on("GET", "/address/streets", r -> named("streets", "area_id", parent(r, "area_id")));
        s.on("GET", "/address/p-c-a-list", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject p : db.table("provinces")) {
                JsonArray cities = new JsonArray();
                for (JsonObject c : db.where("cities", x -> num(x, "province_id") == num(p, "id"))) {
                    cities.add(o("id", num(c, "id"), "name", str(c, "name"),
                            "areas", named("areas", "city_id", num(c, "id"))));
                }
                out.add(o("id", num(p, "id"), "name", str(p, "name"), "cities", cities));
            }
            return out;
        });
        s.on("GET", "/address/community-search", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : db.where("communities", x -> str(x, "name").contains(r.p("search")))) {
                JsonObject cv = v.community(c);
                out.add(o("id", num(c, "id"), "name", str(c, "name"), "village_name", str(c, "name"),
                        "province", o("province_name", str(cv, "province_name")),
                        "city", o("city_name", str(cv, "city_name")),
                        "area", o("area_id", num(cv, "area_id"), "area_name", str(cv, "area_name")),
                        "street", o("street_id", num(cv, "street_id"), "street_name", str(cv, "street_name"))));
            }
            return out;
        });

        s.on("GET", "/address/community-units", r -> {
            long cid = r.has("community_id") ? r.n("community_id") : toLong(r.search("community_id", "status"));
            long only = r.n("community_unit_id");
            return Views.list(db.where("units", u -> num(u, "community_id") == cid
                    && (only == 0 || num(u, "id") == only)), v::unit);
        });
        s.on("GET", "/address/community-unit-rooms", r -> {
            long uid = r.has("community_unit_id") ? r.n("community_unit_id")
                    : toLong(r.search("community_unit_id", "status", "unit_id"));
            return Views.list(db.where("rooms", x -> num(x, "unit_id") == uid), v::room);
        });
        s.on("GET", "/address/find-community-unit", r -> v.unit(unitNamed(r.n("community_id"), r.p("community_unit_name"))));
        s.on("GET", "/address/find-community-unit-room", r -> {
            String name = r.p("community_unit_name");
            long unitId = r.n("community_unit_id");
            if (name.isEmpty() || db.find("units", unitId) == null) {
                throw new StubServer.Fail(422, "房间名不能为空");
            }
            JsonObject room = db.first("rooms", x -> num(x, "unit_id") == unitId && str(x, "name").equals(name));
            if (room == null) {
                room = db.insert("rooms", o("unit_id", unitId, "name", name));
            }
            return v.room(room);
        });

        // street_id (or street, or search "street_id:N"), type (1 小区, 2 城中村, 0 every type), name; with_unit=1
        // lists a 城中村 once for each of its units.
        s.on("GET", "/community/list-area", r -> {
            long street = r.has("street_id") ? r.n("street_id") : r.has("street") ? r.n("street") : toLong(r.search("street_id"));
            long area = toLong(r.search("area_id"));
            long type = r.n("type");
            String name = r.p("name");
            JsonArray out = new JsonArray();
            for (JsonObject c : db.where("communities", c -> {
                JsonObject cv = v.community(c);
                return (street == 0 || num(cv, "street_id") == street) && (area == 0 || num(cv, "area_id") == area)
                        && (type == 0 || num(c, "type") == type);
            })) {
                List<JsonObject> rows = new ArrayList<>();
                if (r.n("with_unit") == 1 && num(c, "type") == 2) {
                    db.where("units", u -> num(u, "community_id") == num(c, "id")).forEach(u -> rows.add(v.communityAt(c, u)));
                } else {
                    rows.add(v.community(c));
                }
                rows.stream().filter(row -> str(row, "show_name").contains(name)).forEach(out::add);
            }
            return out;
        });
        s.on("GET", "/community/list-area-user", r -> Views.list(db.table("communities"), v::community));
        s.on("GET", "/community/near-communities", r -> {
            JsonArray all = Views.list(db.table("communities"), v::community);
            return r.has("address") ? Views.page(all, r.n("page"), r.n("page_size")) : all;
        });
        s.on("GET", "/community/list-area-property", r -> {
            JsonArray all = new JsonArray();
            scopes(r.user).forEach(all::add);
            return Views.page(all, r.n("page"), r.has("is_page") ? r.n("page_size") : 0);
        });
        s.on("GET", "/community/community-all", r -> {
            Map<Long, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject scope : scopes(r.user)) {
                JsonObject g = groups.computeIfAbsent(num(scope, "street_id"), k -> o("address_name_list",
                        scope.get("address_name_list"), "data", new JsonArray()));
                g.getAsJsonArray("data").add(scope);
            }
            return Store.array(new ArrayList<>(groups.values()));
        });
        s.on("GET", "/communites", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject scope : scopes(r.user)) {
                rows.add(o("community", o("id", num(scope, "community_id"), "name", str(scope, "show_name"),
                        "village_name", str(scope, "community_name"), "status", 1)));
            }
            return Views.page(rows, r.n("page"), r.n("page_size"));
        });
        s.on("GET", "/community/info", r -> v.communityAt(community(r), db.find("units", r.n("community_unit_id"))));
        s.on("GET", "/community/get-about-all-name", r -> v.communityAt(community(r), db.find("units", r.n("community_unit_id"))));
        s.on("GET", "/community/detail", r -> communityDetail(community(r)));
        s.on("GET", "/community/detailUnitNew", r -> unitDetail(r.n("community_unit_id")));
        s.on("*", "/community/option", this::option);

        s.on("POST", "/property/addCommunity", r -> {
            if (r.p("community_name").isEmpty() || db.find("streets", r.n("address_id")) == null) {
                throw new StubServer.Fail(422, "请选择街道并填写小区名称");
            }
            JsonObject c = db.insert("communities", o("name", r.p("community_name"), "type",
                    r.has("community_type") ? r.n("community_type") : 1, "street_id", r.n("address_id"), "lock_version_id", 1));
            for (String unit : r.p("unites").split("[,，;；\\s]+")) {
                if (!unit.trim().isEmpty()) {
                    db.insert("units", o("community_id", num(c, "id"), "name", unit.trim()));
                }
            }
            db.insert("admins", o("user_id", r.userId(), "community_id", num(c, "id"), "community_unit_id", 0,
                    "type", 1, "get_notices", 1, "read_open_door_record", 1));
            return v.community(c);
        });
        s.on("POST", "/property/addUserAdmin", r -> {
            if (r.p("mobile").length() != 11 || community(r) == null) {
                throw new StubServer.Fail(422, "手机号码不正确");
            }
            JsonObject u = db.userForMobile(r.p("mobile"), r.p("name"));
            String type = r.has("type") ? r.p("type") : "1";
            if (str(u, "type").equals("0")) {
                u.addProperty("type", type);
            }
            JsonObject a = db.first("admins", x -> num(x, "user_id") == num(u, "id")
                    && num(x, "community_id") == r.n("community_id") && num(x, "community_unit_id") == r.n("community_unit_id"));
            if (a != null) {
                throw new StubServer.Fail(422, "该用户已是管理员");
            }
            return v.admin(db.insert("admins", o("user_id", num(u, "id"), "community_id", r.n("community_id"),
                    "community_unit_id", r.n("community_unit_id"), "type", toLong(type), "get_notices", 0,
                    "read_open_door_record", 0)));
        });
        s.on("GET", "/user-community/get-admin-for-area", r -> {
            List<JsonObject> admins = adminsOf(r);
            boolean first = admins.stream().noneMatch(a -> num(a, "get_notices") == 1);
            long since = System.currentTimeMillis() / 1000 - num(db.find("communities", r.n("community_id")), "notice_admin_set_at");
            long haveDay = Math.max(0, 3 - since / 86400);
            return o("have_day", haveDay, "first", first, "admin_list", Views.list(admins, v::admin));
        });
        s.on("POST", "/user-community/set-admin-for-notice", r -> {
            List<String> chosen = new ArrayList<>();
            for (String id : r.p("user_community_id").split(",")) {
                chosen.add(id.trim());
            }
            for (JsonObject a : adminsOf(r)) {
                a.addProperty("get_notices", chosen.contains(String.valueOf(num(a, "id"))) ? 1 : 0);
            }
            community(r).addProperty("notice_admin_set_at", System.currentTimeMillis() / 1000);
            return null;
        });
        s.on("GET", "/permission/has-permission", r -> {
            JsonObject a = adminAt(r.user, r.n("community_id"), r.n("community_unit_id"));
            long has = isSuper(r.user) || num(a, "read_open_door_record") == 1 ? 1 : 0;
            return o("has_permission", has, "type", a == null ? str(r.user, "type") : String.valueOf(num(a, "type")));
        });
        s.on("GET", "/user-community/get-type-property", r -> {
            JsonObject a = adminAt(r.user, r.n("community_id"), r.n("community_unit_id"));
            return o("type", a == null ? str(r.user, "type") : String.valueOf(num(a, "type")),
                    "has_permission", num(a, "read_open_door_record"));
        });
        s.on("GET", "/user-community/get-type", r -> o("type", str(r.user, "type")));
        s.on("GET", "/permission/managers", r -> {
            JsonArray lists = new JsonArray();
            for (JsonObject a : adminsOf(r)) {
                JsonObject row = v.admin(a);
                row.addProperty("has_permission", num(a, "read_open_door_record") == 1 ? 1 : 2);
                lists.add(row);
            }
            JsonObject c = db.find("communities", r.n("community_id"));
            return o("has_permission", num(c, "super_read_open_door_record") == 1 ? 1 : 0, "lists", lists);
        });
        s.on("POST", "/permission/add", r -> {
            List<String> chosen = new ArrayList<>();
            for (String id : r.p("users").split(",")) {
                chosen.add(id.trim());
            }
            for (JsonObject a : adminsOf(r)) {
                a.addProperty("read_open_door_record", chosen.contains(String.valueOf(num(a, "id"))) ? 1 : 0);
            }
            JsonObject c = db.find("communities", r.n("community_id"));
            if (c != null && r.has("to_super")) {
                c.addProperty("super_read_open_door_record", r.n("to_super"));
            }
            return null;
        });
        s.on("*", "/option-config/is-need-locate", r -> o("is_need_locate", false, "url", ""));
        s.on("GET", "/option-config/get-config", r -> {
            long type = r.has("type") ? r.n("type") : 1;
            JsonArray out = new JsonArray();
            for (JsonObject reason : db.where("reject_reasons", x -> num(x, "type") == type)) {
                out.add(o("id", num(reason, "id"), "content", str(reason, "content"), "touch", false, "selected", false));
            }
            return out;
        });
    }

    static long toLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private long parent(StubServer.Req r, String key) {
        return r.has(key) ? r.n(key) : toLong(r.search(key));
    }

    private JsonArray named(String table, String parentKey, long parentId) {
        JsonArray out = new JsonArray();
        for (JsonObject x : db.where(table, x -> parentKey == null || num(x, parentKey) == parentId)) {
            JsonObject row = x.deepCopy();
            row.addProperty(table.equals("areas") ? "area_name" : table.equals("streets") ? "street_name"
                    : table.equals("cities") ? "city_name" : "province_name", str(x, "name"));
            out.add(row);
        }
        return out;
    }

    JsonObject community(StubServer.Req r) {
        JsonObject c = db.find("communities", r.n("community_id"));
        if (c == null) {
            throw new StubServer.Fail(422, "小区ID不能为空");
        }
        return c;
    }

    /** The unit with this name in the community, added when there is none. */
    JsonObject unitNamed(long communityId, String name) {
        if (name.isEmpty() || db.find("communities", communityId) == null) {
            throw new StubServer.Fail(422, "楼栋名不能为空");
        }
        JsonObject unit = db.first("units", x -> num(x, "community_id") == communityId && str(x, "name").equals(name));
        return unit != null ? unit : db.insert("units", o("community_id", communityId, "name", name));
    }

    static boolean isSuper(JsonObject user) {
        return str(user, "type").equals("3");
    }

    JsonObject adminAt(JsonObject user, long communityId, long unitId) {
        return db.first("admins", a -> num(a, "user_id") == num(user, "id") && num(a, "community_id") == communityId
                && (unitId == 0 || num(a, "community_unit_id") == 0 || num(a, "community_unit_id") == unitId));
    }

    private List<JsonObject> adminsOf(StubServer.Req r) {
        long cid = r.n("community_id");
        long unit = r.n("community_unit_id");
        return db.where("admins", a -> num(a, "community_id") == cid && (unit == 0 || num(a, "community_unit_id") == unit));
    }

    /** The places the user administers, one entry per community (per unit for unit admins). */
    List<JsonObject> scopes(JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        List<Long> seen = new ArrayList<>();
        for (JsonObject a : db.where("admins", x -> num(x, "user_id") == num(user, "id"))) {
            JsonObject c = db.find("communities", num(a, "community_id"));
            if (c != null) {
                JsonObject scope = v.communityAt(c, db.find("units", num(a, "community_unit_id")));
                scope.addProperty("has_permission", num(a, "read_open_door_record"));
                scope.addProperty("new_notice", false);
                out.add(scope);
                seen.add(num(c, "id"));
            }
        }
        if (isSuper(user)) {
            for (JsonObject c : db.table("communities")) {
                if (!seen.contains(num(c, "id"))) {
                    JsonObject scope = v.community(c);
                    scope.addProperty("has_permission", 1);
                    out.add(scope);
                }
            }
        }
        return out;
    }

    private JsonObject communityDetail(JsonObject c) {
        JsonObject cv = v.community(c);
        JsonArray units = new JsonArray();
        for (JsonObject u : db.where("units", x -> num(x, "community_id") == num(c, "id"))) {
            JsonObject detail = unitDetail(num(u, "id"));
            units.add(o("id", num(u, "id"), "name", str(u, "name"), "children", detail.get("children"), "TOUCH_TYPE", false));
        }
        return o("community", o("id", num(c, "id"), "name", str(c, "name"),
                "province", o("name", str(cv, "province_name")), "city", o("name", str(cv, "city_name")),
                "area", o("name", str(cv, "area_name")), "street", o("name", str(cv, "street_name"))), "units", units);
    }

    /** Rooms of a unit, each with its residents (pending and refused applications left out). */
    JsonObject unitDetail(long unitId) {
        JsonObject unit = db.find("units", unitId);
        if (unit == null) {
            throw new StubServer.Fail(422, "楼栋id错误");
        }
        JsonArray children = new JsonArray();
        for (JsonObject room : db.where("rooms", x -> num(x, "unit_id") == unitId)) {
            JsonArray users = Views.list(db.where("residents", uc -> num(uc, "room_id") == num(room, "id")
                    && (num(uc, "status") == 1 || num(uc, "status") == 3)), v::resident);
            children.add(o("id", num(room, "id"), "name", str(room, "name"), "count_user", users.size(),
                    "users", users, "TOUCH_TYPE", false));
        }
        JsonObject out = v.unit(unit);
        out.add("children", children);
        return out;
    }

    private Object option(StubServer.Req r) {
        long cid = r.n("community_id");
        long unit = r.n("community_unit_id");
        String type = r.has("type") ? r.p("type") : "card_apply";
        JsonObject opt = db.first("community_options", x -> num(x, "community_id") == cid
                && num(x, "community_unit_id") == unit && str(x, "type").equals(type));
        if (opt == null) {
            opt = db.insert("community_options", o("community_id", cid, "community_unit_id", unit, "type", type,
                    "id_card", 1, "occupation", 1, "blood_type", 1));
        }
        if (r.method.equals("POST")) {
            for (String k : new String[]{"id_card", "occupation", "blood_type"}) {
                if (r.has(k)) {
                    opt.addProperty(k, r.n(k));
                }
            }
        }
        return o("id_card", num(opt, "id_card"), "occupation", num(opt, "occupation"), "blood_type", num(opt, "blood_type"),
                "card_apply_idCard", num(opt, "id_card"), "card_apply_occupation", num(opt, "occupation"),
                "card_apply_bloodType", num(opt, "blood_type"));
    }
}
