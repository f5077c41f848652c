package cn.pelrodor.ai.account.impl.profile.ui

import cn.pelrodor.ai.account.impl.profile.ProfileRepository

/**
 * Maps notificationType 0–6 to one settings field, sending 1 for enabled and 0 for disabled. Any
 * other type returns null, which showUpdateResult reports as failure.
 */
fun performUpdateRequest(
        notificationType: Int,
        enabled: Boolean,
) = run {
    val state = if (enabled) 1 else 0

    return@run when (notificationType) {
        0 -> ProfileRepository.updateNotificationSettings(pushStatus = state)
        1 -> ProfileRepository.updateNotificationSettings(emailStatus = state)
        2 -> ProfileRepository.updateNotificationSettings(notificationStatus = state)
        3 -> ProfileRepository.updateNotificationSettings(systemPush = state)
        4 -> ProfileRepository.updateNotificationSettings(task = state)
        5 -> ProfileRepository.updateNotificationSettings(weChat = state)
        6 -> ProfileRepository.updateNotificationSettings(annualAuthorized = state)
        else -> null
    }
}
