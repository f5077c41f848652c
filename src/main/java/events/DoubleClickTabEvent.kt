package events

/**
 * A tap on the tab that is already selected.
 */
class DoubleClickTabEvent
