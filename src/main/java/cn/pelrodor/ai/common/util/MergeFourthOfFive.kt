/*
 * Recomputes a five-input merge when the fourth input emits v, placing v in the fourth argument
 * slot between the current values of sources three and five.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFourthOfFive(
    private val observer: (Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // With the sources holding 1, 2, 3 and 5 and v equal to 4, observer receives (1, 2, 3, 4,
        // 5).
        val merged = observer(liveData1.value, liveData2.value, liveData3.value, v, liveData5.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
