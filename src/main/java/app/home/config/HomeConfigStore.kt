package app.home.config

import androidx.lifecycle.s_2
import androidx.lifecycle.y_2
import app.ui.base.BaseActivity
import app.ui.misc.ActionDispatcher
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.config.api.model.Magic
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.impl.ui.HomeActivity

/**
 * Home-screen configuration state plus the hooks that tie it to HomeActivity. EmptyHomeConfigStore
 * implements it with no state and no side effects.
 */
internal interface HomeConfigStore {

    var config: Config?

    val defaultConfig : Config?

    val modes: List<Mode?>?

    var hotItems : List<HotItem>?

    var icon : Int

    fun getMagicByType(type: String): Magic?

    fun showPanel(owner: y_2?, callback: Function1<*, *>?, reuse: Boolean)

    fun handleAction(
        activity: BaseActivity?,
        onFinish: (() -> Unit)?,
        owner: s_2?
    )

    fun bindToActivity(
        activity: HomeActivity?,
        actionDispatcher: ActionDispatcher?
    )
}
