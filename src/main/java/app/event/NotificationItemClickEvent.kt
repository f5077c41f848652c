/*
 * Carries a notification's id and category, plus a flag for whether it is unread.
 */
package app.event

data class NotificationItemClickEvent(
    val notificationId: String,
    val category: String,
    val isUnread: Boolean
)
