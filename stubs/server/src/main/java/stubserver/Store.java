// Stand-in backend for the door-admin app (the real server can't be had): the in-memory data store.
// It starts from one seed file (stubs/server/seed.json) and keeps every table as a list of JSON
// records with a numeric "id"; the route classes read and change these records.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    private final Map<String, Long> nextIds = new HashMap<>();
    /** mobile → last SMS code issued for it. */
    final Map<String, String> smsCodes = new HashMap<>();
    /** token → user id. */
    final Map<String, Long> tokens = new HashMap<>();
    /** WeChat auth code → open id, for codes seen at login or binding. */
    final Map<String, String> wxCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Reads the seed from the given file, or from the default places when it is null. */
    public static Store load(File seed) throws IOException {
        Store store = new Store();
        File file = seed != null ? seed : findSeed();
        JsonObject root;
        if (file != null) {
            try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
        } else {
            InputStream in = Store.class.getResourceAsStream("/seed.json");
            if (in == null) {
                throw new IOException("seed.json not found (set -Dstubserver.seed=PATH)");
            }
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
        }
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (!e.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement item : e.getValue().getAsJsonArray()) {
                store.insert(e.getKey(), item.getAsJsonObject());
            }
        }
        return store;
    }

    /** -Dstubserver.seed, then stubs/server/seed.json below the working directory or above the classes. */
    static File findSeed() {
        String prop = System.getProperty("stubserver.seed");
        if (prop != null) {
            return new File(prop);
        }
        File here = new File("stubs/server/seed.json");
        if (here.isFile()) {
            return here;
        }
        try {
            File dir = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/seed.json");
                if (f.isFile()) {
                    return f;
                }
            }
        } catch (Exception ignored) {
            // fall through to the classpath
        }
        return null;
    }

    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a record, giving it the next id when it has none. Returns the record. */
    public synchronized JsonObject insert(String table, JsonObject record) {
        long next = nextIds.getOrDefault(table, 1L);
        if (!record.has("id")) {
            record.addProperty("id", next);
        }
        long id = record.get("id").getAsLong();
        nextIds.put(table, Math.max(next, id + 1));
        if (!record.has("created_at")) {
            record.addProperty("created_at", now());
        }
        table(table).add(record);
        return record;
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject o : table(table)) {
            if (o.get("id").getAsLong() == id) {
                return o;
            }
        }
        return null;
    }

    public synchronized List<JsonObject> where(String table, Predicate<JsonObject> test) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) {
            if (test.test(o)) {
                out.add(o);
            }
        }
        return out;
    }

    public synchronized JsonObject first(String table, Predicate<JsonObject> test) {
        for (JsonObject o : table(table)) {
            if (test.test(o)) {
                return o;
            }
        }
        return null;
    }

    public synchronized boolean remove(String table, JsonObject record) {
        return table(table).remove(record);
    }

    /** Long value of a field, or 0 when absent or not numeric. */
    public static long num(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return 0;
        }
        try {
            return o.get(key).getAsLong();
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return 0;
        }
    }

    /** String value of a field, or "" when absent. */
    public static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public synchronized JsonObject userByMobile(String mobile) {
        return first("users", u -> str(u, "mobile").equals(mobile));
    }

    /** Finds the user with this mobile, creating a plain user record when there is none. */
    public synchronized JsonObject userForMobile(String mobile, String name) {
        JsonObject u = userByMobile(mobile);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("mobile", mobile);
            u.addProperty("name", name == null ? "" : name);
            u.addProperty("type", "0");
            insert("users", u);
        } else if (name != null && !name.isEmpty() && str(u, "name").isEmpty()) {
            u.addProperty("name", name);
        }
        return u;
    }

    public synchronized String issueSmsCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }

    public synchronized String issueToken(long userId) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        tokens.put(token, userId);
        return token;
    }

    /** WeChat auth codes map to a stable open id per code text. */
    public synchronized String openIdFor(String wxCode) {
        return wxCodes.computeIfAbsent(wxCode, c -> "wx_open_" + Integer.toHexString(c.hashCode()));
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String day(long epochSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(epochSeconds * 1000));
    }

    /** An expiry as the app sends it ("0" = no expiry, epoch seconds or ms, or a date text) → epoch seconds. */
    public static long parseExpiry(String text) {
        String t = text == null ? "" : text.trim();
        if (t.isEmpty() || t.equals("0") || t.contains("长期")) {
            return 0;
        }
        try {
            long v = Long.parseLong(t);
            return v > 100000000000L ? v / 1000 : v;
        } catch (NumberFormatException ignored) {
            // a date text
        }
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd", "yyyy年MM月dd日"}) {
            try {
                return new SimpleDateFormat(f).parse(t).getTime() / 1000;
            } catch (java.text.ParseException ignored) {
                // try the next form
            }
        }
        return 0;
    }

    public static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }
}
