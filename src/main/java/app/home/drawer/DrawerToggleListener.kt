package app.home.drawer

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.FragmentActivity
import app.zenrovan.ProviderFactory
import app.task.ActivityCallback
import app.ui.misc.ActionDispatcher
import cn.pelrodor.ai.common.ui.view.MyDrawerLayout
import kotlin.math.max
import kotlin.math.min

/**
 * Open and close drive the indicator to its end value (1 or 0) before the matching callback runs.
 */
class DrawerToggleListener(
    activity: FragmentActivity,
    providerFactory: ProviderFactory,
    private val openCallback: ActionDispatcher,
    private val closeCallback: ActivityCallback,
    drawer: MyDrawerLayout,
    openDescRes: Int,
    closeDescRes: Int
) : ActionBarDrawerToggle(
    activity,
    drawer,
    openDescRes,
    closeDescRes
) {
    /**
     * 当抽屉滑动时，按滑动偏移（限制在 0~1 之间）更新指示图标。
     */
    override fun onDrawerSlide(drawerView: View, offset: Float) {
        val alpha = min(1f, max(0f, offset))
        a(alpha)
    }

    override fun onDrawerClosed(drawerView: View) {
        a(0f)
        a.c(c)
        closeCallback()
    }

    override fun onDrawerOpened(drawerView: View) {
        a(1f)
        a.c(d)
        openCallback()
    }
}
