/*
 * Sets a view's bottom padding to the bottom window inset and keeps its other padding as it is.
 */
package cn.pelrodor.ai.notebook.impl.ui

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

/** Pads the bottom of the view by the system bar (and, for kinds 1 and 2, IME) insets. */
class InsetsPaddingListener(private val kind: Int) : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            0 -> {
                // Kind 0 uses only the system bars. It returns the insets unchanged so child views
                // still receive them.
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)
                return windowInsets
            }
            1 -> {
                // Every non-zero kind takes the union of system bars and IME. With a 48px
                // navigation bar and a 900px keyboard, for example, the bottom padding is 900.
                // Returning CONSUMED stops the insets from reaching child views.
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)
                return WindowInsetsCompat.CONSUMED
            }
            else -> {
                val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
                view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bars.bottom)
                return WindowInsetsCompat.CONSUMED
            }
        }
    }
}
