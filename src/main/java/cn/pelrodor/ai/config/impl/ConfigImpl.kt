/*
 * Holds the app's current Config and the home-screen data derived from it, and falls back to
 * stored values and to JSON written into the code when nothing newer is there. A Config enters
 * through setConfig, which stores it in two fields, pushes it to configLiveData, saves it through
 * ConfigCache and passes its fms list and flag to FixFmsConfig. Readers reach it through
 * getCurrentConfig, getConfig, showPanel or getModes. getModes and getHomeRecommend step from
 * in-memory values to cached data to bundled JSON parsed with Gson on demand. The mode list is
 * kept in a companion field shared by every instance, while the other state belongs to each
 * instance, and two methods look up other services through ServiceRegistry.
 */
package cn.pelrodor.ai.config.impl

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.LifecycleCoroutineScope

import appconfig.AccountInfoService
import app.ui.base.BaseActivity

import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.config.api.model.Magic
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.config.impl.cache.ConfigCache
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.config.impl.version.VersionChecker
import cn.pelrodor.ai.home.impl.ui.HomeActivity

import com.google.gson.reflect.TypeToken

import app.home.config.HomeConfigStore
import app.ui.misc.ActionDispatcher
import fms.FixFmsConfig
import app.registry.ServiceRegistry

class ConfigImpl : HomeConfigStore {
    /**
     * Observable copy of the latest Config; it stays empty until setConfig runs, which is how
     * showPanel tells a ready config from one still to come.
     */
    var configLiveData = MutableLiveData<Config>()
    /**
     * Backs getConfig and may hold either a config from setConfig or the parsed default that
     * getConfig fills in lazily.
     */
    private var config: Config? = null
    /**
     * Assigned only by setConfig, so unlike config it stays null while only the default has been
     * loaded; getModes reads it before any cache.
     */
    private var currentConfig: Config? = null
    /**
     * Recommendations from setHotItems; while this list is empty, getHomeRecommend parses its JSON
     * sources again on every call.
     */
    private var hotItems: List<HotItem> = emptyList()
    /**
     * Stored and returned unchanged by setIcon and getIcon; 0 until set.
     */
    private var icon = 0

    override fun getCurrentConfig(): Config? {
        return currentConfig
    }

    /**
     * Both fields are assigned before the LiveData update, so an observer that reads
     * getCurrentConfig or getConfig while being notified gets the new config. The shared mode
     * cache is not cleared here, so a mode list that getModes has already resolved keeps being
     * returned.
     */
    override fun setConfig(config: Config) {
        this.config = config
        currentConfig = config
        configLiveData.postOrSetValue(config)
        ConfigCache.saveConfig(config)
        FixFmsConfig.update(config.fixFmsList, config.enableFixFms)
    }

    /**
     * Resolves the modes once and then serves them from the shared cache. Fallback order: modes of
     * the config set through setConfig, then ConfigCache.getLocalMode, then the bundled default.
     * For example, with no setConfig call yet and an empty local cache, the result is the three
     * mode entries parsed from getDefaultConfig.
     */
    override fun getModes(): List<Mode> {
        if (modeCache == null) {
            var modelList = currentConfig?.mode ?: mutableListOf()
            if (modelList.isEmpty()) {
                modelList = ConfigCache.getLocalMode()
                if (modelList.isEmpty()) {
                    modelList = getDefaultConfig()?.mode ?: mutableListOf()
                }
            }
            // Whatever list is found, even an empty one, is cached; since only a null cache is
            // resolved again, an empty result stays empty for all later calls from any instance.
            modeCache = modelList
        }
        return modeCache ?: mutableListOf()
    }

    override fun getIcon(): Int {
        return icon
    }

    override fun setIcon(icon: Int) {
        this.icon = icon
    }

