package w5

import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.setValueIfChanged

/**
 * Maps connectivity onto loadingState: true when connected, false when disconnected. Does nothing
 * until viewModel is set. attach registers it with NetworkMonitor, dispose removes it.
 */
class VisibilityStateSink: NetworkStateListener {
    // 持有对加载状态的引用，以便更新它
    var viewModel: FragmentViewModel? = null

    fun attach(owner: Any) {
        NetworkMonitor.listeners.addIfAbsent(this)
    }

    fun dispose() {
        NetworkMonitor.listeners.remove(this)
    }

    @Override
    override fun onDisconnected() {
        viewModel?.loadingState?.setValueIfChanged(false)
    }

    @Override
    override fun onConnected() {
        viewModel?.loadingState?.setValueIfChanged(true)
    }
}
