package inputevent

/**
 * Shows or hides the quick-tools row of the home input.
 */
data class UpdateQuickToolsVisibilityEvent(val visible: Boolean)
