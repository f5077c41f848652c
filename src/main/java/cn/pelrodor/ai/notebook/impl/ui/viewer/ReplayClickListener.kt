/*
 * Handles the retake button for kind 0 and a forward seek for any other kind. When both intent ids
 * are present, the quiz is reset through the activity's resetQuiz, launched in its lifecycleScope.
 * Otherwise all local answer and mode state on the activity is cleared, and the quiz is shown
 * again from the first question.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import kotlin.collections.a0_2
import kotlinx.coroutines.launch

/** Restarts the quiz, or skips the podcast forward by ten seconds, depending on [kind]. */
class ReplayClickListener(
    val target: BaseActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as QuizActivity
                val collectionId = activity.intent.getStringExtra("collection_id") ?: ""
                val creationId = activity.intent.getStringExtra("creation_id") ?: ""
                if (collectionId.isNotBlank() && creationId.isNotBlank()) {
                    // Both result buttons are disabled before the asynchronous reset, so they
                    // cannot be pressed again while it runs.
                    activity.binding.btnRetake.isEnabled = false
                    activity.binding.btnReviewAnswers.isEnabled = false
                    activity.lifecycleScope.launch {
                        activity.resetQuiz(collectionId, creationId)
                    }
                } else {
                    activity.selectedAnswers.clear()
                    activity.savedAnswers = a0_2.W()
                    activity.hasSubmitted = false
                    activity.isReviewMode = false
                    activity.isFinished = false
                    // State is reset before showQuestion, so it runs against index 0 with no
                    // answers and no review or finished flag.
                    activity.currentIndex = 0
                    activity.showQuestion()
                }
            }
            else -> (target as PodcastPlayerActivity).seekBy(10000L)
        }
    }
}
