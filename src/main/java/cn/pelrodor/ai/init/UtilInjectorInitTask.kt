package cn.pelrodor.ai.init

import a7.AppConfigHolder
import cn.pelrodor.ai.account.api.AccountService
import app.registry.ServiceRegistry
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask

class UtilInjectorInitTask : IInitTask {
    /**
     * Installs a lambda only; the account lookup runs on every provider call, not at application
     * creation.
     */
    override fun run(application: FlowApplication) {
        // Supplies the current account's identifier, or an empty string when none is available
        AppConfigHolder.provider = { 
            val key = ServiceRegistry.firstOf(AccountService::class.java).currentUser().userId()
            key ?: ""
        }
    }
}
