/*
 * Runs an action once when the owner's lifecycle reaches ON_DESTROY, through an observer that
 * unregisters itself after it fires.
 */
package cn.pelrodor.ai.common.util

import android.annotation.SuppressLint
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

object LifecycleUtils {
	
	@JvmStatic
	@SuppressLint("RestrictedApi")
	fun runOnDestroy(owner: LifecycleOwner, action: () -> Unit) {
		val lifecycle = owner.lifecycle
		lifecycle.addObserver(
			OneShotLifecycleObserver(
				event = Lifecycle.Event.ON_DESTROY,
				action = action,
				lifecycle = lifecycle
			)
		)
	}
}
