/*
 * Registers DynamicAssetsModule with React Native and passes it this package's assets path. It
 * supplies native modules only.
 */
package cn.pelrodor.ai.rn.impl

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager
import utils.AppUtils

// 自定义 Package（注册动态模块）
class DynamicAssetsPackage(private val assetsPath: String) : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        // Each call builds a new module instance with the same path.
        return AppUtils.singletonListOf(DynamicAssetsModule(reactContext, assetsPath))
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        // No native UI views are contributed.
        return emptyList()
    }
}
