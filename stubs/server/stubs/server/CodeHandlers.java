// Stands in for the backend's code service (Cloud CLI and App Builder): the user's code sessions
// by scenario, the repositories and branches of the GitHub account the user authorised, and the
// code page's file upload.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

final class CodeHandlers {
    static final String C = "/api/chat/code/";

    private CodeHandlers() {}

    static void register(BackendServer s) {
        Store db = s.db;

        s.route("GET", C + "querySessionList", true, r -> {
            String scenario = r.s("applyScenario", "cloudCli");
            List<Store.CodeSession> mine = new ArrayList<>();
            for (Store.CodeSession c : db.codeSessions.values())
                if (c.uid.equals(r.user.uid) && c.scenario.equals(scenario)) mine.add(c);
            mine.sort((a, b) -> Long.compare(b.gmtCreate, a.gmtCreate));
            List<JsonElement> all = new ArrayList<>();
            for (Store.CodeSession c : mine) {
                s.ai.pollCodeSession(c);
                all.add(sessionJson(r.user, c));
            }
            return BackendServer.page(all, r.i("pageIndex", 1), r.i("pageSize", 10));
        });

        s.route("GET", C + "queryRepositoryList", true, r -> {
            if (r.user.githubOwner == null) return fail("403", "请先授权 GitHub");
            JsonArray out = new JsonArray();
            for (String repo : r.user.repos.keySet())
                out.add(obj("owner", r.user.githubOwner, "repoName", repo, "fullName", r.user.githubOwner + "/" + repo,
                    "url", "https://github.com/" + r.user.githubOwner + "/" + repo));
            return ok(out);
        });

        s.route("GET", C + "queryBranchList", true, r -> {
            List<String> branches = r.user.githubOwner == null || !r.user.githubOwner.equals(r.s("owner")) ? null
                : r.user.repos.get(r.s("repoName", ""));
            if (branches == null) return fail("404", "仓库不存在");
            JsonArray out = new JsonArray();
            for (String b : branches) out.add(obj("name", b, "protected", b.equals("main") || b.equals("master")));
            return ok(out);
        });

        s.route("POST", C + "uploadFile", true, r -> {
            if (r.files.isEmpty()) return fail("400", "没有上传的文件");
            BackendServer.Req.Part p = r.files.get(0);
            Store.Blob b = s.putFile(r.user.uid, p.filename(), p.type() != null ? p.type() : BackendServer.mimeOf(p.filename()), p.data());
            return ok(obj("fileName", b.name(), "fileSize", b.data().length, "fileType", KnowledgeHandlers.typeOf(b.name()),
                "fileId", b.id(), "url", s.fileUrl(b), "ossPath", s.fileUrl(b), "status", "success"));
        });
    }

    /** Makes a code session as the H5 code page does once its prompt is sent; returns the sessionId. */
    static Store.CodeSession add(Store db, Store.User u, String scenario, String prompt, String repository, String branch) {
        Store.CodeSession c = new Store.CodeSession();
        c.sessionId = db.next("code");
        c.chatId = db.next("chat");
        c.taskId = db.next("task");
        c.uid = u.uid;
        c.scenario = scenario;
        c.prompt = prompt;
        c.modelName = "qwen3-coder-plus";
        c.repository = repository;
        c.branch = branch;
        db.codeSessions.put(c.sessionId, c);
        return c;
    }

    private static JsonElement sessionJson(Store.User u, Store.CodeSession c) {
        JsonArray tasks = new JsonArray();
        tasks.add(obj("gmtCreate", c.gmtCreate, "gmtModified", System.currentTimeMillis(), "status", c.status,
            "taskId", c.taskId, "events", new JsonArray()));
        JsonArray chats = new JsonArray();
        chats.add(obj("gmtCreate", c.gmtCreate, "chatId", c.chatId, "userText", c.prompt, "tasks", tasks));
        boolean app = "appBuilder".equals(c.scenario);
        String ext = BackendServer.GSON.toJson(obj("modelName", c.modelName, "taskCount", c.taskCount, "prompt", c.prompt,
            "gitOwner", app ? "" : u.githubOwner, "repository", app ? "" : c.repository, "originBranchName", app ? "" : c.branch,
            "codeEnv", app ? "app" : ""));
        return obj("gmtCreate", c.gmtCreate, "sessionId", c.sessionId, "extInfo", ext, "chats", chats);
    }

    /** Authorises a GitHub account for the user, with its repositories and their branches. */
    static void linkGithub(Store.User u, String owner, Map<String, List<String>> repos) {
        u.githubOwner = owner;
        u.repos.clear();
        u.repos.putAll(repos);
    }
}
