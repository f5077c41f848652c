/*
 * Drawer toggle that drives the action bar indicator from drawer slides and passes drawer open and
 * close events to the given callbacks.
 */
package app.home.drawer

import android.view.View
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.common.ui.view.MyDrawerLayout
import kotlin.math.max
import kotlin.math.min

class DrawerToggleListener(
    activity: FragmentActivity,
    providerFactory: () -> Unit,
    private val openCallback: () -> Unit,
    private val closeCallback: () -> Unit,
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
        // Clamping keeps the indicator progress within 0 to 1, so an offset of 1.2 is passed on as
        // 1 and -0.1 as 0.
        super.onDrawerSlide(drawerView, min(1f, max(0f, offset)))
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        // The callback runs after the super call, so the toggle has updated its own state first.
        closeCallback()
    }

    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        openCallback()
    }
}
