/*
 * Receives microphone audio chunks and recognized text from AsrContext.
 */
package cn.pelrodor.ai.notebook.impl.asr

/**
 * 把识别的结果和录音数据回调给监听者
 */
interface AsrResultListener {

    fun onAudioData(it:ByteArray)
    fun onResult(asrResult: String?, finish: Boolean)

}
