/*
 * Styles tab text and backgrounds by selected and active state. It also wraps an
 * OptionSelectedHandler as a LiveData Observer that compares equal by handler.
 */
package app.ui.widget

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.content.impl.OptionSelectedHandler
import kotlin.jvm.internal.FunctionAdapter

object TabStyler {

    fun applyTabStyle(selected: Boolean, active: Boolean, textView: TextView?, container: View?) {
        // In the active state the container goes transparent and selection is shown by bold text
        // in the accent colour. Unselected tabs use normal weight.
        if (active) {
            (container?.background as? GradientDrawable)?.setColor(Color.TRANSPARENT)

            if (selected) {
                textView?.setTypeface(null, Typeface.BOLD)
                textView?.setTextColor(AppUtils.getAppColor(R.color.c5057F6))
            } else {
                textView?.setTypeface(null, Typeface.NORMAL)
                textView?.setTextColor(AppUtils.getAppColor(R.color.light_8))
            }
        } else {
            // In the inactive state selection is shown by a filled light_2 background only. The
            // typeface is not touched here, so it keeps whatever weight was set before.
            if (selected) {
                (container?.background as? GradientDrawable)?.setColor(AppUtils.getAppColor(R.color.light_2))
            } else {
                (container?.background as? GradientDrawable)?.setColor(Color.TRANSPARENT)
            }
            textView?.setTextColor(AppUtils.getAppColor(R.color.light_8))
        }
    }

    /**
     * Equality and hashCode follow the wrapped handler, so removeObserver given a fresh wrapper
     * around the same handler matches the registered observer.
     */
    class FunctionObserver(private val handler: OptionSelectedHandler) :
        Observer<Any?>, FunctionAdapter {

        override fun equals(other: Any?): Boolean =
            other is Observer<*> && other is FunctionAdapter &&
                    handler == other.getFunctionDelegate()

        override fun getFunctionDelegate(): Function<*> = handler
        override fun hashCode(): Int = handler.hashCode()
        override fun onChanged(t: Any?) {
            handler.invoke(t)
        }
    }
}
