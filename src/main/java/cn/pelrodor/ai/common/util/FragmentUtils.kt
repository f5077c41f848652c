/*
 * Fragment helpers that act on the host activity only while it is live, or that defer work until
 * the fragment resumes.
 */
package cn.pelrodor.ai.common.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrodor.ai.account.impl.SwitchFunction

fun Fragment.withActivity() {
    val action = SwitchFunction(4)
    val activity = this.activity
    // A missing, finishing or destroyed activity yields null, and the action is skipped.
    val hostActivity =
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) activity as AppCompatActivity else null
    if (hostActivity != null) {
        action.invoke(hostActivity)
    }
}

fun runWhenResumed(action: () -> Unit, fragment: Fragment) {
    // An already resumed fragment runs the action now; otherwise the observer runs it at the next
    // ON_RESUME and removes itself, so it runs once.
    if (fragment.isResumed) {
        action()
        return
    }

    fragment.lifecycle.addObserver(OnResumeObserver(action, fragment))
}

/**
 * The functions above in the object form that callers use (FragmentUtils.x(fragment)); close and
 * finish are the same finishing of the fragment's activity.
 */
object FragmentUtils {
    @JvmStatic fun withActivity(fragment: Fragment) = fragment.withActivity()
    @JvmStatic fun close(fragment: Fragment) = fragment.withActivity()
    @JvmStatic fun finish(fragment: Fragment) = fragment.withActivity()
    @JvmStatic fun runWhenResumed(action: () -> Unit, fragment: Fragment) = cn.pelrodor.ai.common.util.runWhenResumed(action, fragment)
}
