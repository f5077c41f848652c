/*
 * Describes one bottom tab by key name, display title and plain and selected icon drawables, with
 * five fixed instances in the companion. Each title is resolved once through
 * AppUtils.getStringFormatted when the companion is first initialized and stored in a val, so it
 * keeps the text of the locale in effect then.
 */
package ui.main

import androidx.annotation.DrawableRes
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R

/**
 * A plain class, not a data class, so two tabs are equal only when they are the same instance.
 */
class MainTab(
    val name: String,
    val title: String,
    @param:DrawableRes @field:DrawableRes @get:DrawableRes val iconRes: Int,
    @param:DrawableRes @field:DrawableRes @get:DrawableRes val selectedIconRes: Int
) {
    companion object {
        @JvmField
        val HOME: MainTab = MainTab(
            name = "home",
            title = AppUtils.getStringFormatted(R.string.tab_home),
            iconRes = R.drawable.tab_home_ic,
            selectedIconRes = R.drawable.tab_home_selected_ic
        )

        @JvmField
        val COMMUNITY: MainTab = MainTab(
            name = "community",
            title = AppUtils.getStringFormatted(R.string.tab_community),
            iconRes = R.drawable.tab_explore_ic,
            selectedIconRes = R.drawable.tab_explore_selected_ic
        )

        @JvmField
        val SPACES: MainTab = MainTab(
            name = "spaces",
            title = AppUtils.getStringFormatted(R.string.tab_spaces),
            iconRes = R.drawable.tab_spaces_ic,
            selectedIconRes = R.drawable.tab_spaces_selected_ic
        )

        @JvmField
        val MINE: MainTab = MainTab(
            name = "mine",
            title = AppUtils.getStringFormatted(R.string.tab_me),
            iconRes = R.drawable.tab_me_ic,
            selectedIconRes = R.drawable.tab_me_selected_ic
        )
        @JvmField
        val DISCOVER: MainTab = MainTab(
            name = "discover",
            title = AppUtils.getStringFormatted(R.string.tab_discover),
            iconRes = R.drawable.tab_discover_ic,
            selectedIconRes = R.drawable.tab_discover_selected_ic
        )
    }
}
