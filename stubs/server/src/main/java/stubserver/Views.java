// Stand-in backend for the door-admin app: the JSON views of stored records. Each view writes
// every key under which one of the app's beans reads that thing (e.g. a unit is "id"/"name" in
// UnitResponse and "community_unit_id"/"community_unit_name" in SearchUnitResponse), so one view
// serves all endpoints that list it. Gson ignores keys a bean does not declare.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;
import java.util.function.Function;

import static stubserver.Store.num;
import static stubserver.Store.str;

final class Views {
    private final Store db;

    Views(Store db) {
        this.db = db;
    }

    /** Builds an object from key, value pairs (values: JsonElement, Number, Boolean, String or null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.addProperty(k, (Number) v);
        } else if (v instanceof Boolean) {
            o.addProperty(k, (Boolean) v);
        } else {
            o.addProperty(k, v == null ? "" : v.toString());
        }
    }

    static JsonArray list(List<JsonObject> items, Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject i : items) {
            a.add(view.apply(i));
        }
        return a;
    }

    /** A page wrapper: {"data":[...],"total":n,"current_page":p,...}. */
    static JsonObject page(JsonArray all, long page, long size) {
        int p = (int) Math.max(page, 1);
        int s = (int) (size <= 0 ? 1000 : size);
        JsonArray slice = new JsonArray();
        for (int i = (p - 1) * s; i < Math.min(all.size(), p * s); i++) {
            slice.add(all.get(i));
        }
        return o("data", slice, "total", all.size(), "current_page", p, "per_page", s,
                "last_page", Math.max(1, (all.size() + s - 1) / s));
    }

    static JsonObject copy(JsonObject src) {
        return src.deepCopy();
    }

    // ---- places ----

    JsonObject street(long id) {
        return db.find("streets", id);
    }

    JsonObject community(JsonObject c) {
        JsonObject street = db.find("streets", num(c, "street_id"));
        JsonObject area = street == null ? null : db.find("areas", num(street, "area_id"));
        JsonObject city = area == null ? null : db.find("cities", num(area, "city_id"));
        JsonObject prov = city == null ? null : db.find("provinces", num(city, "province_id"));
        String name = str(c, "name");
        String address = str(prov, "name") + str(city, "name") + str(area, "name");
        return o("id", num(c, "id"), "community_id", num(c, "id"), "name", name, "community_name", name,
                "show_name", name, "all_name", address + str(street, "name") + name, "village_name", name,
                "type", num(c, "type"), "community_unit_id", 0, "community_unit_name", "",
                "street_id", num(street, "id"), "street_name", str(street, "name"),
                "county_id", num(area, "id"), "area_id", num(area, "id"), "area_name", str(area, "name"),
                "city_id", num(city, "id"), "city_name", str(city, "name"),
                "province_id", num(prov, "id"), "province_name", str(prov, "name"),
                "address", address, "lock_version_id", num(c, "lock_version_id"),
                "address_name_list", o("province_name", str(prov, "name"), "city_name", str(city, "name"),
                        "area_name", str(area, "name"), "street_name", str(street, "name")));
    }

    /** A community seen at one unit (community type 2 admins work per unit). */
    JsonObject communityAt(JsonObject c, JsonObject unit) {
        JsonObject v = community(c);
        if (unit != null) {
            v.addProperty("community_unit_id", num(unit, "id"));
            v.addProperty("community_unit_name", str(unit, "name"));
            v.addProperty("show_name", str(c, "name") + str(unit, "name"));
        }
        return v;
    }

    JsonObject unit(JsonObject u) {
        JsonObject c = db.find("communities", num(u, "community_id"));
        return o("id", num(u, "id"), "name", str(u, "name"), "community_unit_id", num(u, "id"),
                "community_unit_name", str(u, "name"), "unit_name", str(u, "name"), "show_name", str(u, "name"),
                "community_id", num(u, "community_id"), "community_name", str(c, "name"),
                "rooms_count", db.where("rooms", r -> num(r, "unit_id") == num(u, "id")).size());
    }

