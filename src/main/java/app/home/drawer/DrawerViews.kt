/*
 * Mutable holder for a drawer layout and its content view; both start as null.
 */
package app.home.drawer

import android.view.View
import cn.pelrodor.ai.common.ui.view.MyDrawerLayout

class DrawerViews {
    var drawerLayout: MyDrawerLayout? = null
    var contentView: View? = null
}
