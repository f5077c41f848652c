package inputbar

/**
 * Posted by the page's setInputBarVisibility call: shows or hides the home input bar.
 */
data class InputBarVisibilityEvent(val visible: Boolean)
