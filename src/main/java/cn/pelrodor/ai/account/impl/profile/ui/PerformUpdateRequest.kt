/*
 * Turns a notification-type index and an on/off flag into one call to
 * ProfileRepository.updateUserNotificationSettings that sets a single field, and returns that
 * call's result or null.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.account.impl.profile.ProfileRepository

fun performUpdateRequest(
        notificationType: Int,
        enabled: Boolean,
) = run {
    val state = if (enabled) 1 else 0

    // Each index from 0 to 6 sets exactly one field. For example, type 1 with enabled true sends
    // emailNotify = 1. Any other index returns null, and showUpdateResult treats that as a
    // failure.
    return@run when (notificationType) {
        0 -> ProfileRepository.updateUserNotificationSettings(messageNotify = state)
        1 -> ProfileRepository.updateUserNotificationSettings(emailNotify = state)
        2 -> ProfileRepository.updateUserNotificationSettings(advancedModeNotify = state)
        3 -> ProfileRepository.updateUserNotificationSettings(auditNotify = state)
        4 -> ProfileRepository.updateUserNotificationSettings(likeCollectNotify = state)
        5 -> ProfileRepository.updateUserNotificationSettings(commentNotify = state)
        6 -> ProfileRepository.updateUserNotificationSettings(codeNotify = state)
        else -> null
    }
}
