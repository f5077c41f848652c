/*
 * Builds the network layer's configuration once, in the init block. That configuration is the
 * shared Gson, the base URL, a map of common parameters describing the app and device, and an
 * interceptor list. The screen height comes from WindowMetrics on API 30 and above, and from the
 * display's real metrics below that. Both paths fall back to the system resources' metrics.
 * Interceptors are added in a fixed order of auth token, environment tag, then network log, and
 * any a service returns as null is left out. The log interceptor receives commonParams, so that
 * map must be built first.
 */
package startup

import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.PrivacyController
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.network.NetworkConfig
import cn.pelrodor.ai.network.NetworkManager
import com.google.gson.Gson
import okhttp3.Interceptor
import app.registry.ServiceRegistry
import app.core.AppHolder

class NetworkConfigImpl : NetworkConfig {

    override val gson: Gson = JsonUtils.getGson()

    override val baseUrl: String

    override val commonParams: Map<String, String>

    override val interceptors: ArrayList<Interceptor>

    init {
        // the debug service is resolved, its result is not used here
        ServiceRegistry.firstOf(DebugApi::class.java)
        // The base URL is a setting (NetworkManager.BASE_URL_PROPERTY); production by default.
        baseUrl = System.getProperty(NetworkManager.BASE_URL_PROPERTY) ?: "https://www.service.example"
        ServiceRegistry.firstOf(DebugApi::class.java)
        val context: Context = AppHolder.getInstance() as FlowApplication
        val sdkInt = Build.VERSION.SDK_INT
        val height: Int
        // On API 30 and above the current window bounds give the height; a missing WindowManager
        // or missing metrics fall back to the system heightPixels.
        if (sdkInt >= 30) {
            val windowManager = context.getSystemService(WindowManager::class.java)
            val currentWindowMetrics = windowManager?.currentWindowMetrics
            val bounds = currentWindowMetrics?.bounds
            height = bounds?.height() ?: Resources.getSystem().displayMetrics.heightPixels
        } else {
            // Below API 30, getRealMetrics reports the full display size including system
            // decorations; the !! throws if no WindowManager service is returned.
            val defaultDisplay = context.getSystemService(WindowManager::class.java)!!.defaultDisplay
            val metrics: DisplayMetrics?
            if (defaultDisplay != null) {
                metrics = DisplayMetrics()
                defaultDisplay.getRealMetrics(metrics)
            } else {
                metrics = Resources.getSystem().displayMetrics
            }
            height = metrics?.heightPixels ?: Resources.getSystem().displayMetrics.heightPixels
        }
        commonParams = mapOf(
            "version" to "1.19.0",
            "osType" to "android",
            "deviceType" to Build.MODEL,  
            "deviceBrand" to Build.MANUFACTURER, 
            "resolution" to "${height}x${ScreenUtils.screenWidth}",
            "osVersion" to sdkInt.toString(),
            "channel" to "36393334703609",
            "utdid" to PrivacyController.getUtdid()
        )

        val list = ArrayList<Interceptor>()
        // The order of the adds fixes the interceptor order; a null from any service simply skips
        // that interceptor.
        ServiceRegistry.firstOf(AccountApi::class.java).getAuthTokenInterceptor()?.let {
            list.add(it)
        }
        ServiceRegistry.firstOf(DebugApi::class.java).getEnvTagInterceptor()?.let {
            list.add(it)
        }
        ServiceRegistry.firstOf(DebugApi::class.java).getNetworkLogInterceptor(commonParams)?.let {
            list.add(it)
        }
        interceptors = list
    }
}
