/*
 * Passes a new first-input value v, followed by the current values of sources two to four, to
 * observer and stores the result in thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFirstOfFour(
    private val observer: (Any?, Any?, Any?, Any?) -> Any?,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // The sources are read at call time rather than cached, so a source that has never been
        // set supplies null.
        val merged = observer(v, liveData2.value, liveData3.value, liveData4.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
