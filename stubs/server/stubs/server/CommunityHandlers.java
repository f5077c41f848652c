// Stands in for the backend's community service: users' reports, publishing them, the feed, its
// carousel and category articles, published docs with likes, favourites and comments, take-down
// and delete, and "my content" lists. Likes, comments and audits become notifications for the
// author.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

final class CommunityHandlers {
    private CommunityHandlers() {}

    static void register(BackendServer s) {
        Store db = s.db;

        // cancel = 1 removes the like, 0 adds it (CommunityCategoryFragment.toggleLike).
        s.route("POST", "/api/gateway/call/community/likeDoc", true, r -> {
            for (JsonElement e : args(r)) {
                JsonObject a = e.getAsJsonObject();
                Store.Doc d = visible(db, r.user, str(a, "docId"));
                if (d == null) return fail("404", "内容不存在或已下架");
                boolean cancel = "1".equals(str(a, "cancel"));
                if (cancel) d.likes.remove(r.user.uid);
                else if (d.likes.add(r.user.uid) && !d.author.equals(r.user.uid))
                    AccountHandlers.notify(db, d.author, "LIKE", r.user.nickname + " 赞了你的内容", d.title, r.user.uid, docExtra(d, 1));
            }
            return ok(true);
        });

        s.route("POST", "/api/community/favoriteDoc", true, r -> {
            Store.Doc d = visible(db, r.user, r.s("docId"));
            if (d == null) return fail("404", "内容不存在或已下架");
            if ("1".equals(r.s("cancel"))) d.favs.remove(r.user.uid);
            else if (d.favs.add(r.user.uid) && !d.author.equals(r.user.uid))
                AccountHandlers.notify(db, d.author, "LIKE", r.user.nickname + " 收藏了你的内容", d.title, r.user.uid, docExtra(d, 0));
            return ok(true);
        });

        // Same rule as likeDoc: cancel = 1 removes, 0 adds; "id" is the comment id, "reviewId" its doc.
        s.route("POST", "/api/gateway/call/comments/likeComment", true, r -> {
            for (JsonElement e : args(r)) {
                JsonObject a = e.getAsJsonObject();
                Store.Comment c = null;
                for (Store.Doc d : db.docs.values()) for (Store.Comment x : d.comments) if (x.id.equals(str(a, "id"))) c = x;
                if (c == null) return fail("404", "评论不存在");
                if ("1".equals(str(a, "cancel"))) c.likes.remove(r.user.uid);
                else if (c.likes.add(r.user.uid) && !c.uid.equals(r.user.uid)) {
                    Store.Doc d = db.docs.get(c.docId);
                    JsonObject extra = docExtra(d, 1);
                    extra.addProperty("commentId", c.id);
                    extra.addProperty("replyContent", c.text);
                    AccountHandlers.notify(db, c.uid, "LIKE", r.user.nickname + " 赞了你的评论", c.text, r.user.uid, extra);
                }
            }
            return ok(true);
        });

        s.route("GET", "/api/community/listMyReports", true, r -> {
            List<JsonElement> all = new ArrayList<>();
            List<Store.Report> mine = new ArrayList<>();
            for (Store.Report p : db.reports.values()) if (p.uid.equals(r.user.uid)) mine.add(0, p);
            for (Store.Report p : mine)
                all.add(obj("sessionId", p.sessionId, "manusTitle", p.title, "manusUrl", p.url, "status", p.status, "manusFileType", p.fileType, "query", p.query));
            return BackendServer.page(all, r.i("pageIndex", 1), r.i("pageSize", 20));
        });

        s.route("GET", "/api/community/queryMyReport", true, r -> {
            String type = r.s("type", "published");
            String uid = r.user.uid;
            List<Store.Doc> docs = new ArrayList<>(db.docs.values());
            java.util.Collections.reverse(docs);
            docs.removeIf(d -> !switch (type) {
                case "favorited" -> d.favs.contains(uid) && d.status.equals("published");
                case "liked" -> d.likes.contains(uid) && d.status.equals("published");
                default -> d.author.equals(uid);
            });
            return nestedPage(db, docs, uid, r.i("pageIndex", 1), r.i("pageSize", 10));
        });

        // The feed: every published doc, newest first (the page inside data, as queryMyReport has it).
        s.route("GET", "/api/community/queryReports", true, r -> {
            List<Store.Doc> docs = published(db);
            java.util.Collections.reverse(docs);
            return nestedPage(db, docs, r.user.uid, r.i("pageIndex", 1), r.i("pageSize", 20));
        });

        // The carousel: the published docs most liked and favourited, newer first among equals.
        s.route("GET", "/api/community/queryRecommendReports", true, r -> {
            List<Store.Doc> docs = published(db);
            java.util.Collections.reverse(docs);
            docs.sort(java.util.Comparator.comparingInt((Store.Doc d) -> d.likes.size() + d.favs.size()).reversed());
            return nestedPage(db, docs, r.user.uid, r.i("pageIndex", 1), r.i("pageSize", 10));
        });

        // A category's articles (its published docs, newest first), paged by the last docId of the page before.
        s.route("GET", "/api/community/queryArticles", true, r -> {
            String category = AiStandIn.categoryOf(r.s("category", ""));
            if (category == null) return fail("400", "未知分类");
            List<Store.Doc> docs = published(db);
            java.util.Collections.reverse(docs);
            docs.removeIf(d -> !category.equals(AiStandIn.category(d)));
            String lastId = r.s("lastId");
            int from = 0;
            for (int i = 0; lastId != null && i < docs.size(); i++) if (docs.get(i).docId.equals(lastId)) from = i + 1;
            JsonArray list = new JsonArray();
            Store.Doc last = null;
            for (int i = from; i < docs.size() && list.size() < r.i("pageSize", 20); i++) {
                last = docs.get(i);
                list.add(articleJson(db, last, r.user.uid));
            }
            JsonObject o = ok(list);
            o.add("extra", obj("last", last == null ? null : obj("last_id", last.docId, "last_create", last.gmtCreate)));
            return o;
        });

        // Publishing one of the user's reports under a title of their own.
        s.route("POST", "/api/community/publish", true, r -> {
            String title = r.s("title", "").trim();
            if (title.isEmpty()) return fail("400", "请输入标题");
            Store.Report p = db.reports.get(r.s("sessionId", ""));
            if (p == null || !p.uid.equals(r.user.uid)) return fail("404", "报告不存在");
            for (Store.Doc d : db.docs.values()) if (p.sessionId.equals(d.sessionId)) return fail("400", "该报告已发布到社区");
            Store.Doc d = publish(s, r.user, p.sessionId, title);
            return ok(obj("docId", d.docId, "contentId", d.contentId, "status", d.status));
        });

        s.route("POST", "/api/community/takeDown", true, r -> {
            Store.Doc d = byContentId(db, r.s("contentId"));
            if (d == null || !d.author.equals(r.user.uid)) return fail("404", "内容不存在");
            d.status = "taken_down";
            d.gmtModified = System.currentTimeMillis();
            JsonObject extra = docExtra(d, 0);
            extra.addProperty("auditStatus", 1); // the app reads an int: 0 = passed (NotificationReviewExtraBean)
            extra.addProperty("auditTime", d.gmtModified);
            AccountHandlers.notify(db, d.author, "AUDIT", "内容已下架", d.title, null, extra);
            return ok(true);
        });

        s.route("POST", "/api/community/delete", true, r -> {
            Store.Doc d = byContentId(db, r.s("contentId"));
            if (d == null || !d.author.equals(r.user.uid)) return fail("404", "内容不存在");
            db.docs.remove(d.docId);
            return ok(true);
        });
    }

