/*
 * Recomputes a six-input merged value when the fifth input emits v. It places v between the fourth
 * and sixth sources' current values and writes observer's result to thisMerge.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

internal class MergeFifthOfSix(
    private val observer: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val liveData2: LiveData<Any?>,
    private val liveData3: LiveData<Any?>,
    private val liveData4: LiveData<Any?>,
    private val liveData6: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: MediatorLiveData<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        // liveData6 comes after v in argument order, so with sources holding a, b, c, d and f,
        // observer gets (a, b, c, d, v, f).
        val merged = observer(liveData1.value, liveData2.value, liveData3.value, liveData4.value, v, liveData6.value)
        if (updateIfChanged) {
            thisMerge.setValueIfChanged(merged)
        } else {
            thisMerge.value = merged
        }
    }
}
