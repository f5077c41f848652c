/*
 * Keeps one FlowApplication in a lateinit field, exposed through the application property and
 * getInstance(); reading either before it is assigned throws.
 */
package app.core

import cn.pelrodor.ai.application.FlowApplication
import app.registry.ServiceRegistry

object AppHolder {
    lateinit var INST: FlowApplication

    // FlowApplication sets this while it is constructed.
    var application: FlowApplication
        get() = INST
        set(value) {
            INST = value
        }

    val service = ServiceRegistry.firstOf(CancelTracker::class.java)

    @JvmStatic
    fun getInstance(): FlowApplication = INST
}
