/*
 * Stores the first launch time, then puts the rest of the analytics setup behind
 * AppInitializer.runWhenReady. That deferred block initializes LoggingConfig, registers the
 * application with UTAnalytics and sets the current user id. It also watches a config flag that
 * reports the app as started, and keeps the analytics account in step with login and logout
 * callbacks.
 */
package cn.pelrodor.ai.init

import androidx.lifecycle.f0_2
import cn.pelrodor.ai.account.api.AccountService
import cn.pelrodor.ai.common.util.AppInitializer
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.logging.LoggingConfig
import com.ut.mini.UTAnalytics
import com.ut.mini.extend.UTExtendSwitch
import com.ut.mini.module.appstatus.UTAppStatusMonitor
import d3.AccountListener
import app.registry.ServiceRegistry
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import u4.MagicConfig

class LoggingInitTask : IInitTask {

    override fun run(application: FlowApplication) {
        // -1 marks an unset time, so only the first run stores the timestamp and later runs keep
        // it.
        if (LoggingConfig.firstLaunchTime == -1L) {
            LoggingConfig.firstLaunchTime = System.currentTimeMillis()
        }
        AppInitializer.runWhenReady {
            LoggingConfig.init(application, null)
            // 关闭 uT 内部的 IPV6 检测
            UTExtendSwitch.bDetectIpv6 = false
            UTAnalytics.getInstance().setAppApplicationInstance(application, s7.FileSizeFormatter())
            // A null user id becomes an empty string, so a logged-out user is reported with empty
            // account fields.
            UTAnalytics.getInstance().updateUserAccount("", ServiceRegistry.firstOf(AccountService::class.java).getAccountInfo().getUserId() ?: "", "")
            val magicConfig = ServiceRegistry.firstOf(MagicConfig::class.java)
            // 配置开启 UT 开关时通知 UT 应用已启动
            magicConfig.observeConfig(f0_2.i,{config: Config?-> config?.enableUtSwitch.let { enable ->
                if(enable == true){
                    // This runs only when enableUtSwitch is true; a null config or a null flag
                    // skips it.
                    UTAppStatusMonitor.getInstance().onActivityStarted(null) }
            }}, true)
            ServiceRegistry.firstOf(AccountService::class.java).addAccountListener(object : AccountListener {
                override fun onLogout() {
                    UTAnalytics.getInstance().updateUserAccount("", "", "")
                }
                override fun onLogin() {
                    // Reads the user id again from the account service at login time instead of
                    // reusing the value set at startup.
                    UTAnalytics.getInstance().updateUserAccount("", ServiceRegistry.firstOf(AccountService::class.java).getAccountInfo().getUserId() ?: "", "")
                }
            })
        }
    }
}
