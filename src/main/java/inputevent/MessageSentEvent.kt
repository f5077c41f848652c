package inputevent

import cn.pelrodor.ai.home.api.event.MessageSentFrom

/**
 * A question was sent from the home page; from tells where it came from.
 */
data class MessageSentEvent(val from: MessageSentFrom)
