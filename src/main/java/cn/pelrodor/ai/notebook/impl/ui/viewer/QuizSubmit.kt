/*
 * Uploads the answer map on the IO dispatcher and ignores any failure. The result summary is then
 * shown whether or not the upload succeeded.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 上传答题结果并切换到结果页。
 */
suspend fun QuizActivity.finishQuiz(
    collectionId: String,
    creationId: String,
    quizResult: Map<String, String>,
) {
    try {
        withContext(Dispatchers.IO) { uploadQuizResult(collectionId, creationId, quizResult) }
    } catch (_: Exception) {}
    showResult()
}
