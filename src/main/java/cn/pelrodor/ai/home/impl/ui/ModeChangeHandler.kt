/*
 * Reacts to mode data for a MainFragment, picked by kind. Kind 0 receives a list of modes and
 * shows the quick tools row for the current mode's app code. Any other kind receives the newly
 * selected Mode and rebuilds the attachment panel. It collapses the panel, resets the chosen tool,
 * and clears or configures upload options and items from the mode's file types and the login
 * state. It then decides quick tools visibility, hides the quick tool panel and finally applies
 * the mode's app code to each remaining attachment.
 */
package cn.pelrodor.ai.home.impl.ui

import android.view.View
import app.home.mode.ModeManager
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.common.util.modifyValue
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.api.model.SearchMode
import cn.pelrodor.ai.home.api.model.currentSearchMode
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentTypeFilter
import app.ui.misc.ActionInvoker
import app.registry.ServiceRegistry

class ModeChangeHandler(private val fragment: MainFragment, private val kind: Int) : (Any?) -> Any? {

    override fun invoke(p0: Any?): Any? {
        val fragment = fragment
        when (kind) {
            0 -> {
                val modes = p0 as List<*>?
                val currentMode = ModeManager.currentMode.value
                modes.isNullOrEmpty()
                fragment.showQuickToolsRv(currentMode?.appCode ?: "")
            }
            else -> {
                val mode = p0 as Mode?
                val binding = fragment.getBinding()
                val panelDelegate = fragment.attachmentDelegate
                // The arrow's animation is cancelled before its rotation is zeroed, so a running
                // animation cannot override the reset.
                panelDelegate.arrowView?.animate()?.cancel()
                panelDelegate.arrowView?.rotation = 0f
                panelDelegate.model.attachmentState.panelExpanded.k(false)
                fragment.resetSelectedTool()
                // A mode without file types drops all attachments and hides the bottom layout. The
                // emptied list is posted back so observers see the change.
                if (mode?.uploadConfig?.fileTypes.isNullOrEmpty()) {
                    val items = fragment.getSharedViewModel().attachmentState.items
                    val currentItems = items.value
                    currentItems?.clear()
                    items.postOrSetValue(currentItems)
                    setGone(binding.bottomLayout)
                } else {
                    setVisible(binding.bottomLayout)
                    val attachmentDelegate = fragment.attachmentDelegate
                    attachmentDelegate.model.attachmentState.options.modifyValue(
                        AttachmentTypeFilter(mode?.uploadConfig?.fileTypes, 1)
                    )
                    val token = ServiceRegistry.firstOf(AccountApi::class.java)
                        .getLoginStateStore().getToken()
                    // Without a login token, the account option is removed and the added flag is
                    // cleared, so a later mode change while logged in adds it again.
                    if (token.isNullOrEmpty()) {
                        attachmentDelegate.accountOptionAdded = false
                        val options = attachmentDelegate.model.attachmentState.options
                        val currentOptions = options.value
                        currentOptions?.remove(attachmentDelegate.accountOption)
                        options.postOrSetValue(currentOptions)
                    } else if (!attachmentDelegate.accountOptionAdded) {
                        attachmentDelegate.addAccountOption()
                    }
                    fragment.getSharedViewModel().attachmentState.items.modifyValue(ActionInvoker(fragment, 4, mode))
                    // For an empty or SEARCH_CHATBOT app code with no mode code choice, quick
                    // tools hide when attachments exist; for other cases they show. An empty
                    // attachment list shows them in either branch.
                    fragment.getSharedViewModel().attachmentState.items.value?.let { attachments ->
                        if ((mode?.appCode == "" || mode?.appCode == "SEARCH_CHATBOT") &&
                            ModeManager.modeCodeChoice.isEmpty()
                        ) {
                            if (attachments.isNotEmpty()) {
                                fragment.hideQuickToolsRv()
                            }
                        } else {
                            fragment.showQuickToolsRv(mode?.appCode ?: "")
                        }
                        if (attachments.isEmpty()) {
                            fragment.showQuickToolsRv(mode?.appCode ?: "")
                        }
                    }
                    // In AI search, a non-empty mode code choice hides the bottom layout,
                    // overriding the setVisible above.
                    if (currentSearchMode == SearchMode.AI_SEARCH) {
                        binding.bottomLayout.visibility =
                            if (ModeManager.modeCodeChoice.isNotEmpty()) View.GONE
                            else View.VISIBLE
                    }
                }
                fragment.hideQuickToolPanel()
                fragment.getSharedViewModel().attachmentState.items.value?.forEach { attachment ->
                    fragment.attachmentDelegate.applyModeToItem(mode?.appCode ?: "", attachment)
                }
            }
        }
        return Unit
    }
}
