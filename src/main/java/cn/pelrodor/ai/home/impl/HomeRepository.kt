package cn.pelrodor.ai.home.impl

import android.content.Context
import android.net.wifi.WifiManager
import android.provider.Settings
import app.common.util.CommonUtils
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
import cn.pelrodor.ai.spaces.impl.UriRequestBody
import app.flags.ViewFlags
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import java.lang.reflect.Type
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import preference.LongPreferenceProperty
import retrofit2.Call
import web.bridge.WebNavigator

/**
 * Holds home-screen state and sends the one-time first-open event.
 * Also the requests of the code page, the chat attachments and the chat history.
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

    /** Code sessions of a scenario ("cloudCli" or "appBuilder"), one page of 10, newest first. */
    fun getCodeSessionList(applyScenario: String, pageNum: Int): CodeSessionBean? {
        val params = mapOf(
            "applyScenario" to applyScenario,
            "pageIndex" to pageNum,
            "pageSize" to 10,
        )
        return read(GetCodeSessionListTypeToken().type) {
            NetworkManager.getHttpRequest()
                .get("/api/chat/code/querySessionList", params.mapValues { it.value.toString() })
        }
    }

    /** The user's code repositories (those of the GitHub account the user authorised). */
    fun getRepositoryList(): CodeRepoBean? {
        return read(GetRepositoryListTypeToken().type) {
            NetworkManager.getHttpRequest()
                .get("/api/chat/code/queryRepositoryList", emptyMap())
        }
    }

    /** Branches of one repository. */
    fun getRepositoryBranchList(owner: String, repoName: String): ResponseData<List<CodeRepoBranch>>? {
        val params = mapOf("owner" to owner, "repoName" to repoName)
        return read(GetRepositoryBranchListTypeToken().type) {
            NetworkManager.getHttpRequest()
                .get("/api/chat/code/queryBranchList", params)
        }
    }

    /** Uploads a code-page attachment; the answer carries its stored path (ossPath). */
    fun codeUploadFile(attachment: Attachment): ResponseData<CodeUploadFileBean>? {
        // Without a uri there is nothing to send; the caller gets the same null as for a failed
        // upload.
        val uri = attachment.fileInfo.uri ?: return null
        val file = MultipartBody.Part.createFormData(
            "file",
            attachment.fileInfo.fileName,
            UriRequestBody(uri, attachment.fileInfo)
        )
        return read(CodeUploadFileTypeToken().type) {
            NetworkManager.getHttpRequest().postMultiPart(
                "/api/chat/code/uploadFile",
                emptyMap(),
                emptyMap(),
                ViewFlags(),
                emptyMap(),
                file
            )
        }
    }

    /** Whether the user may use a function such as "appBuilder"; the server decides from the user. */
    fun checkFunctionAccess(function: String): ResponseData<Boolean>? {
        return read(CheckFunctionAccessTypeToken().type) {
            NetworkManager.getHttpRequest()
                .get("/api/user/checkFunctionAccess", mapOf("function" to function))
        }
    }

    /** First upload step for a photo attachment: its status is final in the answer. */
    fun preloadImage(attachment: Attachment): ResponseData<PreUploadFileBean>? =
        preload(attachment, "IMAGE", PreloadImageTypeToken().type)

    /** Deletes one past chat; data echoes the deleted session id. */
    fun deleteHistory(sessionId: String): ResponseData<String>? {
        return read(object : TypeToken<ResponseData<String>>() {}.type) {
            NetworkManager.getHttpRequest()
                .post("/api/chat/deleteSessionHistory", mapOf("sessionId" to sessionId), JsonObject(), emptyMap())
        }
    }

    /** Renames one past chat: the title the history list shows. */
    fun renameHistory(sessionId: String, name: String): ResponseData<Any>? {
        val body = JsonUtils.toJsonObject("sessionId" to sessionId, "title" to name)
        return read(object : TypeToken<ResponseData<Any>>() {}.type) {
            NetworkManager.getHttpRequest()
                .post("/api/chat/renameSessionHistory", emptyMap(), body, emptyMap())
        }
    }

    /** First upload step for a file attachment; the knowledge sync (syncKnowledge) follows it. */
    fun preloadFile(attachment: Attachment): ResponseData<PreUploadFileBean>? =
        preload(attachment, "FILE", PreloadFileTypeToken().type)

    /**
     * Sends the attachment's bytes to the chat upload; bizType tells a photo ("IMAGE") from a
     * file ("FILE").
     */
    private fun preload(attachment: Attachment, bizType: String, type: Type): ResponseData<PreUploadFileBean>? {
        val uri = attachment.fileInfo.uri ?: return null
        val fieldParams = mapOf("bizType" to bizType.toRequestBody("text/plain".toMediaType()))
        val file = MultipartBody.Part.createFormData(
            "file",
            attachment.fileInfo.fileName,
            UriRequestBody(uri, attachment.fileInfo)
        )
        return read(type) {
            NetworkManager.getHttpRequest().postMultiPart(
                "/api/chat/knowledge/appUpload",
                emptyMap(),
                emptyMap(),
                ViewFlags(),
                fieldParams,
                file
            )
        }
    }

    /** Sends the call and reads its answer (the error body when it failed) as type; null when it throws. */
    private fun <T> read(type: Type, call: () -> Call<String>): T? = try {
        val response = call().execute()
        NetworkManager.parse<T>(response, type)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }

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
                    ?.let { CommonUtils.md5Hex(it) } ?: ""
            } catch (e: Exception) {
                ""
            }
            // A null or empty ANDROID_ID also yields "".
            val androidId = try {
                val aid = Settings.Secure.getString(
                    (AppHolder.getInstance() as FlowApplication).contentResolver,
                    Settings.Secure.ANDROID_ID
                ).orEmpty().ifEmpty { null }
                aid?.let { CommonUtils.md5Hex(it) } ?: ""
            } catch (e: Exception) {
                ""
            }
            val oaidMd5 = if (oaid.isNotEmpty()) CommonUtils.md5Hex(oaid) else ""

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
