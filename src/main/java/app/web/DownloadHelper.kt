package app.web

import cn.pelrodor.ai.network.NetworkManager

/**
 * Where the app's H5 pages are served from. A setting, like the API base URL: the system property
 * cn.pelrodor.ai.webBaseUrl, else the API base URL property, else the production web host.
 */
object DownloadHelper {
    const val WEB_BASE_URL_PROPERTY = "cn.pelrodor.ai.webBaseUrl"

    @JvmStatic
    fun getBaseUrl(): String {
        return System.getProperty(WEB_BASE_URL_PROPERTY)
            ?: System.getProperty(NetworkManager.BASE_URL_PROPERTY)
            ?: "https://m.webapp.example"
    }
}
