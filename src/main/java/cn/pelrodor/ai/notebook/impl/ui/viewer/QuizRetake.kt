/*
 * Clears the saved answers on the server, then resets the local quiz state so showQuestion
 * restarts at the first question in answering mode. A failed upload only shows a toast. Either
 * way, the review and retake buttons are re-enabled afterwards.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.widget.Toast

import cn.pelrodor.ai.notebook.impl.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 重测：清空服务端答案并重置界面。
 */
suspend fun QuizActivity.retakeQuiz(collectionId: String, creationId: String) {
    try {
        // The local reset below runs only if this call does not throw. On failure the previous
        // result stays on screen.
        withContext(Dispatchers.IO) { retakeQuizUpload(collectionId, creationId) }
        selectedAnswers.clear()
        savedAnswers = emptyMap()
        hasSavedResult = false
        answerRevealed = false
        showingResult = false
        currentIndex = 0
        showQuestion()
    } catch (_: Exception) {
        Toast.makeText(this@retakeQuiz, getString(R.string.nb_quiz_retake_failed), Toast.LENGTH_SHORT).show()
    }
    binding.btnReview.isEnabled = true
    binding.btnRetake.isEnabled = true
}
