/*
 * Pairs each content status with its server code; codeToStatusMap looks a status up by code and
 * yields null for unknown codes.
 */
package cn.pelrodor.ai.content.api

 enum class ContentStatus(val code: String) {

    PUBLISHED("published"),
    REVIEWING("pending_review"),
    REJECTED("rejected"),
    OFFLINE("taken_down"),
    ALL("all");

    companion object {
        @JvmField
        val codeToStatusMap: Map<String, ContentStatus> = entries
            .associate { it.code to it }
    }
}
