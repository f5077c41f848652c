/*
 * Performs one of two startup actions chosen by actionType and returns the result, usable anywhere
 * a () -> Any is expected. Type 0 reads the UTDevice utdid into PrivacyController.utdid and
 * returns Unit, storing an empty value if the lookup throws. Any other type returns the default
 * React host built from the application's reactNativeHost.
 */
package cn.pelrodor.ai.config.impl

import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.PrivacyController
import com.facebook.react.defaults.DefaultReactHost
import com.ut.device.UTDevice
import app.core.AppHolder

internal class ConfigInitAction(
    private val application: FlowApplication,
    private val actionType: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (actionType) {
            0 -> {
                var utdid = ""
                try {
                    utdid = UTDevice.getUtdid(application)
                } catch (e: Exception) {
                    // ignore
                }
                PrivacyController.utdid = utdid
                Unit
            }

            else -> {
                DefaultReactHost.getDefaultReactHost(
                    AppHolder.getInstance() as FlowApplication,
                    application.reactNativeHost
                )
            }
        }
    }
}
