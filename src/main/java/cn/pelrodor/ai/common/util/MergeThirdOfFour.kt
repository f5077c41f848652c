/*
 * Calls observer with the current values of liveData1 and liveData2, the new third-input value v
 * and liveData4's current value, then writes the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeThirdOfFour(
    private val observer: (Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // The other sources are read fresh on each call, so a source that has never held a value
        // contributes null.
        val merged = observer(liveData1.value, liveData2.value, v, liveData4.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
