/*
 * When the last of six inputs emits v, passes the current values of liveData1 to liveData5
 * followed by v to observer, and updates thisMerge with the result.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeSixthOfSix(
    private val observer: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData5: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, liveData5.value, v)
        // The flag decides only how the result is written; observer runs on every call either way.
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
