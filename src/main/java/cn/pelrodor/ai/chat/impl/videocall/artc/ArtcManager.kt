package cn.pelrodor.ai.chat.impl.videocall.artc

import android.app.Activity
import app.core.AppHolder
import cn.pelrodor.ai.common.util.getGson
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineImpl
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import rtcengine.AudioFrameObserver
import rtcengine.RemoteUserEventDelegate
import rtcengine.RtcEngineEventHandler
import rtcmessage.RtcMessage

class ArtcManager {

    companion object{
        /**
         * Built once on the first getInstance() call. The lock keeps concurrent callers from
         * creating two engines.
         */
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ArtcManager().apply {
                // A missing external files dir throws here. Engine setup goes on without the log
                // path.
                try {
                    val rtcLogPath =
                        AppHolder.getInstance().getExternalFilesDir("Ali_RTC_Log")
                    AliRtcEngine.setLogDirPath(rtcLogPath!!.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 默认配置
                val jsonObject = JsonObject()

                engine = AliRtcEngine.getInstance(
                    AppHolder.getInstance(),
                    jsonObject.toString()
                )
                eventListener = RtcEngineEventHandler(engine)
                engine.setRtcEngineEventListener(eventListener)
                // Data-channel messages are parsed into RtcMessage. Parse and handler errors are
                // dropped.
                remoteUserEventDelegate = RemoteUserEventDelegate { data ->
                    try {
                        val protocol =
                            getGson().fromJson<RtcMessage>(data, object : TypeToken<RtcMessage>() {}.type)!!
                        rtcMessageHandler.handle(protocol)
                    }catch (_: Exception){}
                }
                RtcMessageHandlerImpl.register("robotStartSpeak",
                    RobotStartSpeakHandler(this)
                )

                // Turns on data-channel publishing and subscribing, which the notify delegate
                // relies on.
                engine.setParameter(
                    "{\"data\":{\"enablePubDataChannel\":true,\"enableSubDataChannel\":true}}"
                )
                engine.setRtcEngineNotify(remoteUserEventDelegate)
            }
        }

        fun getInstance() = instance
    }


    lateinit var engine: AliRtcEngineImpl
    var initialized = false
    var eventListener: RtcEngineEventHandler? = null
    lateinit var remoteUserEventDelegate: RemoteUserEventDelegate
    /**
     * Must be assigned before release() is called, or that call throws.
     */
    lateinit var audioFrameObserver: AudioFrameObserver

    private val _mainActivity = WeakReference<Activity>(null)

    val rtcMessageHandler : RtcMessageHandler by lazy {
        RtcMessageHandlerImpl
    }

    /**
     * Callbacks are cleared first, then capture and observers are stopped, and the channel is left
     * last. The engine itself stays with the singleton.
     */
    fun release(){
        audioFrameObserver.frameCallback = null
        audioFrameObserver.volumeCallback = null
        engine.apply {
            stopAudioCapture()
            stopPreview()
            publishLocalVideoStream(false)
            setRtcEngineNotify(null)
            setRtcEngineEventListener(null)
            registerAudioFrameObserver(null)
            unRegisterAudioVolumeObserver()
            unRegisterVideoSampleObserver()
            unRegisterLocalVideoTextureObserver()
            subscribeAllRemoteAudioStreams(false)
            leaveChannel()
        }
    }
}