    /**
     * Returns the in-memory items when there are any; otherwise builds a list from the bundled
     * JSON and lets a readable stored list from ConfigCache take its place.
     */
    override fun getHomeRecommend(): List<HotItem> {
        if (hotItems.isNotEmpty()) {
            return hotItems
        }
        // Bundled fallback: an array of objects that each have only a question field, parsed into
        // HotItem.
        val json = "[\n" +
            "    {\n" +
            "        \"question\": \"2025年最火的电视剧有哪些\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"2025年最推荐的海外旅游银行卡\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"今天世界上发生了什么？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"2025最火游戏盘点\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"生成一份四天三晚旅游攻略\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"周末亲子出游推荐\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"今年过年是什么时候？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"今天股票大盘走势\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"冬季显瘦穿搭推荐公式\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"现在的房贷利率是多少？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"不开心的应该吃点什么？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"帮我生成一份周报\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"黄金价格波动\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"最近有哪些明星的演唱会？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"生成一份过年菜谱\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"创作一个科幻小说的结尾\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"最适合养老的城市推荐\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"在哪里能看花儿与少年？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"圣诞节应该去哪里玩？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"什么时候买旅游的机票最便宜？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"如何健康减肥\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"生成一份减肥食谱\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"什么是短剧？在哪里能看短剧？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"下一代小米汽车\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"帮我写一份简历\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"生成一份汇报材料\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"杭州今日天气\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"番茄炒鸡蛋怎么做？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"今天科技圈发生了什么？\"\n" +
            "    },\n" +
            "    {\n" +
            "        \"question\": \"下饭神剧推荐\"\n" +
            "    }\n" +
            "]"
        // A parse failure gives an empty list instead of an exception; the !! turns a null parse
        // result into an exception that the same catch handles.
        var list: List<HotItem> = try {
            JsonUtils.getGson().fromJson<List<HotItem>>(
                json,
                object : TypeToken<List<HotItem>>() {}.type
            )!!
        } catch (e: java.lang.Exception) {
            emptyList()
        }
        // A stored list, when readable, replaces the bundled one
        try {
            // If the stored text fails to parse or parses to null, the exception is swallowed and
            // list keeps the bundled entries. The result is not written to hotItems, so the next
            // call parses both sources again.
            list = JsonUtils.getGson().fromJson<List<HotItem>>(
                ConfigCache.homeRecommendJson,
                object : TypeToken<List<HotItem>>() {}.type
            )!!
        } catch (e: java.lang.Exception) {
        }
        return list
    }

    /**
     * A null argument is ignored and earlier items stay in place. An empty list is accepted and
     * saved, but because getHomeRecommend checks isNotEmpty, it sends that method back to parsing.
     */
    override fun setHotItems(items: List<HotItem>?) {
        if (items == null) return
        this.hotItems = items
        ConfigCache.homeRecommendJson = JsonUtils.toJson(items)
    }

    /**
     * Delivers the config at once when configLiveData already has a value; otherwise it waits for
     * the next value through an observer tied to the owner's lifecycle.
     */
    override fun showPanel(owner: LifecycleOwner?, callback: (Config?) -> Unit, removeAfterCall: Boolean) {
        val liveData: LiveData<Config> = configLiveData
        val value = liveData.value
        if (value != null) {
            callback.invoke(value)
        } else if (owner != null) {
            // The observer is given the removeAfterCall flag and this store. With no owner and no
            // value yet, nothing is registered and the callback is never called.
            liveData.observe(owner, ConfigObserver(callback, removeAfterCall, this))
        }
    }

    /**
     * Lazily falls back to the bundled default and keeps it in config, so later calls skip the
     * parse; getCurrentConfig still returns null in that case. If the default cannot be parsed,
     * config stays null and the parse is tried again on the next call.
     */
    override fun getConfig(): Config? {
        if (config == null) {
            config = getDefaultConfig()
        }
        return config
    }

