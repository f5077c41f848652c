/*
 * Tags a text payload as either a command or a message; the two factories set the tag, and the
 * flags compare it against RtcType values.
 */
package cn.pelrodor.ai.chat.impl.videocall.artc.bean

data class RtcData(
    val type: String,
    val content: String,
) {

    val isCommand: Boolean
        get() = type == RtcType.Command.value

    val isMessage: Boolean
        get() = type == RtcType.Message.value

    companion object {

        fun command(command: String): RtcData {
            return RtcData(RtcType.Command.value, command)
        }

        fun message(message: String): RtcData {
            return RtcData(RtcType.Message.value, message)
        }

    }

}
