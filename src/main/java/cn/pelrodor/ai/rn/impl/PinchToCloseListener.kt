/*
 * A pinch gesture closes DynamicReactNativeActivity when the fingers move in far enough, unless
 * PushNotifier reports push as enabled for that activity.
 */
package cn.pelrodor.ai.rn.impl

import android.view.ScaleGestureDetector
import push.message.PushNotifier
import app.registry.ServiceRegistry

class PinchToCloseListener(
    private val activity: DynamicReactNativeActivity
) : ScaleGestureDetector.SimpleOnScaleGestureListener() {
    override fun onScale(detector: ScaleGestureDetector): Boolean {
        // Pinching in far enough closes the screen
        if (detector.scaleFactor < 0.8f) {
            val pushNotifier = ServiceRegistry.firstOf(PushNotifier::class.java)
            if (!pushNotifier.isPushEnabled(activity)) {
                activity.finish()
            }
            // Returning true marks the scale as handled. Returning false lets the detector keep
            // accumulating from the earlier span.
            return true
        }
        return false
    }

    override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
        detector.scaleFactor
        return true
    }
}
