/*
 * Connects a list fragment's ListViewModel to a ListStateHandler when it is called with a non-null
 * owner. It first stores the fragment's context in the shared ListAnimationState, then observes
 * listState with the fragment's view lifecycle owner, so the observing stops when that view is
 * destroyed.
 */
package w5

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.ListViewModel

/**
 * 初始化 ListState 的观察者逻辑
 */
 class ListViewObserverInit(
    private val animationState: ListAnimationState,
    private val fragment: ListFragment,
    private val viewModel: ListViewModel,
    private val emptyView: View,
    private val errorView: View,
    private val loadingView: View?,
    private val contentContainer: ViewGroup,
    private val stateConfig: ListState.StateConfig,
) : (LifecycleOwner?) -> Unit {

    override fun invoke(owner: LifecycleOwner?) {
        // The owner is only checked for null; the fragment's view lifecycle owner is what the
        // observer is bound to.
        if (owner != null) {
            this.animationState.context = this.fragment.requireContext()
            // Each call with a non-null owner adds one more observer, and each new handler shares
            // the same animation state.
            viewModel.listState.observe(
                fragment.getViewLifecycleOwner(),
               ListStateHandler(
                   animationState, emptyView, errorView, loadingView,
                   contentContainer, stateConfig
               )
            )
        }
    }
}
