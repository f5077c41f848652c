/*
 * Fills in a FloatingViewRegisterManager.Builder, with ShowAddViewAction as its callback and
 * ShowAddNoopAction as its finishAction.
 */
package cn.pelrodor.ai.common.ui.view.floating.utils

import callback.FloatingViewRegisterManager

internal object ShowAddRegistration : Function1<FloatingViewRegisterManager.Builder, Unit> {

    override fun invoke(registerCallback: FloatingViewRegisterManager.Builder) {
        registerCallback.callback = ShowAddViewAction
        registerCallback.finishAction = ShowAddNoopAction
    }
}
