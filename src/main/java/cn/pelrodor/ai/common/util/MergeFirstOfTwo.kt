/*
 * Merges a new first-input value v with liveData2's current value through observer. It sets
 * thisMerge to the result either through setValueIfChanged or by plain assignment, depending on
 * updateIfChanged.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFirstOfTwo(
    private val observer: (Any?, Any?) -> Any?,
    private val liveData2: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(v, liveData2.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
