package ui.main

import cn.pelrodor.ai.common.util.BatteryOptimizationHelper2
import page.ChatPage

/**
 * Lets a main page switch tabs, refresh, and read its state. pageState is the home chat page,
 * null while it is not built; pageConfig is null until the host is attached to an activity.
 */
interface MainPageHost {
    val pageState: ChatPage?

    fun setSelectedTab(tabIndex: Int)

    fun refresh()

    val pageConfig: BatteryOptimizationHelper2?
}
