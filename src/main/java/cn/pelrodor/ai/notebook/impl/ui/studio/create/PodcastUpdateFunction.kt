package cn.pelrodor.ai.notebook.impl.ui.studio.create

import functions.TwoArgAction
import kotlin.jvm.internal.Ref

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
                // The optimizer merged a kotlinx-coroutines internal lambda (folding copyable
                // context elements) into this class; that code belongs to the library and no app
                // code builds this mode.
                throw IllegalArgumentException("PodcastUpdateFunction mode " + mode)
            }
        }
}
