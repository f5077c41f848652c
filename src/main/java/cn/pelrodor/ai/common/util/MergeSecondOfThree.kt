/*
 * Combines liveData1's current value, the new second-input value v and liveData3's current value
 * through observer, writing the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeSecondOfThree(
    private val observer: (Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(liveData1.value, v, liveData3.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            // Assigning value requires the main thread and always notifies active observers.
            thisMerge.value = merged
        }
    }
}
