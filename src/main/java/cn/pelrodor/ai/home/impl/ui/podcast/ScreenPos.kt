package cn.pelrodor.ai.home.impl.ui.podcast

/**
 * 悬浮球所处的屏幕区域
 */
enum class ScreenPos { TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }
