/*
 * Check box that ignores a release inside a band of width clickLeftRegion lying just right of its
 * left drawable and left padding; releases on the drawable, or beyond the band, toggle as usual.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatCheckBox

class CustomClickRegionCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    private var clickLeftRegion :Int = 0

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if(event == null){
            return super.onTouchEvent(event)
        }

        val drawable: Drawable = compoundDrawables[0] ?: return super.onTouchEvent(event)

        if(event.action == MotionEvent.ACTION_UP){
            val left = event.x <= drawable.bounds.width() + paddingLeft
            val right = event.x >= drawable.bounds.width() + paddingLeft + clickLeftRegion
            // Example: a drawable 40 wide, padding 8 and region 100 mean that a release at x=48 or
            // x=148 toggles, while at x=100 a cancel is sent instead. A region of 0 leaves no
            // band.
            if(left || right) return super.onTouchEvent(event)
            val cancel = MotionEvent.obtain(event)
            cancel.action = MotionEvent.ACTION_CANCEL
            super.onTouchEvent(cancel)
            cancel.recycle()
            return false
        }
        else {
            return super.onTouchEvent(event)
        }
    }

    fun setClickLeftRegion(clickWidth: Int){
        clickLeftRegion = clickWidth
    }
}
