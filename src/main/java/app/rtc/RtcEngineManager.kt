/*
 * Wraps the RTC engine and the delegates that ArtcManager already holds in one lazily built
 * instance, and tears down the call session in release. Holder builds the instance on the first
 * getInstance call. Holder does not set audioFrameObserver, so it must be assigned before release
 * runs.
 */
package app.rtc

import cn.pelrodor.ai.chat.impl.videocall.artc.ArtcManager
import com.alivc.rtc.AliRtcEngineImpl
import java.lang.ref.WeakReference
import rtc.CallAudioFrameObserver
import rtc.LocalUserEventDelegate
import rtc.RemoteUserEventDelegate

class RtcEngineManager {

    /**
     * A deferred reference to the RtcMessageHandler singleton; callers reach it through value.
     */
    val delegate: Lazy<RtcMessageListener> = lazy { RtcMessageHandler }

    object Holder {
        /**
         * With SYNCHRONIZED, concurrent first calls build one instance, and every later call gets
         * that same instance.
         */
        private val instanceLazy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // The engine, its event listener and its data-channel notify are the ones ArtcManager
            // creates.
            val artcManager = ArtcManager.getInstance()
            RtcEngineManager().apply {
                engine = artcManager.engine
                eventListener = artcManager.eventListener
                videoObserver = artcManager.remoteUserEventDelegate
            }
        }
        fun getInstance() = instanceLazy
    }

    init {
        // Created and discarded right away; nothing keeps this reference.
        WeakReference<Any?>(null)
    }

    lateinit var engine: AliRtcEngineImpl
    var eventListener: LocalUserEventDelegate? = null
    var videoObserver: RemoteUserEventDelegate? = null
    /**
     * If release reads this before anything assigns it, it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var audioFrameObserver: CallAudioFrameObserver
    var initialized = false


    fun release() {

        // Release runs in this order: clear the observer's handler and capture, stop capture and
        // preview, stop publishing video, detach the notify and the listener, unregister the
        // observers, stop remote audio, then leave the channel.
        audioFrameObserver.videoCallHandler = null
        audioFrameObserver.audioCapture = null

        engine.stopAudioCapture()
        engine.stopPreview()

        engine.publishLocalVideoStream(false)

        engine.setRtcEngineNotify(null)
        engine.setRtcEngineEventListener(null)

        engine.registerAudioFrameObserver(null)
        engine.unRegisterAudioVolumeObserver()
        engine.unRegisterVideoSampleObserver()
        engine.unRegisterLocalVideoTextureObserver()

        engine.subscribeAllRemoteAudioStreams(false)
        engine.leaveChannel()

    }

}
