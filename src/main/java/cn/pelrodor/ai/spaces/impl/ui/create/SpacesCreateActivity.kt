/*
 * Opens the space-creation screen, hosting SpacesCreateFragment in a container with back
 * navigation allowed.
 */
package cn.pelrodor.ai.spaces.impl.ui.create

import cn.pelrodor.ai.common.ui.activity.ContainerActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment

internal class SpacesCreateActivity : ContainerActivity() {

    @JvmField
    val backEnabled = true

    override fun createFragment(): BaseFragment {
        // Each call builds a new fragment instance.
        return SpacesCreateFragment()
    }

    override fun isBackEnabled(): Boolean {
        return backEnabled
    }

    companion object {
        internal const val DEFAULT_MODE = 0
    }
}
