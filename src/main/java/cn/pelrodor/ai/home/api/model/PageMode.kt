/*
 * Two chat page kinds: typed text input or spoken voice dialogue.
 */
package cn.pelrodor.ai.home.api.model

enum class PageMode {
    /**
     * 输入信息页面
     */
    TEXT_MESSAGE,

    /**
     * 语音对话页面
     */
    VOICE_MESSAGE
}
