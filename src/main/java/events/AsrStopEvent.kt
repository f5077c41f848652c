package events

/**
 * Voice input stopped.
 */
class AsrStopEvent
