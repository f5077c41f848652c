package debug

import android.app.Activity
import android.app.AlertDialog
import android.util.Log
import cn.pelrodor.ai.debug.api.DebugApi
import cn.pelrodor.ai.network.NetworkManager
import okhttp3.Interceptor

/**
 * The debug module of a production build: no environment tag, no custom domain; the panel shows
 * the backend in use and the log interceptor writes each call to logcat.
 */
class DebugService : DebugApi {

    override fun showDebugPanel(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle("Debug")
            .setMessage(NetworkManager.config.baseUrl)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    // Production requests carry no environment tag.
    override fun getEnvTagInterceptor(): Interceptor = Interceptor { chain -> chain.proceed(chain.request()) }

    override fun getCustomDomain(): String = ""

    override fun getNetworkLogInterceptor(commonParams: Map<String, String>): Interceptor = Interceptor { chain ->
        val request = chain.request()
        val response = chain.proceed(request)
        Log.d("NetworkLog", "${request.method} ${request.url} -> ${response.code} $commonParams")
        response
    }
}
