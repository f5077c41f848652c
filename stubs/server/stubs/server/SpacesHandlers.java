// Stands in for the backend's space-file endpoints: collections with their files for the space
// picker (and its keyword search), single-file removal, file cover photos, paper files and the
// chat history of a space. Spaces are the same collections as notebooks.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;
import static stubs.server.KnowledgeHandlers.K;

final class SpacesHandlers {
    private SpacesHandlers() {}

    static void register(BackendServer s) {
        Store db = s.db;

        s.route("POST", K + "pageQueryCollectionsWithContents", true, r -> {
            JsonObject cond = r.o("conditionMap");
            String only = cond.has("collectionId") ? cond.get("collectionId").getAsString() : null;
            // A keyword keeps the files whose names hold it (any letter case), and only the spaces with such files.
            String keyword = cond.has("keyword") ? cond.get("keyword").getAsString().trim().toLowerCase() : "";
            String contentType = r.s("contentType");
            int contentPageSize = r.i("contentPageSize", 100);
            List<JsonElement> all = new ArrayList<>();
            for (Store.Coll c : KnowledgeHandlers.mine(db, r.user.uid)) {
                if (only != null && !only.equals(c.code)) continue;
                JsonArray files = new JsonArray();
                for (Store.Content n : KnowledgeHandlers.newestFirst(c.sources())) {
                    if (files.size() >= contentPageSize) break;
                    if (contentType != null && !contentType.equals(n.contentType)) continue;
                    if (!keyword.isEmpty() && !n.fileName.toLowerCase().contains(keyword)) continue;
                    s.ai.pollParse(n);
                    files.add(fileJson(n));
                }
                if (!keyword.isEmpty() && files.isEmpty()) continue;
                all.add(obj("collection", KnowledgeHandlers.collJson(c), "contents", files));
            }
            return BackendServer.page(all, r.i("pageNum", 1), r.i("pageSize", 20));
        });

        s.route("POST", K + "deleteContent2Collection", true, r -> {
            Store.Coll c = KnowledgeHandlers.own(db, r, r.s("collectionId"));
            if (c == null) return KnowledgeHandlers.NO_COLL;
            Store.Content n = c.content(r.s("contentId", ""));
            if (n == null) return fail("404", "文件不存在");
            c.contents.remove(n);
            c.gmtModified = System.currentTimeMillis();
            return ok(n.contentId);
        });

        // A paper's file: papers are found by their content id (the paper's docId from a search).
        s.route("GET", K + "queryScholarFileInfo", true, r -> {
            Store.Blob paper = s.ai.paper(r.s("contentId", ""));
            if (paper == null) return fail("404", "论文不存在");
            return ok(obj("url", s.fileUrl(paper)));
        });

        // The questions asked in one of the user's spaces, newest first.
        s.route("GET", K + "querySpaceChatHistory", true, r -> {
            Store.Coll c = KnowledgeHandlers.own(db, r, r.s("collectionId"));
            if (c == null) return KnowledgeHandlers.NO_COLL;
            JsonArray list = new JsonArray();
            for (int i = db.spaceChats.size() - 1; i >= 0; i--) {
                Store.Chat chat = db.spaceChats.get(i);
                if (!c.code.equals(chat.collectionCode)) continue;
                list.add(obj("id", chat.chatId, "sessionId", chat.sessionId, "gmtCreate", chat.createTime, "sameQKey", chat.chatId,
                    "appCode", chat.appCode, "prompt", chat.question, "specialId", chat.chatId, "createTime", chat.createTime));
            }
            return ok(list);
        });

        s.route("GET", K + "queryCoverPhoto", true, r -> {
            Store.Coll c = KnowledgeHandlers.own(db, r, r.s("collectionId"));
            Store.Content n = c == null ? null : c.content(r.s("contentId", ""));
            if (n == null) return fail("404", "文件不存在");
            return ok(obj("contentId", n.contentId, "coverUrl", s.ai.cover(n)));
        });
    }

    /** SpaceFileBean: top-level status plus extra with fileType always present. */
    static JsonObject fileJson(Store.Content n) {
        JsonObject o = KnowledgeHandlers.contentJson(n);
        JsonObject e = o.getAsJsonObject("extra");
        if (!e.has("fileType")) e.addProperty("fileType", "");
        if (!e.has("recommendQuestions")) e.add("recommendQuestions", new JsonArray());
        return o;
    }
}
