package cn.pelrodor.ai.common.util

import android.view.View

object ClickHelper {
    // Shared across views so only one debounced click is handled at a time
    var clickEnabled: Boolean = true

    @JvmStatic
    fun setDebouncedClickListener(view: View, callback: ViewClickListener?) {
        // A null callback leaves any listener already on the view in place.
        if (callback == null) return
        view.setOnClickListener(DispatchClickListener(view, 0, callback))
    }

    @JvmStatic
    fun setupView(view: View) {
        applyWindowInsetsPaddingHorizontal(view)
    }
}
