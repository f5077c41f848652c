/*
 * Handles a finished speech-recognition round for CodeFragment. It toggles inputEnabled, and may
 * send the text already held in latestText through sendMessage together with the fragment's
 * current mode, code type, selections, model, version, repo, branch and WebView. It then replaces
 * latestText with the new result.
 */
package cn.pelrodor.ai.home.impl.ui

import android.webkit.WebView
import cn.pelrodor.ai.common.util.findChildView
import cn.pelrodor.ai.home.impl.asr.model.AsrResultBean

/**
 * 语音识别（ASR）结果回调。
 * 将语音转文字结果写入输入文本；isRecording 为真时先发送当前已有的文本。
 */
class AsrResultCallback(
    private val fragment: CodeFragment,
    private val isRecording: Boolean,
    private val asrResultBean: AsrResultBean?
) : () -> Unit {

    override fun invoke() {
        // Clearing happens before the text is read below, so if inputEnabled was already true
        // during recording, the text read is empty and nothing is sent.
        if (fragment.inputEnabled) {
            fragment.latestText.value = ""
        }
        if (isRecording) {
            fragment.inputEnabled = true
            val text = fragment.latestText.value ?: ""
            if (text.isNotEmpty()) {
                // 当前文本非空：启动发送流程
                val webView = fragment.view.findChildView(WebView::class)
                fragment.sendVoicePending = true
                val currentHistoryMode = fragment.historyMode
                val codeType = fragment.codeType
                val inputState = fragment.sharedViewModel.inputState
                val selectedItems = inputState.selectedItems.value
                val model = fragment.getDefaultModel2(codeType)
                val version = fragment.getDefaultVersion2(codeType)
                val selectedRepo = fragment.codeDataDelegate.getCurrentSelectedRepo(codeType)
                val selectedBranch = fragment.codeDataDelegate.getCurrentSelectedBranch(codeType)
                val sendCallback = CodeFragmentDelayedFunction(1, fragment)
                fragment.sendMessage(
                    currentHistoryMode,
                    codeType,
                    text,
                    selectedItems,
                    model,
                    version,
                    selectedRepo,
                    selectedBranch,
                    webView,
                    sendCallback
                )
            }
        } else {
            fragment.inputEnabled = false
        }
        val asrResult = asrResultBean
        // This runs after any send, so the sent text is the earlier value; a null bean, payload or
        // result leaves latestText empty.
        fragment.latestText.value = asrResult?.payload?.result ?: ""
    }
}
