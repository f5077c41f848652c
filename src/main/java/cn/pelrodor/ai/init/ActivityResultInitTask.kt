/*
 * Assigns two lambdas to a_2.n and a_2.o that build an intent from an activity and data. Each
 * lambda looks up its service (DarkModeService or AccountService) through ServiceRegistry only
 * when it is invoked, not when run executes.
 */
package cn.pelrodor.ai.init

import cn.pelrodor.ai.account.api.AccountService
import app.registry.ServiceRegistry
import h2.a_2
import n6.DarkModeService
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask

class ActivityResultInitTask : IInitTask {
    override fun run(application: FlowApplication) {
        a_2.n = { activity, data ->
            ServiceRegistry.firstOf(DarkModeService::class.java).createIntent(activity, data)
        }
        a_2.o = { activity, data ->
            ServiceRegistry.firstOf(AccountService::class.java).createIntent(activity, data)
        }
    }
}
