package w5

/**
 * Can be called twice per request: first for the already-granted permissions, then with the system
 * result for the rest.
 */
interface PermissionResultListener {
    /**
     * Callback invoked when a permission request has been returned.
     * @param permissions  requested permissions
     * @param grantResults grantResult: {@link PackageManager#PERMISSION_GRANTED}(0)
     *                     or {@link PackageManager#PERMISSION_DENIED}(-1)
     *                        or -2 (denied and never ask again)
     */
    fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray)
}
