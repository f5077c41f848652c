/*
 * Adds the voice call entry to the quick tools list for one app code by giving the delegate a
 * PhoneItemBinder item, made from the voice call icon and formatted label, with an app.ui.misc
 * ActionInvoker built from the delegate, 6 and the fragment as its register callback.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.home.impl.ui.binder.PhoneItemBinder
import app.ui.misc.ActionInvoker

class PhoneToolRegistrar : QuickToolsContract.Phone {

    /**
     * Holds the delegate from the last registration; null until registerPhoneContext runs.
     */
    private var delegate: QuickToolsContract? = null

    override fun registerPhoneContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
    ) {
        delegate = quickToolsDelegate
        quickToolsDelegate.run {
            // isPrevious is false here, as in the CLI registrar.
            registerBinder(
                bindAppCode,
                PhoneItemBinder.Item(
                    R.drawable.icon_voice_call, AppUtils.getStringFormatted(R.string.voice_call)
                ), false,
                ActionInvoker(this, 6, fragment)
            )
        }
    }
}
