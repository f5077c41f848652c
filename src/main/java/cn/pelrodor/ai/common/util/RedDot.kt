/*
 * One-time badge flags, each kept in RedDotStore.redDotStore under "red_dot_" plus its key, and
 * treated as not shown by default.
 */
package cn.pelrodor.ai.common.util

enum class RedDot(val key: String) {
    COMMUNITY("community"),
    SPACES("spaces");

    fun hasShown(): Boolean {
        return RedDotStore.redDotStore.decodeBool("red_dot_$key", false)
    }

    fun markAsShown() {
        RedDotStore.redDotStore.encode("red_dot_$key", true)
    }
}
