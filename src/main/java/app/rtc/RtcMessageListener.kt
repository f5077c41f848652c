/*
 * Receiver for RtcData messages; RtcMessageHandler implements it.
 */
package app.rtc

import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcData

interface RtcMessageListener {

    fun handle(data: RtcData)

}
