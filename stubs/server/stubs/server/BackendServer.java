// Stands in for the app's HTTP backend (https://www.service.example): a JDK HttpServer on loopback
// with one router for the /api/... paths the app calls, a file route (/files/<id>/<name>) for
// uploaded and generated files, and test-only hooks. Everything is kept in memory.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    final Store db = new Store();
    final AiStandIn ai = new AiStandIn(this);
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String base = "";

    interface Handler { JsonElement handle(Req r) throws Exception; }
    private record Route(String method, boolean auth, Handler h) {}

    public BackendServer() {
        AccountHandlers.register(this);
        KnowledgeHandlers.register(this);
        SpacesHandlers.register(this);
        CommunityHandlers.register(this);
        MiscHandlers.register(this);
        SettingsHandlers.register(this);
        CodeHandlers.register(this);
    }

    /** Registers a path; auth=true answers the not-logged-in shape without a valid token. */
    void route(String method, String path, boolean auth, Handler h) { routes.put(path, new Route(method, auth, h)); }

    /** Starts on 127.0.0.1 with an ephemeral port; returns the base URL, e.g. http://127.0.0.1:40123. */
    public synchronized String start() {
        if (http != null) return base;
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) { throw new IllegalStateException(e); }
        pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend-stub"); t.setDaemon(true); return t; });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
        synchronized (db) { SettingsHandlers.seed(this); }
        System.out.println("[BackendServer] listening on " + base);
        return base;
    }

    public synchronized void stop() {
        if (http == null) return;
        http.stop(0);
        pool.shutdownNow();
        http = null;
    }

    public String baseUrl() { return base; }

    // ---------------------------------------------------------------- test-only hooks (not over HTTP)

    /** The last SMS code the server made for this phone (also printed to System.out), or null. */
    public String lastSmsCode(String phone) { synchronized (db) { return db.lastSms.get(phone); } }

    /** The answer of the last graphic code the server showed for this phone, or null. */
    public String lastGraphCode(String phone) { synchronized (db) { return db.lastGraph.get(phone); } }

    /** Makes a user a member for a year (stands in for a purchase). */
    public void makeMember(String uid) {
        synchronized (db) {
            Store.User u = db.users.get(uid);
            if (u == null) throw new IllegalArgumentException("no user " + uid);
            u.memberStart = System.currentTimeMillis();
            u.memberEnd = u.memberStart + 365L * 24 * 3600 * 1000;
        }
    }

    /** Uid of a logged-in token, or null. */
    public String uidOfToken(String token) { synchronized (db) { return db.tokens.get(token); } }

    /**
     * Records a chat the H5 answers page would have had with the AI (the app has no HTTP call that
     * makes one); the stand-in writes the answer. appCode "MANUS_CHATBOT" with a manusFileType also
     * gives the user a report. Returns the sessionId.
     */
    public String addChatSession(String uid, String question, String appCode, String manusFileType) {
        synchronized (db) { return ai.chat(need(uid), question, appCode, manusFileType).sessionId; }
    }

    /** Authorises a GitHub account for the user, as its OAuth page would: the repositories and their branches. */
    public void linkGithub(String uid, String owner, Map<String, List<String>> repos) {
        synchronized (db) { CodeHandlers.linkGithub(need(uid), owner, repos); }
    }

    /**
     * Records a code session the H5 code page would have started (scenario "cloudCli" or
     * "appBuilder"); returns the sessionId.
     */
    public String addCodeSession(String uid, String scenario, String prompt, String repository, String branch) {
        synchronized (db) { return CodeHandlers.add(db, need(uid), scenario, prompt, repository, branch).sessionId; }
    }

    /** The channel of the last call room made for uid, or null. */
    public String lastRoomChannel(String uid) {
        synchronized (db) {
            String last = null;
            for (Store.Room room : db.rooms.values()) if (room.uid.equals(uid)) last = room.channelId;
            return last;
        }
    }

    /** Whether one of this server's file URLs (an upload's ossPath) holds these bytes. */
    public boolean holdsFile(String url, byte[] data) {
        synchronized (db) { Store.Blob b = blobOfUrl(url); return b != null && java.util.Arrays.equals(b.data(), data); }
    }

    /** Publishes a user's report (from addChatSession) to the community; returns the docId. */
    public String publishReport(String uid, String sessionId) {
        synchronized (db) { return CommunityHandlers.publish(this, need(uid), sessionId).docId; }
    }

    /** Adds a comment by uid under a community doc; returns the comment id. */
    public String addComment(String uid, String docId, String text) {
        synchronized (db) { return CommunityHandlers.comment(this, need(uid), docId, text).id; }
    }

    /**
     * One app setting as JSON text (SettingsHandlers): "config.versionCheck", "app.creationOptions",
     * "recommend", "featured" ...; null when absent.
     */
    public String setting(String path) {
        synchronized (db) { JsonElement e = SettingsHandlers.find(db, path); return e == null ? null : GSON.toJson(e); }
    }

    /** Replaces one app setting (json null: removes it), as the backend's operators would; the next request reads it. */
    public void setSetting(String path, String json) {
        synchronized (db) { SettingsHandlers.put(db, path, json == null ? null : JsonParser.parseString(json)); }
    }

    /** Makes a QR login code as the web login page would; returns qrCodeId. */
    public String createQrCode() {
        synchronized (db) { String id = db.next("qr"); db.qrCodes.put(id, new String[]{"WAITING", null}); return id; }
    }

    /** Uid that scanned the QR code (via /api/login/qrcode/scanQrCode), or null. */
    public String qrScannedBy(String qrCodeId) { synchronized (db) { String[] q = db.qrCodes.get(qrCodeId); return q == null ? null : q[1]; } }

    /** Status of a QR login code: WAITING, SCANNED, CONFIRMED or CANCELLED; null for no such code. */
    public String qrStatus(String qrCodeId) { synchronized (db) { String[] q = db.qrCodes.get(qrCodeId); return q == null ? null : q[0]; } }

    /**
     * Records a question asked in a space's chat (the H5 answers page of the space asks it, in the
     * space's session); returns the chat id.
     */
    public String addSpaceChat(String uid, String spaceId, String question) {
        synchronized (db) {
            Store.Coll c = db.colls.get(spaceId);
            if (c == null || !c.owner.equals(need(uid).uid)) throw new IllegalArgumentException("no space " + spaceId + " of " + uid);
            return ai.spaceChat(need(uid), c, question).chatId;
        }
    }

    private Store.User need(String uid) {
        Store.User u = db.users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        return u;
    }

    // ---------------------------------------------------------------- files

    String fileUrl(Store.Blob b) { return base + b.path(); }

    Store.Blob putFile(String owner, String name, String mime, byte[] data) {
        Store.Blob b = new Store.Blob(db.next("f"), name == null || name.isEmpty() ? "file" : name, mime, data, owner);
        db.blobs.put(b.id(), b);
        return b;
    }

    /** The blob behind one of this server's /files/ URLs, or null. */
    Store.Blob blobOfUrl(String url) {
        if (url == null) return null;
        int i = url.indexOf("/files/");
        if (i < 0 || !url.startsWith(base)) return null;
        String rest = url.substring(i + 7);
        int s = rest.indexOf('/');
        return db.blobs.get(s < 0 ? rest : rest.substring(0, s));
    }

    static String mimeOf(String name) {
        String n = name == null ? "" : name.toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        return switch (ext) {
            case "png" -> "image/png";
            case "jpg", "jpeg" -> "image/jpeg";
            case "webp" -> "image/webp";
            case "gif" -> "image/gif";
            case "pdf" -> "application/pdf";
            case "html", "htm" -> "text/html; charset=utf-8";
            case "md", "markdown" -> "text/markdown; charset=utf-8";
            case "txt" -> "text/plain; charset=utf-8";
            case "json" -> "application/json; charset=utf-8";
            case "wav" -> "audio/wav";
            case "mp4" -> "video/mp4";
            case "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            default -> "application/octet-stream";
        };
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) { serveFile(ex, path); return; }
            Route route = routes.get(path);
            if (route == null) { send(ex, 404, fail("404", "no such path: " + path)); return; }
            if (!route.method.equals(ex.getRequestMethod())) { send(ex, 405, fail("405", "method not allowed")); return; }
            Req r = parse(ex);
            JsonElement out;
            synchronized (db) {
                String token = r.token();
                r.user = token == null ? null : db.userOfToken(token);
                out = route.auth && r.user == null ? fail("401", "未登录或登录已过期") : route.h.handle(r);
            }
            send(ex, 200, out);
        } catch (Throwable t) {
            t.printStackTrace();
            try { send(ex, 500, fail("500", String.valueOf(t))); } catch (IOException ignored) { }
        } finally {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        String rest = path.substring(7);
        int s = rest.indexOf('/');
        Store.Blob b;
        synchronized (db) { b = db.blobs.get(s < 0 ? rest : rest.substring(0, s)); }
        if (b == null) { send(ex, 404, fail("404", "no such file")); return; }
        ex.getResponseHeaders().set("Content-Type", b.mime() != null ? b.mime() : mimeOf(b.name()));
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(200, head ? -1 : b.data().length);
        if (!head) try (OutputStream os = ex.getResponseBody()) { os.write(b.data()); }
    }

    private static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.auth = ex.getRequestHeaders().getFirst("Authorization");
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) { raw = in.readAllBytes(); }
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        ct = ct == null ? "" : ct.toLowerCase();
        if (ct.startsWith("multipart/form-data")) {
            parseMultipart(raw, ct, r);
        } else if (ct.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(raw, StandardCharsets.UTF_8), r.params);
        } else if (raw.length > 0) {
            try {
                JsonElement e = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
                if (e.isJsonObject()) r.body = e.getAsJsonObject();
            } catch (RuntimeException ignored) { }
        }
        for (Map.Entry<String, JsonElement> e : r.body.entrySet())
            if (e.getValue().isJsonPrimitive()) r.params.put(e.getKey(), e.getValue().getAsString());
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            into.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] raw, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) return;
        String boundary = ct.substring(bi + 9).replace("\"", "");
        if (boundary.contains(";")) boundary = boundary.substring(0, boundary.indexOf(';'));
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') break;
            start += 2; // CRLF
            int next = indexOf(raw, delim, start);
            if (next < 0) break;
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(raw, headEnd + 4, Math.max(headEnd + 4, dataEnd));
            String name = headerParam(head, "name"), filename = headerParam(head, "filename"), type = null;
            for (String line : head.split("\r\n"))
                if (line.toLowerCase().startsWith("content-type:")) type = line.substring(13).trim();
            if (filename != null) r.files.add(new Req.Part(name, filename, type, data));
            else if (name != null) r.params.put(name, new String(data, StandardCharsets.UTF_8));
            pos = next;
        }
    }

    private static String headerParam(String head, String key) {
        int i = head.indexOf("; " + key + "=\"");
        if (i < 0) return null;
        int s = i + key.length() + 4;
        int e = head.indexOf('"', s);
        return e < 0 ? null : head.substring(s, e);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- envelopes and JSON helpers

    /** Success envelope: success=true, code "200", data. */
    static JsonObject ok(Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "200");
        o.add("data", tree(data));
        o.addProperty("exception", 0);
        o.addProperty("message", "success");
        o.addProperty("success", true);
        return o;
    }

    static JsonObject fail(String code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.add("data", JsonNull.INSTANCE);
        o.addProperty("exception", 1);
        o.addProperty("message", message);
        o.addProperty("success", false);
        return o;
    }

    /** One page of a list (1-based page); sets hasMore, total, pageIndex, pageSize on the envelope. */
    static JsonObject page(List<? extends JsonElement> all, int pageNum, int pageSize) {
        JsonArray arr = slice(all, pageNum, pageSize);
        JsonObject o = ok(arr);
        pageFields(o, all.size(), pageNum, pageSize);
        return o;
    }

    static JsonArray slice(List<? extends JsonElement> all, int pageNum, int pageSize) {
        pageNum = Math.max(pageNum, 1);
        pageSize = Math.max(pageSize, 1);
        JsonArray arr = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) arr.add(all.get(i));
        return arr;
    }

    static void pageFields(JsonObject o, int total, int pageNum, int pageSize) {
        o.addProperty("hasMore", (long) Math.max(pageNum, 1) * Math.max(pageSize, 1) < total);
        o.addProperty("total", total);
        o.addProperty("pageIndex", Math.max(pageNum, 1));
        o.addProperty("pageSize", pageSize);
    }

    static JsonElement tree(Object v) { return v instanceof JsonElement e ? e : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v); }

    /** JSON object from key/value pairs: obj("a", 1, "b", "x"). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], tree(kv[i + 1]));
        return o;
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20"); }

    /** Parsed request: query, form, multipart text parts and top-level JSON primitives in params. */
    static final class Req {
        record Part(String field, String filename, String type, byte[] data) {}
        String auth;
        final Map<String, String> params = new LinkedHashMap<>();
        JsonObject body = new JsonObject();
        final List<Part> files = new ArrayList<>();
        Store.User user;

        /** Token from "Authorization: Bearer <t>" (what AuthTokenInterceptor sends), else the access_token param. */
        String token() {
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7) && auth.length() > 7) return auth.substring(7).trim();
            String t = params.get("access_token");
            return t == null || t.isEmpty() ? null : t;
        }
        String s(String k) { String v = params.get(k); return v == null || v.isEmpty() || v.equals("null") ? null : v; }
        String s(String k, String def) { String v = s(k); return v == null ? def : v; }
        int i(String k, int def) {
            try { return (int) Double.parseDouble(params.get(k)); } catch (RuntimeException e) { return def; }
        }
        boolean bool(String k) { String v = s(k); return "true".equalsIgnoreCase(v) || "1".equals(v); }
        JsonObject o(String k) { JsonElement e = body.get(k); return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject(); }
        JsonArray a(String k) { JsonElement e = body.get(k); return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray(); }
    }
}