    JsonObject room(JsonObject r) {
        JsonObject u = db.find("units", num(r, "unit_id"));
        return o("id", num(r, "id"), "name", str(r, "name"), "community_unit_room_id", num(r, "id"),
                "community_unit_room_name", str(r, "name"), "room_name", str(r, "name"),
                "community_unit_id", num(r, "unit_id"), "community_unit_name", str(u, "name"),
                "community_id", num(u, "community_id"));
    }

    // ---- people ----

    JsonObject user(JsonObject u) {
        return o("id", num(u, "id"), "user_id", num(u, "id"), "name", str(u, "name"), "user_name", str(u, "name"),
                "mobile", str(u, "mobile"), "type", str(u, "type"), "id_card", str(u, "id_card"),
                "occupation", str(u, "occupation"), "blood_type", str(u, "blood_type"),
                "wx_bind", !str(u, "open_id").isEmpty(), "open_id", str(u, "open_id"), "wx_name", str(u, "wx_name"));
    }

    /** A resident record (user ↔ room link) with its user, room, unit and community. */
    JsonObject resident(JsonObject uc) {
        JsonObject u = db.find("users", num(uc, "user_id"));
        JsonObject r = db.find("rooms", num(uc, "room_id"));
        JsonObject unit = r == null ? null : db.find("units", num(r, "unit_id"));
        JsonObject c = unit == null ? null : db.find("communities", num(unit, "community_id"));
        JsonObject v = user(u == null ? new JsonObject() : u);
        long expired = num(uc, "expired_time");
        String roomName = str(unit, "name") + str(r, "name");
        for (Object[] kv : new Object[][]{
                {"id", num(uc, "user_id")}, {"user_community_id", num(uc, "id")}, {"user_commuity_id", num(uc, "id")},
                {"status", num(uc, "status")}, {"user_community_status", num(uc, "status")},
                {"expired_time", expired}, {"expire_at", expired == 0 ? "长期有效" : Store.day(expired)},
                {"authorized_at", str(uc, "updated_at")}, {"created_at", str(uc, "created_at")},
                {"updated_at", str(uc, "updated_at")},
                {"community_unit_room_id", num(r, "id")}, {"community_unit_room_name", str(r, "name")},
                {"room_name", str(r, "name")}, {"community_room_name", roomName}, {"room_info", str(c, "name") + roomName},
                {"community_unit_id", num(unit, "id")}, {"community_unit_name", str(unit, "name")},
                {"unit_name", str(unit, "name")}, {"community_id", num(c, "id")}, {"community_name", str(c, "name")},
                {"refuse_info", str(uc, "refuse_info")}, {"handle_info", str(uc, "handle_info")}}) {
            put(v, (String) kv[0], kv[1]);
        }
        return v;
    }

    JsonObject admin(JsonObject a) {
        JsonObject u = db.find("users", num(a, "user_id"));
        JsonObject c = db.find("communities", num(a, "community_id"));
        JsonObject unit = db.find("units", num(a, "community_unit_id"));
        JsonObject v = user(u == null ? new JsonObject() : u);
        put(v, "id", num(a, "id"));
        put(v, "user_community_id", num(a, "id"));
        put(v, "show_name", str(u, "name") + "(" + str(u, "mobile") + ")");
        put(v, "get_notices", num(a, "get_notices"));
        put(v, "has_permission", num(a, "read_open_door_record"));
        put(v, "community_id", num(a, "community_id"));
        put(v, "community_unit_id", num(a, "community_unit_id"));
        put(v, "community_name", str(c, "name") + str(unit, "name"));
        put(v, "admin_type", num(a, "type"));
        return v;
    }

    // ---- devices ----

    JsonObject lock(JsonObject l) {
        JsonObject c = db.find("communities", num(l, "community_id"));
        JsonObject unit = db.find("units", num(l, "community_unit_id"));
        String name = str(l, "type_name");
        String show = unit != null ? str(unit, "name") + name : name;
        return o("id", num(l, "id"), "key_id", String.valueOf(num(l, "id")), "lock_id", num(l, "id"),
                "name", show, "show_name", show, "type_name", name, "remarks", str(l, "remarks"),
                "remark", str(l, "remarks"), "show_remarks", str(l, "remarks"), "door_type", num(l, "door_type"),
                "device_id", str(l, "device_id"), "mac", str(l, "mac"), "ios_mac", str(l, "mac"),
                "community_id", num(l, "community_id"), "community_name", str(c, "name"),
                "community_unit_id", num(l, "community_unit_id"), "unit_name", str(unit, "name"),
                "community_unit_name", str(unit, "name"),
                "hardware_version", str(l, "hardware_version"), "software_version", str(l, "software_version"),
                "lock_version_id", num(l, "lock_version_id"), "is_alone", num(l, "is_alone"),
                "user_community_status", 1);
    }

