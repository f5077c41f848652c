package cn.pelrodor.ai.account.impl.profile.ui.contract

import androidx.lifecycle.LifecycleOwner

/**
 * Callback run once the view is created; it does nothing.
 */
class NoOpWhenViewCreated : (LifecycleOwner) -> Unit {
    /**
     * Keeps no state, so repeated calls have no effect.
     */
    override fun invoke(owner: LifecycleOwner) = Unit
}
