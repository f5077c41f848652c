package app.core

import cn.pelrodor.ai.application.FlowApplication
import app.registry.ServiceRegistry

/**
 * Reading getInstance() before INST is assigned throws UninitializedPropertyAccessException.
 */
object AppHolder {
    lateinit var INST: FlowApplication

    val service = ServiceRegistry.firstOf(CancelTracker::class.java)

    fun getInstance(): AppInstance = INST
}
