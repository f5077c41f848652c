package floatpermission

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import floatcallback.PermissionResultListener

/**
 * The overlay permission floating windows need over other apps.
 */
object OverlayPermission {

    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /**
     * Opens the system page for this app's overlay permission; on return the listener gets whether
     * it is now granted.
     */
    fun requestPermission(activity: ComponentActivity, listener: PermissionResultListener) {
        if (hasPermission(activity)) {
            listener.onPermissionResult(true)
            return
        }
        var launcher: ActivityResultLauncher<Intent>? = null
        launcher = activity.activityResultRegistry.register(
            "float_overlay_permission",
            ActivityResultContracts.StartActivityForResult()
        ) {
            launcher?.unregister()
            listener.onPermissionResult(hasPermission(activity))
        }
        try {
            launcher.launch(
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
            )
        } catch (e: Exception) {
            // No settings page to open: the permission stays refused.
            launcher.unregister()
            listener.onPermissionResult(false)
        }
    }
}
