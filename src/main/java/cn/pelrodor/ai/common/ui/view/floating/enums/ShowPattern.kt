package cn.pelrodor.ai.common.ui.view.floating.enums

/**
 * When a floating window is visible: only over the activity that created it, only while the app is
 * in the foreground, only while it is in the background, or always.
 */
enum class ShowPattern {
    CURRENT_ACTIVITY, FOREGROUND, BACKGROUND, ALL_TIME
}
