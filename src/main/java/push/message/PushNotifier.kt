/*
 * Declares showing, enabled-checking and clearing of push notifications, each needing a Context.
 */
package push.message

import android.content.Context

/**
 * Push notification operations.
 */
interface PushNotifier {
    fun showNotification(context: Context, message: String)

    fun isPushEnabled(context: Context): Boolean

    fun clearNotifications(context: Context)
}
