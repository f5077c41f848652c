/*
 * Runs an action at the fragment's next ON_RESUME and then unregisters, so later resumes do
 * nothing; other events are ignored.
 */
package cn.pelrodor.ai.common.util

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class OnResumeObserver(val resumeAction: () -> Unit, val fragment: Fragment) :
    LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_RESUME) {
            resumeAction()
            fragment.lifecycle.removeObserver(this)
        }
    }
}
