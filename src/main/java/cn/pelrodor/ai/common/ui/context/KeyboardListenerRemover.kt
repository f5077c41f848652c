/*
 * A no-argument callback that removes the context's stored global layout listener from the root
 * view's ViewTreeObserver when both exist.
 */
package cn.pelrodor.ai.common.ui.context

/**
 * 键盘监听移除器
 */
internal class KeyboardListenerRemover(
        private val keyboardAwareContext: KeyboardAwareContext,
) : (() -> Unit) {
    override fun invoke() {
        keyboardAwareContext.listener?.let { listener ->
            keyboardAwareContext.rootView.viewTreeObserver?.let {
                // A ViewTreeObserver that is no longer alive throws IllegalStateException on
                // removal, so a dead observer is skipped.
                if (it.isAlive) {
                    it.removeOnGlobalLayoutListener(listener)
                }
            }
        }
    }
}