    /** Publishes a user's report as a community doc under the report's title (also a test hook). */
    static Store.Doc publish(BackendServer s, Store.User u, String sessionId) {
        return publish(s, u, sessionId, null);
    }

    /** Publishes a user's report as a community doc, under [title] when one is given. */
    static Store.Doc publish(BackendServer s, Store.User u, String sessionId, String title) {
        Store db = s.db;
        Store.Report p = db.reports.get(sessionId);
        if (p == null || !p.uid.equals(u.uid)) throw new IllegalArgumentException("no report " + sessionId + " of " + u.uid);
        for (Store.Doc d : db.docs.values()) if (sessionId.equals(d.sessionId)) return d;
        Store.Doc d = new Store.Doc();
        d.docId = db.next("d"); d.contentId = db.next("p"); d.author = u.uid; d.title = p.title; d.sessionId = sessionId;
        if (title != null) d.title = title;
        d.summary = p.query; d.content = p.query; d.url = p.url; d.status = "published";
        d.cover = s.fileUrl(s.putFile(u.uid, "cover.png", "image/png", Media.cardPng(160, 90, 0x9AB8F0)));
        db.docs.put(d.docId, d);
        JsonObject extra = docExtra(d, 0);
        extra.addProperty("auditStatus", 0); // 0 = passed, as the app reads it (NotificationReviewExtraBean)
        extra.addProperty("publishTime", d.gmtCreate);
        extra.addProperty("auditTime", d.gmtCreate);
        AccountHandlers.notify(db, u.uid, "AUDIT", "内容审核通过", d.title, null, extra);
        return d;
    }

