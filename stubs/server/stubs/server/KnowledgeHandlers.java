// Stands in for the backend's knowledge service (/api/chat/knowledge/..., /api/notebook/briefing/...):
// notebooks/spaces (collections) and their sources, uploads, creations (studio tasks), sharing,
// deep-research searches and scheduled briefing configs. AI outputs come from AiStandIn.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

final class KnowledgeHandlers {
    private KnowledgeHandlers() {}

    static final String K = "/api/chat/knowledge/";
    static final Set<String> CREATION_TYPES = Set.of("REPORT", "PPT", "QUIZ", "GRAPH", "XMIND", "TRANSLATION", "PODCAST", "LONG_VIDEO_REPORT", "HHVIDEO");
    /** What the long-video form sends as its type: its tab's value (reportVideoType in SettingsHandlers' options), or DPPT for a tab without one. */
    static final Set<String> LONG_VIDEO_TYPES = Set.of("EXPLAIN", "SUMMARY", "DPPT");
    static final JsonObject NO_COLL = fail("404", "知识库不存在或无权访问");

    static void register(BackendServer s) {
        Store db = s.db;
        AiStandIn ai = s.ai;

        // ---------------------------------------------------------------- collections
        s.route("POST", K + "saveCollection", true, r -> {
            String name = r.s("collectionName", "").trim();
            if (name.isEmpty()) return fail("400", "名称不能为空");
            if (r.s("collectionId") != null) {
                Store.Coll c = own(db, r, r.s("collectionId"));
                if (c == null) return NO_COLL;
                c.name = name;
                c.description = r.s("description", "");
                if (r.s("type") != null) c.type = r.s("type");
                c.gmtModified = System.currentTimeMillis();
                return ok(c.code);
            }
            return ok(newColl(db, r.user.uid, name, r.s("description", ""), r.s("type", "PUBLISH")).code);
        });

        s.route("POST", K + "modifyCollections", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            if (r.s("collectionName") != null) c.name = r.s("collectionName");
            if (r.params.containsKey("description")) c.description = r.params.get("description");
            if (r.s("type") != null) c.type = r.s("type");
            JsonObject extra = r.o("extra");
            if (extra.has("sessionId") && !extra.get("sessionId").isJsonNull()) c.sessionId = extra.get("sessionId").getAsString();
            c.gmtModified = System.currentTimeMillis();
            return ok(c.code);
        });

