package app.permission.callback

/**
 * A request waiting in PendingCallbackRegistry under its action key until TransparentActivity runs
 * it: complete() when the activity starts for the key, then the permission or activity result.
 */
interface PendingCallback {
    fun complete()

    fun onRequestPermissionsResult()

    fun onActivityResult()
}
