/*
 * Keeps a set of app settings delivered as one JSON string and serves each through a typed getter
 * that has a built-in default. update() parses the string; for each handled key that is present,
 * it stores the parsed value in an in-memory map and the raw value in an MMKV store, then runs the
 * callbacks registered through onReady. A getter checks the in-memory map first, then the MMKV
 * store, then falls back to a hard-coded or freshly built default, and caches whatever it returns.
 * A write and a read of the same key hold the same lock object from lockFor, so a getter never
 * sees a key that is half written. onReady callbacks registered before the first update() wait for
 * it; callbacks registered later run at once.
 */
package cn.pelrodor.ai.configs.core.setting

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import cn.pelrodor.ai.config.api.model.AppBuilderInfo
import cn.pelrodor.ai.config.api.model.CliConfig
import cn.pelrodor.ai.config.api.model.CommunityCategory
import cn.pelrodor.ai.config.api.model.CreationEstimatedTimeConfig
import cn.pelrodor.ai.config.api.model.CreationOption
import cn.pelrodor.ai.config.api.model.DisclaimInfo
import cn.pelrodor.ai.config.api.model.KeyValueModel
import cn.pelrodor.ai.config.api.model.Magic
import cn.pelrodor.ai.config.api.model.ManusFormat
import cn.pelrodor.ai.config.api.model.MineActivityInfo

import app.factory.GsonHolder
import app.key.ProgressListener
import utils.AppUtils
import com.google.gson.reflect.TypeToken

import com.tencent.mmkv.MMKV

import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

import functions.Callback1

import appconfig.AccountInfoService

import magic.MagicToolsDefaults

/**
 * Each instance has its own caches, locks and callback maps, but the MMKV store is opened by a
 * fixed id, so every instance reads and writes the same persisted data.
 */
class AppConfigImpl: AccountInfoService {

    /**
     * Holds the persisted form of each key: booleans and ints as MMKV primitives, plain strings as
     * strings, and lists or objects as their JSON text. A getter parses the JSON text again with
     * Gson whenever its cache entry is empty.
     */
    private val store = MMKV.mmkvWithID("app_config_repo")
    /**
     * Parsed values keyed by the same names as the store. Entries are added by update() and by the
     * getters on a cache miss, and are never removed, so once a key is cached the store is not
     * read for it again.
     */
    private val valueCache = ConcurrentHashMap<String, Any>()
    // Read only by isNativeInput; update() writes nativeInput to valueCache
    private val flagCache  = ConcurrentHashMap<String, Any>()

    /**
     * Maps each config key to the monitor object that both update() and the matching getter
     * synchronize on. lockFor creates an object at most once per key.
     */
    private val locks = ConcurrentHashMap<String, Any>()
    /**
     * Callbacks that run on every update(). The key is a WeakReference, which does not override
     * equals, so two registrations for the same owner make two separate entries and both run.
     */
    private val persistentCallbacks = ConcurrentHashMap<WeakReference<LifecycleOwner>, Callback1<AccountInfoService, Unit>>()
    /**
     * Callbacks that run on the next update() only; update() clears this map after it runs them.
     */
    private val onceCallbacks = ConcurrentHashMap<WeakReference<LifecycleOwner>, Callback1<AccountInfoService, Unit>>()

    // One shared lock object per config key
    fun lockFor(key: String): Any = synchronized(locks) { locks[key] ?: Any().let { v -> locks.putIfAbsent(key, v) ?: v } }

    /**
     * Stays null until the first update(); onReady takes a non-null value to mean that settings
     * have already arrived.
     */
    private var rawJson: String? = null

