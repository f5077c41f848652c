package cn.pelrodor.ai.common.util

import android.view.View
import kotlin.jvm.internal.Ref

class ThrottledClickListener(
    private val lastClickTime: Ref.LongRef,
    private val intervalMillis: Long,
    private val action: (View) -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTime = System.currentTimeMillis()
        // Clicks within intervalMillis of the last accepted one are dropped, not delayed; the
        // stamp moves only when a click is accepted.
        if (currentTime - lastClickTime.element >= intervalMillis) {
            lastClickTime.element = currentTime
            action(view)
        }
    }
}
