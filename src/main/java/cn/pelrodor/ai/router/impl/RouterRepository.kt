/*
 * Keeps push tokens in a multi-process MMKV store and reports the device to the server.
 * deviceCheckIn launches a coroutine on the IO dispatcher. The coroutine builds a JSON body from
 * the stored device token, the utdid, the local time, the platform and the brand, posts it
 * synchronously to /client/checkin and parses the reply. Failures are printed or swallowed, so
 * callers get neither a result nor an error.
 */
package cn.pelrodor.ai.router.impl

import android.os.Build
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import com.google.gson.reflect.TypeToken
import com.tencent.mmkv.MMKV
import preference.LongPreferenceProperty
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 本类存储推送相关的token等
 */
object RouterRepository {
    /**
     * Multi-process mode lets the app's processes read and write the same stored tokens.
     */
    private val repo = MMKV.mmkvWithID("router_repo", MMKV.MULTI_PROCESS_MODE)
    var mfrPushToken: String by LongPreferenceProperty(String::class, repo, "mfr_push_token", "")
    var deviceToken: String by LongPreferenceProperty(String::class, repo, "device_token", "")

    /**
     * 向服务端上报设备ID相关信息
     */
    fun deviceCheckIn() {
        // A fresh scope on each call means every check-in runs on its own and is not tied to the
        // caller's lifecycle.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())

                val body = JsonUtils.toJsonObject(
                    "deviceId" to deviceToken,
                    "utdId" to PrivacyController.getUtdid(),
                    "time" to time,
                    "platform" to "android",
                    "deviceType" to Build.BRAND,
                )

                try {
                    val response = NetworkManager.getHttpRequest()
                        .post("/client/checkin", LinkedHashMap<String, String>(), body, emptyMap())
                        .execute()
                    // Falls back to the error body text when there is no success body, so error
                    // replies go through the same parsing.
                    val respString = response.body() ?: response.errorBody()?.string()

                    NetworkManager.getGson().fromJson(respString, object : TypeToken<ResponseData<Any>>() {}.type)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                // ignore
            }
        }
    }
}
