// Stands in for the backend's app settings service (/api/app/config, /api/app/settings,
// /api/app/recommend) and the knowledge service's front-end config (the featured notebooks). The
// values sit in Store.settings: "config" (the app's Config: chat modes, hot topics, hot list, the
// version entry, review switches), "app" (what AccountInfoService keeps: the magic tools, the
// creation options of each studio type and the code screen's "cli"), "recommend" (the home
// questions) and "featured" (shareIds of public notebooks in the store, seeded with two official
// ones). Every answer reads the store anew, so a change (BackendServer.setSetting) shows in the
// next request.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static stubs.server.BackendServer.obj;
import static stubs.server.BackendServer.ok;

final class SettingsHandlers {
    private SettingsHandlers() {}

    static final String APP = "/api/app/";
    /** Owner of the official notebooks (an operator account, not a user who logs in). */
    static final String OFFICIAL = "official";

    static void register(BackendServer s) {
        Store db = s.db;

        // The whole config, or with key=<entry> an object holding only that entry.
        s.route("GET", APP + "config", false, r -> {
            JsonObject config = db.settings.getAsJsonObject("config");
            String key = r.s("key");
            if (key == null) return ok(config.deepCopy());
            JsonObject one = new JsonObject();
            if (config.has(key)) one.add(key, config.get(key).deepCopy());
            return ok(one);
        });

        s.route("GET", APP + "settings", false, r -> ok(db.settings.getAsJsonObject("app").deepCopy()));

        s.route("GET", APP + "recommend", false, r -> ok(db.settings.getAsJsonArray("recommend").deepCopy()));

        // The featured notebooks as they are now in the store: a featured notebook that is no
        // longer shared drops out; name and source count follow its edits.
        s.route("GET", KnowledgeHandlers.K + "queryFrontendConfig", false, r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : db.settings.getAsJsonArray("featured")) {
                Store.Coll c = KnowledgeHandlers.shared(db, e.getAsString());
                if (c == null) continue;
                String cover = null;
                for (Store.Content n : c.sources()) {
                    Store.Blob b = db.blobs.get(n.blobId);
                    if (cover == null && b != null && b.mime() != null && b.mime().startsWith("image/")) cover = s.fileUrl(b);
                }
                list.add(obj("shareId", c.shareId, "name", c.name, "coverImage", cover, "sourceCount", c.sources().size()));
            }
            return ok(obj("notebookFeatured", list));
        });
    }

    /** A setting by path: "config.versionCheck", "app.creationOptions", "recommend", "featured"; null when absent. */
    static JsonElement find(Store db, String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return db.settings.get(path);
        JsonElement section = db.settings.get(path.substring(0, dot));
        return section != null && section.isJsonObject() ? section.getAsJsonObject().get(path.substring(dot + 1)) : null;
    }

    /** Replaces the setting at the path (value null: removes it). */
    static void put(Store db, String path, JsonElement value) {
        int dot = path.indexOf('.');
        JsonObject into = dot < 0 ? db.settings : db.settings.getAsJsonObject(path.substring(0, dot));
        String key = dot < 0 ? path : path.substring(dot + 1);
        if (value == null) into.remove(key);
        else into.add(key, value);
    }

    /** Fills the settings once, when the server has its base URL (their files are served from it). */
    static void seed(BackendServer s) {
        Store db = s.db;
        if (db.settings.has("config")) return;

        JsonObject config = new JsonObject();
        config.addProperty("trimQuerySwitch", true);
        config.addProperty("willDisableModeSwitch", true);
        config.addProperty("videoModeSwitch", true);
        config.addProperty("enableUtSwitch", true);
        config.add("mode", JsonParser.parseString(MODES.replace("{checkedIcon}", picture(s, "mode-checked.png", 67, 0x7C6CFF))
            .replace("{codeUpload}", CODE_UPLOAD)));
        config.add("hot", JsonParser.parseString(HOT));
        config.add("hotList", JsonParser.parseString(HOT_LIST));
        // A newer version than the app's 1.19.0, offered (not forced: updateFlag -1 asks for no
        // prompt at start) when the user checks for updates. Its package is a placeholder file.
        byte[] apk = new byte[16 * 1024];
        apk[0] = 'P'; apk[1] = 'K'; apk[2] = 3; apk[3] = 4;
        Store.Blob pkg = s.putFile(OFFICIAL, "app-1.20.0.apk", "application/vnd.android.package-archive", apk);
        config.add("versionCheck", obj("updateFlag", -1, "latestVersion", "1.20.0", "downloadUrl", s.fileUrl(pkg),
            "updateDescription", "1. 知识库新增官方精选笔记本\n2. 创作支持播客与视频报告\n3. 修复已知问题", "md5", md5(apk),
            "cycle", 7L * 24 * 3600 * 1000));
        config.add("review", obj("skipPrivacy", true, "enablePush", true));
        db.settings.add("config", config);

        JsonObject app = new JsonObject();
        app.add("magic", JsonParser.parseString(MAGIC
            .replace("{hotCover}", picture(s, "magic-hot.png", 128, 0xFE2644))
            .replace("{commentCover}", picture(s, "magic-comment.png", 128, 0xED703E))
            .replace("{tags}", HOT)));
        app.add("creationOptions", JsonParser.parseString(CREATION_OPTIONS));
        // The code screen's settings: how many files a code prompt may carry.
        app.add("cli", obj("uploadConfig", obj("maxUploadSize", 10)));
        db.settings.add("app", app);

        db.settings.add("recommend", JsonParser.parseString(RECOMMEND));

        JsonArray featured = new JsonArray();
        featured.add(official(s, "AI 入门指南", "官方精选：从零了解大模型", new String[][]{
            {"什么是大模型.txt", "大模型是用海量文本训练出的神经网络，能理解和生成自然语言。它按上下文预测下一个词，由此学会了写作、翻译、问答和推理。"},
            {"提示词写作技巧.md", "# 提示词写作技巧\n\n1. 说清任务和对象\n2. 给出示例和格式\n3. 分步骤提问，逐步追问\n"}}));
        featured.add(official(s, "健康生活手册", "官方精选：饮食、运动与睡眠", new String[][]{
            {"一周健康食谱.txt", "周一：杂粮粥、清蒸鱼、炒青菜。周二：全麦面包、鸡胸肉沙拉。每天一斤蔬菜、半斤水果，少油少盐。"},
            {"居家锻炼计划.txt", "每周三次、每次三十分钟：深蹲、俯卧撑、平板支撑各三组，运动前后各拉伸五分钟。"},
            {"膳食搭配示意.png", null}}));
        db.settings.add("featured", featured);
    }

    /** A public notebook of the official account with the given sources (text, or a picture when null); returns its shareId. */
    private static String official(BackendServer s, String name, String description, String[][] files) {
        Store db = s.db;
        Store.Coll c = KnowledgeHandlers.newColl(db, OFFICIAL, name, description, "PUBLISH");
        for (String[] f : files) {
            byte[] data = f[1] != null ? f[1].getBytes(StandardCharsets.UTF_8) : Media.cardPng(360, 240, 0x8FD19E);
            Store.Blob b = s.putFile(OFFICIAL, f[0], BackendServer.mimeOf(f[0]), data);
            Store.Content n = new Store.Content();
            n.id = db.nextLong();
            n.contentId = db.next("c");
            n.contentType = "UPLOADV2";
            n.collectionCode = c.code;
            n.creator = OFFICIAL;
            n.fileName = b.name();
            n.blobId = b.id();
            n.fileId = db.next("file");
            n.extra.addProperty("fileType", KnowledgeHandlers.typeOf(n.fileName));
            n.extra.addProperty("ossPath", s.fileUrl(b));
            n.extra.addProperty("downloadUrl", s.fileUrl(b));
            n.extra.addProperty("downloadPath", b.path());
            n.extra.addProperty("fileId", n.fileId);
            n.extra.addProperty("sessionId", c.sessionId);
            s.ai.startParse(n);
            for (int i = 0; i < AiStandIn.PARSE_POLLS; i++) s.ai.pollParse(n);
            c.contents.add(n);
        }
        c.shareId = db.next("sh");
        db.shares.put(c.shareId, c.code);
        return c.shareId;
    }

    private static String picture(BackendServer s, String name, int side, int rgb) {
        return s.fileUrl(s.putFile(OFFICIAL, name, "image/png", Media.cardPng(side, side, rgb)));
    }

    static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final String MODES = """
        [{"appCode": "", "title": "通用模式", "fileTypes": ["file"], "display": "通用模式",
          "desc": "聊天、讲故事、查信息，简单问题，快速回复", "uploadConfig": {codeUpload}},
         {"appCode": "DEEPSEEK_CHATBOT", "defaultCode": true, "fileTypes": [], "title": "深度思考(DeepSeek R1满血版)",
          "display": "深度思考", "desc": "先思考后回答，写代码、写文案，创作更胜一筹", "uploadConfig": {codeUpload}},
         {"appCode": "NET_DEEPSEEK", "fileTypes": [], "title": "深度思考(DeepSeek R1满血版)·联网", "display": "深度思考·联网",
          "desc": "结合联网信息, 更加深入思考, 思考更深, 答案更全面", "uploadConfig": {codeUpload},
          "subMode": {"appCode": "COMPLEX_CHATBOT", "fileTypes": [], "switch": "深度搜索", "checkedIcon": "{checkedIcon}",
                      "uploadConfig": {codeUpload}}}]
        """;

    /** What every mode lets the code screen attach (its 文件 type, "codeFile"). */
    private static final String CODE_UPLOAD = """
        {"fileExtensions": [{"type": "codeFile", "extensions": ["txt", "md", "py", "java", "js", "ts", "json"]}]}
        """;

    private static final String HOT = """
        [{"desc": "您希望达到的效果", "key": "goal",
          "value": ["吸引眼球", "输出情绪", "引起争议", "支持赞同", "反对", "理性交流", "自我满足", "吃瓜", "拉踩"]},
         {"desc": "语言的感情强度", "key": "emotion", "value": ["轻度", "中度", "重度"]},
         {"desc": "是否希望包含emoji表情", "key": "emoji", "value": ["不包含", "少量", "大量"]}]
        """;

    private static final String HOT_LIST = """
        [{"title": "春季养生小妙招", "tag": "热", "bg": "#ef8933"},
         {"title": "新能源汽车购买指南", "tag": "新", "bg": "#ec617a"},
         {"title": "AI 写作工具怎么选", "tag": "火热", "bg": "#78aaf6"},
         {"title": "周末城市徒步路线", "tag": "新", "bg": "#ec617a"},
         {"title": "考研复试准备清单", "tag": "热", "bg": "#ef8933"}]
        """;

    private static final String MAGIC = """
        [{"name": "hot", "cover": "{hotCover}", "startColor": "#ff93a2", "endColor": "#fe2644", "title": "我要上热门",
          "desc": "选择热点话题，一键生成内容助你上热门", "tag": {tags}},
         {"name": "comment", "cover": "{commentCover}", "startColor": "#f6b89f", "endColor": "#ed703e", "title": "点评我最行",
          "desc": "上传商品图片，无痛评价帮你快乐薅羊毛", "tag": {tags}}]
        """;

    /** One option per creation type the studio opens a form for (KnowledgeHandlers.CREATION_TYPES). */
    private static final String CREATION_OPTIONS = """
        [{"type": "REPORT", "label": "报告", "icon": "\ue7fc", "background": "#EEF3FF", "darkBackground": "#1F2A44",
          "formOptions": [
            {"name": "preset", "items": [{"label": "研究报告", "value": "research", "desc": "系统梳理资料要点"},
                                         {"label": "学习笔记", "value": "study", "desc": "提炼知识结构"},
                                         {"label": "工作汇报", "value": "work", "desc": "总结进展与结论"},
                                         {"label": "自定义", "value": "custom", "desc": "按你的要求撰写"}],
             "defaultValue": "research"},
            {"name": "length", "defaultValue": "标准 (约2000字)"},
            {"name": "type", "defaultValue": "PDF"},
            {"name": "style", "defaultValue": "客观犀利"},
            {"name": "query", "defaultValue": "", "placeholder": "想让报告重点写些什么？"}]},
         {"type": "PPT", "label": "PPT", "icon": "\ue7fe", "background": "#FFF3E8", "darkBackground": "#3A2A1C",
          "formOptions": [
            {"name": "preset", "items": [{"label": "商务简约", "value": "business", "desc": "适合工作汇报", "query": "使用商务简约的风格"},
                                         {"label": "清新活泼", "value": "fresh", "desc": "适合课堂分享", "query": "使用清新活泼的风格"}],
             "defaultValue": "business"},
            {"name": "query", "defaultValue": "", "placeholder": "描述你想要的演示文稿"}]},
         {"type": "XMIND", "label": "思维导图", "icon": "\ue800", "background": "#EAF7FF", "darkBackground": "#18303D",
          "formOptions": [{"name": "query", "defaultValue": "", "placeholder": "想围绕什么主题整理导图？"}]},
         {"type": "GRAPH", "label": "信息图", "icon": "\ue801", "background": "#F3EEFF", "darkBackground": "#2B2340",
          "formOptions": [
            {"name": "size", "items": [{"label": "横版", "value": "16:9"}, {"label": "竖版", "value": "9:16"}, {"label": "方形", "value": "1:1"}],
             "defaultValue": "16:9", "toQuery": "画幅比例为${value}"},
            {"name": "preset", "items": [{"label": "要点总结", "value": "summary", "desc": "提炼核心观点", "query": "以要点总结的形式呈现"},
                                         {"label": "流程步骤", "value": "steps", "desc": "按步骤展示", "query": "以流程步骤的形式呈现"}],
             "defaultValue": "summary"},
            {"name": "query", "defaultValue": "", "placeholder": "信息图要展示什么？", "desc": "可以写明配色和重点"}]},
         {"type": "QUIZ", "label": "测验", "icon": "\ue843", "background": "#EFFAF3", "darkBackground": "#1C3325",
          "formOptions": [
            {"name": "questionCount", "items": [{"label": "较少", "value": "5", "desc": "5 道题"},
                                                {"label": "标准", "value": "10", "desc": "10 道题"},
                                                {"label": "较多", "value": "20", "desc": "20 道题"}],
             "defaultValue": "10"},
            {"name": "difficulty", "items": [{"label": "简单", "value": "easy", "desc": "基础概念"},
                                             {"label": "中等", "value": "medium", "desc": "理解应用"},
                                             {"label": "困难", "value": "hard", "desc": "综合分析"}],
             "defaultValue": "medium"},
            {"name": "query", "defaultValue": "", "placeholder": "想考察哪些内容？"}]},
         {"type": "TRANSLATION", "label": "翻译", "icon": "\ue6f1", "background": "#EEF8F6", "darkBackground": "#1B3330"},
         {"type": "PODCAST", "label": "播客", "icon": "\ue803", "background": "#FFF0F3", "darkBackground": "#3D1F27",
          "badge": "热门", "badgeBackground": "#FF5A7E", "badgeDarkBackground": "#C23A5B",
          "formOptions": [
            {"name": "duration", "items": [{"label": "3分钟", "value": "3分钟"}, {"label": "5分钟", "value": "5分钟"}, {"label": "10分钟", "value": "10分钟"}],
             "defaultValue": "5分钟", "toQuery": "播客时长约${value}"},
            {"name": "dialogueMode", "items": [{"label": "单人讲述", "value": "单人"}, {"label": "双人对话", "value": "双人"}],
             "defaultValue": "双人", "toQuery": "采用${value}的形式"},
            {"name": "voiceMode", "items": [{"label": "智能推荐", "value": "智能推荐"}, {"label": "自定义", "value": "自定义"}],
             "defaultValue": "自定义"},
            {"name": "voice", "items": [{"label": "温柔女声", "value": "温柔女声"}, {"label": "沉稳男声", "value": "沉稳男声"}, {"label": "活力少年", "value": "活力少年"}],
             "defaultValue": "智能推荐", "toQuery": "使用${value}的音色"},
            {"name": "voice1", "items": [{"label": "温柔女声", "value": "温柔女声"}, {"label": "沉稳男声", "value": "沉稳男声"}], "toQuery": "主持人甲"},
            {"name": "voice2", "toQuery": "主持人乙"},
            {"name": "query", "defaultValue": "用轻松的语气聊聊资料里的重点", "placeholder": "想让播客重点聊些什么？"}]},
         {"type": "LONG_VIDEO_REPORT", "label": "视频报告", "icon": "\ue813", "background": "#EEF1FF", "darkBackground": "#20243F",
          "formOptions": [
            {"name": "reportVideoType", "items": [{"label": "讲解视频", "value": "explain", "desc": "逐段讲解资料内容", "query": "制作一段讲解视频"},
                                                  {"label": "精华速览", "value": "summary", "desc": "两分钟看懂要点", "query": "制作一段精华速览视频"}]},
            {"name": "query", "defaultValue": "", "placeholder": "视频要讲些什么？"}]},
         {"type": "HHVIDEO", "label": "视频生成", "icon": "\ue833", "background": "linear-gradient(135deg, #F1ECFF 0%, #E8F3FF 100%)",
          "darkBackground": "#2A2442", "fullWidth": true, "badge": "新", "badgeBackground": "#7C6CFF",
          "formOptions": [{"name": "query", "defaultValue": "", "placeholder": "描述你想生成的画面"}]}]
        """;

    private static final String RECOMMEND = """
        [{"question": "今年春天适合去哪里踏青？"}, {"question": "帮我写一封求职自荐信"}, {"question": "如何培养孩子的阅读习惯"},
         {"question": "生成一份一周健身计划"}, {"question": "新手理财从哪里开始"}, {"question": "解释一下量子计算的基本原理"},
         {"question": "推荐几本适合通勤听的有声书"}, {"question": "家常红烧肉怎么做"}]
        """;
}