    /**
     * A callback is invoked on the thread that calls onReady or update(). On the already-ready
     * path it runs without the lifecycle check that update() applies.
     */
    override fun onReady(
        lifecycleOwner: LifecycleOwner,
        callback: Callback1<AccountInfoService, Unit>,
        once: Boolean
    ) {
        // Before the first update(), callbacks are queued. Afterwards they run at once, and a
        // persistent callback is also stored so that later updates call it again.
        if (rawJson == null) {
            // A fresh WeakReference is made each time, so the owner is not kept alive by being
            // registered.
            val ref = WeakReference(lifecycleOwner)
            // While waiting, the once flag only decides which map holds the callback; update()
            // later runs both maps.
            if (once) onceCallbacks[ref] = callback else persistentCallbacks[ref] = callback
        } else {
            // A once callback is not stored on this path because it runs right here and must not
            // run again.
            if (!once) persistentCallbacks[WeakReference(lifecycleOwner)] = callback
            // Runs against the settings from the last update(), read through the getters.
            callback.invoke(this)
        }
    }

    /**
     * Each handled key is parsed and stored in its own block, and the callbacks run only after
     * every block has finished, so a callback reads the new values.
     */
    override fun update(jsonString: String) {
        // Set before parsing, so if JSONObject rejects the string the exception reaches the
        // caller, no callbacks run, yet later onReady calls invoke their callback at once.
        rawJson = jsonString
        // JSONObject throws JSONException on malformed text; this line is outside every try block,
        // so that exception is not caught here.
        val json = JSONObject(jsonString)

        // Each key gets its own try, so one bad value does not stop the others. For example,
        // "nativeInput": 1 makes getBoolean throw, the error is printed, and the earlier cached
        // and stored values for that key stay as they were.
        try {
            // Held across both writes, so a getter on the same key sees either the old pair of
            // values or the new pair.
            synchronized(lockFor("nativeInput")) {
                // A key missing from the JSON leaves its cached and stored value untouched, so a
                // partial update only changes the keys it contains.
                if (json.has("nativeInput")) {
                    val v = json.getBoolean("nativeInput")
                    // The cache is written before the store; under the lock the order is not
                    // visible to readers of this key.
                    valueCache["nativeInput"] = v
                    store.encode("nativeInput", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        try {
            synchronized(lockFor("discoverCategory")) {
                if (json.has("discoverCategory")) {
                    // toString on the nested JSON array or object turns it back into text. Gson
                    // parses that text here, and the same text is what the store keeps for later
                    // cold reads.
                    val s = json.get("discoverCategory").toString()
                    // The anonymous TypeToken subclass keeps the generic element type at runtime;
                    // without it Gson would build its own map objects instead of CommunityCategory
                    // items.
                    val list = GsonHolder.getGson().fromJson<List<CommunityCategory>>(s, object : TypeToken<List<CommunityCategory>>() {}.type)
                    valueCache["discoverCategory"] = list
                    // Reached only if Gson parsed the text, so text that Gson cannot parse never
                    // reaches the store.
                    store.encode("discoverCategory", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        try {
            synchronized(lockFor("privacyUrl")) {
                if (json.has("privacyUrl")) {
                    // getString on this org.json class converts a non-string value to text instead
                    // of throwing, so a numeric value would be stored as its digits.
                    val v = json.getString("privacyUrl")
                    valueCache["privacyUrl"] = v
                    store.encode("privacyUrl", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        try {
            synchronized(lockFor("agreementUrl")) {
                if (json.has("agreementUrl")) {
                    val v = json.getString("agreementUrl")
                    valueCache["agreementUrl"] = v
                    store.encode("agreementUrl", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        try {
            synchronized(lockFor("feedbackUrl")) {
                if (json.has("feedbackUrl")) {
                    val v = json.getString("feedbackUrl")
                    valueCache["feedbackUrl"] = v
                    store.encode("feedbackUrl", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        try {
            synchronized(lockFor("loginVerifyUrl")) {
                if (json.has("loginVerifyUrl")) {
                    val v = json.getString("loginVerifyUrl")
                    valueCache["loginVerifyUrl"] = v
                    store.encode("loginVerifyUrl", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Written under the key "magic"; the maticTools getter reads this key.
        try {
            synchronized(lockFor("magic")) {
                if (json.has("magic")) {
                    val s = json.get("magic").toString()
                    val v = GsonHolder.getGson().fromJson<List<Magic>>(s, object : TypeToken<List<Magic>>() {}.type)
                    valueCache["magic"] = v
                    store.encode("magic", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // The JSON key and the storage key are both the singular "quickTool", which the quickTools
        // getter reads.
        try {
            synchronized(lockFor("quickTool")) {
                if (json.has("quickTool")) {
                    val s = json.get("quickTool").toString()
                    val v = GsonHolder.getGson().fromJson<List<String>>(s, object : TypeToken<List<String>>() {}.type)
                    valueCache["quickTool"] = v
                    store.encode("quickTool", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Parsed and stored as a list of strings, like the other string lists.
        try {
            synchronized(lockFor("tabWhiteList")) {
                if (json.has("tabWhiteList")) {
                    val s = json.get("tabWhiteList").toString()
                    val v = GsonHolder.getGson().fromJson<List<String>>(s, object : TypeToken<List<String>>() {}.type)
                    valueCache["tabWhiteList"] = v
                    store.encode("tabWhiteList", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Read back by the webWhiteList getter with the same key.
        try {
            synchronized(lockFor("webWhiteList")) {
                if (json.has("webWhiteList")) {
                    val s = json.get("webWhiteList").toString()
                    val v = GsonHolder.getGson().fromJson<List<String>>(s, object : TypeToken<List<String>>() {}.type)
                    valueCache["webWhiteList"] = v
                    store.encode("webWhiteList", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Booleans go through getBoolean, which also accepts the strings "true" and "false" in any
        // case and throws on numbers.
        try {
            synchronized(lockFor("clientModelSwitch")) {
                if (json.has("clientModelSwitch")) {
                    val v = json.getBoolean("clientModelSwitch")
                    valueCache["clientModelSwitch"] = v
                    store.encode("clientModelSwitch", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        try {
            synchronized(lockFor("enableRecommend")) {
                if (json.has("enableRecommend")) {
                    val v = json.getBoolean("enableRecommend")
                    valueCache["enableRecommend"] = v
                    store.encode("enableRecommend", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // getInt truncates numbers, so a value of 2.7 is stored as 2; a string that does not parse
        // as a number throws and the earlier value is kept.
        try {
            synchronized(lockFor("androidScrollSpeed")) {
                if (json.has("androidScrollSpeed")) {
                    val v = json.getInt("androidScrollSpeed")
                    valueCache["androidScrollSpeed"] = v
                    store.encode("androidScrollSpeed", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Stored the same way as androidScrollSpeed, as an MMKV int.
        try {
            synchronized(lockFor("scroll")) {
                if (json.has("scroll")) {
                    val v = json.getInt("scroll")
                    valueCache["scroll"] = v
                    store.encode("scroll", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Boolean stored as an MMKV bool, with the same rules as the other switches.
        try {
            synchronized(lockFor("disableAutoScroll")) {
                if (json.has("disableAutoScroll")) {
                    val v = json.getBoolean("disableAutoScroll")
                    valueCache["disableAutoScroll"] = v
                    store.encode("disableAutoScroll", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Read back by isEnableOneKeyLogin, which defaults to true when the store has no entry.
        try {
            synchronized(lockFor("enableOneKeyLogin")) {
                if (json.has("enableOneKeyLogin")) {
                    val v = json.getBoolean("enableOneKeyLogin")
                    valueCache["enableOneKeyLogin"] = v
                    store.encode("enableOneKeyLogin", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Read back by isEnableLoginVerify, which also defaults to true.
        try {
            synchronized(lockFor("enableLoginVerify")) {
                if (json.has("enableLoginVerify")) {
                    val v = json.getBoolean("enableLoginVerify")
                    valueCache["enableLoginVerify"] = v
                    store.encode("enableLoginVerify", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Stored as an MMKV int after getInt has truncated it.
        try {
            synchronized(lockFor("recommendNum")) {
                if (json.has("recommendNum")) {
                    val v = json.getInt("recommendNum")
                    valueCache["recommendNum"] = v
                    store.encode("recommendNum", v)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Parsed as a single object rather than a list; the disclaimerInfo getter reads the same
        // key.
        try {
            synchronized(lockFor("disclaimerInfo")) {
                if (json.has("disclaimerInfo")) {
                    val s = json.get("disclaimerInfo").toString()
                    val v = GsonHolder.getGson().fromJson<DisclaimInfo>(s, object : TypeToken<DisclaimInfo>() {}.type)
                    valueCache["disclaimerInfo"] = v
                    store.encode("disclaimerInfo", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // The storage key is "appBuilder" although the getter is named appBuilderInfo.
        try {
            synchronized(lockFor("appBuilder")) {
                if (json.has("appBuilder")) {
                    val s = json.get("appBuilder").toString()
                    val v = GsonHolder.getGson().fromJson<AppBuilderInfo>(s, object : TypeToken<AppBuilderInfo>() {}.type)
                    valueCache["appBuilder"] = v
                    store.encode("appBuilder", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // The storage key is "mineActivity"; mineActivityInfo reads it.
        try {
            synchronized(lockFor("mineActivity")) {
                if (json.has("mineActivity")) {
                    val s = json.get("mineActivity").toString()
                    val v = GsonHolder.getGson().fromJson<MineActivityInfo>(s, object : TypeToken<MineActivityInfo>() {}.type)
                    valueCache["mineActivity"] = v
                    store.encode("mineActivity", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // The storage key is "cli"; cliConfig reads it.
        try {
            synchronized(lockFor("cli")) {
                if (json.has("cli")) {
                    val s = json.get("cli").toString()
                    val v = GsonHolder.getGson().fromJson<CliConfig>(s, object : TypeToken<CliConfig>() {}.type)
                    valueCache["cli"] = v
                    store.encode("cli", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Parsed as a list of KeyValueModel; the modeMap getter reads the same key.
        try {
            synchronized(lockFor("modeMap")) {
                if (json.has("modeMap")) {
                    val s = json.get("modeMap").toString()
                    val v = GsonHolder.getGson().fromJson<List<KeyValueModel>>(s, object : TypeToken<List<KeyValueModel>>() {}.type)
                    valueCache["modeMap"] = v
                    store.encode("modeMap", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Parsed as a list of ManusFormat; the manusFormat getter reads the same key.
        try {
            synchronized(lockFor("manusFormat")) {
                if (json.has("manusFormat")) {
                    val s = json.get("manusFormat").toString()
                    val v = GsonHolder.getGson().fromJson<List<ManusFormat>>(s, object : TypeToken<List<ManusFormat>>() {}.type)
                    valueCache["manusFormat"] = v
                    store.encode("manusFormat", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // An empty JSON array is stored and cached as an empty list, which the getter then returns
        // instead of its own default.
        try {
            synchronized(lockFor("creationOptions")) {
                if (json.has("creationOptions")) {
                    val s = json.get("creationOptions").toString()
                    val v = GsonHolder.getGson().fromJson<List<CreationOption>>(s, object : TypeToken<List<CreationOption>>() {}.type)
                    valueCache["creationOptions"] = v
                    store.encode("creationOptions", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }

        // Parsed as one CreationEstimatedTimeConfig object.
        try {
            synchronized(lockFor("creationEstimatedTime")) {
                if (json.has("creationEstimatedTime")) {
                    val s = json.get("creationEstimatedTime").toString()
                    val v = GsonHolder.getGson().fromJson<CreationEstimatedTimeConfig>(s, object : TypeToken<CreationEstimatedTimeConfig>() {}.type)
                    valueCache["creationEstimatedTime"] = v
                    store.encode("creationEstimatedTime", s)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        
        // A once callback runs only if its owner still exists and is at least CREATED. Lifecycle
        // states are ordered DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, so an owner still
        // INITIALIZED or already DESTROYED is skipped.
        onceCallbacks.entries.forEach { (ref, cb) ->
            val owner = ref.get()
            if (owner != null && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) {
                cb.invoke(this)
            }
        }
        // Cleared whether or not each callback ran, so a skipped once callback is dropped for
        // good.
        onceCallbacks.clear()

        // Owners that are gone or not yet created are dropped
        val dead = ArrayList<WeakReference<LifecycleOwner>>()
        // The same state test as for once callbacks, but a failing entry is also removed so it is
        // not kept for later updates.
        persistentCallbacks.entries.forEach { (ref, cb) ->
            val owner = ref.get()
            when {
                owner != null && owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED) -> cb.invoke(this)
                else -> dead.add(ref)
            }
        }
        // Removal waits until the loop is over, so entries are not taken out of the map while it
        // is being walked.
        dead.forEach { persistentCallbacks.remove(it) }
    }

    /**
     * The getters share one pattern: cached value, then stored JSON parsed with Gson, then a
     * default. A default is cached but never written to the store, so after a restart it is built
     * again until update() stores a real value.
     */
    override val communityCategories: List<CommunityCategory>
        get() = try {
            synchronized(lockFor("discoverCategory")) {
                // A cache entry of the wrong type fails the as? cast and falls through to the
                // store, as if it were missing.
                valueCache["discoverCategory"] as? List<CommunityCategory> ?: run {
                    if (!store.containsKey("discoverCategory")) listOf(
                        CommunityCategory("tech", "科技"),
                        CommunityCategory("sport", "体育")
                    ).also { valueCache["discoverCategory"] = it } else {
                        // containsKey was checked just before, inside the same lock, so the store
                        // is expected to hold a string here.
                        val s = store.decodeString("discoverCategory")!!
                        GsonHolder.getGson().fromJson<List<CommunityCategory>>(s, object : TypeToken<List<CommunityCategory>>() {}.type)
                            .also { valueCache["discoverCategory"] = it }
                    }
                }
            }
        } catch (e: Exception) {
            // The fallback on an exception is not cached, so the next call tries the store again.
            e.printStackTrace()
            listOf(CommunityCategory("tech", "科技"), CommunityCategory("sport", "体育"))
        }

    /**
     * The store holds this URL as a plain string, so no Gson step is needed.
     */
    override val privacyUrl: String
        get() = try {
            synchronized(lockFor("privacyUrl")) {
                valueCache["privacyUrl"] as? String ?: run {
                    if (!store.containsKey("privacyUrl"))
                        ("https://legal.example/legal-agreement/terms/privacy_policy_full/20240604172547146/20240604172547146.html")
                            .also { valueCache["privacyUrl"] = it } else
                        store.decodeString("privacyUrl")!!.also { valueCache["privacyUrl"] = it }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "https://legal.example/legal-agreement/terms/privacy_policy_full/20240604172547146/20240604172547146.html"
        }

    /**
     * Same lookup as privacyUrl, under its own key and lock.
     */
    override val agreementUrl: String
        get() = try {
            synchronized(lockFor("agreementUrl")) {
                valueCache["agreementUrl"] as? String ?: run {
                    if (!store.containsKey("agreementUrl"))
                        ("https://legal.example/legal-agreement/terms/c_end_product_protocol/20240604171813251/20240604171813251.html")
                            .also { valueCache["agreementUrl"] = it } else
                        store.decodeString("agreementUrl")!!.also { valueCache["agreementUrl"] = it }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "https://legal.example/legal-agreement/terms/c_end_product_protocol/20240604171813251/20240604171813251.html"
        }

    /**
     * Same lookup as privacyUrl, with its own default URL.
     */
    override val feedbackUrl: String
        get() = try {
            synchronized(lockFor("feedbackUrl")) {
                valueCache["feedbackUrl"] as? String ?: run {
                    if (!store.containsKey("feedbackUrl"))
                        ("https://portal.example/reportForm?source=setting")
                            .also { valueCache["feedbackUrl"] = it } else
                        store.decodeString("feedbackUrl")!!.also { valueCache["feedbackUrl"] = it }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "https://portal.example/reportForm?source=setting"
        }

    /**
     * Defaults to true both when the store has no entry and when reading throws.
     */
    override val isEnableRecommend: Boolean
        get() = try {
            synchronized(lockFor("enableRecommend")) {
                valueCache["enableRecommend"] as? Boolean ?: run {
                    if (!store.containsKey("enableRecommend"))
                        // The default is cached, so later reads skip the store until the process
                        // restarts.
                        true.also { valueCache["enableRecommend"] = it } else
                        store.decodeBool("enableRecommend").also { valueCache["enableRecommend"] = it }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); true }

    /**
     * The defaults come from ProgressListener.getDefaultFormats, used both for a missing key and
     * after an exception.
     */
    override val manusFormat: List<ManusFormat>
        get() {
            // Built on every call, even when the cache already holds a value.
            val defaults = ProgressListener()
            return try {
                synchronized(lockFor("manusFormat")) {
                    valueCache["manusFormat"] as? List<ManusFormat> ?: run {
                        if (!store.containsKey("manusFormat"))
                            defaults.getDefaultFormats().also { valueCache["manusFormat"] = it } else {
                            val s = store.decodeString("manusFormat")!!
                            GsonHolder.getGson().fromJson<List<ManusFormat>>(s, object : TypeToken<List<ManusFormat>>() {}.type)
                                .also { valueCache["manusFormat"] = it }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                defaults.getDefaultFormats()
            }
        }

    override val loginVerifyUrl: String
        get() = try {
            synchronized(lockFor("loginVerifyUrl")) {
                valueCache["loginVerifyUrl"] as? String ?: run {
                    if (!store.containsKey("loginVerifyUrl"))
                        ("https://static.example/verifyBar/index.html")
                            .also { valueCache["loginVerifyUrl"] = it } else
                        store.decodeString("loginVerifyUrl")!!.also { valueCache["loginVerifyUrl"] = it }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            "https://static.example/verifyBar/index.html"
        }

    /**
     * Reads the "magic" key that update() writes.
     */
    override val maticTools: List<Magic>
        get() {
            // Built on every call; its defaultTools list is the fallback in both the missing and
            // the exception case.
            val defaults = MagicToolsDefaults()
            return try {
                synchronized(lockFor("magic")) {
                    valueCache["magic"] as? List<Magic> ?: run {
                        if (!store.containsKey("magic"))
                            defaults.defaultTools.also { valueCache["magic"] = it } else {
                            val s = store.decodeString("magic")!!
                            GsonHolder.getGson().fromJson<List<Magic>>(s, object : TypeToken<List<Magic>>() {}.type)
                                .also { valueCache["magic"] = it }
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                defaults.defaultTools
            }
        }

    /**
     * The key is "quickTool", matching what update() writes.
     */
    override val quickTools: List<String>
        get() = try {
            synchronized(lockFor("quickTool")) {
                valueCache["quickTool"] as? List<String> ?: run {
                    if (!store.containsKey("quickTool"))
                        // A missing key gives a two-item default list, which is then cached.
                        listOf("scholar", "translation").also { valueCache["quickTool"] = it } else {
                        val s = store.decodeString("quickTool")!!
                        GsonHolder.getGson().fromJson<List<String>>(s, object : TypeToken<List<String>>() {}.type)
                            .also { valueCache["quickTool"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); listOf("scholar", "translation") }

    /**
     * A missing key gives a two-item default list, and the same list is returned after an
     * exception.
     */
    override val webWhiteList: List<String>
        get() = try {
            synchronized(lockFor("webWhiteList")) {
                valueCache["webWhiteList"] as? List<String> ?: run {
                    if (!store.containsKey("webWhiteList"))
                        listOf("apps.example/sites","mp.weixin.qq.com").also { valueCache["webWhiteList"] = it } else {
                        val s = store.decodeString("webWhiteList")!!
                        GsonHolder.getGson().fromJson<List<String>>(s, object : TypeToken<List<String>>() {}.type)
                            .also { valueCache["webWhiteList"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); listOf("apps.example/sites","mp.weixin.qq.com") }

    /**
     * Defaults to true when the store has no entry or when reading throws.
     */
    override val isClientModelSwitch: Boolean
        get() = try {
            synchronized(lockFor("clientModelSwitch")) {
                valueCache["clientModelSwitch"] as? Boolean ?: run {
                    if (!store.containsKey("clientModelSwitch"))
                        true.also { valueCache["clientModelSwitch"] = it } else
                        store.decodeBool("clientModelSwitch").also { valueCache["clientModelSwitch"] = it }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); true }

    /**
     * Shares the nativeInput lock with update(), but keeps its cached value in flagCache.
     */
    override val isNativeInput: Boolean
        get() = try {
            synchronized(lockFor("nativeInput")) {
                flagCache["nativeInput"] as? Boolean ?: run {
                    // With no stored entry the result is true; either way the value is kept in
                    // flagCache.
                    if (!store.containsKey("nativeInput"))
                        true.also { flagCache["nativeInput"] = it } else
                        store.decodeBool("nativeInput").also { flagCache["nativeInput"] = it }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); true }

    /**
     * Defaults to true when the store has no entry or when reading throws.
     */
    override val isEnableOneKeyLogin: Boolean
        get() = try {
            synchronized(lockFor("enableOneKeyLogin")) {
                valueCache["enableOneKeyLogin"] as? Boolean ?: run {
                    if (!store.containsKey("enableOneKeyLogin"))
                        true.also { valueCache["enableOneKeyLogin"] = it } else
                        store.decodeBool("enableOneKeyLogin").also { valueCache["enableOneKeyLogin"] = it }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); true }


    /**
     * Defaults to true when the store has no entry or when reading throws.
     */
    override val isEnableLoginVerify: Boolean
        get() = try {
            synchronized(lockFor("enableLoginVerify")) {
                valueCache["enableLoginVerify"] as? Boolean ?: run {
                    if (!store.containsKey("enableLoginVerify"))
                        true.also { valueCache["enableLoginVerify"] = it } else
                        store.decodeBool("enableLoginVerify").also { valueCache["enableLoginVerify"] = it }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); true }

    /**
     * With no stored entry a new CreationEstimatedTimeConfig is built and cached.
     */
    override val creationEstimatedTime: CreationEstimatedTimeConfig
        get() = try {
            synchronized(lockFor("creationEstimatedTime")) {
                valueCache["creationEstimatedTime"] as? CreationEstimatedTimeConfig ?: run {
                    if (!store.containsKey("creationEstimatedTime"))
                        CreationEstimatedTimeConfig().also { valueCache["creationEstimatedTime"] = it } else {
                        val s = store.decodeString("creationEstimatedTime")!!
                        GsonHolder.getGson().fromJson<CreationEstimatedTimeConfig>(s, object : TypeToken<CreationEstimatedTimeConfig>() {}.type)
                            .also { valueCache["creationEstimatedTime"] = it }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            CreationEstimatedTimeConfig()
        }

    /**
     * With no stored entry, and after any exception, a new CliConfig is returned; only the first
     * of these is cached.
     */
    override val cliConfig: CliConfig
        get() = try {
            synchronized(lockFor("cli")) {
                valueCache["cli"] as? CliConfig ?: run {
                    if (!store.containsKey("cli"))
                        CliConfig().also { valueCache["cli"] = it } else {
                        val s = store.decodeString("cli")!!
                        GsonHolder.getGson().fromJson<CliConfig>(s, object : TypeToken<CliConfig>() {}.type)
                            .also { valueCache["cli"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); CliConfig() }

    /**
     * The fallback list comes from AppUtils.getSearchModes, and an AppUtils instance is built on
     * every call.
     */
    override val modeMap: List<KeyValueModel>
        get() {
            val defaults = AppUtils()
            return try {
                synchronized(lockFor("modeMap")) {
                    valueCache["modeMap"] as? List<KeyValueModel> ?: run {
                        if (!store.containsKey("modeMap"))
                            defaults.getSearchModes().also { valueCache["modeMap"] = it } else {
                            val s = store.decodeString("modeMap")!!
                            GsonHolder.getGson().fromJson<List<KeyValueModel>>(s, object : TypeToken<List<KeyValueModel>>() {}.type)
                                .also { valueCache["modeMap"] = it }
                        }
                    }
                }
            } catch (e: Exception) { e.printStackTrace(); defaults.getSearchModes() }
        }

    /**
     * With no stored entry a new DisclaimInfo is built and cached.
     */
    override val disclaimerInfo: DisclaimInfo
        get() = try {
            synchronized(lockFor("disclaimerInfo")) {
                valueCache["disclaimerInfo"] as? DisclaimInfo ?: run {
                    if (!store.containsKey("disclaimerInfo"))
                        DisclaimInfo().also { valueCache["disclaimerInfo"] = it } else {
                        val s = store.decodeString("disclaimerInfo")!!
                        GsonHolder.getGson().fromJson<DisclaimInfo>(s, object : TypeToken<DisclaimInfo>() {}.type)
                            .also { valueCache["disclaimerInfo"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); DisclaimInfo() }

    /**
     * Reads the "appBuilder" key and falls back to a new AppBuilderInfo.
     */
    override val appBuilderInfo: AppBuilderInfo
        get() = try {
            synchronized(lockFor("appBuilder")) {
                valueCache["appBuilder"] as? AppBuilderInfo ?: run {
                    if (!store.containsKey("appBuilder"))
                        AppBuilderInfo().also { valueCache["appBuilder"] = it } else {
                        val s = store.decodeString("appBuilder")!!
                        GsonHolder.getGson().fromJson<AppBuilderInfo>(s, object : TypeToken<AppBuilderInfo>() {}.type)
                            .also { valueCache["appBuilder"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); AppBuilderInfo() }

    /**
     * The default is an empty list, so callers get no options until update() stores some.
     */
    override val creationOptions: List<CreationOption>
        get() = try {
            synchronized(lockFor("creationOptions")) {
                valueCache["creationOptions"] as? List<CreationOption> ?: run {
                    if (!store.containsKey("creationOptions"))
                        emptyList<CreationOption>().also { valueCache["creationOptions"] = it } else {
                        val s = store.decodeString("creationOptions")!!
                        GsonHolder.getGson().fromJson<List<CreationOption>>(s, object : TypeToken<List<CreationOption>>() {}.type)
                            .also { valueCache["creationOptions"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); emptyList() }

    /**
     * Reads the "mineActivity" key and falls back to a new MineActivityInfo.
     */
    override val mineActivityInfo: MineActivityInfo
        get() = try {
            synchronized(lockFor("mineActivity")) {
                valueCache["mineActivity"] as? MineActivityInfo ?: run {
                    if (!store.containsKey("mineActivity"))
                        MineActivityInfo().also { valueCache["mineActivity"] = it } else {
                        val s = store.decodeString("mineActivity")!!
                        GsonHolder.getGson().fromJson<MineActivityInfo>(s, object : TypeToken<MineActivityInfo>() {}.type)
                            .also { valueCache["mineActivity"] = it }
                    }
                }
            }
        } catch (e: Exception) { e.printStackTrace(); MineActivityInfo() }
}
