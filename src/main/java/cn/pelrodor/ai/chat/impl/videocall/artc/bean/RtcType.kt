/*
 * Defines the string tags that RtcData writes and compares for its two kinds.
 */
package cn.pelrodor.ai.chat.impl.videocall.artc.bean

enum class RtcType(val value: String) {
    Command("cmd"),
    Message("message"),
}
