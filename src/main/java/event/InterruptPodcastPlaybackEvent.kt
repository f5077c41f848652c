package event

/**
 * Asks the podcast player to stop playing.
 */
class InterruptPodcastPlaybackEvent
