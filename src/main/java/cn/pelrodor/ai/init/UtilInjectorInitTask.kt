package cn.pelrodor.ai.init

import a7.AppConfigHolder
import android.app.Application
import cn.pelrodor.ai.account.api.AccountService
import app.registry.ServiceRegistry
import t2.ApplicationInitializer

class UtilInjectorInitTask : ApplicationInitializer {
    /**
     * Installs a lambda only; the account lookup runs on every provider call, not at application
     * creation.
     */
    override fun onApplicationCreate(application: Application) {
        // Supplies the current account's identifier, or an empty string when none is available
        AppConfigHolder.provider = { 
            val key = ServiceRegistry.firstOf(AccountService::class.java).currentUser().userId()
            key ?: ""
        }
    }
}
