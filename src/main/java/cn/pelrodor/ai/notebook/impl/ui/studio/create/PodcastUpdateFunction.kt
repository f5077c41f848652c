package cn.pelrodor.ai.notebook.impl.ui.studio.create

import functions.TwoArgAction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.u_2

/**
 * Two-argument action whose behaviour is picked by mode. Each public constructor fixes the mode
 * and the type that target must have.
 */
class PodcastUpdateFunction private constructor(
    val mode: Int,
    val target: Any,
    val flag: Boolean,
) : TwoArgAction<Any?, Any?, Any?> {

    constructor(flag: Boolean, target: CreatePodcastFragment) : this(
        mode = 0,
        target = target,
        flag = flag,
    )

    constructor(target: Ref.ObjectRef<kotlin.coroutines.CoroutineContext>, flag: Boolean) : this(
        mode = 1,
        target = target,
        flag = flag,
    )

    override fun invoke(first: Any?, second: Any?): Any? =
        when (mode) {
            // flag chooses the two voice labels over the single summary. updateSummary runs in
            // both cases, so the text always follows the new values.
            0 -> {
                val fragment = target as CreatePodcastFragment
                val label1 = first as String
                val label2 = second as String
                if (flag) {
                    fragment.voice1Label = label1
                    fragment.voice2Label = label2
                } else {
                    fragment.singleSummary = label1
                }
                fragment.updateSummary()
                Unit
            }
            else -> {
                val previousAcc = first as kotlin.coroutines.CoroutineContext
                val containingElement = second as kotlin.coroutines.CoroutineContext.Element
                if (containingElement !is u_2) {
                    previousAcc.plus(containingElement)
                } else {
                    val ref = target as Ref.ObjectRef<kotlin.coroutines.CoroutineContext>
                    val element = ref.element[containingElement.key]
                    if (element == null) {
                        val copied = if (flag) containingElement.L() else containingElement
                        previousAcc.plus(copied)
                    } else {
                        ref.element = ref.element.minusKey(containingElement.key)
                        previousAcc.plus(containingElement.V())
                    }
                }
            }
        }
}
