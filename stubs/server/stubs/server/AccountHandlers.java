// Stands in for the backend's account service: SMS/graphic-code login, sessions, user info,
// profile edit (nickname, avatar), deregistration, membership and code redeem (purchase checks),
// creation quota, notification settings, QR-code login scan / confirm / cancel and the notification
// center.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static stubs.server.BackendServer.fail;
import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

/**
 * Registers the account and login routes on the server; every handler reads and changes the
 * server's shared in-memory Store. SMS login runs sendCode, then checkCode: after three sends
 * since the last login, sendCode returns a graphic challenge instead, and passing checkGraph
 * clears the count. QR login moves a code from WAITING to SCANNED with the scanner's uid, and then
 * only that user can move it to CONFIRMED or CANCELLED. The static helpers below the routes
 * (quota, notices, user JSON, deletion) are package-visible for use outside register.
 */
final class AccountHandlers {
    private AccountHandlers() {}

    /**
     * Shared by digits() and token(), so SMS codes, graphic answers and session tokens all come
     * from a cryptographic source.
     */
    static final SecureRandom RND = new SecureRandom();
    /** Quota type (= creation type lower-cased), name, daily total for non-members, for members. */
    static final String[][] QUOTAS = {
        {"report", "报告", "3", "50"}, {"ppt", "PPT", "2", "30"}, {"quiz", "测验", "3", "50"},
        {"graph", "信息图", "2", "30"}, {"xmind", "思维导图", "3", "50"}, {"translation", "翻译", "3", "50"},
        {"podcast", "播客", "2", "30"}, {"long_video_report", "视频报告", "1", "10"}, {"hhvideo", "视频生成", "1", "10"}};

