/*
 * Receives recognized text with its final flag, and captured audio bytes.
 */
package cn.pelrodor.ai.home.impl.asr

interface AsrCallback {
    fun onResult(result: String, final: Boolean)
    fun onAudioData(data: ByteArray)
}
