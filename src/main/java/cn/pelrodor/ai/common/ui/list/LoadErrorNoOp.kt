/*
 * Shared singleton callback that takes no arguments and does nothing when invoked.
 */
package cn.pelrodor.ai.common.ui.list

internal object LoadErrorNoOp : () -> Unit {
    override fun invoke() {
        // do nothing
    }
}
