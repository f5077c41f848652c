package cn.pelrodor.ai.rn.impl

import android.os.Bundle
import app.init.AppBootstrap
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.ReactRootView
import com.facebook.react.bridge.Arguments
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import app.registry.ServiceRegistry
import java.util.HashMap

/**
 * Activity that hosts a React Native view.
 * This uses ReactActivity's default delegate to manage RN lifecycle.
 */
class ReactNativeActivity : ReactActivity() {


    /**
     * Returns the name of the main component registered from JavaScript.
     * This is used to schedule rendering of the component.
     */
    override fun getMainComponentName(): String = "HelloWorld"

    /**
     * Returns the instance of the [ReactActivityDelegate].
     */
    override fun createReactActivityDelegate(): ReactActivityDelegate {
        return DefaultReactActivityDelegate(
            this,
            mainComponentName,
            DefaultNewArchitectureEntryPoint.fabricEnabled,
        )
    }

    private var rootView: ReactRootView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 获取传递的参数
        val route = intent.getStringExtra("route") ?: "/"
        @Suppress("UNCHECKED_CAST")
        val params = intent.getSerializableExtra("params") as? HashMap<String, Any?>

        // 创建 ReactRootView
        rootView = ReactRootView(this)

        // 准备 launch options
        val launchOptions =
            Arguments.createMap().apply {
                putString("initialRoute", route)
                if (params != null) {
                    val paramsMap = Arguments.createMap()
                    params.forEach { (key, value) ->
                        when (value) {
                            is String -> paramsMap.putString(key, value)
                            is Int -> paramsMap.putInt(key, value)
                            is Double -> paramsMap.putDouble(key, value)
                            is Boolean -> paramsMap.putBoolean(key, value)
                            // 其他类型忽略
                        }
                    }
                    putMap("params", paramsMap)
                }
            }

        // 启动 React Application
        rootView?.startReactApplication(
            ServiceRegistry.firstOf(AppBootstrap::class.java).reactNativeHost
                ?.reactInstanceManager,
            "iFlowRN",
            Arguments.toBundle(launchOptions),
        )

        // 设置 ReactRootView 为内容视图
        setContentView(rootView)
    }

    override fun onDestroy() {
        super.onDestroy()
        rootView?.unmountReactApplication()
        rootView = null
    }
}
