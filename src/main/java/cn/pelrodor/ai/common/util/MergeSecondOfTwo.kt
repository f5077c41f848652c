/*
 * Recomputes a two-input merge when the second input emits v. It calls observer with liveData1's
 * current value first and v second, then writes the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeSecondOfTwo(
    private val observer: (Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(liveData1.value, v)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
