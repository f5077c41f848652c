/*
 * Wraps a lambda as a Function0 that runs it when invoked.
 */
package cn.pelrodor.ai.common.util

internal class UiThreadDelayAction(
    private val action: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        action()
    }
}
