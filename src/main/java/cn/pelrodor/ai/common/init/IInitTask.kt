/*
 * Declares one startup step that is handed the FlowApplication to act on.
 */
package cn.pelrodor.ai.common.init

import cn.pelrodor.ai.application.FlowApplication

interface IInitTask {
    fun run(application: FlowApplication)
}
