/*
 * Extension that pulls the platform bundle URLs out of a session's first chat.
 */
package cn.pelrodor.ai.home.api.model

fun CodeSession?.getBundleData(): BundleUrlData? {
    // Picks that chat's first task holding a multi_platform_code_package event, then that event's
    // platformUrls; any missing link yields null.
    return this?.chats?.firstOrNull()?.tasks?.firstOrNull { it.events?.any { it.eventType == "multi_platform_code_package" } == true }
        ?.events?.firstOrNull { it.eventType == "multi_platform_code_package" }?.codeEventData?.platformUrls
}
