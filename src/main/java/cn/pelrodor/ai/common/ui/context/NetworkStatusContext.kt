/*
 * Keeps a fragment view model's online flag in step with network connectivity. Registration stores
 * the fragment's base view model. On ON_CREATE it computes a starting value from the active
 * network and subscribes to NetworkStatusRegistry, and it unsubscribes on destroy. Later lost or
 * available callbacks write false or true into the stored view model's online value.
 */
package cn.pelrodor.ai.common.ui.context

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.lifecycle.Lifecycle
import app.core.AppHolder
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.fragment.BaseFragmentViewModel
import cn.pelrodor.ai.common.util.doOnDestroy
import cn.pelrodor.ai.common.util.setValueSafety
import cn.pelrodor.ai.common.util.whenState

/**
 * 网络状态监听Context
 */
class NetworkStatusContext : NetworkStatusListener {
    /**
     * Null until registration, so callbacks that arrive earlier change nothing.
     */
    private var fragmentState: BaseFragmentViewModel? = null

    /**
     * Declared as a member extension, so it can only be called with this context in scope as well
     * as a BaseFragment receiver.
     */
    fun BaseFragment.registerNetworkStatusContext() {
        fragmentState = baseViewModel()
        whenState(Lifecycle.Event.ON_CREATE) {
            val manager = AppHolder.getInstance()
                    .getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // 无法获取 ConnectivityManager 时视为在线
            var online = true
            if (manager != null) {
                val activeNetwork = manager.activeNetwork
                if (activeNetwork != null) {
                    val capabilities = manager.getNetworkCapabilities(activeNetwork)
                    // && binds tighter than ||, so this means the capabilities are null or none of
                    // Wi-Fi, cellular and Ethernet is present; a network reporting only Bluetooth
                    // transport counts as offline.
                    if (capabilities == null || !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                            && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                            && !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                        online = false
                    }
                } else {
                    // No active network at all means offline.
                    online = false
                }
            }
            baseViewModel().online.setValueSafety(online)
            // Subscribes only after the starting value is written, so later callbacks overwrite it
            // rather than race ahead of it.
            NetworkStatusRegistry.addListener(this@NetworkStatusContext)
        }

        doOnDestroy {
            NetworkStatusRegistry.removeListener(this@NetworkStatusContext)
        }
    }

    override fun onNetworkLost() {
        fragmentState?.online?.setValueSafety(false)
    }

    override fun onNetworkAvailable() {
        fragmentState?.online?.setValueSafety(true)
    }

}
