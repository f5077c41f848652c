// Stands in for the backend's space-file endpoints: collections with their files for the space
// picker, single-file removal and file cover photos. Spaces are the same collections as notebooks.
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
            String contentType = r.s("contentType");
            int contentPageSize = r.i("contentPageSize", 100);
            List<JsonElement> all = new ArrayList<>();
            for (Store.Coll c : KnowledgeHandlers.mine(db, r.user.uid)) {
                if (only != null && !only.equals(c.code)) continue;
                JsonArray files = new JsonArray();
                for (Store.Content n : KnowledgeHandlers.newestFirst(c.sources())) {
                    if (files.size() >= contentPageSize) break;
                    if (contentType != null && !contentType.equals(n.contentType)) continue;
                    s.ai.pollParse(n);
                    files.add(fileJson(n));
                }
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
