/*
 * Combines the current values of liveData1 to liveData3 with a new fourth-input value v through
 * observer and publishes the result on thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFourthOfFour(
    private val observer: (Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(liveData1.value, liveData2.value, liveData3.value, v)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            // Unconditional assignment notifies thisMerge's observers again on every call, even
            // when the result is unchanged.
            thisMerge.value = merged
        }
    }
}
