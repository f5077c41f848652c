/*
 * Sets up sharing when the application is created, in the main process only. The work is deferred
 * into a TaskDispatcher.post block. That block first fills ShareRegistry.channels with the
 * built-in managers keyed by ShareType, then initialises the Alipay framework. After that it
 * registers the Xhs share SDK with a logging, cache-clearing, FileProvider-aware config, and last
 * configures the DouYin SDK with its client key.
 */
package cn.pelrodor.ai.share.impl

import android.app.Application
import android.text.TextUtils
import cn.pelrodor.ai.common.util.TaskDispatcher
import cn.pelrodor.ai.common.util.isMainProcess
import cn.pelrodor.ai.share.api.ShareType
import cn.pelrodor.ai.share.impl.sharemanager.MoreShareManager
import cn.pelrodor.ai.share.impl.sharemanager.SaveImageShareManager
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework
import com.bytedance.sdk.open.aweme.init.DouYinSdkContext
import com.google.gson.internal.d_2
import com.xingin.xhssharesdk.callback.XhsShareRegisterCallback
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.config.XhsShareGlobalConfig
import java.util.Objects
import kotlin.reflect.p_2
import u3.ApplicationTask

class ShareInitTask : ApplicationTask {
    override fun onApplicationCreate(application: Application) {
        // 仅在主进程初始化 SDK
        if (!application.isMainProcess()) return

        // Everything below runs inside the posted block rather than directly in
        // onApplicationCreate.
        TaskDispatcher.post {
            // 注册默认的分享通道
            ShareRegistry.channels[ShareType.MORE] = MoreShareManager()
            ShareRegistry.channels[ShareType.SAVE_IMAGE] = SaveImageShareManager(application)


            // The framework gets the application and an empty callback through setup before init
            // is called.
            QuinoxlessFramework.setup(application) { }
            QuinoxlessFramework.init()

            // The FileProvider authority given here has to match the provider the app declares, or
            // files cannot be handed to the SDK.
            val shareGlobalConfig = XhsShareGlobalConfig()
                .setEnableLog(true)
                // 配置分享完成之后是否需要清除分享过程中产生的缓存文件
                .setClearCacheWhenShareComplete(true)
                // 配置 FileProvider 的 authority
                .setFileProviderAuthority("cn.pelrodor.ai.fileprovider")
                // 设置是否需要在 SDK 中注册外部 Activity 发起分享的结果接收 BroadcastReceiver
                .setNeedRegisterReceiverWithOutsideActivity(true)

            // Neither branch acts on the result: onSuccess is empty, and onError only turns the
            // exception into a string that is thrown away.
            val shareRegisterCallback = object : XhsShareRegisterCallback {
                override fun onSuccess() {

                }

                override fun onError(errorCode: Int, errorMessage: String, e: Exception?) {
                    Objects.toString(e)
                }
            }
            // Registration reports its outcome only to the callback above, which ignores it.
            XhsShareSdk.registerApp(
                application,
                "YOUR_XHS_APP_KEY",
                shareGlobalConfig,
                shareRegisterCallback
            )

            // 初始化抖音分享 SDK
            val douyinConfig = d_2("YOUR_DOUYIN_CLIENT_KEY")
            // The emptiness check is made on the literal key and not on douyinConfig. When it
            // passes, douyinConfig is assigned to p_2.q and the same key is set on
            // DouYinSdkContext.
            if (!TextUtils.isEmpty("YOUR_DOUYIN_CLIENT_KEY")) {
                p_2.q = douyinConfig
                DouYinSdkContext.inst().setClientKey("YOUR_DOUYIN_CLIENT_KEY")
            }
        }
    }
}
