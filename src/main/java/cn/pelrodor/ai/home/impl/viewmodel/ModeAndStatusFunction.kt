package cn.pelrodor.ai.home.impl.viewmodel

import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.internal.ThreadState

/**
 * Kind 0 tells whether the page is in text mode, kind 1 adds an element to a coroutine context,
 * kind 2 installs a thread context element into a state, and any other kind checks for a finished
 * upload.
 */
class
ModeAndStatusFunction(
    private val kind: Int,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        return when (kind) {
            0 -> (first as PageMode) === PageMode.TEXT_MESSAGE
            1 -> {
                val context = first as CoroutineContext
                val element = second as CoroutineContext.Element
                // Copyable elements are added as their child copy, so the child context does not
                // share the parent's instance.
                if (element is CopyableThreadContextElement<*>) {
                    context.plus(element.copyForChild())
                } else {
                    context.plus(element)
                }
            }
            2 -> {
                val state = first as ThreadState
                val element = second as CoroutineContext.Element
                if (element is ThreadContextElement<*>) {
                    // Remember the previous thread value so it can be restored later
                    val value = element.updateThreadContext(state.context)
                    val index = state.i
                    // The value and the element go to the same index, which then advances by one,
                    // so the two arrays stay paired for a later restore.
                    state.values[index] = value
                    state.i = index + 1
                    @Suppress("UNCHECKED_CAST")
                    state.elements[index] = element as ThreadContextElement<Any?>
                }
                // The same state is returned, so successive elements accumulate into it.
                state
            }
            else -> ((first as IUploadItem.Status) === IUploadItem.Status.UPLOAD_SUCCESS && (second as Boolean?) == true)
        }
    }
}
