/*
 * Configures NetworkManager with NetworkConfigImpl and then registers the NetworkMonitor callback.
 * Any exception is printed and swallowed, so startup continues without the network setup.
 */
package cn.pelrodor.ai.init

import android.util.Log
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.init.IInitTask
import cn.pelrodor.ai.network.NetworkManager
import w5.NetworkMonitor
import startup.NetworkConfigImpl

class NetworkInitTask : IInitTask {
    override fun run(application: FlowApplication) {
        try {
            val config = NetworkConfigImpl()
            NetworkManager.init(config)

            NetworkMonitor.registerCallback()
            Log.d("NetworkInitTask", "NetworkInitTask success")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
