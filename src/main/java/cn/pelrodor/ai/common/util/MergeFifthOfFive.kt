/*
 * Recomputes a five-input merged value when the fifth input emits v. It reads the other four
 * sources' current values and publishes observer's result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFifthOfFive(
    private val observer: (Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // Example: the sources hold 1, 2, 3 and 4 and v is 5, so observer gets (1, 2, 3, 4, 5). A
        // source that has never been set contributes null.
        val merged = observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, v)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