    static void register(BackendServer s) {
        Store db = s.db;

        s.route("POST", "/api/login/sendCode", false, r -> {
            String phone = r.s("phoneNumber", "");
            // Accepts 11 digits starting with 1, such as 13800000000; any other form is rejected
            // before a counter is touched.
            if (!phone.matches("^1\\d{10}$")) return fail("400", "手机号格式不正确");
            int sends = db.sendsSinceLogin.getOrDefault(phone, 0);
            // Example: the fourth request (sends = 3) with no passed challenge gets a graphic code
            // and no SMS, and the counter stays at 3 until checkGraph resets it.
            if (sends >= 3 && !db.graphPassed.contains(phone)) {
                // As many digits as the app's code field takes (PasswordInputView.CODE_LENGTH).
                String answer = digits(6), id = db.next("g");
                db.graphs.put(id, new String[]{phone, answer});
                db.lastGraph.put(phone, answer);
                System.out.println("[BackendServer] graphic code for " + phone + ": " + answer);
                // The picture shows the answer digits; the reply has an empty SMS id, and the
                // challenge id goes back in checkGraph.
                String png = Base64.getEncoder().encodeToString(Media.digitsPng(answer, 0xE8EEF7));
                return ok(obj("id", "", "graph", obj("id", id, "question", png)));
            }
            // A passed challenge is spent here, so after three more sends (counter 1, 2, 3) a new
            // challenge is required.
            db.graphPassed.remove(phone);
            db.sendsSinceLogin.put(phone, sends + 1);
            String code = digits(6), id = db.next("sms");
            // Entry fields: phone, code, expiry in ms (now plus 300000 ms), and wrong tries so
            // far.
            db.smsChecks.put(id, new String[]{phone, code, String.valueOf(System.currentTimeMillis() + 5 * 60_000), "0"});
            db.lastSms.put(phone, code);
            System.out.println("[BackendServer] SMS code for " + phone + ": " + code);
            return ok(obj("id", id, "graph", null));
        });

        s.route("POST", "/api/login/checkGraph", false, r -> {
            String[] g = db.graphs.get(r.s("id", ""));
            if (g == null) return fail("400", "图形验证码已失效，请刷新");
            if (!g[1].equals(r.s("answer", "").trim())) return fail("400", "图形验证码错误");
            // Removed only on a right answer, so a wrong answer can be retried against the same
            // picture.
            db.graphs.remove(r.s("id"));
            db.graphPassed.add(g[0]);
            db.sendsSinceLogin.put(g[0], 0);
            return ok("ok");
        });

        s.route("POST", "/api/login/checkCode", false, r -> {
            String id = r.s("id", "");
            String[] c = db.smsChecks.get(id);
            if (c == null) return fail("400", "验证码已失效，请重新获取");
            // An expired entry is deleted here, so a later check gets the "invalid" reply instead
            // of "expired".
            if (System.currentTimeMillis() > Long.parseLong(c[2])) { db.smsChecks.remove(id); return fail("400", "验证码已过期，请重新获取"); }
            if (!c[1].equals(r.s("answer", "").trim())) {
                // Tries 1 to 4 keep the entry; the fifth wrong answer deletes it and forces a new
                // code.
                int tries = Integer.parseInt(c[3]) + 1;
                c[3] = String.valueOf(tries);
                if (tries >= 5) db.smsChecks.remove(id);
                return fail("400", "验证码错误");
            }
            db.smsChecks.remove(id);
            // A successful login clears the send counter, so the next login starts without a
            // challenge.
            db.sendsSinceLogin.remove(c[0]);
            // The first login of a phone creates its user.
            Store.User u = userOfPhone(db, c[0]);
            String token = token();
            // Each login adds a new token and keeps the user's older ones.
            db.tokens.put(token, u.uid);
            return ok(obj("access_token", token, "uid", u.uid));
        });

        // The carrier one-key SDK here is a stand-in with no real number behind its token.
        s.route("POST", "/api/login/oneClickLogin", false, r -> fail("501", "一键登录不可用，请使用短信验证码登录"));

        s.route("GET", "/api/login/check", true, r -> ok(true));

        s.route("GET", "/api/login/userInfo", true, r -> ok(userJson(r.user)));

        s.route("GET", "/api/login/deregister", true, r -> {
            deleteUser(db, r.user.uid);
            return ok(true);
        });

        s.route("POST", "/api/subscribe/activate", true, r -> {
            // Activation never succeeds: the message only tells members and non-members apart, and
            // data is false.
            JsonObject o = fail("400", r.user.member() ? "您已是会员" : "兑换码无效或已被使用");
            o.addProperty("data", false);
            return o;
        });

        s.route("GET", "/api/user/queryCreationQuotaInfo", true, r -> {
            JsonArray list = new JsonArray();
            for (String[] q : QUOTAS)
                list.add(obj("quotaTypeCode", q[0], "quotaTypeName", q[1], "totalQuota", total(r.user, q[0]), "usedQuota", used(r.user, q[0])));
            // Midnight's LocalDateTime text ends at minutes, so "T" becomes a space and ":00" adds
            // the seconds.
            String refresh = LocalDate.now().plusDays(1).atStartOfDay().toString().replace('T', ' ') + ":00";
            return ok(obj("refreshTime", refresh, "quotaDetailList", list));
        });

        s.route("POST", "/api/community/userSettings", true, r -> {
            // Only keys the user already has are updated; a given value other than 0 is stored as
            // 1, and a key absent from the request keeps its value.
            for (String k : r.user.settings.keySet()) if (r.s(k) != null) r.user.settings.put(k, r.i(k, 1) == 0 ? 0 : 1);
            return ok(BackendServer.tree(r.user.settings));
        });

        s.route("GET", "/api/community/queryUserSettings", true, r -> ok(BackendServer.tree(r.user.settings)));

        // The nickname must not be blank; an empty avatar keeps the one the user has.
        s.route("POST", "/api/login/updateUserInfo", true, r -> {
            String nickname = r.s("nickname", "").trim();
            if (nickname.isEmpty()) return fail("400", "昵称不能为空");
            // length() counts UTF-16 units, so some characters count as two.
            if (nickname.length() > 20) return fail("400", "昵称不能超过 20 个字");
            r.user.nickname = nickname;
            String avatar = r.s("avatar", "").trim();
            if (!avatar.isEmpty()) r.user.avatar = avatar;
            return ok(userJson(r.user));
        });

        // Stores the picture; it becomes the avatar once updateUserInfo saves its URL.
        s.route("POST", "/api/login/uploadAvatar", true, r -> {
            if (r.files.isEmpty()) return fail("400", "没有上传的图片");
            BackendServer.Req.Part p = r.files.get(0);
            // A part with no content type is accepted, and its type is then guessed from the file
            // name.
            if (p.type() != null && !p.type().startsWith("image/")) return fail("400", "只能上传图片");
            if (p.data().length == 0) return fail("400", "图片为空");
            return ok(s.fileUrl(s.putFile(r.user.uid, p.filename(), p.type() != null ? p.type() : BackendServer.mimeOf(p.filename()), p.data())));
        });

        s.route("POST", "/api/login/qrcode/scanQrCode", false, r -> {
            // Without a session user, the uid parameter is looked up as a token.
            Store.User u = r.user != null ? r.user : db.userOfToken(r.s("uid", ""));
            if (u == null) return fail("401", "未登录或登录已过期");
            String[] q = db.qrCodes.get(r.s("qrCodeId", ""));
            // q[0] holds the status and q[1] the scanner's uid; only a WAITING code can be
            // scanned, so a second scan fails.
            if (q == null || !"WAITING".equals(q[0])) return fail("400", "二维码已失效，请刷新后重试");
            q[0] = "SCANNED";
            q[1] = u.uid;
            return ok(true);
        });

        // Only the user who scanned the code can confirm or cancel it, and only once.
        s.route("POST", "/api/login/qrcode/confirmQrCode", false, r -> qrAnswer(db, r, "CONFIRMED"));

        s.route("POST", "/api/login/qrcode/cancelQrCode", false, r -> qrAnswer(db, r, "CANCELLED"));

        s.route("GET", "/api/notification/query", true, r -> {
            String type = r.s("type", "SYSTEM");
            List<JsonElement> all = new ArrayList<>();
            // Notices are kept in insertion order, so walking backwards lists the newest first.
            for (int i = db.notices.size() - 1; i >= 0; i--) {
                Store.Notice n = db.notices.get(i);
                if (n.uid.equals(r.user.uid) && n.type.equals(type)) all.add(noticeJson(db, n));
            }
            JsonObject page = BackendServer.page(all, r.i("pageIndex", 1), r.i("pageSize", 20));
            // Only the notices on the returned page are marked read, after the JSON is built, so
            // the page still shows their earlier isRead.
            for (JsonElement e : page.getAsJsonArray("data"))
                for (Store.Notice n : db.notices) if (n.id.equals(e.getAsJsonObject().get("id").getAsString())) n.read = true;
            return page;
        });

        // unread notices per tab type (the notification centre's red dots); reading a page of a type marks its notices read
        s.route("GET", "/api/notification/unreadCount", true, r -> {
            // Only these four types are counted; notices of any other type are skipped by the
            // has() check.
            JsonObject counts = obj("AUDIT", 0, "SYSTEM", 0, "LIKE", 0, "COMMENT", 0);
            for (Store.Notice n : db.notices)
                if (n.uid.equals(r.user.uid) && !n.read && counts.has(n.type)) counts.addProperty(n.type, counts.get(n.type).getAsInt() + 1);
            return ok(counts);
        });
    }

