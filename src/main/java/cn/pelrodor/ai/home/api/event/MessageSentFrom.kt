/*
 * Marks whether a sent message came from user input or from a recommendation.
 */
package cn.pelrodor.ai.home.api.event

enum class MessageSentFrom {
    UserInput, Recommendation
}
