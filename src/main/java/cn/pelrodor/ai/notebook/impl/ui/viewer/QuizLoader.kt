/*
 * Downloads the question JSON on the IO dispatcher and parses it back on the caller's context. On
 * a download error, parse error or empty result it falls back to the preview extra. It then ends
 * the loading state and routes through restoreAnswers.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun QuizActivity.loadQuestions(contentUrl: String) {
    try {
        val json = withContext(Dispatchers.IO) { fetchQuizJson(contentUrl) }
        try {
            val remote = QuizActivity.parseQuestions(json)
            if (remote.isNotEmpty()) questions = remote else parsePreviewQuestions()
        } catch (_: Exception) {
            parsePreviewQuestions()
        }
    } catch (_: Exception) {
        parsePreviewQuestions()
    }
    setLoading(false)
    restoreAnswers()
}
