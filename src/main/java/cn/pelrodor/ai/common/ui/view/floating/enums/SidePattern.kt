package cn.pelrodor.ai.common.ui.view.floating.enums

/**
 * Where a floating window settles. The plain values follow the edge while dragging; the RESULT_
 * values let the window move freely and snap to that edge when the drag ends.
 */
enum class SidePattern {
    DEFAULT,
    LEFT, RIGHT, TOP, BOTTOM,
    AUTO_HORIZONTAL, AUTO_VERTICAL, AUTO_SIDE,
    RESULT_LEFT, RESULT_RIGHT, RESULT_TOP, RESULT_BOTTOM,
    RESULT_HORIZONTAL, RESULT_VERTICAL, RESULT_SIDE
}
