/*
 * Recomputes a five-input merged value whenever the first input emits v, pairing it with the
 * current values of sources two to five and writing the result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFirstOfFive(
    private val observer: (Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(v, liveData2.value, liveData3.value, liveData4.value, liveData5.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            // Direct assignment notifies thisMerge's active observers even when merged equals the
            // old value. Like any setValue, it must run on the main thread.
            thisMerge.value = merged
        }
    }
}
