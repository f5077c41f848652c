package cn.pelrodor.ai.common.util

import androidx.lifecycle.Observer

class SkipFirstObserver(private val observer: Observer<Any?>) : Observer<Any?> {
    private var firstEvent = true

    /**
     * The first delivery, such as LiveData's current value on subscribe, is dropped; every later
     * one is forwarded.
     */
    override fun onChanged(value: Any?) {
        if (!firstEvent) {
            observer.onChanged(value)
        }
        firstEvent = false
    }
}
