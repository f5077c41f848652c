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
 * No-op store. Setters discard their value, so config still reads null after assignment, and icon
 * always reads 0.
 */
internal class EmptyHomeConfigStore : HomeConfigStore {

    override var config: Config?
        get() = null
        set(_) {}

    override val defaultConfig: Config?
        get() = null


    override var icon: Int
        get() = 0
        set(_) {}

    /**
     * Gives back a new empty list on every read rather than null, so callers can iterate without a
     * null check.
     */
    override val modes: List<Mode>?
        get() =  mutableListOf()

    override fun getMagicByType(type: String): Magic? {
        return null
    }

    /**
     * Reads as an empty list, never null, whatever was assigned.
     */
    override var hotItems: List<HotItem>?
        get() = emptyList()
        set(_) {}

    override fun showPanel(owner: y_2?, callback: Function1<*, *>?, reuse: Boolean) {
        // Intentionally empty.
    }

    override fun handleAction(activity: BaseActivity?, onFinish: (() -> Unit)?, owner: s_2?) {
        // Intentionally empty.
    }

    override fun bindToActivity(activity: HomeActivity?, actionDispatcher: ActionDispatcher?) {
        // Intentionally empty.
    }
}
