/*
 * Rebuilds a six-input merged value when the second input emits v, reading the current values of
 * the five other sources at call time.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeSecondOfSix(
    private val observer: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val liveData6: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Example: the sources hold a, c, d, e and f and v is b, giving observer(a, b, c, d, e,
        // f). An unset source gives null.
        val merged = observer(liveData1.value, v, liveData3.value, liveData4.value, liveData5.value, liveData6.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
