/*
 * Tracks connectivity through a single process-wide ConnectivityManager callback and passes the
 * result to NetworkStateListener instances. registerCallback must run before any events arrive.
 * The networks set keeps the networks that are available and not yet lost, so a loss reports
 * disconnected only when none remain. Both collections are copy-on-write, so listeners can be
 * added or removed while a dispatch is iterating.
 */
package w5

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.MainThread
import app.core.AppHolder
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet

object NetworkMonitor : ConnectivityManager.NetworkCallback() {

    val listeners = CopyOnWriteArrayList<NetworkStateListener>()

    /**
     * The networks heard as available and not yet lost.
     */
    val networks = CopyOnWriteArraySet<Network>()

    /**
     * 分发网络状态
     */
    fun dispatchNetworkState(isConnected: Boolean) {
        // Listeners run on the calling thread: the system callback thread for onAvailable, and
        // MainThread for the delayed paths.
        if (isConnected) {
            listeners.forEach { it.onConnected() }
        } else {
            listeners.forEach { it.onDisconnected() }
        }
    }

    /**
     * 注册网络监听器
     */
    fun registerCallback() {
        // 构造请求，监听WiFi或流量或以太网
        val connectivityManager = (AppHolder.getInstance() as FlowApplication).getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A request with several transport types matches a network that has any one of them.
        val request = NetworkRequest.Builder()
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET)
            .build()
        connectivityManager.registerNetworkCallback(request, this)
    }
    /**
     * 监听网络可用
     */
    override fun onAvailable(network: Network) {
        //网络连接成功
        networks.add(network)
        // This dispatches for each new network, so with Wi-Fi and cellular both up, listeners hear
        // onConnected twice.
        dispatchNetworkState(true)
    }
    /**
     * 监听网络状态变化
     */
    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        super.onCapabilitiesChanged(network, networkCapabilities)
        //网络已验证可用时，延迟1000毫秒分发已连接
        val hasWifiOrMobile = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        if (hasWifiOrMobile) {
            // A validated network reports connected again 1000 ms later, so listeners can hear
            // onConnected more than once for a single network.
            MainThread.postDelayed({ dispatchNetworkState(true) }, 1000)
        }
    }
    /**
     * 监听网络连接丢失
     */
    override fun onLost(network: Network) {
        // The removal happens at once, but the check runs later, so a network that comes up within
        // the 1000 ms prevents the disconnected report.
        super.onLost(network)
        networks.remove(network)

        // Fires for each lost network. Listeners hear onDisconnected 1000 ms later via MainThread,
        // and only if no other network is available by then, while onAvailable dispatches immediately.
        MainThread.postDelayed({ if (networks.isEmpty()) dispatchNetworkState(false) }, 1000)
    }
}
