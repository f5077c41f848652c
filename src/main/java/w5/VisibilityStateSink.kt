package w5

import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.util.setValueIfChanged

/**
 * Maps connectivity onto loadingState: true when connected, false when disconnected. Does nothing
 * until fragmentState is set.
 */
class VisibilityStateSink: NetworkStateListener {
    // 持有对加载状态的引用，以便更新它
    var fragmentState: FragmentViewModel? = null

    @Override
    override fun onDisconnected() {
        fragmentState?.loadingState?.setValueIfChanged(false)
    }

    @Override
    override fun onConnected() {
        fragmentState?.loadingState?.setValueIfChanged(true)
    }
}
