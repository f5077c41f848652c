/*
 * Recomputes a five-input merge when the third input emits v, placing v between the current values
 * of sources two and four.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeThirdOfFive(
    private val observer: (Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Example: the sources hold 1, 2, 4 and 5 and v is 3, so observer gets (1, 2, 3, 4, 5).
        val merged = observer(liveData1.value, liveData2.value, v, liveData4.value, liveData5.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
