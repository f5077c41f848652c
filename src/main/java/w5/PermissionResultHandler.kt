package w5

/**
 * Generic callback interface for permission request results.
 */
interface PermissionResultHandler {
    /**
     * PermissionManager matches this handler by its hashCode masked to 16 bits.
     */
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray)
}
