/*
 * When the fourth of six inputs emits v, calls observer with the other sources' current values
 * around it and writes the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFourthOfSix(
    private val observer: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val liveData6: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // The field numbers match argument positions: liveData5 and liveData6 follow v, so
        // observer sees the values in the order 1, 2, 3, v, 5, 6.
        val merged = observer(liveData1.value, liveData2.value, liveData3.value, v, liveData5.value, liveData6.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
