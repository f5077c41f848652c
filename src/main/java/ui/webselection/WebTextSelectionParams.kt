package ui.webselection

/**
 * Selected text and the bounds of the selection, in pixels.
 */
data class WebTextSelectionParams(
    val selectedText: String = "",
    val topPx: Double = 0.0,
    val leftPx: Double = 0.0,
    val bottomPx: Double = 0.0,
    val widthPx: Double = 0.0,
    val heightPx: Double = 0.0,
)
