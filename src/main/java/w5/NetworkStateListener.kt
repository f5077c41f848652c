/*
 * Receives connectivity changes from NetworkMonitor, often several of the same kind in a row.
 */
package w5

interface NetworkStateListener {
    fun onDisconnected()

    fun onConnected()
}
