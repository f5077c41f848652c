/*
 * Holds the state that KeyboardLayoutListener reads and updates on each layout pass. It also
 * provides a depth-first search for a ViewPager2 inside a view tree.
 */
package ui.keyboard

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager2.widget.ViewPager2

class KeyboardResizer {
    var view: View? = null
    /**
     * Bottom of the visible frame from the last handled pass; starts at 0.
     */
    var lastBottom = 0
    var layoutParams: FrameLayout.LayoutParams? = null
    /**
     * Height restored when the keyboard hides; while 0 the listener does nothing.
     */
    var originalHeight = 0
    var heightCallback: ((Boolean) -> Unit)? = null
    var listener: KeyboardLayoutListener? = null

    companion object {
        /**
         * Searches children in order, depth first, and returns the first ViewPager2 it finds
         * without descending into it; returns null if there is none.
         */
        fun findViewPager(viewGroup: ViewGroup): ViewPager2? {
            var i = 0
            val childCount = viewGroup.childCount
            while (i < childCount) {
                val childAt = viewGroup.getChildAt(i)
                if (childAt is ViewPager2) return childAt as ViewPager2?
                if (childAt is ViewGroup) {
                    val viewPagerFinder = this.findViewPager(childAt as ViewGroup)
                    if (viewPagerFinder != null) return viewPagerFinder
                }
                i++
            }
            return null
        }
    }
}
