/*
 * Holds one shared AliRtcEngine wrapper, built lazily under synchronization and reached through
 * getInstance. On first access it sets the engine log directory, creates the engine from an empty
 * JSON config and attaches the local event listener. It also attaches a notify delegate that
 * parses data-channel messages into RtcData for RtcMessageHandler, registers the robotStartSpeak
 * command and enables data channels. release clears the audio frame observer's references, then
 * tears the engine down and leaves the channel last.
 */
package cn.pelrodor.ai.chat.impl.videocall.artc

import android.app.Activity
import app.core.AppHolder
import cn.pelrodor.ai.common.util.JsonUtils
import com.alivc.rtc.AliRtcEngine
import com.alivc.rtc.AliRtcEngineImpl
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import app.rtc.RtcMessageHandler
import app.rtc.RtcMessageListener
import app.rtc.UnmuteRemoteAudioCommand
import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcData
import rtc.CallAudioFrameObserver
import rtc.LocalUserEventDelegate
import rtc.RemoteUserEventDelegate

class ArtcManager {

    companion object{
        @get:JvmName("instanceValue")
        private val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            ArtcManager().apply {
                try {
                    val rtcLogPath =
                        AppHolder.getInstance().getExternalFilesDir("Ali_RTC_Log")
                    // A null external files dir fails the !! and is caught below, so the engine is
                    // still created, only without this log path.
                    AliRtcEngine.setLogDirPath(rtcLogPath!!.absolutePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // 默认配置
                val jsonObject = JsonObject()

                // Created after the log path is set, so the directory is already configured when
                // the engine is built.
                engine = AliRtcEngine.getInstance(
                    AppHolder.getInstance(),
                    jsonObject.toString()
                )
                eventListener = LocalUserEventDelegate(engine)
                engine.setRtcEngineEventListener(eventListener)
                // Data-channel messages are parsed into RtcData. Parse and handler errors are
                // dropped.
                remoteUserEventDelegate = RemoteUserEventDelegate { data ->
                    try {
                        val protocol =
                            JsonUtils.getGson().fromJson<RtcData>(data, object : TypeToken<RtcData>() {}.type)!!
                        rtcMessageHandler.handle(protocol)
                    }catch (_: Exception){}
                }
                // Maps the robotStartSpeak message type to an UnmuteRemoteAudioCommand that holds
                // this manager. This registration happens once, because the lazy block runs once.
                RtcMessageHandler.register("robotStartSpeak",
                    UnmuteRemoteAudioCommand(this)
                )

                // Enables both publishing and subscribing of data channels, which carry the
                // messages the delegate above parses.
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
    var eventListener: LocalUserEventDelegate? = null
    lateinit var remoteUserEventDelegate: RemoteUserEventDelegate
    /**
     * Must be assigned before release is called, because release reads it first and an unset
     * lateinit property throws.
     */
    lateinit var audioFrameObserver: CallAudioFrameObserver

    private val _mainActivity = WeakReference<Activity>(null)

    /**
     * Always resolves to the RtcMessageHandler object, exposed through its RtcMessageListener
     * type.
     */
    val rtcMessageHandler : RtcMessageListener by lazy {
        RtcMessageHandler
    }

    /**
     * Clears the observer's handler and capture references before the engine teardown. Capture and
     * preview are stopped and callbacks unregistered before leaveChannel, which runs last.
     */
    fun release(){
        audioFrameObserver.videoCallHandler = null
        audioFrameObserver.audioCapture = null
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
