/*
 * Fragment extensions that finish the host activity and run a block only once the fragment is
 * resumed.
 */
package cn.pelrodor.ai.common.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * fragment 的 finish
 * */
fun Fragment.finishActivity() {
    val activity = activity
    // Does nothing if the activity is already finishing or destroyed; the host is cast to
    // AppCompatActivity, so a host of another type throws.
    if(activity != null && !activity.isFinishing && !activity.isDestroyed) {
        (activity as AppCompatActivity).finish()
    }
}

/**
 * 防意外现象，保证只有在Fragment恢复时才会调用block，若Fragment并非resumed，则resume后自动调用block，并且移除该observer
 * */
fun Fragment.resumedTo(block: () -> Unit) {
    if (isResumed) {
        block.invoke()
        return
    }
    // Otherwise the observer waits for the next ON_RESUME, runs the block once and then removes
    // itself, so later resumes do not repeat it.
    lifecycle.addObserver(
        object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_RESUME) {
                    block.invoke()
                    lifecycle.removeObserver(this)
                }
            }

        }
    )
}
