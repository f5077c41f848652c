package app.rtc

import cn.pelrodor.ai.chat.impl.videocall.artc.ArtcManager

/**
 * Reverses the playback mute and the remote audio subscription that the interrupt button
 * (VideoCallControlListener) turns off; registered for the robot's "robotStartSpeak" command.
 */
class UnmuteRemoteAudioCommand(private val manager: ArtcManager) : Command {

    override fun execute() {
        manager.engine.muteAllRemoteAudioPlaying(false)
        manager.engine.subscribeAllRemoteAudioStreams(true)
    }
}
