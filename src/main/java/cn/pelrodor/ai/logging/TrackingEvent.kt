/*
 * Builds one analytics event from a page name and a parameter map, then sends it through the UT
 * default tracker as a custom hit, a control hit, or an original hit with an event id. Each send
 * merges the event's params with freshly built common params, and the common entry wins on a
 * duplicate key. Every value is converted to text. Sending never changes the params map; addParam
 * adds to it, turning null into an empty string.
 */
package cn.pelrodor.ai.logging

import android.os.Build
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.util.PrivacyController
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import com.ut.mini.internal.UTOriginalCustomHitBuilder
import app.core.AppHolder
import org.json.JSONObject
import app.registry.ServiceRegistry

class TrackingEvent(val pageName: String?, val params: MutableMap<String, Any>) {

    /**
     * Starts from an insertion-ordered map, so params keep the order in which they were added.
     */
    constructor(pageName: String?) : this(pageName, LinkedHashMap())

    fun addParam(key: String, value: String?) {
        // For example, addParam("tab", null) stores "tab" mapped to "".
        params[key] = value ?: ""
    }

    fun sendCustomHit() {
        val commonParams = buildCommonParams()
        // The map plus operator returns a new map, and the right side wins, so an event param
        // named "env" is replaced by the common value.
        val allParams = params + commonParams
        val jsonObject = JSONObject(allParams)
        val customHitBuilder = UTHitBuilders.UTCustomHitBuilder(pageName).apply {
            allParams.forEach { (key, value) ->
                setProperty(key, value.toString())
            }
        }
        UTAnalytics.getInstance().defaultTracker.send(customHitBuilder.build())
    }

    fun sendControlHit(controlName: String) {
        val commonParams = buildCommonParams()
        val allParams = params + commonParams
        val jsonObject = JSONObject(allParams)
        val controlHitBuilder = UTHitBuilders.UTControlHitBuilder(controlName, pageName).apply {
            allParams.forEach { (key, value) ->
                setProperty(key, value.toString())
            }
        }
        UTAnalytics.getInstance().defaultTracker.send(controlHitBuilder.build())
    }

    fun sendOriginalHit(eventId: String) {
        // Same merge as the other sends: params are put first and common params second, so the
        // later puts overwrite duplicates.
        val properties = mutableMapOf<String, String>().apply {
            params.forEach { (key, value) ->
                put(key, value.toString())
            }
            buildCommonParams().forEach { (key, value) ->
                put(key, value.toString())
            }
        }
        val originalHitBuilder: UTHitBuilders.UTHitBuilder =
            UTOriginalCustomHitBuilder(eventId, 2201, pageName, "", "", properties)
        UTAnalytics.getInstance().defaultTracker.send(originalHitBuilder.build())
    }

    companion object {
        /**
         * Builds a fresh map on each call, so event_time is the moment of sending. The user id is
         * an empty string when none is stored. Values are text, as hit properties are.
         */
        @JvmStatic
        fun buildCommonParams(): MutableMap<String, String> {
            val utdid = PrivacyController.getUtdid()
            AppHolder.getInstance()
            val userId = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getUserId() ?: ""

            // Build fields and the clock are read at call time; env, version, osType and channel
            // are fixed literals.
            return mutableMapOf(
                "utdid" to utdid.toString(),
                "user_id" to userId,
                "event_time" to System.currentTimeMillis().toString(),
                "env" to "prod",
                "version" to "1.19.0",
                "osType" to "android",
                "deviceType" to Build.MODEL,
                "deviceBrand" to Build.MANUFACTURER,
                "osVersion" to Build.VERSION.SDK_INT.toString(),
                "channel" to "36393334703609"
            )
        }
    }
}
