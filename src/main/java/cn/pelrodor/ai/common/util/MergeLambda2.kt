package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.a0_2

/**
 * Handles the second source, so v goes second. liveData1 is read as it stands and may still be
 * null.
 */
internal class MergeLambda2(
    private val observer: (Any?, Any?) -> Any?,
    private val liveData1: LiveData<Any?>,
    private val updateIfChanged: Boolean,
    private val thisMerge: a0_2<Any?>
) : (Any?) -> Unit {
    override fun invoke(v: Any?) {
        val merged = observer(liveData1.value, v)
        if (updateIfChanged) {
            LiveDataCombiner.setIfChanged(thisMerge, merged)
        } else {
            thisMerge.k(merged)
        }
    }
}
