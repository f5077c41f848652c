package device

import android.os.Build
import java.util.Locale

/**
 * The device's brand (lower case) and manufacturer, as the vendor push channels compare them.
 */
object DeviceInfo {
    @JvmField
    val TAG: String = (Build.BRAND ?: "").lowercase(Locale.ROOT)

    @JvmField
    val manufacturer: String = Build.MANUFACTURER ?: ""
}
