package cn.pelrodor.ai.home.impl

import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import app.common.util.CommonUtils2
import app.core.AppHolder
import app.registry.ServiceRegistry
import app.threading.MainDispatchers
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.home.api.model.CodeRepoBean
import cn.pelrodor.ai.home.api.model.CodeRepoBranch
import cn.pelrodor.ai.home.api.model.CodeSessionBean
import cn.pelrodor.ai.home.impl.bean.CodeUploadFileBean
import cn.pelrodor.ai.home.impl.bean.PreUploadFileBean
import cn.pelrodor.ai.logging.LoggingManager
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preference.LongPreferenceProperty
import web.bridge.WebNavigator

/**
 * Holds home-screen state and sends the one-time first-open event.
 */
internal object HomeRepository {
    /**
     * Stored in a multi-process MMKV instance, so every app process sees one value; -1 until a
     * height is saved.
     */
    private var chatInputHeight by LongPreferenceProperty(
        Int::class,
        MMKV.mmkvWithID("home_repo", MMKV.MULTI_PROCESS_MODE),
        "chat_input_height",
        -1
    )

    var chatInputHeight2: Int
        get() = chatInputHeight
        set(value) {
            chatInputHeight = value
        }

    /**
     * Height of the code page's bottom area as first measured; -1 until then. Kept in memory only.
     */
    var safeBottomHeight = -1

    // The requests below are called by the code page, the App Builder quick tool and the
    // attachment upload, but the tree names no server path for any of them (their Gson type tokens
    // are all that is left). They answer null, which every caller treats as a failed request.

    /** Code sessions of a scenario ("cloudCli" or "appBuilder"), one page. No path in the tree. */
    fun getCodeSessionList(applyScenario: String, pageNum: Int): CodeSessionBean? = null

    /** The user's code repositories. No path in the tree. */
    fun getRepositoryList(): CodeRepoBean? = null

    /** Branches of one repository. No path in the tree. */
    fun getRepositoryBranchList(owner: String, repoName: String): ResponseData<List<CodeRepoBranch>>? = null

    /** Uploads a code-page attachment. No path in the tree. */
    fun codeUploadFile(attachment: Attachment): ResponseData<CodeUploadFileBean>? = null

    /** Whether the user may use a function such as "appBuilder". No path in the tree. */
    fun checkFunctionAccess(function: String): ResponseData<Boolean>? = null

    /** First upload step for a photo attachment. No path in the tree. */
    fun preloadImage(attachment: Attachment): ResponseData<PreUploadFileBean>? = null

    /** Deletes one past chat; data echoes the deleted session id. No path in the tree. */
    fun deleteHistory(sessionId: String): ResponseData<String>? = null

    /** Renames one past chat. No path in the tree. */
    fun renameHistory(sessionId: String, name: String): ResponseData<Any>? = null

    /** First upload step for a file attachment. No path in the tree. */
    fun preloadFile(attachment: Attachment): ResponseData<PreUploadFileBean>? = null

    /**
     * The flag is set only after the server answers success, so a failed or aborted attempt is
     * retried on the next call.
     */
    fun reportAppFirstOpenOnce() {
        if (LoggingManager.firstOpenReported) return
        // The sentinel means the oaid is not ready yet; wait rather than send without it.
        if (LoggingManager.oaid == "oaid_not_retrieved") return

        // An empty or missing baseUrl aborts without marking the event reported; this value is
        // sent as "ua".
        val ua = ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl().ifEmpty { null } ?: return
        val oaid = LoggingManager.oaid
        // Taken before the coroutine starts, so "ts" is the call time, not the send time.
        val ts = System.currentTimeMillis()

        CoroutineScope(MainDispatchers.ioDispatcher).launch {
            // Any lookup failure becomes "" so the report is still sent; a found MAC goes out only
            // as its MD5 hex.
            val mac = try {
                val wifiManager = (AppHolder.getInstance() as FlowApplication).applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
                wifiManager.connectionInfo.macAddress.orEmpty().ifEmpty { null }
                    ?.let { CommonUtils2.md5Hex(it) } ?: ""
            } catch (e: Exception) {
                ""
            }
            // A null or empty ANDROID_ID also yields "".
            val androidId = try {
                val aid = Settings.Secure.getString(
                    (AppHolder.getInstance() as FlowApplication).contentResolver,
                    Settings.Secure.ANDROID_ID
                ).orEmpty().ifEmpty { null }
                aid?.let { CommonUtils2.md5Hex(it) } ?: ""
            } catch (e: Exception) {
                ""
            }
            val oaidMd5 = if (oaid.isNotEmpty()) CommonUtils2.md5Hex(oaid) else ""

            val param = JsonUtils.toJsonObject(
                "initialtime" to LoggingManager.firstOpenTime,
                "os" to "Android",
                "mac" to mac,
                "androidId" to androidId,
                "oaid" to oaid,
                "oaidMd5" to oaidMd5,
                "ua" to ua,
                // 该字段表示应用开启发生的具体时间
                "ts" to ts,
                "paid" to "",
                // 该字段表示业务侧固定值：FIRST_OPEN_APP
                "eventType" to "FIRST_OPEN_APP"
            )
            val params = emptyMap<String, Any>()
            val headers = emptyMap<String, String>()
            val response = try {
                val result = NetworkManager.getHttpRequest()
                    .post(
                        "/api/advertise/event/log",
                        params.mapValues { it.value.toString() },
                        param,
                        headers
                    )
                    .execute()
                // 成功时取 body，否则取 errorBody 的内容
                val body = result.body() ?: result.errorBody()?.string()
                // With neither body nor errorBody, Gson returns null here and the flag stays
                // unset.
                NetworkManager.getGson().fromJson<ResponseData<Any>>(
                    body,
                    ReportAppFirstOpenOnceTypeToken().type
                )
            } catch (e: Exception) {
                // Network or parse errors yield null, leaving the event to be retried.
                e.printStackTrace()
                null
            }
            if (response?.success == true) {
                LoggingManager.firstOpenReported = true
            }
        }
    }
}
