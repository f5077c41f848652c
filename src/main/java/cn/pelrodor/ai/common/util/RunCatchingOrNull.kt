package cn.pelrodor.ai.common.util

/**
 * Runs block and gives its result, or null when it throws.
 */
inline fun <T> runCatchingOrNull(block: () -> T): T? {
    return try {
        block()
    } catch (e: Throwable) {
        null
    }
}
