/*
 * Implements HomeConfigStore with no behaviour: every getter returns null, 0 or an empty list, and
 * every setter or action method discards its input.
 */
package app.home.config

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import app.ui.base.BaseActivity
import app.ui.misc.ActionDispatcher
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.config.api.model.Magic
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.impl.ui.HomeActivity

internal class EmptyHomeConfigStore : HomeConfigStore {

    /**
     * Since setConfig keeps nothing, this and getConfig stay null even after a set.
     */
    override fun getCurrentConfig(): Config? = null

    override fun setConfig(config: Config) {}

    override fun getConfig(): Config? = null

    override fun getDefaultConfig(): Config? = null

    override fun getIcon(): Int = 0

    override fun setIcon(icon: Int) {}

    /**
     * Returns a new empty list on each call.
     */
    override fun getModes(): List<Mode> = mutableListOf()

    override fun getMagicByType(type: String): Magic? {
        return null
    }

    override fun getHomeRecommend(): List<HotItem> = emptyList()

    override fun setHotItems(items: List<HotItem>?) {}

    /**
     * The callback is never invoked, so a caller that waits on it to continue is never resumed.
     */
    override fun showPanel(owner: LifecycleOwner?, callback: (Config?) -> Unit, removeAfterCall: Boolean) {
        // Intentionally empty.
    }

    /**
     * onFinish is never invoked here either.
     */
    override fun handleAction(activity: BaseActivity, onFinish: (() -> Any?)?, scope: LifecycleCoroutineScope?) {
        // Intentionally empty.
    }

    override fun bindToActivity(activity: HomeActivity, actionDispatcher: ActionDispatcher) {
        // Intentionally empty.
    }
}
