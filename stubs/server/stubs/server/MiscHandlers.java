// Stands in for the backend's smaller services: ad/first-open event log, device check-in, chat
// history (list, rename, delete), chat attachments (upload, sync, status, manus upload), picture upload, magic
// persona text, chat podcasts, daily sign-in and task rewards, the speech (NLS) token, the function-access check
// and the video call (permission check, room).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

final class MiscHandlers {
    private MiscHandlers() {}

    static void register(BackendServer s) {
        Store db = s.db;
        AiStandIn ai = s.ai;

        s.route("POST", "/api/advertise/event/log", false, r -> {
            if (r.s("eventType") == null) return fail("400", "eventType 不能为空");
            db.events.add(r.body.deepCopy());
            return ok(true);
        });

        s.route("POST", "/client/checkin", false, r -> {
            JsonObject e = r.body.deepCopy();
            e.addProperty("eventType", "CHECKIN");
            db.events.add(e);
            return ok(true);
        });

        s.route("GET", "/api/chat/querySessionHistory", true, r -> {
            String kw = r.s("keyword");
            List<JsonElement> all = new ArrayList<>();
            List<Store.Chat> chats = new ArrayList<>(db.chats.values());
            chats.sort((a, b) -> Long.compare(b.createTime, a.createTime));
            for (Store.Chat c : chats) {
                if (!c.uid.equals(r.user.uid)) continue;
                String title = c.title != null ? c.title : c.question;
                if (kw != null && !title.contains(kw) && !c.question.contains(kw) && !c.answer.contains(kw)) continue;
                JsonArray ids = new JsonArray();
                ids.add(c.chatId);
                all.add(obj("summary", title, "createTime", c.createTime, "answer", c.answer, "sessionId", c.sessionId,
                    "appCode", c.appCode, "manusFileType", c.manusFileType, "chatIds", ids));
            }
            return BackendServer.page(all, r.i("pageIndex", 1), r.i("pageSize", 12));
        });

        s.route("POST", "/api/chat/renameSessionHistory", true, r -> {
            Store.Chat c = db.chats.get(r.s("sessionId", ""));
            if (c == null || !c.uid.equals(r.user.uid)) return fail("404", "会话不存在");
            String title = r.s("title");
            if (title == null || title.isBlank()) return fail("400", "标题不能为空");
            c.title = title;
            return ok(true);
        });

        s.route("POST", "/api/chat/deleteSessionHistory", true, r -> {
            Store.Chat c = db.chats.get(r.s("sessionId", ""));
            if (c == null || !c.uid.equals(r.user.uid)) return fail("404", "会话不存在");
            db.chats.remove(c.sessionId);
            return ok(c.sessionId);
        });

        // ---------------------------------------------------------------- chat attachments
        // First step of an attachment: the bytes are stored; a photo is ready at once, a file waits for its
        // knowledge sync (syncKnowledge with bizId = this fileId), whose parse status is then polled.
        s.route("POST", "/api/chat/knowledge/appUpload", true, r -> {
            if (r.files.isEmpty()) return fail("400", "没有上传的文件");
            BackendServer.Req.Part p = r.files.get(0);
            String mime = p.type() != null ? p.type() : BackendServer.mimeOf(p.filename());
            boolean image = "IMAGE".equals(r.s("bizType"));
            if (image && !mime.startsWith("image/")) return fail("400", "只能上传图片");
            Store.Blob b = s.putFile(r.user.uid, p.filename(), mime, p.data());
            Store.Attach a = new Store.Attach();
            a.fileId = db.next("att");
            a.uid = r.user.uid;
            a.fileName = b.name();
            a.fileType = KnowledgeHandlers.typeOf(b.name());
            a.blobId = b.id();
            a.status = image ? "success" : "uploading";
            db.attachments.put(a.fileId, a);
            return ok(obj("fileName", a.fileName, "fileSize", b.data().length, "fileType", a.fileType, "fileId", a.fileId,
                "url", s.fileUrl(b), "ossSavePath", s.fileUrl(b), "status", a.status));
        });

        s.route("POST", "/api/chat/knowledge/syncKnowledge", true, r -> {
            Store.Blob b = s.blobOfUrl(r.o("extra").has("ossPath") ? r.o("extra").get("ossPath").getAsString() : null);
            Store.Attach a = new Store.Attach();
            a.fileId = r.s("bizId", db.next("att"));
            a.uid = r.user.uid;
            a.fileName = r.s("fileName", b == null ? "file" : b.name());
            a.fileType = r.s("fileType", KnowledgeHandlers.typeOf(a.fileName));
            a.blobId = b == null ? null : b.id();
            db.attachments.put(a.fileId, a);
            return ok(obj("fileId", a.fileId, "fileType", a.fileType, "status", a.status));
        });

        s.route("POST", "/api/chat/knowledge/appUploadSync", true, r -> attachStatus(db, ai, r));
        s.route("GET", "/api/chat/doc/status", true, r -> attachStatus(db, ai, r));

        s.route("POST", "/api/chat/manus/upload", true, r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : r.a("manusFileRequests")) {
                JsonObject q = e.getAsJsonObject();
                String name = q.has("fileName") ? q.get("fileName").getAsString() : "file";
                String oss = q.has("ossPath") ? q.get("ossPath").getAsString() : "";
                Store.Blob b = s.blobOfUrl(oss);
                String type = q.has("fileType") ? q.get("fileType").getAsString() : KnowledgeHandlers.typeOf(name);
                Store.Blob parsed = s.putFile(r.user.uid, name + ".md", "text/markdown; charset=utf-8", ai.parsedText(name, b));
                out.add(obj("fileName", name, "fileSize", b == null ? 0 : b.data().length, "parsedFilePath", s.fileUrl(parsed),
                    "originalFilePath", b == null ? oss : s.fileUrl(b), "class", type.matches("(?i)png|jpe?g|webp|gif|image") ? "image" : "document",
                    "fileType", type, "fileId", q.has("fileId") ? q.get("fileId").getAsString() : db.next("att")));
            }
            return ok(out);
        });

        s.route("POST", "/api/user/uploadPictureList", true, r -> {
            JsonArray urls = new JsonArray();
            for (BackendServer.Req.Part p : r.files) {
                if (p.type() != null && !p.type().startsWith("image/")) return fail("400", "只能上传图片");
                urls.add(s.fileUrl(s.putFile(r.user.uid, p.filename(), p.type() != null ? p.type() : BackendServer.mimeOf(p.filename()), p.data())));
            }
            return urls.isEmpty() ? fail("400", "没有上传的图片") : ok(urls);
        });

        // The magic persona of a hot topic or a review: the chosen tags are needed; a picked image is kept.
        s.route("POST", "/api/chat/magic/generate", true, r -> {
            String tags = r.s("tags", "");
            if (!tags.contains("=")) return fail("400", "请选择标签");
            Store.Blob image = null;
            for (BackendServer.Req.Part p : r.files) {
                if (p.type() != null && !p.type().startsWith("image/")) return fail("400", "只能上传图片");
                image = s.putFile(r.user.uid, p.filename(), p.type() != null ? p.type() : BackendServer.mimeOf(p.filename()), p.data());
            }
            return ok(ai.magic(r.s("query", ""), tags, r.s("platform", "xiaohongshu"), image));
        });

        // ---------------------------------------------------------------- podcasts of chats
        s.route("GET", "/api/podcast/view", true, r -> {
            Store.Podcast p = db.podcasts.get(r.s("chatId", ""));
            if (p == null || !p.uid.equals(r.user.uid)) return ok(null);
            ai.pollPodcast(p);
            return ok(obj("status", p.status, "id", p.taskId, "url", p.url, "progress", p.progress,
                "estimatedProgressChangeDuration", 1, "title", p.title));
        });

        s.route("GET", "/api/podcast/submit", true, r -> {
            String chatId = r.s("chatId");
            if (chatId == null) return fail("400", "chatId 不能为空");
            Store.Podcast p = db.podcasts.get(chatId);
            if (p != null && p.uid.equals(r.user.uid) && !"fail".equals(p.status)) return ok(true);
            ai.startPodcast(r.user, chatId);
            return ok(true);
        });

        s.route("GET", "/api/podcast/content", true, r -> {
            for (Store.Podcast p : db.podcasts.values())
                if (p.taskId.equals(r.s("taskId")) && p.uid.equals(r.user.uid))
                    return ok(obj("publishTime", java.time.Instant.ofEpochMilli(p.created).toString(), "title", p.title, "url", p.url,
                        "coverUrl", p.coverUrl, "content4App", p.text));
            return fail("404", "播客不存在");
        });

        // ---------------------------------------------------------------- daily sign-in and tasks
        s.route("GET", "/api/mission/getDailySign", true, r -> ok(signJson(r.user)));

        s.route("POST", "/api/mission/dailySign", true, r -> {
            if (!r.user.signDays.add(Store.today())) return ok(obj("success", false, "message", "今天已经签到过了"));
            r.user.points += 5;
            return ok(obj("success", true, "message", "签到成功，获得 5 个摸摸币"));
        });

        s.route("POST", "/api/mission/executeTask", true, r -> {
            if (!"dailyExplore".equals(r.s("taskType"))) return fail("400", "未知任务");
            if (!r.user.exploreDays.add(Store.today())) return ok(obj("rewardPoints", 0, "processed", false));
            r.user.points += 10;
            return ok(obj("rewardPoints", 10, "processed", true));
        });

        // ---------------------------------------------------------------- member-only services
        s.route("GET", "/api/app/nlsToken", true, r -> r.user.member()
            ? ok(obj("token", AccountHandlers.token(), "appKey", "stub-nls-appkey")) : fail("403", "语音输入为会员功能"));

        s.route("GET", "/api/facetime/video/check", true, r -> ok(r.user.member()));

        // A room for a call with the AI: video calls are for members (as the check above says), voice
        // calls for any signed-in user. The AI agent joins the same channel.
        s.route("POST", "/api/facetime/video/createRoom", true, r -> {
            String type = r.s("type", "audio");
            if (!type.equals("audio") && !type.equals("video")) return fail("400", "未知通话类型");
            if (type.equals("video") && !r.user.member()) return fail("403", "视频通话为会员功能");
            Store.Room room = new Store.Room();
            room.channelId = db.next("room");
            room.uid = r.user.uid;
            room.type = type;
            room.token = AccountHandlers.token();
            db.rooms.put(room.channelId, room);
            return ok(obj("userId", room.uid, "artcToken", room.token, "channelId", room.channelId));
        });

        // Functions open to some users only: App Builder to members, Cloud CLI to users who authorised
        // GitHub; any other name is refused.
        s.route("GET", "/api/user/checkFunctionAccess", true, r -> ok(switch (r.s("function", "")) {
            case "appBuilder" -> r.user.member();
            case "cloudCli", "cli" -> r.user.githubOwner != null;
            default -> false;
        }));
    }

    private static JsonObject attachStatus(Store db, AiStandIn ai, BackendServer.Req r) {
        Store.Attach a = db.attachments.get(r.s("fileId", ""));
        if (a == null || !a.uid.equals(r.user.uid)) return fail("404", "文件不存在");
        ai.pollAttachment(a);
        return ok(obj("fileId", a.fileId, "status", a.status));
    }

    private static JsonObject signJson(Store.User u) {
        int streak = 0;
        LocalDate d = LocalDate.now();
        if (!u.signDays.contains(d.toString())) d = d.minusDays(1);
        while (u.signDays.contains(d.toString())) { streak++; d = d.minusDays(1); }
        return obj("totalCheckInDays", u.signDays.size(), "currentStreak", streak, "checkedInToday", u.signDays.contains(Store.today()));
    }
}
