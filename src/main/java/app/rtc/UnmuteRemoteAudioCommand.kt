package app.rtc

/**
 * Reverses the playback mute and the remote audio subscription that release() turns off.
 */
class UnmuteRemoteAudioCommand(private val manager: RtcEngineManager) : Command {

    override fun execute() {
        manager.engine.muteAllRemoteAudioPlaying(false)
        manager.engine.subscribeAllRemoteAudioStreams(true)
    }
}
