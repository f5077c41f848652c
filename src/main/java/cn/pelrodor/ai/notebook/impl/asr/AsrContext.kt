/*
 * Runs speech recognition through a native SDK held in one singleton. When no credentials are
 * cached it fetches them over HTTP, then initializes the SDK with them and the copied model
 * assets, and afterwards starts or ends dialogs. The SDK calls back into this object. Audio-state
 * callbacks start, pause and release the shared AudioRecord, the audio-data callback reads
 * microphone bytes and hands a copy to the listener, and result events pass recognized text on.
 * Dialog control depends on `initialized`, which only a successful initialize sets, and the
 * recorder is only created while the audio permission flag is granted.
 */
package cn.pelrodor.ai.notebook.impl.asr

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.util.Log

import app.threading.MainDispatchers

import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.RecordAudioPermission
import cn.pelrodor.ai.network.NetworkManager
import cn.pelrodor.ai.network.model.ResponseData
import cn.pelrodor.ai.notebook.impl.asr.model.NlsAccessInfo

import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.core.AppHolder
import app.threading.ThreadPools
import app.zenrovan.ProviderFactory
import cn.pelrodor.ai.home.impl.asr.AsrErrorHelper

object AsrContext : INativeNuiCallback {

    private const val TAG = "AsrContext"

    /**
     * Only initAudioRecord assigns this, so code that can run before it checks isInitialized
     * first.
     */
    private lateinit var audioRecorder: AudioRecord
    var resultCallback: AsrResultListener? = null
    /**
     * Credentials from the token request. Once this is non-null, startRecognition reuses it
     * without a network call.
     */
    private var accessInfo: NlsAccessInfo? = null
    lateinit var nuiInstance: NativeNui
    val featureFlags = RecordAudioPermission.instance

    /**
     * Becomes true only on a SUCCESS result from initialize. start() and cancelDialog branch on
     * it.
     */
    var initialized:Boolean = false
        private set

