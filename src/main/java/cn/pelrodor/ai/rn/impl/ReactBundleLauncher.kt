/*
 * Connects the app bootstrap contract to React Native. It exposes the application's
 * ReactNativeHost, keeps a LiveData string updated through setLanguage, and starts
 * DynamicReactNativeActivity from initSdk with the bundle URL, route "/" and null params.
 */
package cn.pelrodor.ai.rn.impl

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import app.init.AppBootstrap
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.postOrSetValue
import com.facebook.react.ReactNativeHost
import java.io.Serializable
import app.core.AppHolder

class ReactBundleLauncher: AppBootstrap {
    /**
     * Observers see "" until setLanguage passes in a value.
     */
    var urlLiveData: MutableLiveData<String> = MutableLiveData("")
    override fun getReactNativeHost(): ReactNativeHost {
        // The cast throws ClassCastException if the application is not a FlowApplication.
        return (AppHolder.getInstance() as FlowApplication).reactNativeHost
    }

    override fun setLanguage(url: String) {
        urlLiveData.postOrSetValue(url)
    }

    override fun getLanguageState(): MutableLiveData<String> {
        return urlLiveData
    }

   override fun attachApplication(application: FlowApplication) {
    }
    override fun initSdk(context: Context, bundleUrl: String) {

        // An empty bundleUrl launches nothing.
        if (bundleUrl!= null && bundleUrl!!.length > 0) {
            // 需要传入 bundleUrl 参数
            if (context == null) {
                return
            }
            context.startActivity(
                    Intent(context, DynamicReactNativeActivity::class.java).apply {
                        putExtra("bundleUrl", bundleUrl)
                        putExtra("route", "/")
                        putExtra("params", null as Serializable?)
                        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a
                        // context that is not an Activity.
                        if (context !is Activity) {
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        }
                    }
                )
        }
    }
}
