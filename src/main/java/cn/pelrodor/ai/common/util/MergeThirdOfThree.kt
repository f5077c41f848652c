/*
 * Combines the current values of liveData1 and liveData2 with a new third-input value v through
 * observer and writes the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeThirdOfThree(
    private val observer: (Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Example: liveData1 holds 1, liveData2 is unset and v is 3, so the call is observer(1,
        // null, 3).
        val merged = observer(liveData1.value, liveData2.value, v)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
