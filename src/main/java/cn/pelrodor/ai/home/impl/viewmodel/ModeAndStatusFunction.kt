package cn.pelrodor.ai.home.impl.viewmodel

import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CopyableThreadContextElement
import kotlinx.coroutines.ThreadContextElement

/**
 * Kind 0 tells whether the page is in text mode, kind 1 adds an element to a coroutine context,
 * and any other kind checks for a finished upload. (The coroutine library's own state-install
 * lambda, merged here as kind 2, uses the library's private ThreadState and is left to the
 * library.)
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
            else -> ((first as IUploadItem.Status) === IUploadItem.Status.UPLOAD_SUCCESS && (second as Boolean?) == true)
        }
    }
}
