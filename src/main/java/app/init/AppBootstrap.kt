package app.init

import android.content.Context
import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.application.FlowApplication
import com.facebook.react.ReactNativeHost

/**
 * 应用初始化
 */
interface AppBootstrap {
    /**
     * 获取 ReactNativeHost
     */
    fun getReactNativeHost(): ReactNativeHost

    /**
     * 获取语言状态
     */
    fun getLanguageState(): MutableLiveData<String>

    /**
     * 附加应用
     */
    fun attachApplication(application: FlowApplication)

    /**
     * 初始化 SDK
     */
    fun initSdk(context: Context, language: String)

    /**
     * 设置语言
     */
    fun setLanguage(language: String)
}
