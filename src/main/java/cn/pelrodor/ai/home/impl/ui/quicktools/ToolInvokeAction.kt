/*
 * Acts as a callback with two modes. In mode 0 it opens CodeActivity with "cli" when the fragment
 * still has an activity, and returns false. In any other mode it posts FragmentTask(fragment, 1)
 * to the main handler to run after 1000 ms, and returns Unit.
 */
package cn.pelrodor.ai.home.impl.ui.quicktools

import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.FragmentTask
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.home.impl.ui.CodeActivity

class ToolInvokeAction(
    private val fragment: BaseFragment,
    mode: Int
) : (Any?) -> Any? {
    private val mode: Int = mode

    override fun invoke(`object`: Any?): Any? {
        when (this.mode) {
            0 -> {
                val activity = fragment.activity
                // The fragment's activity is null once it is detached, and then nothing is
                // launched.
                if (activity != null) {
                    CodeActivity.Launcher.start(activity, "cli")
                }
                return false
            }

            else -> {
                // The cast throws if the argument is null or is not LoginData.
                val loginData = `object` as LoginData
                MainThread.mainHandler.postDelayed(FragmentTask(fragment, 1), 1000L)
                return kotlin.Unit
            }
        }
    }
}
