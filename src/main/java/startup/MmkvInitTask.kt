/*
 * Startup task that initializes MMKV with the application; MMKV must be initialized before any
 * instance is opened.
 */
package startup

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import com.tencent.mmkv.MMKV

class MmkvInitTask : IInitTask {
    override fun run(application: FlowApplication) {
        MMKV.initialize(application)
    }
}
