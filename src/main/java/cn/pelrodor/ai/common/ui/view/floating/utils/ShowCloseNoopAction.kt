/*
 * Finish action that does nothing; ShowCloseRegistration installs it as the builder's
 * finishAction.
 */
package cn.pelrodor.ai.common.ui.view.floating.utils

internal object ShowCloseNoopAction : Function0<Unit> {

    override fun invoke() {
    }

}
