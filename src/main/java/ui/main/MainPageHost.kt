package ui.main

import cn.pelrodor.ai.common.util.BatteryOptimizationHelper2
import common.ui.web.WebViewHost

/**
 * Lets a main page switch tabs, refresh, and read its state.
 */
interface MainPageHost {
    val pageState: WebViewHost

    fun setSelectedTab(tabIndex: Int)

    fun refresh()

    val pageConfig: BatteryOptimizationHelper2
}
