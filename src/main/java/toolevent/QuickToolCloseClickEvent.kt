package toolevent

/**
 * A quick tool's close button was clicked.
 */
class QuickToolCloseClickEvent
