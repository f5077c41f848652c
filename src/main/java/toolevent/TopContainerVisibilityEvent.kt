package toolevent

/**
 * Shows or hides the top container of the home page.
 */
data class TopContainerVisibilityEvent(val visible: Boolean)