    @SuppressLint("MissingPermission")
    fun start(context: Context, accessInfo: NlsAccessInfo, resultCallback: AsrResultListener) {
        // The previous instance is released here only while initialized is false, that is when the
        // last initialize did not succeed.
        if (this::nuiInstance.isInitialized && !initialized) {
            nuiInstance.release()
        }
        nuiInstance = NativeNui()
        this.resultCallback = resultCallback
        val workspace = CommonUtils.getModelPath(context)
        Log.i(TAG, "use workspace " + workspace)
        val initParam: String
        // Check the resource files exist
        val ret = CommonUtils.copyAssetsData(context)
        // A failed asset copy returns before initialize, so the new instance stays uninitialized
        // and `initialized` keeps its value.
        if (!ret) {
            Log.i(TAG, "copy assets failed")
            return
        } else {
            Log.i(TAG, "copy assets data done")
        }
        // Initialize SDK
        initParam = genInitParams(workspace, accessInfo)
        // The init params contain the access token, so they are not logged
        Log.i(TAG, "InsideUserContext")
        // This object is passed as the callback, so SDK events arrive in the overrides below.
        val result = nuiInstance.initialize(this, initParam,
            Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
        Log.i(TAG, "result = " + result)

        if (result == Constants.NuiResultCode.SUCCESS) {
            initialized = true
        } else {
            // On failure `initialized` stays false, so the next start() runs the whole
            // fetch-and-initialize path again.
            AsrErrorHelper.handleError(result, "init")
        }

        if (featureFlags.audioGranted) {
            // 录音授予了，才初始化录音
            if (!::audioRecorder.isInitialized) {
                initAudioRecord()
            }
        }
    }

    /**
     * Press to talk: the first press fetches the access token and initializes the SDK; once
     * initialized, a press starts a dialog.
     */
    fun start() {
        // The first press runs startRecognition; once initialize has succeeded, each later press
        // goes to startDialog.
        if (!initialized) {
            // With no listener set, this returns and nothing starts.
            startRecognition(AppHolder.getInstance(), resultCallback ?: return)
        } else {
            startDialog()
        }
    }

    /** True while the microphone recorder is recording, that is while a recognition runs. */
    val isRecognizing: Boolean
        get() = this::audioRecorder.isInitialized && audioRecorder.recordingState == AudioRecord.RECORDSTATE_RECORDING

    /** Release: ends the running dialog. */
    fun stop() = cancelDialog()

    /** Sets the recognition parameters and starts a dialog off the main thread. */
    fun startDialog() {
        ThreadPools.ioExecutor.execute { ProviderFactory(6).invoke() }
    }

    fun cancelDialog() {
        // Before a successful initialize this does nothing.
        if (initialized && this::nuiInstance.isInitialized) {
            nuiInstance.stopDialog()
        }
    }

    /**
     * Builds the JSON given to initialize. The 16000 sample rate matches the 16000 Hz AudioRecord
     * created in initAudioRecord.
     */
    private fun genInitParams(workspace: String, accessInfo: NlsAccessInfo): String {
        return try {
            val obj = JSONObject()
            obj.put("app_key", accessInfo.appKey)
            obj.put("token", accessInfo.token)
            obj.put("device_id", Build.SERIAL)
            obj.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
            obj.put("workspace", workspace)
            obj.put("sample_rate", "16000")
            obj.put("format", "opus")
            obj.put("service_mode", "4")
            obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            ""
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    fun initAudioRecord() {
        // 如果录音权限没有，不初始化录音
        if (!featureFlags.audioGranted ) {
            return
        }
        try {
            // 16 kHz mono 16-bit PCM with a 2560-byte buffer: 2560 / 2 = 1280 samples, and 1280 /
            // 16000 = 80 ms of audio. An exception leaves audioRecorder as it was.
            audioRecorder = AudioRecord(
                MediaRecorder.AudioSource.DEFAULT, 16000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                2560
            )
        } catch (e: Exception) {
        }
    }

    fun startRecognition(context: Context, callback: AsrResultListener) {
        // Cached credentials skip the network and start at once on the calling thread.
        if(accessInfo != null ){
            start(context, accessInfo!!, callback)
        } else {
            val startRecognitionAction = { start(context, this.accessInfo!!, callback) }
            CoroutineScope(MainDispatchers.ioDispatcher).launch {
                // 获取鉴权信息
                val accessInfo = try {
                    val map = mapOf<String, Any>()
                    // A GET with an empty query map. The raw body string is parsed below into the
                    // ResponseData wrapper.
                    val body = NetworkManager.getHttpRequest().get(
                        "api/app/nlsToken", map.mapValues { it.value.toString() }
                    ).execute().body()
                    val type = object : TypeToken<ResponseData<NlsAccessInfo>>() {}.type
                    NetworkManager.getGson().fromJson<ResponseData<NlsAccessInfo>>(body, type)
                } catch (e: Exception) {
                    e?.printStackTrace()
                    // Any failure in the request or the parse yields null, so no start follows.
                    null
                }

                // Storing the credentials and starting the SDK happen on the main dispatcher.
                withContext(MainDispatchers.mainDispatcher) {
                    // A null result is stored as well, so after a failed fetch the next call
                    // fetches again.
                    this@AsrContext.accessInfo = accessInfo?.data
                    val endTime = System.currentTimeMillis()
                    if (accessInfo?.data != null) {
                        startRecognitionAction.invoke()
                    }
                }
            }
        }
    }

    /**
     * 音量回调。
     *
     * @param rms 音量大小。
     */
    override fun onNuiAudioRMSChanged(rms: Float) {

    }

    /**
     * 录音状态回调。
     *
     * @param state 录音状态。
     */
    override fun onNuiAudioStateChanged(state: Constants.AudioState) {
        Log.i(TAG, "onNuiAudioStateChanged")
        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i(TAG, "audio recorder start")
            // This requires initAudioRecord to have set the recorder; the lateinit access throws
            // otherwise. A recorder released by an earlier close is created again.
            if (audioRecorder.state == AudioRecord.STATE_UNINITIALIZED) initAudioRecord()
            // Recording starts here, and onNuiNeedAudioData then reads from this recorder.
            audioRecorder.startRecording()
            Log.i(TAG, "audio recorder start done")
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i(TAG, "audio recorder close")
            // Release puts the recorder in STATE_UNINITIALIZED, which the open branch checks so it
            // can create a new one.
            audioRecorder.release()
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i(TAG, "audio recorder pause")
            // Pause only stops recording and keeps the recorder, so the next open calls
            // startRecording on it directly.
            audioRecorder.stop()
        }
    }

    /**
     * SDK事件回调。
     *
     * @param nuiEvent        SDK事件。
     * @param i               保留字段。
     * @param i1              保留字段。
     * @param kwsResult       唤醒词结果。
     * @param asrResult       识别结果。
     */
    override fun onNuiEventCallback(nuiEvent: Constants.NuiEvent, i: Int, i1: Int, kwsResult: KwsResult?, asrResult: AsrResult?) {
        Log.i(TAG, "event=" + nuiEvent)
        when(nuiEvent){
            Constants.NuiEvent.EVENT_ASR_RESULT -> {
                // 识别结果回调。
                resultCallback?.onResult(asrResult?.asrResult ?: "", asrResult?.finish ?: false)
                Log.i(TAG, "EVENT_ASR_RESULT asrResult: " + asrResult?.asrResult)
            }
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                // 实时识别结果回调。
                resultCallback?.onResult(asrResult?.asrResult ?: "", asrResult?.finish ?: false)
                Log.i(TAG, "EVENT_ASR_PARTIAL_RESULT asrResult: " + asrResult?.asrResult)
            }
            Constants.NuiEvent.EVENT_DIALOG_EX -> {
                // 对话扩展消息回调。
                Log.i(TAG, "dialog extra message = " + asrResult?.asrResult)
            }
            else->{

            }
        }
    }

    /**
     * 用户自行录音时设置的回调，SDK内部不会触发。
     *
     * @param buffer 给SDK填充的buffer。
     * @param len    需要的数据长度。
     * @return 返回填充buffer的实际有效长度，录音未初始化时返回-1。
     */
    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        var len = len
        // -1 is returned when the recorder was never created or has been released.
        if (!this::audioRecorder.isInitialized || audioRecorder.state != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init")
            return -1
        }
        // read returns the number of bytes read, which can be fewer than requested, or a negative
        // error code that goes back to the SDK unchanged.
        len = audioRecorder.read(buffer, 0, len)
        // Only the bytes that read returned are passed on.
        if (len > 0) {
            // Only the valid bytes are copied. For example, a read returning 1024 into a 2560-byte
            // buffer hands the listener 1024 bytes.
            resultCallback?.onAudioData(buffer.copyOf(len))
        }
        return len
    }

    /**
     * Vpr事件回调
     *
     * @param nuiVprEvent 参数，类型为 Constants.NuiVprEvent
     */
    override fun onNuiVprEventCallback(nuiVprEvent: Constants.NuiVprEvent) {
        Log.i(TAG, "onNuiVprEventCallback event " + nuiVprEvent)
    }

}