    /**
     * Requires SCANNED and the same uid that scanned, and moves the code out of SCANNED, so a
     * second confirm or cancel fails.
     */
    private static JsonObject qrAnswer(Store db, BackendServer.Req r, String status) {
        Store.User u = r.user != null ? r.user : db.userOfToken(r.s("uid", ""));
        if (u == null) return fail("401", "未登录或登录已过期");
        String[] q = db.qrCodes.get(r.s("qrCodeId", ""));
        if (q == null || !"SCANNED".equals(q[0]) || !u.uid.equals(q[1])) return fail("400", "二维码已失效，请刷新后重试");
        q[0] = status;
        return ok(true);
    }

    // ---------------------------------------------------------------- helpers used elsewhere

    static String digits(int n) {
        StringBuilder b = new StringBuilder();
        // Each digit is drawn separately, so leading zeros are kept, as in "004917".
        for (int i = 0; i < n; i++) b.append(RND.nextInt(10));
        return b.toString();
    }

    static String token() {
        // 24 random bytes give a 32-character URL-safe string with no padding.
        byte[] b = new byte[24];
        RND.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    static Store.User userOfPhone(Store db, String phone) {
        String uid = db.phones.get(phone);
        if (uid != null) return db.users.get(uid);
        // A new user's uid is the store's next number as text; the phone index lets later logins
        // find the same user.
        Store.User u = new Store.User(String.valueOf(db.nextLong()), phone);
        db.users.put(u.uid, u);
        db.phones.put(phone, u.uid);
        return u;
    }

    /** Carries the keys of both UserProfileBean (phone, mail) and UserInfoBean (phoneNumber, email). */
    static JsonObject userJson(Store.User u) {
        // The membership flag is read once, so every membership field agrees; for non-members the
        // times are 0 and vipExpireTime is empty.
        boolean m = u.member();
        return obj("uid", u.uid, "userId", u.uid, "nickname", u.nickname, "avatar", u.avatar,
            "phone", mask(u.phone), "phoneNumber", mask(u.phone), "phoneRegion", "86", "mail", u.mail, "email", u.mail,
            "githubAuthorized", u.githubOwner != null, "eduAuthenticateEmail", null,
            "userType", m ? "MEMBER" : "NORMAL", "memberTypeCode", m ? "professional" : "free",
            "memberStartTime", m ? u.memberStart : 0, "memberEndTime", m ? u.memberEnd : 0,
            "vipExpireTime", m ? LocalDateTime.ofEpochSecond(u.memberEnd / 1000, 0, java.time.ZoneOffset.ofHours(8)).toLocalDate().toString() : "",
            "maxSingleNotebookFileCount", maxFiles(u), "newUser", System.currentTimeMillis() - u.created < 60_000,
            "points", u.points, "settings", BackendServer.tree(u.settings));
    }

    /**
     * Example: 13812345678 becomes 138****5678; numbers of any other length are returned unmasked.
     */
    static String mask(String phone) { return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone; }

    static int maxFiles(Store.User u) { return u.member() ? 300 : 50; }

    static int total(Store.User u, String code) {
        // Column 3 is the member total and column 2 the non-member total; an unknown code gives 0.
        for (String[] q : QUOTAS) if (q[0].equals(code)) return Integer.parseInt(q[u.member() ? 3 : 2]);
        return 0;
    }

    static int used(Store.User u, String code) {
        // Usage resets lazily: the first read on a new day clears every counter, so no timer is
        // needed.
        if (!Store.today().equals(u.quotaDay)) { u.quotaUsed.clear(); u.quotaDay = Store.today(); }
        return u.quotaUsed.getOrDefault(code, 0);
    }

    /** Takes one unit of the quota of a creation type; false when none is left. */
    static boolean takeQuota(Store.User u, String type) {
        // Lower-casing maps a creation type such as "PPT" to its quota code "ppt"; an unknown type
        // has total 0, so it always fails.
        String code = type.toLowerCase();
        if (used(u, code) >= total(u, code)) return false;
        u.quotaUsed.merge(code, 1, Integer::sum);
        return true;
    }

    static void notify(Store db, String uid, String type, String title, String content, String fromUid, JsonObject extra) {
        Store.User u = db.users.get(uid);
        if (u == null) return;
        String setting = switch (type) { case "LIKE" -> "likeCollectNotify"; case "COMMENT" -> "commentNotify"; case "AUDIT" -> "auditNotify"; default -> "messageNotify"; };
        // A setting of 0 drops the notice; a user without the setting still gets it.
        if (u.settings.getOrDefault(setting, 1) == 0) return;
        Store.Notice n = new Store.Notice();
        n.id = db.next("n"); n.uid = uid; n.type = type; n.title = title; n.content = content; n.fromUid = fromUid; n.extra = extra;
        // extra must not be null. refId prefers docId over contentId; refType is COMMENT when a
        // commentId is present, else DOC when a docId is, else null.
        n.refId = extra.has("docId") ? extra.get("docId").getAsString() : extra.has("contentId") ? extra.get("contentId").getAsString() : null;
        n.refType = extra.has("commentId") ? "COMMENT" : extra.has("docId") ? "DOC" : null;
        db.notices.add(n);
    }

    static JsonObject noticeJson(Store db, Store.Notice n) {
        Store.User from = n.fromUid == null ? null : db.users.get(n.fromUid);
        return obj("id", n.id, "isRead", n.read ? 1 : 0, "title", n.title, "content", n.content,
            "replyContent", n.extra.has("replyContent") ? n.extra.get("replyContent") : null, "refContent", n.extra.has("contentTitle") ? n.extra.get("contentTitle") : null,
            "refType", n.refType, "refId", n.refId, "cover", n.cover, "gmtCreate", n.gmtCreate,
            "fromUserInfo", from == null ? null : obj("uid", from.uid, "nickname", from.nickname, "avatar", from.avatar), "extra", n.extra);
    }

    static void deleteUser(Store db, String uid) {
        // Returns at once for an unknown uid; the phone index and all the user's tokens go next,
        // so neither a login nor an old session can reach the removed user.
        Store.User u = db.users.remove(uid);
        if (u == null) return;
        db.phones.remove(u.phone);
        db.tokens.values().removeIf(uid::equals);
        db.colls.values().removeIf(c -> uid.equals(c.owner));
        // Runs after the user's collections are removed, so the share codes of exactly those
        // collections are dropped.
        db.shares.values().removeIf(code -> !db.colls.containsKey(code));
        db.briefingConfigs.values().removeIf(b -> uid.equals(b.owner));
        db.briefings.removeIf(b -> uid.equals(b.get("owner").getAsString()));
        db.chats.values().removeIf(c -> uid.equals(c.uid));
        db.codeSessions.values().removeIf(c -> uid.equals(c.uid));
        db.spaceChats.removeIf(c -> uid.equals(c.uid));
        db.reports.values().removeIf(c -> uid.equals(c.uid));
        db.docs.values().removeIf(d -> uid.equals(d.author));
        // The user's likes, favourites and comments on documents of other users are removed as
        // well.
        for (Store.Doc d : db.docs.values()) { d.likes.remove(uid); d.favs.remove(uid); d.comments.removeIf(c -> uid.equals(c.uid)); }
        db.notices.removeIf(n -> uid.equals(n.uid));
        db.podcasts.values().removeIf(p -> uid.equals(p.uid));
        db.uploads.values().removeIf(p -> uid.equals(p.owner));
        db.blobs.values().removeIf(b -> uid.equals(b.owner()));
        // Codes the user scanned are marked EXPIRED, so neither scan (needs WAITING) nor confirm
        // or cancel (need SCANNED) accepts them afterwards.
        for (Map.Entry<String, String[]> q : db.qrCodes.entrySet()) if (uid.equals(q.getValue()[1])) q.getValue()[0] = "EXPIRED";
    }
}
