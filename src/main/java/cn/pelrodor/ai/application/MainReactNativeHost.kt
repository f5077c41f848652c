/*
 * Configures React Native with four fixed packages, the JS entry module and developer support
 * turned off.
 */
package cn.pelrodor.ai.application

import android.app.Application

import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.shell.MainReactPackage
import com.swmansion.gesturehandler.RNGestureHandlerPackage
import com.swmansion.rnscreens.RNScreensPackage
import com.th3rdwave.safeareacontext.SafeAreaContextPackage

class MainReactNativeHost(application: Application) : ReactNativeHost(application) {

    override fun getPackages(): List<ReactPackage> {
        return listOf(
            MainReactPackage(),
            RNGestureHandlerPackage(),
            SafeAreaContextPackage(),
            RNScreensPackage()
        )
    }

    /**
     * Name of the JS entry module that the bundle is resolved from.
     */
    override fun getJSMainModuleName(): String {
        return "index"
    }

    /**
     * With developer support off, the bundle packaged with the app is used instead of a dev
     * server.
     */
    override fun getUseDeveloperSupport(): Boolean {
        return false
    }
}
