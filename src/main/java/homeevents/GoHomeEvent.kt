package homeevents

/**
 * Posted by the page's goBackHome call before home is opened.
 */
data class GoHomeEvent(val goHome: Boolean)
