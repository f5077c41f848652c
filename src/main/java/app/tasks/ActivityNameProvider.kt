/*
 * Reports SplashActivity's fully qualified class name as the CancelTracker className.
 */
package app.tasks

import app.core.CancelTracker

import cn.pelrodor.ai.ui.SplashActivity

class ActivityNameProvider : CancelTracker {

    override val className: String = SplashActivity::class.java.name
}
