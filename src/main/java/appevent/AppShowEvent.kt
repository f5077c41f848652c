package appevent

/**
 * The app came to the foreground.
 */
class AppShowEvent
