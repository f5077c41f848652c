package tabevent

/**
 * The community tab was tapped twice in quick succession.
 */
class CommunityTabEvent
