/*
 * Three ascending priority levels, low to high, for thread work.
 */
package cn.pelrodor.ai.common.thread

enum class ThreadPriority {
    LOW,
    NORMAL,
    HIGH,
    ;
}
