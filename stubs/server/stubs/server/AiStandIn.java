// A plain stand-in for the AI backend. It produces no real AI results: it moves tasks through
// the statuses the app polls for (source parsing processing->success; creations
// waiting->processing->success/failed; searches processing->completed; podcasts processing->success;
// chat attachments processing->success; code-session tasks PROCESSING->COMPLETE), one step per poll, and writes simple placeholder outputs
// built from the input (source names, file text, the query), stored as files this server serves.
// It also answers space chats, writes magic-persona text and sorts community docs into categories.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.obj;

final class AiStandIn {
    static final int PARSE_POLLS = 2, CREATION_POLLS = 3, SEARCH_POLLS = 2, PODCAST_POLLS = 3;

    private final BackendServer s;
    private final Map<String, String> papers = new HashMap<>(); // paper docId -> blob id

    AiStandIn(BackendServer s) { this.s = s; }

    // ---------------------------------------------------------------- source parsing

    void startParse(Store.Content n) { n.status = "processing"; n.reads = 0; }

    void pollParse(Store.Content n) {
        if (!"processing".equals(n.status) || ++n.reads < PARSE_POLLS) return;
        Store.Blob b = s.db.blobs.get(n.blobId);
        String text = excerpt(b, 120);
        n.summary = text.isEmpty() ? "「" + n.fileName + "」的内容摘要（占位）" : "「" + n.fileName + "」摘要（占位）：" + text;
        JsonArray qs = new JsonArray();
        qs.add("「" + n.fileName + "」主要讲了什么？");
        qs.add("「" + n.fileName + "」有哪些要点？");
        n.extra.add("recommendQuestions", qs);
        if (b != null && b.mime() != null && b.mime().startsWith("image/")) n.extra.addProperty("coverPhotoUrl", s.fileUrl(b));
        n.status = "success";
        n.gmtModified = System.currentTimeMillis();
    }

    void pollAttachment(Store.Attach a) {
        if ("processing".equals(a.status) && ++a.reads >= PARSE_POLLS) a.status = "success";
    }

    void pollCodeSession(Store.CodeSession c) {
        if ("PROCESSING".equals(c.status) && ++c.reads >= PARSE_POLLS) c.status = "COMPLETE";
    }

    /** A cover picture for a space file: the image itself, else a generated card. */
    String cover(Store.Content n) {
        if (n.extra.has("coverPhotoUrl")) return n.extra.get("coverPhotoUrl").getAsString();
        Store.Blob b = s.db.blobs.get(n.blobId);
        String url = b != null && b.mime() != null && b.mime().startsWith("image/") ? s.fileUrl(b)
            : s.fileUrl(s.putFile(n.creator, "cover.png", "image/png", Media.cardPng(120, 160, 0xDDE6F5)));
        n.extra.addProperty("coverPhotoUrl", url);
        return url;
    }

