package cn.pelrodor.ai.home.impl.ui

import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import app.binding.CodeFragmentBinding

// Fragment callbacks selected by kind; the last one builds the home tab adapter
internal class FragmentAction(
    private val fragment: Any,
    private val kind: Int,
) : Function0<Any> {

    /**
     * Kinds 0–2 cast to CodeFragment and return Unit. Any other kind requires a
     * HomeContainerFragment and returns its adapter.
     */
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                (fragment as CodeFragment).asrText.value = ""
            }
            1 -> {
                val b = fragment as CodeFragment
                b.registerStopListener()
                // The follow-up (clearing the input and showing the session page) runs 100 ms
                // later, after the stop listener is registered.
                MainThread.postDelayed({ b.clearChat() }, 100L)
            }
            2 -> {
                val b = fragment as CodeFragment
                (b.binding as CodeFragmentBinding).leftFrame.setVisible()
                (b.binding as CodeFragmentBinding).hintView.setGone()
                b.updateSelectorLabels(true)
            }
            else -> {
                val b = fragment as HomeContainerFragment
                // addAll appends, so each invocation adds another copy of every configured tab.
                b.tabItems.addAll(b.tabs.map { HomeContainerFragment.TabPagerAdapter.TabItem(it) })
                return HomeContainerFragment.TabPagerAdapter(b, b.tabItems)
            }
        }
        return Unit
    }
}
