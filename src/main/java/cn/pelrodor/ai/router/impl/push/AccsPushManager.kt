/*
 * Sets up push once privacy is accepted. It fills in the shared context and phone type on
 * TokenReporter, and queues a MultiTaskRunnable only in the main process. It then registers the
 * app key and config tag, and binds the app through the ACCS instance, with PushRegisterCallback
 * receiving the device token. Finally it binds any logged-in user and leaves a PushAccountListener
 * for later login changes.
 */
package cn.pelrodor.ai.router.impl.push

import agoo.ActivityLauncher
import agoo.BindAppCallback
import android.content.pm.ApplicationInfo
import android.text.TextUtils
import app.registry.ServiceRegistry
import assist.TokenReporter
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.scan.impl.ui.MultiTaskRunnable
import com.taobao.accs.ACCSClient
import com.taobao.accs.ACCSManager
import com.taobao.accs.AccsClientConfig
import com.taobao.accs.AccsException
import com.taobao.accs.client.AdapterGlobalClientInfo
import com.taobao.accs.common.ThreadPoolExecutorFactory
import com.taobao.accs.utl.ALog
import com.taobao.accs.utl.AdapterUtilityImpl
import com.taobao.accs.utl.UtilityImpl
import config.PushConfig
import phone.PhoneTypeResolver

/**
 * If the key or the tag were empty, init would log an error and skip registration and bindApp
 * entirely.
 */
private const val APP_KEY = "YOUR_APP_KEY"
private const val APP_SECRET = "YOUR_APP_SECRET"
private const val CONFIG_TAG = "default"
private const val TTID = "YOUR_TTID"

/**
 * 阿里push-accs方式
 */
class AccsPushManager {
    /**
     * This instance is handed to MultiTaskRunnable in init; PushCallback declares no members.
     */
    val pushCallback = PushCallback()

    class PushCallback

    /**
     * Any AccsException is passed up to the caller, since nothing here catches it.
     */
    @Throws(AccsException::class)
    fun init(application: FlowApplication) {
        val callback = pushCallback

        // 初始化应用上下文及机型
        if (TokenReporter.appContext == null) {
            TokenReporter.appContext = application.applicationContext
            ALog.d("AssistManager", "init", "AssistManager.appContext", TokenReporter.appContext == null)
            // The lock plus the inner null check resolve the phone type once. A failure is only
            // logged and leaves phoneType null.
            synchronized(TokenReporter::class.java) {
                try {
                    if (TokenReporter.phoneType == null) {
                        TokenReporter.phoneType = PhoneTypeResolver.resolve(TokenReporter.appContext)
                        ALog.d("AssistManager", "getPhoneType()", "PhoneType", TokenReporter.phoneType.name)
                    }
                } catch (e: Exception) {
                    ALog.e("AssistManager", "getPhoneType()", e)
                }
            }
        }
        if ((TokenReporter.appContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ALog.setPrintLog(true)
            ALog.setUseTlog(false)
        }
        // Other processes skip the runnable but still go on to the registration below.
        if (!UtilityImpl.isMainProcess(application)) {
            ALog.d("AssistManager", "init only allowed in main process!!")
        } else {
            ThreadPoolExecutorFactory.execute(MultiTaskRunnable(callback, application))
        }

        // These global settings are written before the instance is fetched and bound below.
        AdapterGlobalClientInfo.mAgooCustomServiceName = "cn.pelrodor.ai.router.impl.FlowAgooService"
        ACCSClient.setEnvironment(application, 0)
        val registerCallback = PushRegisterCallback()
        // 注册并bindApp
        synchronized(ActivityLauncher::class.java) {
            if (!TextUtils.isEmpty(APP_KEY) && !TextUtils.isEmpty(CONFIG_TAG)) {
                if ((application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    ALog.isUseTlog = false
                }
                ALog.i("TaobaoRegister", "register", "appKey", APP_KEY, "configTag", CONFIG_TAG)
                val applicationContext = application.applicationContext
                PushConfig.configTag = CONFIG_TAG
                PushConfig.setAppKey(application, APP_KEY)
                AdapterUtilityImpl.mAgooAppSecret = APP_SECRET
                // A non-empty secret changes the global security type; otherwise it is left as it
                // was.
                if (!TextUtils.isEmpty(APP_SECRET)) {
                    AdapterGlobalClientInfo.mSecurityType = 2
                }
                // With no config stored under the tag, one is built from key, secret and tag.
                // Otherwise the existing config's auth code is copied into the global client info.
                val configByTag = AccsClientConfig.getConfigByTag(CONFIG_TAG)
                if (configByTag == null) {
                    AccsClientConfig.Builder().setAppKey(APP_KEY)
                        .setAppSecret(APP_SECRET).setTag(CONFIG_TAG).build()
                } else {
                    AdapterGlobalClientInfo.mAuthCode = configByTag.authCode
                }
                val accsInstance = ACCSManager.getAccsInstance(application, APP_KEY, CONFIG_TAG)
                accsInstance.bindApp(
                    applicationContext, APP_KEY, APP_SECRET, TTID,
                    BindAppCallback(applicationContext, application, registerCallback, accsInstance)
                )
            } else {
                ALog.e("TaobaoRegister", "register params null", "appkey", APP_KEY, "configTag", CONFIG_TAG)
            }
        }

        // 已登录时绑定账号
        if (ServiceRegistry.firstOf(AccountApi::class.java).isLoggedIn()) {
            // This covers a user who is already logged in at init; the listener registered next
            // handles later logins and logouts.
            ActivityLauncher.bindUser(
                application,
                ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getUserId(),
                SilentRegisterCallback()
            )
        }

        // 登录状态改变，要执行绑定/解绑
        ServiceRegistry.firstOf(AccountApi::class.java).registerListener(PushAccountListener(application))
    }
}
