@file:JvmName("LiveDataExtKt")

package cn.pelrodor.ai.common.util

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

fun combineLatest(
    mediator: MediatorLiveData<Any?>,
    liveData1: MutableLiveData<Any?>,
    liveData2: MutableLiveData<Any?>,
    combine: (Any?, Any?) -> Any?
) {
    // Each side combines with the other source's current value, which is null until that source is
    // set.
    val onFirstChanged: (Any?) -> Unit = { p ->
        mediator.value = combine(p, liveData2.value)
    }
    mediator.addSource(liveData1, onFirstChanged)

    val onSecondChanged: (Any?) -> Unit = { o ->
        mediator.value = combine(liveData1.value, o)
    }
    mediator.addSource(liveData2, onSecondChanged)
}

fun <T> MutableLiveData<T>.observeSkippingFirst(
    lifecycleOwner: LifecycleOwner,
    observer: Observer<Any?>
) {
    observe(lifecycleOwner, SkipFirstObserver(observer))
}

fun <T> MutableLiveData<T>.postOrSetValue(newValue: T?) {
    // On the main thread the value is set synchronously. Elsewhere it is posted, delivered later,
    // and only the last of several quick posts arrives.
    if (ArchTaskExecutor.getInstance().isMainThread) value = newValue else postValue(newValue)
}

fun <T> MutableLiveData<T>.setValueIfChanged(newValue: T) {
    if (value != newValue) postOrSetValue(newValue)
}

fun <T> MutableLiveData<T>.repostValue() {
    // Re-emits the same value so observers see changes made in place.
    postOrSetValue(value)
}

fun <T> MutableLiveData<T>.modifyValue(
    modify: (T) -> Unit
) {
    // Mutates the held object in place, then re-emits it; a null value is re-emitted unchanged.
    val currentValue = value
    currentValue?.let {
        modify(it)
    }
    postOrSetValue(currentValue)
}
