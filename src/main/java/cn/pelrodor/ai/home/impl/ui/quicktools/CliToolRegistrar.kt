/*
 * Adds the CLI entry to the quick tools list for one app code by giving the delegate a
 * CliItemBinder item, made from the CLI icon and formatted label, with a CommunityActionHandler
 * built from the delegate, 2 and the fragment as its register callback.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.home.impl.ui.binder.CliItemBinder

class CliToolRegistrar : QuickToolsContract.CLI {

    /**
     * Holds the delegate from the last registration; null until registerCLIContext runs.
     */
    private var delegate: QuickToolsContract? = null

    override fun registerCLIContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
    ) {
        delegate = quickToolsDelegate
        quickToolsDelegate.run {
            // isPrevious is false here, as in the phone registrar.
            registerBinder(
                bindAppCode,
                CliItemBinder.Item(
                    R.drawable.icon_cli, AppUtils.getStringFormatted(R.string.cli)
                ), false,
                CommunityActionHandler(this, 2, fragment)
            )
        }
    }
}
