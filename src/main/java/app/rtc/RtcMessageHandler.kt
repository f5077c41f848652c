/*
 * Routes incoming RTC data: a command message runs each Command registered under the message
 * content, and every message is logged.
 */
package app.rtc

import android.util.Log
import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcData
import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcType

object RtcMessageHandler : RtcMessageListener {

    private val handlers = mutableMapOf<String, MutableList<Command>>()

    /**
     * Each key holds a list, so one key can carry several commands; registering the same command
     * twice makes it run twice for each message.
     */
    fun register(key: String, command: Command) {
        if (!handlers.containsKey(key)) {
            handlers[key] = mutableListOf()
        }
        handlers[key]?.add(command)
    }

    override fun handle(data: RtcData) {
        Log.d("RtcMessageHandler", "handleMessage: $data")
        when(data.type) {
            RtcType.Command.value -> {
                // Commands run in the order they were registered; content that has no registered
                // key does nothing.
                handlers[data.content]?.forEach(Command::execute)
            }

            RtcType.Message.value -> {
                "收到消息: ${data.content}"
            }

            else -> {
                "无法处理的内容: $data"
            }
        }
    }
}
