/*
 * Adds the app builder entry to the quick tools list for one app code by giving the delegate an
 * AppBuilderItemBinder item, made from the app builder icon and formatted label, with a
 * DispatchingLambda built from the delegate, 2 and the fragment as its register callback.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import android.view.ViewGroup
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.home.impl.ui.binder.AppBuilderItemBinder

class AppBuilderToolRegistrar : QuickToolsContract.BUILDER {

    /**
     * Holds the delegate from the last registration; null until registerBUILDERContext runs.
     */
    private var delegate: QuickToolsContract? = null

    override fun registerBUILDERContext(
        bindAppCode: String,
        quickToolsDelegate: QuickToolsContract,
        fragment: BaseFragment,
        container: ViewGroup,
    ) {
        delegate = quickToolsDelegate
        quickToolsDelegate.run {
            // Passes true as isPrevious, while the CLI and phone registrars pass false.
            registerBinder(
                bindAppCode,
                AppBuilderItemBinder.Item(
                    R.drawable.icon_app_builder, AppUtils.getStringFormatted(R.string.app_builder)
                ), true,
                DispatchingLambda(this, 2, fragment)
            )
        }
    }
}
