/*
 * Extends the Reanimated package so that its ReactInstanceManager comes from a provider function,
 * which is asked on each call.
 */
package cn.pelrodor.ai.rn.impl

// 自定义包类（延迟加载实例）
class CustomReanimatedPackage(
    private val reactInstanceManagerProvider: () -> com.facebook.react.ReactInstanceManager?
) : com.swmansion.reanimated.ReanimatedPackage() {

    override fun getReactInstanceManager(
        reactContext: com.facebook.react.bridge.ReactApplicationContext
    ): com.facebook.react.ReactInstanceManager {
        // Throws while the provider still returns null.
        return reactInstanceManagerProvider() ?: throw IllegalStateException("ReactInstanceManager not initialized")
    }
}
