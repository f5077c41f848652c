/*
 * Declares the home configuration contract. It reads and stores the current, stored and default
 * Config, modes, recommended hot items, an icon int and Magic entries looked up by type. It also
 * has hooks to show a panel, run an action and attach to HomeActivity with an ActionDispatcher.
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

internal interface HomeConfigStore {

    fun getCurrentConfig(): Config?

    fun setConfig(config: Config)

    fun getConfig(): Config?

    fun getDefaultConfig(): Config?

    fun getModes(): List<Mode>

    fun getHomeRecommend(): List<HotItem>

    fun setHotItems(items: List<HotItem>?)

    fun getIcon(): Int

    fun setIcon(icon: Int)

    /**
     * The result is nullable, so callers must handle a type with no Magic entry.
     */
    fun getMagicByType(type: String): Magic?

    fun showPanel(owner: LifecycleOwner?, callback: (Config?) -> Unit, removeAfterCall: Boolean)

    fun handleAction(
        activity: BaseActivity,
        onFinish: (() -> Any?)?,
        scope: LifecycleCoroutineScope?
    )

    fun bindToActivity(
        activity: HomeActivity,
        actionDispatcher: ActionDispatcher
    )
}