    /** Adds a comment (test hook; the app has no comment-writing call). */
    static Store.Comment comment(BackendServer s, Store.User u, String docId, String text) {
        Store.Doc d = s.db.docs.get(docId);
        if (d == null) throw new IllegalArgumentException("no doc " + docId);
        Store.Comment c = new Store.Comment();
        c.id = s.db.next("cm"); c.docId = docId; c.uid = u.uid; c.text = text;
        d.comments.add(c);
        if (!d.author.equals(u.uid)) {
            JsonObject extra = docExtra(d, 0);
            extra.addProperty("commentId", c.id);
            extra.addProperty("replyContent", text);
            AccountHandlers.notify(s.db, d.author, "COMMENT", u.nickname + " 评论了你的内容", text, u.uid, extra);
        }
        return c;
    }

    private static JsonArray args(BackendServer.Req r) {
        JsonArray a = r.a("args");
        if (a.isEmpty()) a.add(r.body);
        return a;
    }

    private static String str(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null; }

    private static Store.Doc visible(Store db, Store.User u, String docId) {
        Store.Doc d = docId == null ? null : db.docs.get(docId);
        return d != null && (d.status.equals("published") || d.author.equals(u.uid)) ? d : null;
    }

    private static Store.Doc byContentId(Store db, String contentId) {
        for (Store.Doc d : db.docs.values()) if (d.contentId.equals(contentId) || d.docId.equals(contentId)) return d;
        return null;
    }

    private static JsonObject docExtra(Store.Doc d, int userLike) {
        return obj("docId", d.docId, "contentId", d.contentId, "userLike", userLike, "contentTitle", d.title, "contentSummary", d.summary, "status", d.status);
    }

    private static List<Store.Doc> published(Store db) {
        List<Store.Doc> docs = new ArrayList<>();
        for (Store.Doc d : db.docs.values()) if (d.status.equals("published")) docs.add(d);
        return docs;
    }

    /** One page of docs inside data (CommunityReportsPageBean), the paging fields on both levels. */
    private static JsonObject nestedPage(Store db, List<Store.Doc> docs, String viewer, int pageIndex, int pageSize) {
        List<JsonElement> all = new ArrayList<>();
        for (Store.Doc d : docs) all.add(docJson(db, d, viewer));
        JsonObject page = obj("data", BackendServer.slice(all, pageIndex, pageSize), "success", true, "code", "200", "message", "success", "extra", new JsonObject());
        BackendServer.pageFields(page, all.size(), pageIndex, pageSize);
        page.addProperty("total", String.valueOf(all.size()));
        JsonObject o = ok(page);
        BackendServer.pageFields(o, all.size(), pageIndex, pageSize);
        return o;
    }

    /** A doc as a category article (DiscoverArticleBean): tags as a list, the author in extra. */
    static JsonObject articleJson(Store db, Store.Doc d, String viewer) {
        JsonObject o = docJson(db, d, viewer);
        String category = AiStandIn.category(d);
        JsonArray tags = new JsonArray();
        if (category != null) tags.add(obj("id", category, "tag", AiStandIn.categoryName(category), "type", "category"));
        o.add("tags", tags);
        Store.User a = db.users.get(d.author);
        o.addProperty("userName", a == null ? "" : a.nickname);
        o.addProperty("createdBy", d.author);
        return o;
    }

    static JsonObject docJson(Store db, Store.Doc d, String viewer) {
        Store.User a = db.users.get(d.author);
        JsonArray likeUsers = new JsonArray();
        for (String uid : d.likes) {
            Store.User u = db.users.get(uid);
            if (u != null) likeUsers.add(obj("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar));
        }
        return obj("id", d.docId, "docId", d.docId, "contentId", d.contentId, "title", d.title, "summary", d.summary, "content", d.content,
            "status", d.status, "userId", d.author, "version", "1", "openLevel", "public", "tags", "", "cover", d.cover, "marking", "",
            "deleted", "0", "gmtCreate", d.gmtCreate, "gmtModified", d.gmtModified,
            "statistics", obj("likeCount", String.valueOf(d.likes.size()), "favoriteCount", String.valueOf(d.favs.size()), "commentCount", String.valueOf(d.comments.size()),
                // the keys the app's lists read
                "LIKE", String.valueOf(d.likes.size()), "FAVORITE", String.valueOf(d.favs.size()), "COMMENT", String.valueOf(d.comments.size())),
            "extra", obj("likeUsers", likeUsers, "authorUid", d.author, "images", new JsonArray(), "authorNickname", a == null ? "" : a.nickname,
                "authorAvatar", a == null ? "" : a.avatar, "authorLocation", "", "userLike", d.likes.contains(viewer) ? 1 : 0,
                "userFavorite", d.favs.contains(viewer) ? 1 : 0, "url", d.url));
    }
}
