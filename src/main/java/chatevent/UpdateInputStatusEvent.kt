package chatevent

/**
 * Asks the home page to refresh its mode and input hint.
 */
class UpdateInputStatusEvent