    JsonObject icApply(JsonObject a) {
        JsonObject r = db.find("rooms", num(a, "room_id"));
        JsonObject unit = db.find("units", num(a, "community_unit_id"));
        JsonObject c = db.find("communities", num(a, "community_id"));
        JsonObject op = db.find("users", num(a, "operator_id"));
        JsonArray keys = new JsonArray();
        for (String id : str(a, "lock_list").split(",")) {
            JsonObject l = id.trim().isEmpty() ? null : db.find("locks", Long.parseLong(id.trim()));
            if (l != null) {
                keys.add(lock(l));
            }
        }
        return o("id", num(a, "id"), "ic_card_apply_id", num(a, "id"), "user_id", num(a, "user_id"),
                "name", str(a, "name"), "user_name", str(a, "name"), "mobile", str(a, "mobile"),
                "id_card", str(a, "id_card"), "occupation", str(a, "occupation"), "blood_type", str(a, "blood_type"),
                "status", num(a, "status"), "ic_card_apply_status", num(a, "status"),
                "ic_card_number", str(a, "ic_card_number"), "lock_list", str(a, "lock_list"), "keys", keys,
                "community_id", num(a, "community_id"), "community_name", str(c, "name"),
                "community_unit_id", num(a, "community_unit_id"), "unit_name", str(unit, "name"),
                "community_unit_name", str(unit, "name"),
                "community_unit_room_id", num(a, "room_id"), "room_name", str(r, "name"),
                "community_unit_room_name", str(unit, "name") + str(r, "name"),
                "refuse_info", str(a, "refuse_info"), "operator_user", str(op, "name"),
                "operator_name", str(op, "name"), "operator_user_name", str(op, "name"),
                "operator_user_mobile", str(op, "mobile"),
                "created_at", str(a, "created_at"), "updated_at", str(a, "updated_at"));
    }

    JsonObject notice(JsonObject n) {
        JsonObject from = db.find("users", num(n, "user_id"));
        JsonObject c = db.find("communities", num(n, "community_id"));
        return o("id", num(n, "id"), "notice_id", num(n, "id"), "title", str(n, "title"), "content", str(n, "content"),
                "type", num(n, "type"), "type_id", num(n, "type"), "from_name", str(from, "name"),
                "from_mobile", str(from, "mobile"), "community_id", num(n, "community_id"),
                "community_name", str(c, "name"), "community_unit_id", num(n, "community_unit_id"),
                "community_unit_name", "", "user_community_id", num(n, "user_community_id"),
                "feedback_id", num(n, "feedback_id"), "ic_card_apply_id", num(n, "ic_card_apply_id"),
                "ic_card_apply_status", num(n, "ic_card_apply_status"),
                "is_read", num(n, "is_read"), "created_at", str(n, "created_at"));
    }

    JsonObject feedback(JsonObject f) {
        JsonObject u = db.find("users", num(f, "user_id"));
        JsonObject r = db.find("rooms", num(f, "room_id"));
        JsonObject unit = r == null ? null : db.find("units", num(r, "unit_id"));
        JsonObject c = db.find("communities", num(f, "community_id"));
        JsonObject users = u == null ? o("name", "", "mobile", str(f, "mobile")) : user(u);
        return o("id", num(f, "id"), "feedback_id", num(f, "id"), "content", str(f, "content"),
                "type", num(f, "type"), "status", num(f, "status"), "mobile", str(users, "mobile"),
                "name", str(users, "name"), "users", users, "room_info", str(c, "name") + str(unit, "name") + str(r, "name"),
                "community_id", num(f, "community_id"), "created_at", str(f, "created_at"),
                "updated_at", str(f, "updated_at"));
    }

    static JsonPrimitive text(String s) {
        return new JsonPrimitive(s);
    }
}
