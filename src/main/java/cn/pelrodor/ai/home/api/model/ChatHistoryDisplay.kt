/*
 * Pairs a history entry, which may be null, with a display tag.
 */
package cn.pelrodor.ai.home.api.model

data class ChatHistoryDisplay (
    val item: ChatHistoryItem?,
    val tag: String
)
