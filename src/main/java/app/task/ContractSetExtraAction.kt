package app.task

import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract

/**
 * A quick tool's set-extra callback (QuickToolsContract.registerSetExtraEvent), chosen by [kind].
 * Kind 4, the translate tool's: installs the extra provider that adds fromLang/toLang to the
 * request (ActionCallback kind 13 on the tool). Other kinds do nothing.
 */
class ContractSetExtraAction(
    private val contract: QuickToolsContract,
    private val kind: Int,
    private val tool: Any?,
) : () -> Any? {
    override fun invoke(): Any? {
        if (kind == 4) {
            contract.setExtraProvider { ActionCallback(tool, 13).invoke(it) }
        }
        return Unit
    }
}
