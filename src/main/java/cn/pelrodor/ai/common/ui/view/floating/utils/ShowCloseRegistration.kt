/*
 * Fills in a FloatingViewRegisterManager.Builder, with ShowCloseViewAction as its callback and
 * ShowCloseNoopAction as its finishAction.
 */
package cn.pelrodor.ai.common.ui.view.floating.utils

import callback.FloatingViewRegisterManager

internal object ShowCloseRegistration : Function1<FloatingViewRegisterManager.Builder, Unit> {

    override fun invoke(registerCallback: FloatingViewRegisterManager.Builder) {
        registerCallback.callback = ShowCloseViewAction
        registerCallback.finishAction = ShowCloseNoopAction
    }

}
