/*
 * Contract for chat input that sends text with an optional completion callback.
 */
package cn.pelrodor.ai.home.impl.ui.input

interface IChatInputContract {

    interface ChatInput {
        fun sendText(content: String, successCallback: () -> Unit = {})
    }

}
