// Stand-in backend for the door-admin app: door locks and what hangs on them. Keys (the locks an
// admin can open), lock install steps, IC-card lock scopes, firmware upgrades, sound-open audio,
// shared keys, open-door logs, device reports, and the files the server offers for download
// (firmware, audio, app apk, banner images: small bytes made in memory under /files/...).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.num;
import static stubserver.Store.str;
import static stubserver.Views.o;

final class DeviceRoutes {
    private final StubServer s;
    private final Store db;
    private final Views v;

    DeviceRoutes(StubServer s) {
        this.s = s;
        this.db = s.db();
        this.v = new Views(db);
    }

    void register() {
        s.on("GET", "/lock/list-lock-property", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject l : locksAt(r.n("community_id"), r.n("community_unit_id"), true)) {
                JsonObject k = v.lock(l);
                k.add("mac", Store.array(java.util.Collections.singletonList(o("mac", str(l, "mac"),
                        "device_id", str(l, "device_id"), "key_id", String.valueOf(num(l, "id")), "ios_mac", str(l, "mac")))));
                out.add(k);
            }
            return out;
        });
        s.on("GET", "/lock/list-near", r -> {
            String macs = "," + r.p("macs").toUpperCase() + ",";
            return Views.list(db.where("locks", l -> !str(l, "mac").isEmpty()
                    && macs.contains("," + str(l, "mac").toUpperCase() + ",")), v::lock);
        });
        s.on("POST", "/lock/store", r -> {
            long cid = r.n("community_id");
            if (db.find("communities", cid) == null || r.p("type_name").isEmpty()) {
                throw new StubServer.Fail(422, "小区id错误");
            }
            return v.lock(db.insert("locks", o("community_id", cid, "community_unit_id", r.n("community_unit_id"),
                    "door_type", r.n("door_type"), "type_name", r.p("type_name"), "remarks", r.p("remarks"),
                    "device_id", "", "mac", "", "hardware_version", "", "software_version", "",
                    "lock_version_id", 1, "is_alone", 0)));
        });
        s.on("POST", "/lock/update-identifier/{id}", r -> {
            JsonObject l = lock(r.id());
            l.addProperty("device_id", r.p("device_id"));
            l.addProperty("mac", r.p("mac"));
            return v.lock(l);
        });
        s.on("POST", "/lock/update-version/{id}", r -> {
            JsonObject l = lock(r.id());
            l.addProperty("hardware_version", r.p("hardware_version"));
            l.addProperty("software_version", r.p("software_version"));
            return o("version", String.valueOf(num(l, "lock_version_id")));
        });
        s.on("POST", "/lock/update-show-type/{id}", r -> {
            JsonObject l = lock(r.id());
            l.addProperty("is_alone", r.n("is_alone"));
            return v.lock(l);
        });
        s.on("GET", "/lock/is-remark-able-empty", r -> o("is_able", true));
        for (String report : new String[]{"/lock/install-lock-error", "/lock/upgrade-lock-error", "/lock/upgrade-report",
                "/lock/should-upgrade-report", "/error-log/store-audio", "/lock-upgrade/error-upgrade/{id}"}) {
            s.on("POST", report, r -> record("device_reports", r));
        }
        s.on("POST", "/open-door/logs-redis", r -> {
            // data: the app's open records as a JSON array text (key id and open time of each).
            com.google.gson.JsonElement data;
            try {
                data = com.google.gson.JsonParser.parseString(r.p("data"));
            } catch (RuntimeException e) {
                data = new JsonArray();
            }
            JsonArray items = data.isJsonArray() ? data.getAsJsonArray() : new JsonArray();
            if (data.isJsonObject()) {
                items.add(data);
            }
            int stored = 0;
            for (com.google.gson.JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                long keyId = PlaceRoutes.toLong(str(item, "key_id").isEmpty() ? str(item, "keyId") : str(item, "key_id"));
                JsonObject l = db.find("locks", keyId);
                String time = str(item, "open_time").isEmpty() ? str(item, "openTime") : str(item, "open_time");
                db.insert("open_logs", o("user_id", r.userId(), "lock_id", keyId, "community_id", num(l, "community_id"),
                        "open_time", time.isEmpty() ? Store.now() : time, "type", str(item, "type")));
                stored++;
            }
            return o("count", stored);
        });

        s.on("GET", "/ic-card/list-lock", r -> lockGroups(r.n("community_id"), r.n("community_unit_id")));
        s.on("GET", "/ic-card/get-lock-data-by-area", r -> lockGroups(r.n("community_id"), r.n("community_unit_id")));
        s.on("GET", "/ic-card/check-lock", r -> {
            for (String id : ResidentRoutes.lockList(r).split(",")) {
                if (!id.isEmpty() && db.find("locks", PlaceRoutes.toLong(id)) == null) {
                    throw new StubServer.Fail(422, "钥匙不存在:" + id);
                }
            }
            return null;
        });

        s.on("GET", "/lock-upgrade", r -> upgrades(r));
        s.on("GET", "/lock/hardware-upgrade-list", r -> upgrades(r));
        s.on("GET", "/lock-upgrade-pack/url/{id}", r -> {
            JsonObject fw = db.find("firmware", r.id());
            if (fw == null) {
                throw new StubServer.Fail(422, "升级包不存在");
            }
            return o("url", s.url() + "/files/firmware/" + num(fw, "id") + ".bin", "is_need_locate", false);
        });
        s.on("POST", "/lock-upgrade/callback/{id}", r -> {
            JsonObject l = lock(r.id());
            JsonObject fw = newestFirmware(l);
            l.addProperty("software_version", r.has("software_version") ? r.p("software_version") : str(fw, "software_version"));
            return v.lock(l);
        });
        s.on("GET", "/audio/audio", r -> {
            long count = Math.max(1, Math.min(10, r.has("count") ? r.n("count") : 1));
            long expire = System.currentTimeMillis() / 1000 + 7 * 24 * 3600;
            JsonArray out = new JsonArray();
            for (int i = 1; i <= count; i++) {
                out.add(o("url", s.url() + "/files/audio/" + r.n("lock_id") + "_" + i + ".mp3", "expire_time", expire));
            }
            return out;
        });
        s.open("GET", "/files/{id}", r -> new StubServer.Bytes("application/octet-stream",
                ("stub file " + r.path).getBytes(StandardCharsets.UTF_8)));
        s.open("GET", "/files/firmware/{id}", r -> new StubServer.Bytes("application/octet-stream", firmwareBytes(r.pathId)));
        s.open("GET", "/files/audio/{id}", r -> new StubServer.Bytes("audio/mpeg",
                ("ID3 stub audio " + r.pathId).getBytes(StandardCharsets.UTF_8)));
        s.open("GET", "/files/app/{id}", r -> new StubServer.Bytes("application/vnd.android.package-archive",
                ("PK stub apk " + r.pathId).getBytes(StandardCharsets.UTF_8)));
        s.open("GET", "/files/banner/{id}", r -> new StubServer.Bytes("image/png", PNG));

        s.on("GET", "/share-door-list", r -> {
            Map<Long, JsonArray> byType = new LinkedHashMap<>();
            for (JsonObject l : locksAt(r.n("community_id"), r.n("community_unit_id"), true)) {
                byType.computeIfAbsent(num(l, "door_type"), k -> new JsonArray()).add(o("id", num(l, "id"),
                        "show_name", str(v.lock(l), "show_name"), "keys", String.valueOf(num(l, "id")), "touchtype", false));
            }
            JsonArray out = new JsonArray();
            JsonObject c = db.find("communities", r.n("community_id"));
            byType.forEach((type, children) -> out.add(o("name", str(c, "name"), "title", type == 1 ? "大门" : "单元门",
                    "children", children)));
            return out;
        });
        s.on("POST", "/share-door", r -> {
            if (r.p("keys").isEmpty()) {
                throw new StubServer.Fail(422, "请选择钥匙");
            }
            JsonObject share = record("shares", r);
            String path = "pages/share/index?share_id=" + num(share, "id");
            share.addProperty("share_path", path);
            share.addProperty("share_time", Store.now());
            return o("share_path", path, "message", "您收到一把临时钥匙: " + s.url() + "/share/" + num(share, "id"));
        });
        s.on("GET", "/log/share-door/from-lists", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject sh : db.where("shares", x -> num(x, "user_id") == r.userId())) {
                JsonObject c = db.find("communities", num(sh, "community_id"));
                rows.add(o("community_name", str(c, "name"), "community_unit_name", "", "room_name", "",
                        "to_user_name", str(sh, "mobile"), "share_time", str(sh, "share_time")));
            }
            return Views.page(rows, r.n("page"), r.n("page_size"));
        });
        s.on("GET", "/key-all", r -> {
            JsonArray rows = new JsonArray();
            for (JsonObject uc : db.where("residents", x -> num(x, "user_id") == r.userId() && num(x, "status") == 1)) {
                JsonObject res = v.resident(uc);
                JsonArray keys = new JsonArray();
                for (JsonObject l : locksAt(num(res, "community_id"), num(res, "community_unit_id"), true)) {
                    keys.add(o("community_name", str(res, "community_name"), "key_address", str(v.lock(l), "show_name"),
                            "status", "1"));
                }
                rows.add(o("type", "1", "community_name", str(res, "community_name") + str(res, "community_room_name"),
                        "keys", keys, "TOUCH_TYPE", false));
            }
            return Views.page(rows, r.n("page"), r.n("page_size"));
        });
        s.on("GET", "/log/open-door/screen", r -> {
            Map<Long, JsonObject> byType = new LinkedHashMap<>();
            for (JsonObject l : locksAt(r.n("community_id"), r.n("community_unit_id"), true)) {
                JsonObject g = byType.computeIfAbsent(num(l, "door_type"), k -> o("door_type", String.valueOf(k),
                        "type_name", str(l, "type_name"), "locks", new JsonArray(), "DOOR_TYPE", false));
                JsonObject lv = v.lock(l);
                g.getAsJsonArray("locks").add(o("id", num(l, "id"), "show_name", str(lv, "show_name"),
                        "area_name", str(lv, "unit_name"), "door_type", String.valueOf(num(l, "door_type"))));
            }
            return Store.array(new java.util.ArrayList<>(byType.values()));
        });
        s.on("GET", "/log/open-door/community", r -> {
            long keyId = r.n("key_id");
            String name = r.p("name");
            JsonArray rows = new JsonArray();
            List<JsonObject> logs = db.where("open_logs", x -> num(x, "community_id") == r.n("community_id")
                    && (keyId == 0 || num(x, "lock_id") == keyId));
            for (int i = logs.size() - 1; i >= 0; i--) {
                JsonObject log = logs.get(i);
                JsonObject u = db.find("users", num(log, "user_id"));
                JsonObject l = db.find("locks", num(log, "lock_id"));
                if (name.isEmpty() || str(u, "name").equals(name) || str(u, "mobile").equals(name)) {
                    rows.add(o("username", str(u, "name"), "name", str(u, "name"), "mobile", str(u, "mobile"),
                            "show_name", str(v.lock(l == null ? new JsonObject() : l), "show_name"),
                            "open_time", str(log, "open_time")));
                }
            }
            return Views.page(rows, r.n("page"), r.n("page_size"));
        });
    }

    private JsonObject record(String table, StubServer.Req r) {
        JsonObject rec = new JsonObject();
        r.params.forEach((k, val) -> {
            if (!k.equals("token")) {
                rec.addProperty(k, val);
            }
        });
        rec.addProperty("user_id", r.userId());
        if (!r.pathId.isEmpty()) {
            rec.addProperty("path_id", r.pathId);
        }
        rec.addProperty("path", r.path);
        return db.insert(table, rec);
    }

    private JsonObject lock(long id) {
        JsonObject l = db.find("locks", id);
        if (l == null) {
            throw new StubServer.Fail(422, "门禁不存在");
        }
        return l;
    }

    /** Locks of a community; with a unit, its own locks (plus the community-wide ones when asked). */
    private List<JsonObject> locksAt(long communityId, long unitId, boolean withCommunityWide) {
        return db.where("locks", l -> num(l, "community_id") == communityId && (unitId == 0
                || num(l, "community_unit_id") == unitId || (withCommunityWide && num(l, "community_unit_id") == 0)));
    }

    /** Locks grouped for a card's scope: community-wide doors first (several may be chosen), then unit doors. */
    private JsonArray lockGroups(long communityId, long unitId) {
        JsonArray out = new JsonArray();
        JsonObject c = db.find("communities", communityId);
        List<JsonObject> wide = db.where("locks", l -> num(l, "community_id") == communityId && num(l, "community_unit_id") == 0);
        if (!wide.isEmpty()) {
            out.add(o("name", str(c, "name"), "note", "多选", "data", Views.list(wide, this::scopeLock)));
        }
        for (JsonObject u : db.where("units", x -> num(x, "community_id") == communityId && (unitId == 0 || num(x, "id") == unitId))) {
            List<JsonObject> own = db.where("locks", l -> num(l, "community_unit_id") == num(u, "id"));
            if (!own.isEmpty()) {
                out.add(o("name", str(u, "name"), "note", "选填", "data", Views.list(own, this::scopeLock)));
            }
        }
        return out;
    }

    private JsonObject scopeLock(JsonObject l) {
        JsonObject lv = v.lock(l);
        lv.addProperty("touchtype", false);
        return lv;
    }

    private JsonObject newestFirmware(JsonObject l) {
        JsonObject best = null;
        for (JsonObject fw : db.table("firmware")) {
            if ((best == null || AccountRoutes.compareVersions(str(fw, "software_version"), str(best, "software_version")) > 0)
                    && (str(fw, "hardware_version").isEmpty() || str(fw, "hardware_version").equals(str(l, "hardware_version")))) {
                best = fw;
            }
        }
        return best;
    }

    /** Locks of the community whose firmware is older than the newest pack for their hardware. */
    private JsonArray upgrades(StubServer.Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject l : locksAt(r.n("community_id"), r.n("community_unit_id"), true)) {
            JsonObject fw = newestFirmware(l);
            if (fw == null || str(l, "mac").isEmpty()
                    || AccountRoutes.compareVersions(str(fw, "software_version"), str(l, "software_version")) <= 0) {
                continue;
            }
            JsonObject lv = v.lock(l);
            out.add(o("id", String.valueOf(num(l, "id")), "lock_upgrade_pack_id", String.valueOf(num(fw, "id")),
                    "lock_id", String.valueOf(num(l, "id")), "key_id", String.valueOf(num(l, "id")), "mac", str(l, "mac"),
                    "device_id", str(l, "device_id"), "door_type", String.valueOf(num(l, "door_type")),
                    "remark", str(l, "remarks"), "remarks", str(l, "remarks"), "show_name", str(lv, "show_name"),
                    "lock_hardware_version", str(l, "hardware_version"), "hardware_version", str(l, "hardware_version"),
                    "lock_software_version", str(l, "software_version"), "old_software_version", str(l, "software_version"),
                    "upgrade_lock_software_version", str(fw, "software_version"),
                    "last_software_version", str(fw, "software_version"),
                    "download_url", s.url() + "/files/firmware/" + num(fw, "id") + ".bin"));
        }
        return out;
    }

    /** A small firmware image: a header naming the pack, then 4 KB of a repeating pattern. */
    private byte[] firmwareBytes(String name) {
        byte[] head = ("STUBFW " + name + "\n").getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[head.length + 4096];
        System.arraycopy(head, 0, out, 0, head.length);
        for (int i = head.length; i < out.length; i++) {
            out[i] = (byte) (i * 31);
        }
        return out;
    }

    /** A 1x1 transparent PNG. */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
}
