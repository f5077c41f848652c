/*
 * Shows the multi-select bottom action panel. show() stores the dismiss callback and inflates the
 * layout with no parent. It then binds the layout to the selection provider, to this object as its
 * actions, and to the fragment's view lifecycle.
 */
package cn.pelrodor.ai.spaces.impl.ui.contract

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.spaces.impl.R

import app.binding2.MultiSelectActionsBinding

class MultiSelectActions {
    var binding: MultiSelectActionsBinding? = null

    /**
     * 初始化底部浮层
     */
    fun show(
        provider: SelectionStateProvider,
        fragment: BaseFragment,
        onDismiss: () -> Unit
    ) {
        onDismissCallback = onDismiss

        // Inflate and bind the layout
        val rootView =
            fragment.layoutInflater.inflate(
                R.layout.spaces_multi_select_bottom_actions_layout,
                null
            )
        binding = MultiSelectActionsBinding.bind(rootView).apply {
            setSelectionProvider(provider)
            setActions(this@MultiSelectActions)
            // binding stays null until show() runs.
            lifecycleOwner = fragment.viewLifecycleOwner
        }
    }

    var onDismissCallback: (() -> Unit)? = null
}
