/*
 * Defines loading-change and retry callbacks, plus a Java-static launcher that branches on how
 * many activities the stack holds.
 */
package common.ui.web

import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.BackPressHelper
import cn.pelrodor.ai.common.util.FragmentUtils

interface PageListener {

    fun onLoadingChanged(loading: Boolean)

    fun onRetry()
    object FragmentLauncher {
         @JvmStatic
         fun launchFragment(fragment: BaseFragment) {
            // With one activity, the fragment's activity goes to BackPressHelper; otherwise
            // FragmentUtils.withActivity receives the fragment.
            if (ActivityStack.hasSingleActivity()) {
                val activity = fragment.requireActivity()
                BackPressHelper.onBackPressed(activity)
            } else {
                FragmentUtils.withActivity(fragment)
            }
        }
    }

}
