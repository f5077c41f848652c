/*
 * Shadow node that sets the style width and height of every child added through addChildAt to the
 * screen size from themedContext, after the superclass has inserted it at index i.
 */
package app.cyvazo

import android.graphics.Point
import com.facebook.react.uimanager.LayoutShadowNode
import com.facebook.react.uimanager.ReactShadowNodeImpl
import editor.cursor.getScreenSize

class ScreenSizedShadowNode : LayoutShadowNode() {

    override fun addChildAt(child: ReactShadowNodeImpl, i: Int) {
        super.addChildAt(child, i)
        val point: Point = themedContext.getScreenSize()
        child.setStyleWidth(point.x.toFloat())
        child.setStyleHeight(point.y.toFloat())
    }
}