    // Parses the bundled default config; null when it cannot be read
    override fun getDefaultConfig(): Config? {
        // Bundled default with feature flags, tag choices, magic entries, three modes and a hot
        // list. It is parsed again on every call, so each caller gets a separate Config object.
        val json = "{\n" +
            "    \"phoneModeSwitch\": true,\n" +
            "    \"videoModeSwitch\": true,\n" +
            "    \"willDisableModeSwitch\": true,\n" +
            "    \"trimQuerySwitch\": true,\n" +
            "    \"androidScrollSpeed\": 20,\n" +
            "    \"hot\": [\n" +
            "        {\n" +
            "            \"desc\": \"您对这件事的看法\",\n" +
            "            \"key\": \"attitude\",\n" +
            "            \"value\": [\"积极\", \"中立\", \"消极\"]\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"您希望达到的效果\",\n" +
            "            \"key\": \"goal\",\n" +
            "            \"value\": [\"阴阳怪气\", \"吸引眼球\", \"输出情绪\", \"引起争议\", \"支持赞同\", \"反对\", \"理性交流\", \"自我满足\", \"吃瓜\", \"拉踩\"]\n" +
            "        },\n" +
            "        {\n" +
            "            \"desc\": \"是否希望包含emoji表情\",\n" +
            "            \"key\": \"emoji\",\n" +
            "            \"value\": [\"不包含\", \"少量\", \"大量\"]\n" +
            "        }\n" +
            "    ],\n" +
            "    \"magic\": [\n" +
            "        {\n" +
            "            \"name\": \"hot\",\n" +
            "            \"cover\": \"https://static.example/imgextra/i3/O1CN01YpUPeG1hcXJq80CPZ_!!6000000004298-2-tps-128-128.png\",\n" +
            "            \"title\": \"我要上热门\",\n" +
            "            \"desc\": \"选择热点话题，一键生成内容助你上热门\",\n" +
            "            \"tag\": [\n" +
            "                {\n" +
            "                    \"desc\": \"您希望达到的效果\",\n" +
            "                    \"key\": \"goal\",\n" +
            "                    \"value\": [\n" +
            "                        \"吸引眼球\",\n" +
            "                        \"输出情绪\",\n" +
            "                        \"引起争议\",\n" +
            "                        \"支持赞同\",\n" +
            "                        \"反对\",\n" +
            "                        \"理性交流\",\n" +
            "                        \"自我满足\",\n" +
            "                        \"吃瓜\",\n" +
            "                        \"拉踩\"\n" +
            "                    ]\n" +
            "                },\n" +
            "                {\n" +
            "                    \"desc\": \"是否希望包含emoji表情\",\n" +
            "                    \"key\": \"emoji\",\n" +
            "                    \"value\": [\n" +
            "                        \"不包含\",\n" +
            "                        \"少量\",\n" +
            "                        \"大量\"\n" +
            "                    ]\n" +
            "                }\n" +
            "            ]\n" +
            "        },\n" +
            "        {\n" +
            "            \"name\": \"comment\",\n" +
            "            \"cover\": \"https://static.example/imgextra/i1/O1CN01ugNjgS208kFx3lvIY_!!6000000006805-2-tps-275-128.png\",\n" +
            "            \"title\": \"点评我最行\",\n" +
            "            \"desc\": \"上传商品图片，无痛评价帮你快乐薅羊毛\",\n" +
            "            \"tag\": [\n" +
            "                {\n" +
            "                    \"desc\": \"您希望达到的效果\",\n" +
            "                    \"key\": \"goal\",\n" +
            "                    \"value\": [\n" +
            "                        \"吸引眼球\",\n" +
            "                        \"输出情绪\",\n" +
            "                        \"引起争议\",\n" +
            "                        \"支持赞同\",\n" +
            "                        \"反对\",\n" +
            "                        \"理性交流\",\n" +
            "                        \"自我满足\",\n" +
            "                        \"吃瓜\",\n" +
            "                        \"拉踩\"\n" +
            "                    ]\n" +
            "                },\n" +
            "                {\n" +
            "                    \"desc\": \"是否希望包含emoji表情\",\n" +
            "                    \"key\": \"emoji\",\n" +
            "                    \"value\": [\n" +
            "                        \"不包含\",\n" +
            "                        \"少量\",\n" +
            "                        \"大量\"\n" +
            "                    ]\n" +
            "                }\n" +
            "            ]\n" +
            "        }\n" +
            "    ],\n" +
            "   \"mode\": [\n" +
            "            {\n" +
            "                \"appCode\": \"\",\n" +
            "                \"title\": \"通用模式\",\n" +
            "                \"fileTypes\": [\"file\"],\n" +
            "                \"display\": \"通用模式\",\n" +
            "                \"desc\": \"聊天、讲故事、查信息，简单问题，快速回复\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"appCode\": \"DEEPSEEK_CHATBOT\",\n" +
            "                \"defaultCode\": true,\n" +
            "                \"fileTypes\": [],\n" +
            "                \"title\": \"深度思考(DeepSeek R1满血版)\",\n" +
            "                \"display\": \"深度思考\",\n" +
            "                \"desc\": \"先思考后回答，写代码、写文案，创作更胜一筹\"\n" +
            "            },\n" +
            "            {\n" +
            "                \"appCode\": \"NET_DEEPSEEK\",\n" +
            "                \"fileTypes\": [],\n" +
            "                \"title\": \"深度思考(DeepSeek R1满血版)·联网\",\n" +
            "                \"display\": \"深度思考·联网\",\n" +
            "                \"desc\": \"结合联网信息, 更加深入思考, 思考更深, 答案更全面\",\n" +
            "                \"subMode\": {\n" +
            "                    \"appCode\": \"COMPLEX_CHATBOT\",\n" +
            "                    \"fileTypes\": [],\n" +
            "                    \"switch\": \"深度搜索\",\n" +
            "                    \"dayIcon\": \"https://static.example/imgextra/i4/O1CN01YOVACY1bZtLr4CPKb_!!6000000003480-2-tps-99-99.png\",\n" +
            "                    \"nightIcon\": \"https://static.example/imgextra/i3/O1CN01Y9Iu3o23dNbwWJAjH_!!6000000007278-2-tps-45-45.png\",\n" +
            "                    \"checkedIcon\": \"https://static.example/imgextra/i3/O1CN01PMoAjX1RvHgSqMuqO_!!6000000002173-2-tps-67-67.png\"\n" +
            "                }\n" +
            "            }\n" +
            "        ],\n" +
            "    \"hotList\": [\n" +
            "        {\n" +
            "            \"title\": \"王嘉尔朱一龙王鹤棣巴黎合照\",\n" +
            "            \"tag\": \"新\",\n" +
            "            \"bg\": \"#ec617a\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"当年前做了美甲还要上班时\",\n" +
            "            \"tag\": \"热\",\n" +
            "            \"bg\": \"#ef8933\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"俞敏洪称没雷军小米买不了这么好\",\n" +
            "            \"tag\": \"新\",\n" +
            "            \"bg\": \"#ec617a\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"国补后评估手机跌破3000\",\n" +
            "            \"tag\": \"火热\",\n" +
            "            \"bg\": \"#78aaf6\"\n" +
            "        },\n" +
            "        {\n" +
            "            \"title\": \"晋江式演技火了\"\n" +
            "        }\n" +
            "        \n" +
            "    ]\n" +
            "}"
        // Any parsing exception becomes null, so getConfig and getModes must handle a missing
        // default.
        return try {
            JsonUtils.getGson().fromJson<Config>(
                json,
                object : TypeToken<Config?>() {}.type
            )
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Passes all three arguments unchanged to VersionChecker.checkPositive and adds no logic of
     * its own.
     */
    override fun handleAction(bindable: BaseActivity, action: (() -> Any?)?, event: LifecycleCoroutineScope?) {
        VersionChecker.checkPositive(bindable, action, event)
    }

    /**
     * Uses the HomeConfigStore found in ServiceRegistry rather than this instance, so the config
     * comes from that registered store. The activity is the lifecycle owner, and removeAfterCall
     * is true; each config value that reaches the callback is passed to a DispatchingLambda built
     * from the activity and the adapter.
     */
    override fun bindToActivity(activity: HomeActivity, adapter: ActionDispatcher) {
        val homeConfigStore = ServiceRegistry.firstOf(HomeConfigStore::class.java)
        val dispatchingLambda = DispatchingLambda(activity, 0, adapter)
        homeConfigStore.showPanel(activity, { dispatchingLambda(it) }, true)
    }

    /**
     * Scans the maticTools list of the AccountInfoService found in ServiceRegistry, not the magic
     * list of this store's config. It returns the first entry whose name equals type, or null when
     * none matches.
     */
    override fun getMagicByType(type: String): Magic? {
        val magicList = ServiceRegistry.firstOf(AccountInfoService::class.java).maticTools
        for (magic in magicList) {
            if (type == magic.name) {
                return magic
            }
        }
        return null
    }

    companion object {
        // Resolved once and shared by all instances
        private var modeCache: List<Mode>? = null
    }
}
