package quicktool

/**
 * Posted when a quick tool's panel is closed by its close button.
 */
class CloseQuickToolEvent
