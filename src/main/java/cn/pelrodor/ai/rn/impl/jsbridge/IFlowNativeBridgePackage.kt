/*
 * Registers the two bridge modules with React Native and no view managers. Each React context gets
 * a fresh IFlowNativeBridgeModule for JS-to-native calls and a fresh IFlowEventEmitterModule for
 * native-to-JS events.
 */
package cn.pelrodor.ai.rn.impl.jsbridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * 桥接模块注册（ReactPackage）
 */
public class IFlowNativeBridgePackage : ReactPackage {

    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(
            IFlowNativeBridgeModule(reactContext),
            IFlowEventEmitterModule(reactContext)
        )
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
        return emptyList()
    }
}
