// Stands in for the backend's database: users, sessions, files, collections (notebooks and
// spaces) with their contents and creations, searches, briefings, chats, reports, community docs,
// notifications, podcasts. All in memory; callers hold the Store's monitor.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class Store {
    private long seq = 10000;
    String next(String prefix) { return prefix + (++seq); }
    long nextLong() { return ++seq; }
    static String today() { return LocalDate.now().toString(); }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> phones = new HashMap<>();       // phone -> uid
    final Map<String, String> tokens = new HashMap<>();       // token -> uid
    final Map<String, String[]> smsChecks = new HashMap<>();  // checkId -> {phone, code, expiresAt, attempts}
    final Map<String, String[]> graphs = new HashMap<>();     // graphId -> {phone, answer}
    final Map<String, Integer> sendsSinceLogin = new HashMap<>();
    final Set<String> graphPassed = new LinkedHashSet<>();
    final Map<String, String> lastSms = new HashMap<>(), lastGraph = new HashMap<>();
    final Map<String, String[]> qrCodes = new HashMap<>();    // qrCodeId -> {status, uid}
    final Map<String, Blob> blobs = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();      // upload contentId -> upload
    final Map<String, Coll> colls = new LinkedHashMap<>();    // collection code -> collection
    final Map<String, String> shares = new HashMap<>();       // shareId -> collection code
    final Map<String, Briefing> briefingConfigs = new LinkedHashMap<>();
    final List<JsonObject> briefings = new ArrayList<>();     // generated BriefingItem objects (+ "owner", "day")
    final Map<String, Chat> chats = new LinkedHashMap<>();    // sessionId -> chat
    final List<Chat> spaceChats = new ArrayList<>();          // questions asked in spaces (collectionCode set)
    final Map<String, Report> reports = new LinkedHashMap<>(); // sessionId -> report
    final Map<String, Doc> docs = new LinkedHashMap<>();      // docId -> community doc
    final List<Notice> notices = new ArrayList<>();
    final Map<String, Podcast> podcasts = new LinkedHashMap<>(); // chatId -> podcast
    final Map<String, String> feedback = new HashMap<>();     // creationId -> feedback
    final Map<String, Attach> attachments = new HashMap<>();  // chat attachment fileId -> state
    final Map<String, CodeSession> codeSessions = new LinkedHashMap<>(); // code sessionId -> session
    final Map<String, Room> rooms = new LinkedHashMap<>();    // RTC channelId -> call room
    final List<JsonObject> events = new ArrayList<>();        // advertise events and device check-ins
    final JsonObject settings = new JsonObject();             // app settings: config, app, recommend, featured (SettingsHandlers)

    User userOfToken(String token) { String uid = tokens.get(token); return uid == null ? null : users.get(uid); }

    static final class User {
        final String uid, phone;
        String nickname, avatar = "", mail = "";
        long created = System.currentTimeMillis(), memberStart, memberEnd;
        final Map<String, Integer> settings = new LinkedHashMap<>();
        final Map<String, Integer> quotaUsed = new HashMap<>();
        String quotaDay = today();
        boolean extendedUsed;
        int points;
        final Set<String> signDays = new LinkedHashSet<>(), exploreDays = new LinkedHashSet<>();
        String githubOwner;                                       // set once the user authorised GitHub
        final Map<String, List<String>> repos = new LinkedHashMap<>(); // repository -> branches
        User(String uid, String phone) {
            this.uid = uid; this.phone = phone;
            nickname = "用户" + phone.substring(Math.max(0, phone.length() - 4));
            for (String k : new String[]{"messageNotify", "emailNotify", "advancedModeNotify", "auditNotify", "likeCollectNotify", "commentNotify", "codeNotify"})
                settings.put(k, 1);
        }
        boolean member() { return memberEnd > System.currentTimeMillis(); }
    }

    record Blob(String id, String name, String mime, byte[] data, String owner) {
        String path() { return "/files/" + id + "/" + BackendServer.enc(name); }
    }

    /** A file uploaded through K/upload, not yet (or also) attached to a collection. */
    static final class Upload {
        String contentId, blobId, fileName, fileType, sourceUrl, owner, collectionCode;
    }

    static final class Coll {
        long id; String code, name, description = "", type = "PUBLISH", owner, sessionId, shareId;
        long gmtCreate = System.currentTimeMillis(), gmtModified = gmtCreate;
        final List<Content> contents = new ArrayList<>();
        final List<Search> searches = new ArrayList<>();
        List<Content> sources() { return contents.stream().filter(c -> !c.creation()).toList(); }
        List<Content> creations() { return contents.stream().filter(Content::creation).toList(); }
        Content content(String contentId) {
            for (Content c : contents) if (c.contentId.equals(contentId)) return c;
            return null;
        }
    }

    /** A source (UPLOADV2, PAPER, ...) or a creation (contentType CREATION) in a collection. */
    static final class Content {
        long id; String contentId, contentType, collectionCode, fileName = "", summary = "", status, creator, fileId, blobId;
        long gmtCreate = System.currentTimeMillis(), gmtModified = gmtCreate;
        JsonObject extra = new JsonObject();
        int reads;
        // creation task input
        String type, query, formOptions; JsonArray files = new JsonArray(); JsonObject videoConfig;
        boolean creation() { return "CREATION".equals(contentType); }
    }

    static final class Search {
        String id, notebookId, query, type, source, status = "processing", owner;
        int review, reads; boolean extended;
        long gmtCreate = System.currentTimeMillis();
        JsonArray results = new JsonArray();
    }

    static final class Briefing {
        String configId, knowledgeId, knowledgeName, prompt, time, frequency, status = "ENABLED", owner;
        long gmtModified = System.currentTimeMillis();
    }

    static final class Chat {
        String sessionId, chatId, uid, question, answer, appCode, manusFileType;
        String title;                                              // set by a rename; else the question is the title
        String collectionCode; // the space a space chat was asked in
        long createTime = System.currentTimeMillis();
    }

    static final class Report {
        String sessionId, uid, title, url, status = "success", fileType, query;
    }

    static final class Doc {
        String docId, contentId, author, title, summary, content, status, cover = "", url, sessionId;
        long gmtCreate = System.currentTimeMillis(), gmtModified = gmtCreate;
        final Set<String> likes = new LinkedHashSet<>(), favs = new LinkedHashSet<>();
        final List<Comment> comments = new ArrayList<>();
    }

    static final class Comment {
        String id, docId, uid, text;
        final Set<String> likes = new LinkedHashSet<>();
    }

    static final class Notice {
        String id, uid, type, title, content, refType, refId, fromUid, cover = "";
        boolean read;
        long gmtCreate = System.currentTimeMillis();
        JsonObject extra = new JsonObject();
    }

    static final class Podcast {
        String taskId, chatId, uid, status = "processing", url, title, text, coverUrl;
        float progress; int reads;
        long created = System.currentTimeMillis();
    }

    static final class Attach {
        String fileId, uid, fileName, fileType, blobId, status = "processing";
        int reads;
    }

    /** A Cloud CLI or App Builder session: one prompt on a repository branch, run as tasks. */
    static final class CodeSession {
        String sessionId, uid, scenario, prompt, modelName, repository, branch, chatId, taskId, status = "PROCESSING";
        int taskCount = 1, reads;
        long gmtCreate = System.currentTimeMillis();
    }

    /** A voice/video call room: the RTC channel, its user and token. */
    static final class Room {
        String channelId, uid, type, token;
        long created = System.currentTimeMillis();
    }
}
