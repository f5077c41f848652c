package cn.pelrodor.ai.common.util

import androidx.lifecycle.MutableLiveData
import cn.pelrodor.ai.logging.TrackingEvent

/**
 * Supplies one of several values or actions, selected by [kind]; every call re-runs its branch.
 * Kinds: 1 the SafeClickListener action (nothing to do), 8 an empty MutableLiveData<String>
 * (DocPreviewFragment's selected text), 18 the cancel action of the second battery optimization
 * dialog (logs the click).
 */
class LazyValueSupplier(val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        8 -> MutableLiveData<String>()
        18 -> {
            val event = TrackingEvent("cancel_click")
            event.addParam("type", "remind")
            event.sendControlHit("battery_opt")
            Unit
        }
        else -> Unit
    }
}
