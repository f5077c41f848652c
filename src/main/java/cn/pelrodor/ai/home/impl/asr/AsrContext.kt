/*
 * Runs a single speech recognition session around NativeNui and also receives that engine's
 * callbacks. startRecognition needs access info, either cached or fetched from the server.
 * initialize then builds a new engine from a JSON user context and may create a 16 kHz mono
 * recorder. While it runs, the engine pulls audio through onNuiNeedAudioData, drives the recorder
 * through audio state changes, and reports text through onNuiEventCallback; text and audio both
 * reach the AsrCallback given to initialize. refreshAccessInfo fetches the info again once the
 * last fetch is more than 23 hours old.
 */
package cn.pelrodor.ai.home.impl.asr

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import app.zenrovan.ProviderFactory
import app.threading.MainDispatchers
import app.supplier.LazySupplier
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.RecordAudioPermission
import cn.pelrodor.ai.home.impl.asr.model.NlsAccessInfo
import cn.pelrodor.ai.network.NetworkManager
import com.alibaba.fastjson.JSONException
import com.alibaba.fastjson.JSONObject
import com.alibaba.idst.nui.AsrResult
import com.alibaba.idst.nui.CommonUtils
import com.alibaba.idst.nui.Constants
import com.alibaba.idst.nui.INativeNuiCallback
import com.alibaba.idst.nui.KwsResult
import com.alibaba.idst.nui.NativeNui
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object AsrContext : INativeNuiCallback {

    private const val TAG = "AsrContext"

    lateinit var nuiInstance: NativeNui

    /**
     * Only initialize sets this, and only to true, when the engine's initialize returns 0.
     */
    var initialized = false
        private set

    val featureConfig = RecordAudioPermission.instance

    private lateinit var audioRecorder: AudioRecord

    var callback: AsrCallback? = null

    var accessInfo: NlsAccessInfo? = null

    /**
     * Milliseconds of the last successful fetch; the starting value 0 makes the first
     * refreshAccessInfo fetch.
     */
    var lastAccessTime = 0L

    var recording = false

    /**
     * Set once refreshAccessInfo has fetched new access info.
     */
    var isRequested = false

    fun refreshAccessInfo() {
        // 1000 * 60 * 60 * 23 is 23 hours in milliseconds. With lastAccessTime at 0 the difference
        // is the whole current time, so the first call fetches.
        if (System.currentTimeMillis() - lastAccessTime > 1000 * 60 * 60 * 23) {
            // ProviderFactory(4) is passed as the callback that runs on the main thread after a
            // successful fetch.
            val prob = ProviderFactory(4)
            CoroutineScope(MainDispatchers.ioDispatcher).launch {
                getNlsAccessInfo(prob)
            }
        }
    }

    @SuppressLint("MissingPermission")
    fun initialize(context: Context, info: NlsAccessInfo, callback: AsrCallback) {
        // An earlier instance is released only while initialized is still false; the reference is
        // replaced either way.
        if (this::nuiInstance.isInitialized && !initialized) {
            nuiInstance.release()
        }
        nuiInstance = NativeNui()
        this@AsrContext.callback = callback
        val modelPath = CommonUtils.getModelPath(context)
        Log.i(TAG, "use workspace $modelPath")
        // The rest of the setup runs only if copying the assets into the workspace succeeds,
        // though the new engine and callback are already set by then.
        if (CommonUtils.copyAssetsData(context)) {
            Log.i(TAG, "copy assets data done")
            val userContext = try {
                val obj = JSONObject()
                obj.put("app_key", info.appKey)
                obj.put("token", info.token)
                obj.put("device_id", Build.SERIAL)
                obj.put("url", "wss://nls-gateway.cn-shanghai.aliyuncs.com:443/ws/v1")
                obj.put("workspace", modelPath!!)
                obj.put("sample_rate", "16000")
                obj.put("format", "opus")
                obj.put("service_mode", "4")
                obj.toString()
            } catch (e: JSONException) {
                e.printStackTrace()
                ""
            }
            // The user context carries the access token, so only its size is logged
            Log.i(TAG, "InsideUserContext length:${userContext.length}")
            val ret = nuiInstance.initialize(this@AsrContext, userContext, Constants.LogLevel.LOG_LEVEL_VERBOSE, true)
            Log.i(TAG, "result = $ret")
            // Any nonzero code is turned into a message by AsrErrorHelper and handed to the main
            // thread, and initialized stays as it was.
            if (ret == 0) {
                initialized = true
            } else {
                MainThread.runOnMainThread(LazySupplier(AsrErrorHelper.getMsgWithErrorCode(ret, "init")))
            }

            // The recorder is created once, and only with audio permission; an existing recorder
            // is kept.
            if (featureConfig.audioGranted && !this::audioRecorder.isInitialized)
                createAudioRecord()
        } else {
            Log.i(TAG, "copy assets failed")
        }
    }

    @SuppressLint("MissingPermission")
    @Synchronized
    private fun createAudioRecord() {
        if (!featureConfig.audioGranted) return

        try {
            audioRecorder = AudioRecord(
                MediaRecorder.AudioSource.DEFAULT,
                16000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                2560
            )
        } catch (e: Exception) {
            // The recorder stays unset when it cannot be created
        }
    }

    /**
     * Uses cached access info when present. Otherwise it fetches the info on the IO dispatcher
     * and initializes with it once it arrives.
     */
    fun startRecognition(context: Context, callback: AsrCallback) {
        accessInfo?.let {
            initialize(context, it, callback)
        } ?: let {
            // accessInfo is non-null when this runs, since getNlsAccessInfo invokes it only after
            // storing the fetched info.
            val probe = { initialize(context, accessInfo!!, callback) }
            CoroutineScope(MainDispatchers.ioDispatcher).launch {
                getNlsAccessInfo(probe)
            }
        }
    }

    /**
     * GET api/app/nlsToken (members only): on success the info is kept in accessInfo with the
     * fetch time, and onFetched runs on the main thread. A failed fetch leaves everything as it
     * was, so the next call fetches again.
     */
    private suspend fun getNlsAccessInfo(onFetched: () -> Any?) {
        val response = try {
            NetworkManager.httpGet<NlsAccessInfo>("api/app/nlsToken")
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        // Switching to the main dispatcher keeps the writes to accessInfo and lastAccessTime, and
        // the onFetched call, on the main thread.
        withContext(MainDispatchers.mainDispatcher) {
            val info = response?.data
            if (info != null) {
                accessInfo = info
                lastAccessTime = System.currentTimeMillis()
                onFetched.invoke()
            }
        }
    }

    fun cancelDialog() {
        // Before a successful initialize this call does nothing.
        if (initialized && this::nuiInstance.isInitialized) {
            val ret = nuiInstance.stopDialog()
            Log.i(TAG, "cancel dialog ${ret.toLong()} end")
        }
    }

    override fun onNuiEventCallback(
        event: Constants.NuiEvent,
        resultCode: Int,
        arg2: Int,
        kwsResult: KwsResult?,
        asrResult: AsrResult?
    ) {
        Log.i(TAG, "event=$event")

        when (event) {
            Constants.NuiEvent.EVENT_ASR_PARTIAL_RESULT -> {
                // Partial and final results both go to onResult, told apart by the finish flag; a
                // missing result arrives as empty text with final set to false.
                callback?.onResult(asrResult?.asrResult?:"", asrResult?.finish?:false)
                Log.i(TAG, "EVENT_ASR_PARTIAL_RESULT asrResult: ${asrResult?.asrResult}")
            }
            Constants.NuiEvent.EVENT_DIALOG_EX -> Log.i(TAG, "dialog extra message = ${asrResult?.asrResult}")
            Constants.NuiEvent.EVENT_ASR_RESULT -> {
                callback?.onResult(asrResult?.asrResult?:"", asrResult?.finish?:false)
                Log.i(TAG, "EVENT_ASR_RESULT asrResult: ${asrResult?.asrResult}")
            }
            else -> {}
        }
    }

    override fun onNuiNeedAudioData(buffer: ByteArray, len: Int): Int {
        // A recorder that was never created counts as uninitialized, so the engine gets -1 instead
        // of an exception; a released recorder also reports this state.
        var audioState = if (this::audioRecorder.isInitialized) audioRecorder.state else AudioRecord.STATE_UNINITIALIZED
        if (audioState != AudioRecord.STATE_INITIALIZED) {
            Log.e(TAG, "audio recorder not init")
            return -1
        }
        // read returns the number of bytes read or a negative error code, and either is returned
        // to the engine unchanged.
        val size = audioRecorder.read(buffer, 0, len)
        // Only the bytes counted in size are passed on.
        if (size > 0) {
            callback?.onAudioData(buffer.copyOf(size))
        }
        return size
    }

    override fun onNuiAudioStateChanged(state: Constants.AudioState) {
        Log.i(TAG, "onNuiAudioStateChanged")
        if (state == Constants.AudioState.STATE_OPEN) {
            Log.i(TAG, "audio recorder start")
            // A recorder released by an earlier close is created again
            if (audioRecorder.state == AudioRecord.STATE_UNINITIALIZED) createAudioRecord()
            audioRecorder.startRecording()
            Log.i(TAG, "audio recorder start done")
        } else if (state == Constants.AudioState.STATE_CLOSE) {
            Log.i(TAG, "audio recorder close")
            audioRecorder.release()
        } else if (state == Constants.AudioState.STATE_PAUSE) {
            Log.i(TAG, "audio recorder pause")
            audioRecorder.stop()
        }
    }

    override fun onNuiAudioRMSChanged(val1: Float) {}

    /**
     * Voiceprint events are only logged.
     */
    override fun onNuiVprEventCallback(event: Constants.NuiVprEvent) {
        Log.i(TAG, "onNuiVprEventCallback event $event")
    }
}
