/*
 * Startup task whose selector picks one of two setups: 0 registers ActivityStack's lifecycle
 * callbacks on the application, and any other value forces light mode app-wide through
 * AppCompatDelegate.
 */
package startup

import androidx.appcompat.app.AppCompatDelegate
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.common.util.ActivityStack

class LifecycleTask(val selector: Int) : IInitTask {
    override fun run(application: FlowApplication) {
        when (selector) {
            0 -> application.registerActivityLifecycleCallbacks(ActivityStack.lifecycleCallbacks)
            else -> AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }
    }
}