    byte[] parsedText(String name, Store.Blob b) {
        return ("# " + name + "\n\n" + (b == null ? "（原文件不可用）" : excerpt(b, 2000))).getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- creations

    void startCreation(Store.Content n, Store.Coll c) {
        n.status = "waiting";
        n.reads = 0;
        n.fileName = label(n.type) + "：" + (n.query != null && !n.query.isBlank() ? n.query : firstSourceName(n, c));
        n.summary = "";
        JsonObject e = new JsonObject();
        e.addProperty("fileType", fileType(n.type));
        e.addProperty("status", "waiting");
        e.addProperty("query", n.query);
        e.addProperty("formOptions", n.formOptions);
        e.add("files", n.files.deepCopy());
        e.addProperty("collectionName", c.name);
        e.addProperty("sessionId", c.sessionId);
        if (n.extra.has("quizResult")) e.add("quizResult", n.extra.get("quizResult"));
        n.extra = e;
        n.gmtModified = System.currentTimeMillis();
    }

    void pollCreation(Store.Content n, Store.Coll c) {
        if (!"waiting".equals(n.status) && !"processing".equals(n.status)) return;
        n.reads++;
        n.status = n.reads >= CREATION_POLLS ? finish(n, c) : "processing";
        n.extra.addProperty("status", n.status);
        n.gmtModified = System.currentTimeMillis();
        if ("success".equals(n.status))
            AccountHandlers.notify(s.db, c.owner, "SYSTEM", "创作已完成", n.fileName, null,
                obj("sessionId", c.sessionId, "contentId", n.contentId, "contentTitle", n.fileName, "contentSummary", n.summary));
    }

    private String finish(Store.Content n, Store.Coll c) {
        List<Store.Content> src = new ArrayList<>();
        for (JsonElement f : n.files) {
            String id = f.isJsonObject() ? f.getAsJsonObject().get("contentId").getAsString() : f.getAsString();
            Store.Content x = c.content(id);
            if (x == null) { n.extra.addProperty("failReason", "来源已被删除，请重新选择来源后重试"); return "failed"; }
            src.add(x);
        }
        StringBuilder names = new StringBuilder();
        for (Store.Content x : src) names.append("- ").append(x.fileName).append("\n");
        String title = n.fileName, owner = c.owner, q = n.query == null ? "" : n.query;
        String md = "# " + title + "\n\n> 占位内容，由 AI 替身根据输入生成。\n\n## 来源\n" + names + "\n## 要求\n" + (q.isEmpty() ? "（无）" : q) + "\n";
        JsonObject e = n.extra;
        JsonArray preview = new JsonArray(), export = new JsonArray();
        String main;
        switch (n.type) {
            case "PPT" -> {
                for (int i = 0; i < Math.max(2, src.size() + 1); i++)
                    preview.add(url(owner, "slide-" + (i + 1) + ".png", Media.cardPng(320, 180, 0xC8D8F8 - i * 0x101000)));
                main = url(owner, "slides.md", md.getBytes(StandardCharsets.UTF_8));
            }
            case "QUIZ" -> {
                JsonArray quiz = quiz(src);
                preview = quiz;
                main = url(owner, "quiz.json", quiz.toString().getBytes(StandardCharsets.UTF_8));
            }
            case "GRAPH" -> { main = url(owner, "infographic.png", Media.cardPng(360, 640, 0xF5E3C8)); e.addProperty("coverUrl", main); }
            case "XMIND" -> {
                StringBuilder mm = new StringBuilder("# " + title + "\n");
                for (Store.Content x : src) mm.append("## ").append(x.fileName).append("\n- ").append(excerpt(s.db.blobs.get(x.blobId), 40)).append("\n");
                main = url(owner, "mindmap.md", mm.toString().getBytes(StandardCharsets.UTF_8));
            }
            case "TRANSLATION" -> {
                StringBuilder t = new StringBuilder("# " + title + "\n\n");
                for (Store.Content x : src) t.append("## ").append(x.fileName).append("\n\n[译文占位] ").append(excerpt(s.db.blobs.get(x.blobId), 300)).append("\n\n");
                main = url(owner, "translation.md", t.toString().getBytes(StandardCharsets.UTF_8));
            }
            case "PODCAST" -> {
                main = url(owner, "podcast.wav", Media.silentWav(10));
                e.addProperty("duration", "00:10");
                e.addProperty("coverUrl", url(owner, "podcast-cover.png", Media.cardPng(200, 200, 0xE0D0F0)));
            }
            case "LONG_VIDEO_REPORT", "HHVIDEO" -> {
                // Placeholder bytes under a .mp4 name: not a playable video.
                main = url(owner, "video.mp4", ("placeholder video: " + title).getBytes(StandardCharsets.UTF_8));
                JsonObject v = n.videoConfig != null ? n.videoConfig : new JsonObject();
                e.addProperty("duration", v.has("duration") ? v.get("duration").getAsString() : "00:10");
                e.addProperty("aspectRatio", v.has("ratio") ? v.get("ratio").getAsString() : "16:9");
                JsonArray imgs = v.has("images") && v.get("images").isJsonArray() ? v.getAsJsonArray("images") : new JsonArray();
                e.addProperty("coverUrl", !imgs.isEmpty() ? imgs.get(0).getAsString() : url(owner, "video-cover.png", Media.cardPng(320, 180, 0x303848)));
            }
            default -> main = url(owner, "report.md", md.getBytes(StandardCharsets.UTF_8));
        }
        export.add(main);
        e.addProperty("ossPath", main);
        e.add("preview", preview.isEmpty() ? null : preview);
        e.add("exportUrl", export);
        e.remove("failReason");
        n.summary = "基于 " + src.size() + " 个来源生成的" + label(n.type) + "（占位）";
        return "success";
    }

    private JsonArray quiz(List<Store.Content> src) {
        String[] kinds = {"PDF", "DOCX", "TXT", "HTML", "MARKDOWN", "PNG"};
        JsonArray qs = new JsonArray();
        int id = 1;
        for (Store.Content x : src) {
            String right = x.extra.has("fileType") ? x.extra.get("fileType").getAsString() : "TXT";
            JsonArray opts = new JsonArray();
            opts.add(obj("id", id * 10 + 1, "label", right, "isCorrect", true, "explanation", "「" + x.fileName + "」是 " + right + " 文件。"));
            int k = 2;
            for (String w : kinds) if (!w.equals(right) && k <= 4) opts.add(obj("id", id * 10 + k++, "label", w, "isCorrect", false, "explanation", "不是该来源的类型。"));
            qs.add(obj("id", id++, "title", "来源「" + x.fileName + "」是什么类型的文件？", "options", opts));
        }
        return qs;
    }

    static String fileType(String type) {
        return switch (type) {
            case "REPORT" -> "markdown"; case "PPT" -> "ppt"; case "QUIZ" -> "quiz"; case "GRAPH" -> "graph"; case "XMIND" -> "xmind";
            case "TRANSLATION" -> "translation"; case "PODCAST" -> "podcast"; case "LONG_VIDEO_REPORT" -> "video"; case "HHVIDEO" -> "hhvideo";
            default -> type.toLowerCase();
        };
    }

    static String label(String type) {
        return switch (type) {
            case "REPORT" -> "报告"; case "PPT" -> "演示文稿"; case "QUIZ" -> "测验"; case "GRAPH" -> "信息图"; case "XMIND" -> "思维导图";
            case "TRANSLATION" -> "翻译"; case "PODCAST" -> "播客"; case "LONG_VIDEO_REPORT" -> "视频报告"; case "HHVIDEO" -> "视频";
            default -> type;
        };
    }

    private String firstSourceName(Store.Content n, Store.Coll c) {
        for (JsonElement f : n.files) {
            Store.Content x = c.content(f.isJsonObject() ? f.getAsJsonObject().get("contentId").getAsString() : f.getAsString());
            if (x != null) return x.fileName + (n.files.size() > 1 ? " 等" + n.files.size() + "个来源" : "");
        }
        return c.name;
    }

    // ---------------------------------------------------------------- deep research

    void pollSearch(Store.Search q, Store.Coll c) {
        if (!"processing".equals(q.status) || ++q.reads < SEARCH_POLLS) return;
        boolean academic = "academic".equals(q.type);
        int count = q.extended ? 5 : 3;
        for (int i = 1; i <= count; i++) {
            String title = q.query + (academic ? " 相关论文 " : " 相关资料 ") + i;
            String body = "占位检索结果（AI 替身）：关于「" + q.query + "」的第 " + i + " 条" + (academic ? "论文" : "网页") + "。";
            if (academic) {
                Store.Blob b = s.putFile(q.owner, title + ".md", "text/markdown; charset=utf-8", ("# " + title + "\n\n" + body + "\n").getBytes(StandardCharsets.UTF_8));
                String docId = s.db.next("paper");
                papers.put(docId, b.id());
                q.results.add(obj("title", title, "url", s.fileUrl(b), "abstractInfo", body, "contentType", "PAPER", "logo", "", "query", q.query, "docId", docId));
            } else {
                String html = "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1><p>" + body + "</p></body></html>";
                Store.Blob b = s.putFile(q.owner, "result-" + i + ".html", "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                q.results.add(obj("title", title, "url", s.fileUrl(b), "abstractInfo", body, "contentType", "HTML", "logo", "", "query", q.query, "docId", b.id()));
            }
        }
        q.status = "completed";
    }

    Store.Blob paper(String docId) { String id = papers.get(docId); return id == null ? null : s.db.blobs.get(id); }

    // ---------------------------------------------------------------- chats, reports, podcasts, briefings

    Store.Chat chat(Store.User u, String question, String appCode, String manusFileType) {
        Store.Chat c = new Store.Chat();
        c.sessionId = s.db.next("sess");
        c.chatId = s.db.next("chat");
        c.uid = u.uid;
        c.question = question;
        c.appCode = appCode == null ? "" : appCode;
        c.manusFileType = manusFileType;
        c.answer = "关于「" + question + "」的回答（占位，由 AI 替身生成）。";
        s.db.chats.put(c.sessionId, c);
        if ("MANUS_CHATBOT".equals(appCode) && manusFileType != null && !manusFileType.isEmpty()) {
            Store.Report p = new Store.Report();
            p.sessionId = c.sessionId; p.uid = u.uid; p.title = question; p.query = question; p.fileType = manusFileType;
            String ext = manusFileType.toLowerCase();
            String body = ext.equals("html") ? "<html><head><title>" + question + "</title></head><body><h1>" + question + "</h1><p>" + c.answer + "</p></body></html>"
                : "# " + question + "\n\n" + c.answer + "\n";
            p.url = url(u.uid, "report." + (ext.equals("html") ? "html" : "md"), body.getBytes(StandardCharsets.UTF_8));
            s.db.reports.put(p.sessionId, p);
        }
        return c;
    }

    /** A question asked in a space's chat: one round of the space's session, answered by the stand-in. */
    Store.Chat spaceChat(Store.User u, Store.Coll space, String question) {
        Store.Chat c = new Store.Chat();
        c.sessionId = space.sessionId;
        c.chatId = s.db.next("chat");
        c.uid = u.uid;
        c.question = question;
        c.appCode = "KNOWLEDGE_CHATAGENT";
        c.collectionCode = space.code;
        c.answer = "根据「" + space.name + "」中的资料，关于「" + question + "」的回答（占位，由 AI 替身生成）。";
        s.db.spaceChats.add(c);
        return c;
    }

    // ---------------------------------------------------------------- magic persona, community categories

    /**
     * Magic persona text for a topic: a title and a text built from the topic and the chosen tags
     * ("key=value#..."), in the style of the platform (xiaohongshu post or dianping review), and the
     * URL of the picked image ("" without one).
     */
    JsonObject magic(String query, String tags, String platform, Store.Blob image) {
        List<String> values = new ArrayList<>();
        for (String kv : tags.split("#")) {
            int i = kv.indexOf('=');
            if (i > 0 && i < kv.length() - 1) values.add(kv.substring(i + 1));
        }
        String style = values.isEmpty() ? "" : String.join("、", values);
        boolean review = "dianping".equals(platform);
        String title = review ? "探店点评：" + (query.isEmpty() ? "这家店" : query) : (query.isEmpty() ? "今日热门" : query) + "，你怎么看？";
        String text = (review ? "点评（占位，由 AI 替身生成）" : "热门文案（占位，由 AI 替身生成）")
            + (query.isEmpty() ? "" : "：围绕「" + query + "」") + (style.isEmpty() ? "。" : "，风格：" + style + "。");
        return obj("title", title, "content", text, "image", image == null ? "" : s.fileUrl(image));
    }

    /** Community categories (the app's tab values) and the words that put a doc in one. */
    static final String[][] CATEGORIES = {
        {"technology", "科技", "科技", "技术", "人工智能", "AI", "芯片", "编程", "互联网", "算法"},
        {"entertainment", "娱乐", "娱乐", "电影", "音乐", "明星", "综艺", "电视剧"},
        {"sports", "体育", "体育", "足球", "篮球", "比赛", "奥运", "跑步", "运动"},
        {"digital", "数码", "数码", "手机", "相机", "电脑", "耳机", "平板"},
        {"gaming", "游戏", "游戏", "电竞", "主机", "手游"},
        {"opinion", "观点", "观点", "评论", "看法", "思考"},
        {"scholar", "学术", "学术", "论文", "研究", "综述", "实验"}};

    /** The category (tab value) a doc falls in by its title and summary, or null for none. */
    static String category(Store.Doc d) {
        String text = (d.title == null ? "" : d.title) + " " + (d.summary == null ? "" : d.summary);
        for (String[] c : CATEGORIES)
            for (int i = 2; i < c.length; i++) if (text.toLowerCase().contains(c[i].toLowerCase())) return c[0];
        return null;
    }

    /** The name of a category tab value ("科技" for "technology"). */
    static String categoryName(String value) {
        for (String[] c : CATEGORIES) if (c[0].equals(value)) return c[1];
        return value;
    }

    /** A category asked for by its tab value ("technology") or its name ("科技"); null when unknown. */
    static String categoryOf(String asked) {
        for (String[] c : CATEGORIES) if (c[0].equalsIgnoreCase(asked) || c[1].equals(asked)) return c[0];
        return null;
    }

    void startPodcast(Store.User u, String chatId) {
        Store.Podcast p = new Store.Podcast();
        p.taskId = s.db.next("pod");
        p.chatId = chatId;
        p.uid = u.uid;
        String q = null;
        for (Store.Chat c : s.db.chats.values()) if (c.chatId.equals(chatId)) q = c.question;
        p.title = q == null ? "对话播客 " + chatId : "播客：" + q;
        s.db.podcasts.put(chatId, p);
    }

    void pollPodcast(Store.Podcast p) {
        if (!"processing".equals(p.status)) return;
        p.reads++;
        p.progress = Math.min(0.9f, p.reads / (float) PODCAST_POLLS);
        if (p.reads < PODCAST_POLLS) return;
        p.url = url(p.uid, "podcast.wav", Media.silentWav(10));
        p.coverUrl = url(p.uid, "podcast-cover.png", Media.cardPng(200, 200, 0xE0D0F0));
        p.text = p.title + "\n\n（占位播客文稿，由 AI 替身生成，音频为静音。）";
        p.progress = 1f;
        p.status = "success";
    }

    /** Today's briefings of a user; makes one per enabled config whose period has no briefing yet. */
    JsonArray todayBriefings(Store.User u) {
        long now = System.currentTimeMillis();
        for (Store.Briefing b : s.db.briefingConfigs.values()) {
            if (!b.owner.equals(u.uid) || !"ENABLED".equals(b.status)) continue;
            long period = switch (b.frequency) { case "week" -> 7; case "month" -> 30; default -> 1; } * 24L * 3600 * 1000;
            boolean have = false;
            for (JsonObject o : s.db.briefings)
                if (o.get("configId").getAsString().equals(b.configId)
                    && (b.frequency.equals("day") ? o.get("day").getAsString().equals(Store.today()) : now - o.get("gmtCreate").getAsLong() < period)) have = true;
            Store.Coll c = s.db.colls.get(b.knowledgeId);
            if (have || c == null) continue;
            JsonArray web = new JsonArray();
            StringBuilder md = new StringBuilder("# " + b.prompt + " 简报\n\n> 占位简报，由 AI 替身根据知识库「" + c.name + "」生成。\n\n## 来源\n");
            for (Store.Content x : c.sources()) {
                md.append("- ").append(x.fileName).append("\n");
                Store.Blob xb = s.db.blobs.get(x.blobId);
                if (xb != null) web.add(obj("type", "WEBSITE", "title", x.fileName, "url", s.fileUrl(xb)));
            }
            JsonArray content = new JsonArray();
            content.add(obj("type", "BRIEF", "url", url(u.uid, "briefing.md", md.toString().getBytes(StandardCharsets.UTF_8))));
            content.addAll(web);
            s.db.briefings.add(obj("briefingId", s.db.next("br"), "briefingTitle", b.prompt + " 简报", "knowledgeName", c.name, "knowledgeId", c.code,
                "configId", b.configId, "content", content.toString(), "sourceNum", c.sources().size(), "viewStatus", "UNVIEWED", "addStatus", "",
                "extInfo", null, "gmtCreate", now, "gmtModified", now, "owner", u.uid, "day", Store.today()));
        }
        JsonArray out = new JsonArray();
        for (JsonObject o : s.db.briefings) {
            if (!o.get("owner").getAsString().equals(u.uid) || !o.get("day").getAsString().equals(Store.today())) continue;
            JsonObject item = o.deepCopy();
            item.remove("owner");
            item.remove("day");
            item.addProperty("gmtCreate", String.valueOf(o.get("gmtCreate").getAsLong()));
            item.addProperty("gmtModified", String.valueOf(o.get("gmtModified").getAsLong()));
            out.add(item);
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private String url(String owner, String name, byte[] data) { return s.fileUrl(s.putFile(owner, name, BackendServer.mimeOf(name), data)); }

    /** Up to max characters of readable text of a file (tags stripped), or "" for binary files. */
    static String excerpt(Store.Blob b, int max) {
        if (b == null || b.mime() == null) return "";
        String m = b.mime();
        if (!m.startsWith("text/") && !m.contains("json")) return "";
        String t = new String(b.data(), StandardCharsets.UTF_8).replaceAll("(?s)<script.*?</script>|<style.*?</style>", " ")
            .replaceAll("<[^>]+>", " ").replaceAll("\\s+", " ").trim();
        return t.length() > max ? t.substring(0, max) + "…" : t;
    }
}
