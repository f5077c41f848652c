/*
 * Startup task that passes the launcher mipmap icon to the HomeConfigStore found in
 * ServiceRegistry, through its setIcon call.
 */
package startup

import cn.pelrodor.ai.R
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import app.home.config.HomeConfigStore
import app.registry.ServiceRegistry

class NotificationIconTask : IInitTask {
    override fun run(application: FlowApplication) {
        ServiceRegistry.firstOf(HomeConfigStore::class.java)
            .setIcon(R.mipmap.ic_launcher)
    }
}
