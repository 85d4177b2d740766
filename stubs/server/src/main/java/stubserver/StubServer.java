// Stand-in backend for the door-admin app (the real server can't be had): one HTTP server on
// 127.0.0.1 that answers every path the app calls, whatever host the app names. GET parameters come
// from the query string, POST parameters from form fields or a JSON body. Every reply is a JSON
// object {"status_code":200,"message":"...","data":...}; 200 is success. State lives in Store,
// loaded from stubs/server/seed.json. Start it in-process with StubServer.start(port) or on its own
// with main (port from args[0], default 8089; optional seed file path in args[1]).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StubServer {

    /** A failed call: becomes {"status_code":code,"message":message,"data":data}. */
    public static class Fail extends RuntimeException {
        final int code;
        final JsonElement data;

        public Fail(int code, String message) {
            this(code, message, null);
        }

        public Fail(int code, String message, JsonElement data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** Raw bytes to send as they are (file downloads). */
    public static class Bytes {
        final String contentType;
        final byte[] body;

        Bytes(String contentType, byte[] body) {
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** One request: its parameters (query, form or JSON body, flattened to text), path id and user. */
    public static class Req {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public JsonObject json = new JsonObject();
        public String pathId = "";
        public JsonObject user;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        public String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        public boolean has(String key) {
            return !p(key).isEmpty();
        }

        public long n(String key) {
            try {
                return (long) Double.parseDouble(p(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** The id the path names ("/ic-card/pass/12" → 12), or 0. */
        public long id() {
            try {
                return Long.parseLong(pathId);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** "search" holds "key:value" (e.g. "area_id:3"); returns the value for that key, or "". */
        public String search(String... keys) {
            String s = p("search");
            int colon = s.indexOf(':');
            if (colon < 0) {
                return "";
            }
            String k = s.substring(0, colon);
            for (String key : keys) {
                if (key.equals(k)) {
                    return s.substring(colon + 1).trim();
                }
            }
            return "";
        }

        public long userId() {
            return user == null ? 0 : Store.num(user, "id");
        }
    }

    public interface Handler {
        Object handle(Req r);
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Store store;
    private final HttpServer http;
    private final PrintStream log;
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** Every request seen, as "METHOD /path", oldest first. */
    private final List<String> requestLog = new ArrayList<>();
    /** Paths whose answer is held back (ms), as a slow network would; see stall. */
    private final Map<String, Long> stalls = new java.util.concurrent.ConcurrentHashMap<>();

    private StubServer(int port, Store store, PrintStream log) throws IOException {
        this.store = store;
        this.log = log;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        new AccountRoutes(this).register();
        new PlaceRoutes(this).register();
        new ResidentRoutes(this).register();
        new DeviceRoutes(this).register();
        new NoticeRoutes(this).register();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default seed file, logging to stdout. */
    public static StubServer start(int port) throws IOException {
        return start(port, null, System.out);
    }

    /** Starts with the given seed file (null = default) and log stream (null = silent). */
    public static StubServer start(int port, File seed, PrintStream log) throws IOException {
        StubServer s = new StubServer(port, Store.load(seed), log);
        s.http.start();
        s.log("stub server listening on " + s.url());
        return s;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        File seed = args.length > 1 ? new File(args[1]) : null;
        StubServer s = start(port, seed, System.out);
        System.out.println("Stub server URL: " + s.url());
    }

    /** "http://127.0.0.1:PORT", without a trailing slash. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The in-memory data (tables of JSON records); tests may read and change it. */
    public Store store() {
        return store;
    }

    /** The last SMS code issued for this mobile, or null. */
    public String lastSmsCode(String mobile) {
        synchronized (store) {
            return store.smsCodes.get(mobile);
        }
    }

    /** A valid token for the user with this mobile (as if that user had logged in), or null. */
    public String tokenFor(String mobile) {
        synchronized (store) {
            JsonObject u = store.userByMobile(mobile);
            return u == null ? null : store.issueToken(Store.num(u, "id"));
        }
    }

    /** All records of a table, e.g. "residents", "notices", "locks". */
    public List<JsonObject> table(String name) {
        synchronized (store) {
            return new ArrayList<>(store.table(name));
        }
    }

    /** Requests seen so far, as "METHOD /path". */
    public List<String> requests() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    /** Holds back every answer to this path by ms (0 ends it), as a slow network would. */
    public void stall(String path, long ms) {
        if (ms > 0) {
            stalls.put(path, ms);
        } else {
            stalls.remove(path);
        }
    }

    void log(String line) {
        if (log != null) {
            log.println("[stub] " + line);
            log.flush();
        }
    }

    Store db() {
        return store;
    }

    /** Registers a handler for a method ("GET", "POST" or "*") and path; "{id}" may end the path. */
    void on(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(false, h));
    }

    /** Same as on, for calls that need no token. */
    void open(String method, String path, Handler h) {
        routes.put(method + " " + path, new Route(true, h));
    }

    private Route lookup(Req r) {
        for (String m : new String[]{r.method, "*"}) {
            Route route = routes.get(m + " " + r.path);
            if (route != null) {
                return route;
            }
        }
        int slash = r.path.lastIndexOf('/');
        if (slash > 0) {
            String base = r.path.substring(0, slash) + "/{id}";
            for (String m : new String[]{r.method, "*"}) {
                Route route = routes.get(m + " " + base);
                if (route != null) {
                    r.pathId = r.path.substring(slash + 1);
                    return route;
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getRawPath();
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        path = URLDecoder.decode(path.replace("+", "%2B"), "UTF-8");
        Req r = new Req(method, path);
        synchronized (requestLog) {
            requestLog.add(method + " " + path);
        }
        int httpStatus = 200;
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            parseQuery(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).toLowerCase();
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (ct.contains("json") || text.startsWith("{")) {
                if (!text.isEmpty()) {
                    r.json = JsonParser.parseString(text).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : r.json.entrySet()) {
                        JsonElement v = e.getValue();
                        r.params.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
                    }
                }
            } else if (!text.isEmpty() && !ct.contains("multipart")) {
                parseQuery(text, r.params);
            }
            String headerToken = ex.getRequestHeaders().getFirst("token");
            if (!r.has("token") && headerToken != null) {
                r.params.put("token", headerToken);
            }
            log(method + " " + path + " " + r.params);
            Long stall = stalls.get(path);
            if (stall != null) {
                try {
                    Thread.sleep(stall);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            Object result;
            synchronized (store) {
                result = dispatch(r);
            }
            if (result instanceof Bytes) {
                type = ((Bytes) result).contentType;
                out = ((Bytes) result).body;
            } else {
                out = gson.toJson(reply(200, "success", (JsonElement) result)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            log("  -> " + f.code + " " + f.getMessage());
            out = gson.toJson(reply(f.code, f.getMessage(), f.data)).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            log("  -> 500 " + e);
            out = gson.toJson(reply(500, "stub server error: " + e, null)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(httpStatus, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private Object dispatch(Req r) {
        Route route = lookup(r);
        if (route == null) {
            throw new Fail(404, "no such endpoint: " + r.method + " " + r.path);
        }
        if (r.has("token")) {
            Long uid = store.tokens.get(r.p("token"));
            if (uid != null) {
                r.user = store.find("users", uid);
            }
        }
        if (!route.open && r.user == null) {
            throw new Fail(401, r.has("token") ? "登录已失效,请重新登录" : "请先登录");
        }
        Object result = route.handler.handle(r);
        return result == null ? new JsonObject() : result;
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status_code", code);
        o.addProperty("message", message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    private static void parseQuery(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toByteArray();
    }
}
