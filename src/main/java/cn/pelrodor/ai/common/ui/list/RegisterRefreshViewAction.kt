/*
 * Configures the fragment's SmartRefreshLayout once a non-null lifecycle owner arrives and the
 * layout is found. When a loading view exists, it installs that view as the header, adds a
 * SwitchUpdateDebouncer, and observes loadStatus so refreshes get finished; without a loading view
 * it only sets flags.
 */
package cn.pelrodor.ai.common.ui.list

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import cn.pelrodor.ai.common.util.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class RegisterRefreshViewAction(val fragment: ListFragment) : (LifecycleOwner?) -> Unit {
    override fun invoke(owner: LifecycleOwner?) {
        owner ?: return
        val refreshLyt = fragment.view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt) ?: return
        refreshLyt.J = false
        // First access triggers the delegate's lazy inflation; null means the fragment view was
        // not a ViewGroup.
        val refreshView = fragment.refreshViewDelegate.refreshView
        if (refreshView != null) {
            val headerView =
                RefreshHeaderSpinner(refreshView)
            refreshLyt.setRefreshHeader(headerView, 0, 0)
            refreshLyt.W = SwitchUpdateDebouncer(fragment)
            refreshLyt.y()
            val handler = RefreshCompleteHandler(refreshLyt)
            // Uses the fragment's view lifecycle, not the passed owner, so the observer is dropped
            // when the view is destroyed.
            fragment.viewModel().loadStatus.observe(fragment.viewLifecycleOwner, Observer(handler))
        } else {
            refreshLyt.B = false
        }

        refreshLyt.V = true
        refreshLyt.C = false
    }
}
