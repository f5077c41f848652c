/*
 * When the first of six inputs emits v, combines it with the latest values of the other five
 * sources through observer and pushes the result into thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFirstOfSix(
    private val observer: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val liveData6: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(v, liveData2.value, liveData3.value, liveData4.value, liveData5.value, liveData6.value)
        // updateIfChanged is fixed at construction, so every call on this instance takes the same
        // branch.
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
