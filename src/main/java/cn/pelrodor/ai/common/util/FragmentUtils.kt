package cn.pelrodor.ai.common.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import cn.pelrodor.ai.account.impl.SwitchFunction

fun Fragment.withActivity() {
    val action = SwitchFunction(4)
    val activity = this.activity
    val hostActivity =
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) activity as AppCompatActivity else null
    if (hostActivity != null) {
        action.invoke(hostActivity)
    }
}

fun runWhenResumed(action: () -> Unit, fragment: Fragment) {
    if (fragment.isResumed) {
        action()
        return
    }

    fragment.lifecycle.addObserver(OnResumeObserver(action, fragment))
}
