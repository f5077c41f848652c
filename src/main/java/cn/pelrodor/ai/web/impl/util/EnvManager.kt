package cn.pelrodor.ai.web.impl.util

import cn.pelrodor.ai.network.NetworkManager

/**
 * The environment the app talks to. Production unless the system property
 * cn.pelrodor.ai.testEnv is "true"; the API base URLs are the same setting NetworkManager reads.
 */
object EnvManager {
    const val TEST_ENV_PROPERTY = "cn.pelrodor.ai.testEnv"

    // Internal builds treat the app.example hosts as the app's own pages.
    @JvmStatic
    val internalEnv: Boolean = false

    @JvmStatic
    val isTestEnv: Boolean
        get() = System.getProperty(TEST_ENV_PROPERTY) == "true"

    @JvmStatic
    val mIsProduction: Boolean
        get() = !isTestEnv

    @JvmStatic
    val prodBaseUrl: String
        get() = System.getProperty(NetworkManager.BASE_URL_PROPERTY) ?: "https://www.service.example"

    @JvmStatic
    val testBaseUrl: String
        get() = prodBaseUrl

    // The React Native pages' environment: the API base URL they talk to (LazySupplier kind 14).
    @JvmStatic
    val prodRnConfig: String
        get() = prodBaseUrl

    @JvmStatic
    val testRnConfig: String
        get() = testBaseUrl
}
