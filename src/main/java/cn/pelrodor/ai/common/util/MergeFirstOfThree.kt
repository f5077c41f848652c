/*
 * Combines a new first-input value v with the current values of liveData2 and liveData3 through
 * observer and writes the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFirstOfThree(
    private val observer: (Any?, Any?, Any?) -> Any?,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Example: liveData2 holds "b", liveData3 holds null and v is "a", so the call is
        // observer("a", "b", null).
        val merged = observer(v, liveData2.value, liveData3.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