        s.route("POST", K + "clearCollection", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            db.colls.remove(c.code);
            if (c.shareId != null) db.shares.remove(c.shareId);
            db.briefingConfigs.values().removeIf(b -> c.code.equals(b.knowledgeId));
            return ok(true);
        });

        s.route("GET", K + "queryCollection", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            return c == null ? NO_COLL : ok(collJson(c));
        });

        s.route("POST", K + "pageQueryCollections", true, r -> {
            String kw = r.s("keyword");
            List<JsonElement> all = new ArrayList<>();
            for (Store.Coll c : mine(db, r.user.uid))
                if (kw == null || c.name.toLowerCase().contains(kw.toLowerCase()) || c.description.toLowerCase().contains(kw.toLowerCase()))
                    all.add(collJson(c));
            return BackendServer.page(all, r.i("pageNum", 1), r.i("pageSize", 20));
        });

        // ---------------------------------------------------------------- uploads and sources
        s.route("POST", K + "upload", true, r -> {
            String type = r.s("type", "");
            if (!r.files.isEmpty()) {
                BackendServer.Req.Part p = r.files.get(0);
                return ok(uploadJson(s, upload(s, r.user, p.filename(), type, p.type(), p.data(), null, r.s("collectionId"))));
            }
            if ("HTML".equalsIgnoreCase(type) && r.s("content") != null) {
                String url = r.s("content");
                String html = r.s("htmlContent");
                if (html == null) { byte[] b = fetch(s, url); html = b == null ? null : new String(b, StandardCharsets.UTF_8); }
                if (html == null) html = "<html><head><title>" + url + "</title></head><body><a href=\"" + url + "\">" + url + "</a></body></html>";
                JsonArray list = new JsonArray();
                list.add(uploadJson(s, upload(s, r.user, titleOf(html, url) + ".html", "HTML", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), url, r.s("collectionId"))));
                return ok(list);
            }
            if (r.s("fileUrl") != null) {
                String url = r.s("fileUrl");
                byte[] data = fetch(s, url);
                if (data == null) return fail("400", "文件下载失败");
                String name = url.replaceAll("[?#].*$", "");
                name = java.net.URLDecoder.decode(name.substring(name.lastIndexOf('/') + 1), StandardCharsets.UTF_8);
                return ok(uploadJson(s, upload(s, r.user, name, type, null, data, url, r.s("collectionId"))));
            }
            return fail("400", "没有上传的文件");
        });

        s.route("POST", K + "updateContent2Collection", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            String contentId = r.s("contentId", "");
            Store.Content existing = c.content(contentId);
            JsonObject extra = r.o("extra");
            if (r.bool("removeFlag")) {
                if (existing == null) return fail("404", "内容不存在");
                c.contents.remove(existing);
                c.gmtModified = System.currentTimeMillis();
                return ok(updateJson(existing));
            }
            if (existing != null) {
                if (extra.has("fileName") && !extra.get("fileName").getAsString().isEmpty()) existing.fileName = extra.get("fileName").getAsString();
                for (String k : extra.keySet()) if (!k.equals("fileName")) existing.extra.add(k, extra.get(k));
                existing.gmtModified = c.gmtModified = System.currentTimeMillis();
                return ok(updateJson(existing));
            }
            if (c.sources().size() >= AccountHandlers.maxFiles(r.user)) return fail("400", "单个知识库最多 " + AccountHandlers.maxFiles(r.user) + " 个文件");
            String contentType = r.s("contentType", "UPLOADV2");
            Store.Content n = new Store.Content();
            if ("PAPER".equals(contentType)) {
                Store.Blob paper = ai.paper(contentId);
                if (paper == null) return fail("404", "论文不存在");
                n.blobId = paper.id();
                n.fileName = extra.has("fileName") ? extra.get("fileName").getAsString() : paper.name();
                n.extra.addProperty("fileType", "PAPER");
            } else {
                Store.Upload u = db.uploads.get(contentId);
                if (u == null || !u.owner.equals(r.user.uid)) return fail("404", "上传的文件不存在");
                n.blobId = u.blobId;
                n.fileName = extra.has("fileName") && !extra.get("fileName").getAsString().isEmpty() ? extra.get("fileName").getAsString() : u.fileName;
                n.extra.addProperty("fileType", u.fileType);
                if (u.sourceUrl != null) n.extra.addProperty("sourceUrl", u.sourceUrl);
            }
            for (String k : extra.keySet()) if (!n.extra.has(k) && !k.equals("fileName")) n.extra.add(k, extra.get(k));
            Store.Blob b = db.blobs.get(n.blobId);
            n.extra.addProperty("ossPath", s.fileUrl(b));
            n.extra.addProperty("downloadUrl", s.fileUrl(b));
            n.extra.addProperty("downloadPath", b.path());
            n.id = db.nextLong();
            n.contentId = contentId;
            n.contentType = contentType;
            n.collectionCode = c.code;
            n.creator = r.user.uid;
            n.fileId = db.next("file");
            n.extra.addProperty("fileId", n.fileId);
            n.extra.addProperty("sessionId", c.sessionId);
            ai.startParse(n);
            c.contents.add(n);
            c.gmtModified = System.currentTimeMillis();
            return ok(updateJson(n));
        });

        s.route("POST", K + "uploadSync", true, r -> {
            Store.Content n = contentOfFile(db, r.user.uid, r.s("fileId", ""));
            if (n == null) return fail("404", "文件不存在");
            ai.pollParse(n);
            return ok(obj("fileId", n.fileId, "status", n.status));
        });

        s.route("GET", K + "queryAllContents", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            JsonArray list = new JsonArray();
            for (Store.Content n : c.sources()) { ai.pollParse(n); list.add(contentJson(n)); }
            return ok(obj("fileCount", list.size(), "fileList", list));
        });

        s.route("GET", K + "queryContent", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            Store.Content n = c == null ? null : c.content(r.s("contentId", ""));
            if (n == null) return fail("404", "内容不存在");
            ai.pollParse(n);
            return ok(contentJson(n));
        });

        s.route("POST", K + "parseStatusThenCallBack", true, r -> {
            JsonObject map = new JsonObject();
            for (JsonElement e : r.a("reqItems")) {
                String fileId = e.getAsJsonObject().has("fileId") ? e.getAsJsonObject().get("fileId").getAsString() : "";
                Store.Content n = contentOfFile(db, r.user.uid, fileId);
                if (n == null) continue;
                ai.pollParse(n);
                map.addProperty(fileId, n.status);
            }
            return ok(map);
        });

        s.route("POST", K + "batchDeleteCollectionContent", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.a("contentIds")) ids.add(e.getAsString());
            c.contents.removeIf(n -> ids.contains(n.contentId) || ids.contains(n.fileId));
            c.gmtModified = System.currentTimeMillis();
            return ok(true);
        });

        // ---------------------------------------------------------------- creations
        s.route("POST", K + "creationTask", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            String type = r.s("type", "").toUpperCase();
            if (LONG_VIDEO_TYPES.contains(type)) type = "LONG_VIDEO_REPORT";
            if (!CREATION_TYPES.contains(type)) return fail("400", "不支持的创作类型: " + type);
            JsonObject bad = checkFiles(c, r.a("files"), type);
            if (bad != null) return bad;
            if (!AccountHandlers.takeQuota(r.user, type)) return fail("403", "今日" + type + "创作次数已用完");
            Store.Content n = new Store.Content();
            n.id = db.nextLong();
            n.contentId = db.next("cr");
            n.contentType = "CREATION";
            n.collectionCode = c.code;
            n.creator = r.user.uid;
            setTask(n, r, type);
            ai.startCreation(n, c);
            c.contents.add(n);
            c.gmtModified = System.currentTimeMillis();
            return ok(n.contentId);
        });

        s.route("POST", K + "updateCreationTask", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            Store.Content n = c == null ? null : c.content(r.s("creationId", ""));
            if (n == null || !n.creation()) return fail("404", "创作不存在");
            String type = r.s("type", n.type).toUpperCase();
            if (!CREATION_TYPES.contains(type)) return fail("400", "不支持的创作类型: " + type);
            JsonObject bad = checkFiles(c, r.a("files"), type);
            if (bad != null) return bad;
            setTask(n, r, type);
            ai.startCreation(n, c);
            return ok(n.contentId);
        });

        s.route("POST", K + "retryCreationTask", true, r -> {
            Store.Content n = creation(db, r);
            if (n == null) return fail("404", "创作不存在");
            if (!"failed".equals(n.status) && !"stopped".equals(n.status)) return fail("400", "只有失败或已停止的创作可以重试");
            ai.startCreation(n, db.colls.get(n.collectionCode));
            return ok(n.contentId);
        });

        s.route("POST", K + "stopCreationTask", true, r -> {
            Store.Content n = creation(db, r);
            if (n == null) return fail("404", "创作不存在");
            if (!"waiting".equals(n.status) && !"processing".equals(n.status)) return fail("400", "创作已结束");
            n.status = "stopped";
            n.extra.addProperty("status", "stopped");
            n.gmtModified = System.currentTimeMillis();
            return ok(n.contentId);
        });

        s.route("POST", K + "updateCreationExtra", true, r -> {
            Store.Content n = creation(db, r);
            if (n == null) return fail("404", "创作不存在");
            JsonObject extra = r.o("extra");
            for (String k : extra.keySet()) n.extra.add(k, extra.get(k));
            n.gmtModified = System.currentTimeMillis();
            return ok(true);
        });

        s.route("POST", K + "batchQueryCreationFeedback", true, r -> {
            if (r.s("creationId") != null && r.s("action") != null) db.feedback.put(r.s("creationId"), r.s("action"));
            JsonObject map = new JsonObject();
            for (JsonElement e : r.a("_list")) {
                String f = db.feedback.get(e.getAsString());
                if (f != null) map.addProperty(e.getAsString(), f);
            }
            return ok(map);
        });

        s.route("GET", K + "creationList", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            List<JsonElement> all = new ArrayList<>();
            for (Store.Content n : newestFirst(c.creations())) { ai.pollCreation(n, c); all.add(contentJson(n)); }
            return BackendServer.page(all, r.i("pageNum", 1), r.i("pageSize", 200));
        });

        s.route("GET", K + "pageQueryUserCreation", true, r -> {
            List<Store.Content> mine = new ArrayList<>();
            for (Store.Coll c : mine(db, r.user.uid)) mine.addAll(c.creations());
            List<JsonElement> all = new ArrayList<>();
            for (Store.Content n : newestFirst(mine)) { Store.Coll c = db.colls.get(n.collectionCode); ai.pollCreation(n, c); all.add(contentJson(n)); }
            return BackendServer.page(all, r.i("pageNum", 1), r.i("pageSize", 30));
        });

        // ---------------------------------------------------------------- sharing
        s.route("POST", K + "shareNotebook", true, r -> {
            Store.Coll c = own(db, r, r.s("collectionId"));
            if (c == null) return NO_COLL;
            if (c.shareId == null) { c.shareId = db.next("sh"); db.shares.put(c.shareId, c.code); }
            return ok(c.shareId);
        });

        s.route("GET", K + "querySharedNotebook", false, r -> {
            Store.Coll c = shared(db, r.s("shareId"));
            if (c == null) return fail("404", "分享已失效");
            return ok(obj("userId", c.owner, "collectionId", c.code, "sessionId", c.sessionId, "collectionName", c.name));
        });

        s.route("GET", K + "querySharedNotebookInput", false, r -> {
            Store.Coll c = sharedByOwner(db, r);
            if (c == null) return fail("404", "分享已失效");
            List<JsonElement> all = new ArrayList<>();
            for (Store.Content n : c.sources()) all.add(contentJson(n));
            return BackendServer.page(all, r.i("pageNum", 1), r.i("pageSize", 50));
        });

        s.route("GET", K + "querySharedNotebookOutput", false, r -> {
            Store.Coll c = sharedByOwner(db, r);
            if (c == null) return fail("404", "分享已失效");
            List<JsonElement> all = new ArrayList<>();
            for (Store.Content n : newestFirst(c.creations())) { ai.pollCreation(n, c); all.add(contentJson(n)); }
            return BackendServer.page(all, r.i("pageNum", 1), r.i("pageSize", 200));
        });

        s.route("POST", K + "copySharedContent", true, r -> {
            Store.Coll src = shared(db, r.s("shareId"));
            if (src == null) return fail("404", "分享已失效");
            Store.Coll c = newColl(db, r.user.uid, src.name, src.description, src.type);
            for (Store.Content o : src.sources()) {
                Store.Content n = new Store.Content();
                n.id = db.nextLong(); n.contentId = db.next("c"); n.contentType = o.contentType; n.collectionCode = c.code;
                n.fileName = o.fileName; n.summary = o.summary; n.status = o.status; n.creator = r.user.uid;
                n.fileId = db.next("file"); n.blobId = o.blobId; n.extra = o.extra.deepCopy();
                n.extra.addProperty("fileId", n.fileId);
                n.extra.addProperty("sessionId", c.sessionId);
                c.contents.add(n);
            }
            return ok(true);
        });

        // ---------------------------------------------------------------- deep research
        s.route("GET", K + "getExtendedAccessStatus", true, r -> ok(extendedStatus(r.user)));

        s.route("POST", K + "startSearch", true, r -> {
            Store.Coll c = own(db, r, r.s("notebookId"));
            if (c == null) return NO_COLL;
            String query = r.s("query", "").trim();
            if (query.isEmpty()) return fail("400", "请输入研究主题");
            boolean extended = r.bool("extended") || "extended".equals(r.s("type"));
            if (extended) {
                if (!r.user.member() && r.user.extendedUsed) return fail("403", "扩展研究为会员功能");
                r.user.extendedUsed = true;
            }
            for (Store.Search old : c.searches) if ("processing".equals(old.status)) old.status = "stopped";
            Store.Search q = new Store.Search();
            q.id = db.next("se"); q.notebookId = c.code; q.query = query; q.type = r.s("type", "web"); q.source = r.s("source", "");
            q.extended = extended; q.owner = r.user.uid;
            c.searches.add(q);
            return ok(q.id);
        });

        s.route("GET", K + "getSearchResult", true, r -> {
            Store.Coll c = own(db, r, r.s("notebookId"));
            if (c == null) return NO_COLL;
            Store.Search q = search(c, r.s("id"));
            if (q == null) return ok(null);
            ai.pollSearch(q, c);
            return ok(searchJson(q));
        });

        s.route("POST", K + "reviewSearchHistory", true, r -> {
            Store.Coll c = own(db, r, r.s("notebookId"));
            Store.Search q = c == null ? null : search(c, r.s("id"));
            if (q == null) return fail("404", "研究记录不存在");
            q.review = r.i("review", 1);
            return ok(q.review);
        });

        s.route("POST", K + "stopSearch", true, r -> {
            Store.Coll c = own(db, r, r.s("notebookId"));
            if (c == null) return NO_COLL;
            for (Store.Search q : c.searches) if ("processing".equals(q.status)) q.status = "stopped";
            return ok(true);
        });

        s.route("POST", K + "deleteSearch", true, r -> {
            Store.Coll c = own(db, r, r.s("notebookId"));
            if (c == null) return NO_COLL;
            if (r.s("id") != null) c.searches.removeIf(q -> q.id.equals(r.s("id"))); else c.searches.clear();
            return ok(true);
        });

        // ---------------------------------------------------------------- briefing configs
        String B = "/api/notebook/briefing/";
        s.route("POST", B + "createConfig", true, r -> {
            Store.Coll c = own(db, r, r.s("knowledgeId"));
            if (c == null) return NO_COLL;
            String freq = frequency(r.s("frequency"));
            if (r.s("prompt") == null || freq == null) return fail("400", "请填写主题和频率");
            Store.Briefing b = new Store.Briefing();
            b.configId = db.next("bc"); b.knowledgeId = c.code; b.knowledgeName = r.s("knowledgeName", c.name);
            b.prompt = r.s("prompt"); b.time = r.s("time", "08:00"); b.frequency = freq; b.owner = r.user.uid;
            db.briefingConfigs.put(b.configId, b);
            return ok(b.configId);
        });

        s.route("POST", B + "updateConfig", true, r -> {
            Store.Briefing b = db.briefingConfigs.get(r.s("configId", ""));
            if (b == null || !b.owner.equals(r.user.uid)) return fail("404", "简报订阅不存在");
            if (r.s("prompt") != null) b.prompt = r.s("prompt");
            if (r.s("time") != null) b.time = r.s("time");
            if (frequency(r.s("frequency")) != null) b.frequency = frequency(r.s("frequency"));
            if (r.s("status") != null) b.status = r.s("status");
            b.gmtModified = System.currentTimeMillis();
            return ok(true);
        });

        s.route("POST", B + "deleteConfig", true, r -> {
            Store.Briefing b = db.briefingConfigs.get(r.s("configId", ""));
            if (b == null || !b.owner.equals(r.user.uid)) return fail("404", "简报订阅不存在");
            db.briefingConfigs.remove(b.configId);
            return ok(true);
        });

        s.route("GET", B + "queryConfigList", true, r -> {
            JsonArray list = new JsonArray();
            for (Store.Briefing b : db.briefingConfigs.values())
                if (b.owner.equals(r.user.uid) && (r.s("knowledgeId") == null || r.s("knowledgeId").equals(b.knowledgeId)))
                    list.add(obj("configId", b.configId, "knowledgeId", b.knowledgeId, "knowledgeName", b.knowledgeName, "prompt", b.prompt,
                        "theme", b.prompt, "time", b.time, "frequency", b.frequency, "status", b.status, "gmtModified", b.gmtModified, "expireTime", null));
            return ok(list);
        });

        s.route("GET", B + "queryTodayBriefingList", true, r -> {
            JsonArray details = new JsonArray();
            for (Store.Briefing b : db.briefingConfigs.values())
                if (b.owner.equals(r.user.uid)) details.add(obj("configId", b.configId, "knowledgeId", b.knowledgeId, "isInPollingTime", false));
            return ok(obj("shouldGenerate", false, "currentTime", System.currentTimeMillis(), "briefingList", ai.todayBriefings(r.user), "configDetailList", details));
        });
    }

    // ---------------------------------------------------------------- helpers

    static Store.Coll newColl(Store db, String owner, String name, String description, String type) {
        Store.Coll c = new Store.Coll();
        c.id = db.nextLong();
        c.code = db.next("kb");
        c.name = name;
        c.description = description;
        c.type = type;
        c.owner = owner;
        c.sessionId = db.next("sess");
        db.colls.put(c.code, c);
        return c;
    }

    /** A collection of the caller, by code or numeric id; null when missing or someone else's. */
    static Store.Coll own(Store db, BackendServer.Req r, String idOrCode) {
        if (idOrCode == null) return null;
        Store.Coll c = db.colls.get(idOrCode);
        if (c == null) for (Store.Coll x : db.colls.values()) if (String.valueOf(x.id).equals(idOrCode)) c = x;
        return c != null && c.owner.equals(r.user.uid) ? c : null;
    }

    static List<Store.Coll> mine(Store db, String uid) {
        List<Store.Coll> l = new ArrayList<>();
        for (Store.Coll c : db.colls.values()) if (c.owner.equals(uid)) l.add(c);
        l.sort(Comparator.comparingLong((Store.Coll c) -> c.gmtModified).thenComparingLong(c -> c.id).reversed());
        return l;
    }

    static List<Store.Content> newestFirst(List<Store.Content> l) {
        List<Store.Content> c = new ArrayList<>(l);
        c.sort(Comparator.comparingLong((Store.Content n) -> n.id).reversed());
        return c;
    }

    static Store.Coll shared(Store db, String shareId) {
        String code = shareId == null ? null : db.shares.get(shareId);
        return code == null ? null : db.colls.get(code);
    }

    static Store.Coll sharedByOwner(Store db, BackendServer.Req r) {
        Store.Coll c = db.colls.get(r.s("collectionId", ""));
        return c != null && c.shareId != null && c.owner.equals(r.s("userId", c.owner)) ? c : null;
    }

    static Store.Content contentOfFile(Store db, String uid, String fileId) {
        for (Store.Coll c : db.colls.values())
            if (c.owner.equals(uid)) for (Store.Content n : c.contents) if (fileId.equals(n.fileId) || fileId.equals(n.contentId)) return n;
        return null;
    }

    static Store.Content creation(Store db, BackendServer.Req r) {
        Store.Coll c = own(db, r, r.s("collectionId"));
        String id = r.s("creationId", "");
        if (c == null) for (Store.Coll x : mine(db, r.user.uid)) if (x.content(id) != null) c = x;
        Store.Content n = c == null ? null : c.content(id);
        return n != null && n.creation() ? n : null;
    }

    static JsonObject checkFiles(Store.Coll c, JsonArray files, String type) {
        if (files.isEmpty() && !"HHVIDEO".equals(type)) return fail("400", "请至少选择一个来源");
        for (JsonElement f : files) {
            String id = f.isJsonObject() ? f.getAsJsonObject().get("contentId").getAsString() : f.getAsString();
            Store.Content n = c.content(id);
            if (n == null || n.creation()) return fail("400", "来源不存在: " + id);
        }
        return null;
    }

    static void setTask(Store.Content n, BackendServer.Req r, String type) {
        n.type = type;
        n.query = r.s("query", "");
        n.formOptions = r.s("formOptions");
        n.files = r.a("files").deepCopy();
        n.videoConfig = r.body.has("videoConfig") && r.body.get("videoConfig").isJsonObject() ? r.o("videoConfig").deepCopy() : null;
    }

    static Store.Search search(Store.Coll c, String id) {
        if (c.searches.isEmpty()) return null;
        if (id == null) return c.searches.get(c.searches.size() - 1);
        for (Store.Search q : c.searches) if (q.id.equals(id)) return q;
        return null;
    }

    /** The sheet sends daily/weekly/monthly; the config reader (ActionClickListener 5) reads day/week/month. */
    static String frequency(String f) {
        if (f == null) return null;
        return switch (f.toLowerCase()) { case "daily", "day" -> "day"; case "weekly", "week" -> "week"; case "monthly", "month" -> "month"; default -> null; };
    }

    static JsonObject extendedStatus(Store.User u) {
        String st = u.member() ? "PRO" : u.extendedUsed ? "FREE_USED" : "FREE_NOT_USED";
        return obj("status", st, "trialBadge", u.member() ? "PRO" : "免费体验 1 次",
            "tooltip", u.member() ? "会员可无限使用扩展研究" : "非会员可免费体验一次扩展研究",
            "afterSearchHint", u.member() ? "" : "免费体验已使用", "paywallTrigger", u.member() ? "" : "EXTENDED_SEARCH");
    }

    static Store.Upload upload(BackendServer s, Store.User u, String name, String type, String mime, byte[] data, String sourceUrl, String coll) {
        Store.Blob b = s.putFile(u.uid, name, mime == null || mime.startsWith("application/octet") ? BackendServer.mimeOf(name) : mime, data);
        Store.Upload up = new Store.Upload();
        up.contentId = s.db.next("c");
        up.blobId = b.id();
        up.fileName = b.name();
        up.fileType = type == null || type.isEmpty() ? typeOf(name) : type.toUpperCase();
        up.sourceUrl = sourceUrl;
        up.owner = u.uid;
        up.collectionCode = coll;
        s.db.uploads.put(up.contentId, up);
        return up;
    }

    static String typeOf(String name) {
        String n = name.toLowerCase();
        String ext = n.contains(".") ? n.substring(n.lastIndexOf('.') + 1) : "";
        return switch (ext) { case "md", "markdown" -> "MARKDOWN"; case "jpeg" -> "JPG"; case "htm" -> "HTML"; case "" -> "TXT"; default -> ext.toUpperCase(); };
    }

    static JsonObject uploadJson(BackendServer s, Store.Upload u) {
        Store.Blob b = s.db.blobs.get(u.blobId);
        return obj("fileName", u.fileName, "fileSize", b.data().length, "fileType", u.fileType, "contentId", u.contentId,
            "ossPath", s.fileUrl(b), "collectionCode", u.collectionCode, "downloadUrl", s.fileUrl(b), "downloadPath", b.path(),
            "code", u.contentId, "sourceUrl", u.sourceUrl);
    }

    /** Bytes behind a URL: this server's own files directly, else a short HTTP GET; null on failure. */
    static byte[] fetch(BackendServer s, String url) {
        Store.Blob own = s.blobOfUrl(url);
        if (own != null) return own.data();
        if (url == null || !url.startsWith("http") || url.startsWith(s.baseUrl())) return null; // never call ourselves under the lock
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(3000);
            c.setReadTimeout(3000);
            if (c.getResponseCode() / 100 != 2) return null;
            return c.getInputStream().readAllBytes();
        } catch (Exception e) {
            return null;
        }
    }

    static String titleOf(String html, String url) {
        int a = html.toLowerCase().indexOf("<title>"), b = html.toLowerCase().indexOf("</title>");
        String t = a >= 0 && b > a ? html.substring(a + 7, b).trim() : "";
        if (t.isEmpty()) t = url.replaceAll("^https?://", "").replaceAll("[/?#].*$", "");
        return t.replaceAll("[\\\\/:*?\"<>|]", "_");
    }

    static JsonObject collJson(Store.Coll c) {
        JsonObject counts = new JsonObject();
        for (Store.Content n : c.sources()) {
            String t = n.extra.has("fileType") ? n.extra.get("fileType").getAsString() : "OTHER";
            counts.addProperty(t, counts.has(t) ? counts.get(t).getAsInt() + 1 : 1);
        }
        return obj("id", c.id, "code", c.code, "collectionId", c.code, "name", c.name, "collectionName", c.name,
            "description", c.description, "describe", c.description, "type", c.type, "status", "ENABLE",
            "creator", c.owner, "modifier", c.owner, "userId", c.owner, "sessionId", c.sessionId, "shareId", c.shareId,
            "gmtCreate", c.gmtCreate, "gmtModified", c.gmtModified,
            "extra", obj("readed", true, "image", "", "coverUrl", "", "backgroundColor", "#EEF3FF", "sessionId", c.sessionId,
                "totalCnt", c.sources().size(), "pageIndexV1", "complete", "pageIndexV1Progress", 1, "source", counts));
    }

    static JsonObject contentJson(Store.Content n) {
        JsonObject extra = n.extra.deepCopy();
        extra.addProperty("status", n.status);
        return obj("id", n.id, "contentId", n.contentId, "contentType", n.contentType, "collectionId", n.collectionCode,
            "fileName", n.fileName, "summary", n.summary, "status", n.status, "creator", n.creator, "modifier", n.creator,
            "gmtCreate", n.gmtCreate, "gmtModified", n.gmtModified, "extra", extra);
    }

    /** UpdateContentBean and SpaceUpdateFileBean keys. */
    static JsonObject updateJson(Store.Content n) {
        JsonObject e = n.extra;
        return obj("fileId", n.fileId, "status", n.status, "fileType", e.has("fileType") ? e.get("fileType") : null, "contentType", n.contentType,
            "ossPath", e.has("ossPath") ? e.get("ossPath") : null, "sourceUrl", e.has("sourceUrl") ? e.get("sourceUrl") : null,
            "summary", n.summary, "fileName", n.fileName, "recommendQuestions", e.has("recommendQuestions") ? e.get("recommendQuestions") : new JsonArray(),
            "last_create", n.gmtCreate, "contentId", n.contentId);
    }

    static JsonObject searchJson(Store.Search q) {
        return obj("id", q.id, "notebookId", q.notebookId, "query", q.query, "source", q.source, "type", q.type, "status", q.status,
            "progress", "completed".equals(q.status) ? "100" : String.valueOf(Math.min(90, q.reads * 40)), "review", q.review,
            "gmtCreate", q.gmtCreate, "resultCount", q.results.size(), "results", q.results);
    }
}
