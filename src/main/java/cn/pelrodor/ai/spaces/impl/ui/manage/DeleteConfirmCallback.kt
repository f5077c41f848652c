package cn.pelrodor.ai.spaces.impl.ui.manage

import cn.pelrodor.ai.account.impl.login.CallbackDispatcher

/**
 * Result of the "delete space" confirmation on the space info page. The confirm button answers
 * false (cancel answers true): then the space is deleted, and the outcome goes to the page's
 * delete handler (CallbackDispatcher kind 20: announce and close, or the network toast).
 */
class DeleteConfirmCallback(private val fragment: SpacesManageFragment) : (Boolean) -> Unit {
    override fun invoke(cancelled: Boolean) {
        if (!cancelled) {
            fragment.getSharedViewModel().deleteSpace { success ->
                CallbackDispatcher(fragment, 20).invoke(success)
            }
        }
    }
}
