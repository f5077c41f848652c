/*
 * Connects a MediatorLiveData to two, four or six LiveData sources so that a change in any of them
 * recomputes one value from all current source values and sets it on the mediator. Each overload
 * shares one update lambda across its sources, and setAny lets that untyped result be written
 * whatever the mediator's element type.
 */
package cn.pelrodor.ai.common.util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

/**
 * Feeds [mediator] with [combine] of the sources' current values whenever any source changes
 * (a source not yet set counts as null).
 */
fun combine(
    mediator: MediatorLiveData<*>,
    source1: LiveData<*>,
    source2: LiveData<*>,
    combine: (Any?, Any?) -> Any?
) {
    // The value passed by the firing source is ignored and every source is reread, so the result
    // is the same whichever source changed.
    val update: (Any?) -> Unit = { mediator.setAny(combine(source1.value, source2.value)) }
    mediator.addSource(source1, update)
    // Adding a source that this mediator already holds with a different observer, for example by
    // calling combine twice on one mediator, throws IllegalArgumentException.
    mediator.addSource(source2, update)
}

fun combine(
    mediator: MediatorLiveData<*>,
    source1: LiveData<*>,
    source2: LiveData<*>,
    source3: LiveData<*>,
    source4: LiveData<*>,
    combine: (Any?, Any?, Any?, Any?) -> Any?
) {
    val update: (Any?) -> Unit = {
        mediator.setAny(combine(source1.value, source2.value, source3.value, source4.value))
    }
    for (source in listOf(source1, source2, source3, source4)) {
        mediator.addSource(source, update)
    }
}

fun combine(
    mediator: MediatorLiveData<*>,
    source1: LiveData<*>,
    source2: LiveData<*>,
    source3: LiveData<*>,
    source4: LiveData<*>,
    source5: LiveData<*>,
    source6: LiveData<*>,
    combine: (Any?, Any?, Any?, Any?, Any?, Any?) -> Any?
) {
    val update: (Any?) -> Unit = {
        mediator.setAny(
            combine(source1.value, source2.value, source3.value, source4.value, source5.value, source6.value)
        )
    }
    for (source in listOf(source1, source2, source3, source4, source5, source6)) {
        mediator.addSource(source, update)
    }
}

@Suppress("UNCHECKED_CAST")
private fun MediatorLiveData<*>.setAny(value: Any?) {
    (this as MediatorLiveData<Any?>).value = value
}
