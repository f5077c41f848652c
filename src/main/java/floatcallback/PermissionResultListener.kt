package floatcallback

/**
 * Result of asking for the overlay (draw over other apps) permission.
 */
interface PermissionResultListener {
    fun onPermissionResult(granted: Boolean)
}
