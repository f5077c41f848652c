/*
 * Recomputes a five-input merge when the second input emits v. v takes the second slot, with the
 * current values of sources one, three, four and five around it.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeSecondOfFive(
    private val observer: (Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(liveData1.value, v, liveData3.value, liveData4.value, liveData5.value)
        if (updateIfChanged) {
            // setValueIfChanged is used for thisMerge only when updateIfChanged was requested at
            // construction.
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
