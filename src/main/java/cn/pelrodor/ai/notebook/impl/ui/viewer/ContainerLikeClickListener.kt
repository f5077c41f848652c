/*
 * Routes a click to one of three activities by [kind]: 0 drives the quiz, 1 toggles podcast
 * playback, and any other value toggles video playback. For the quiz, each press of the shared
 * button either pages forward in review mode or runs a two-press cycle per question. The first
 * press records the selected option and reveals right and wrong styling plus an explanation. The
 * second press advances to the next question. After the last question, answers go to the
 * activity's submitAnswers when both intent ids are present, and otherwise straight to showResult;
 * the listener holds no state of its own and reads and writes currentIndex, answered,
 * selectedOption and selectedAnswers on the activity.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import app.ui.base.BaseActivity
import cn.pelrodor.ai.notebook.impl.R
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/** Click handler shared by the quiz, podcast and video viewers; [kind] selects the action. */
class ContainerLikeClickListener(
    val target: BaseActivity,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val activity = target as QuizActivity
                if (activity.isReviewMode) {
                    // Review mode only pages through the questions; on the last one (index size -
                    // 1) the press shows the result instead.
                    if (activity.currentIndex < activity.questions.size - 1) {
                        activity.currentIndex++
                        activity.showQuestion()
                    } else {
                        activity.showResult()
                    }
                } else {
                    val answers = activity.selectedAnswers
                    if (!activity.answered) {
                        // First press: reveal the correct option and the explanation
                        activity.answered = true
                        val question = activity.questions[activity.currentIndex]
                        val isCorrect = activity.selectedOption == question.correctIndex
                        // selectedAnswers grows by one entry per newly answered index, while an
                        // index that already has a slot is overwritten instead of appended.
                        if (activity.currentIndex < answers.size) {
                            answers[activity.currentIndex] = activity.selectedOption
                        } else {
                            answers.add(activity.selectedOption)
                        }
                        val optionsContainer = activity.binding.optionsContainer
                        for (index in 0 until optionsContainer.childCount) {
                            val option = optionsContainer.getChildAt(index) as TextView
                            // Removing each option's listener locks the choice once the answer is
                            // revealed.
                            option.setOnClickListener(null)
                            if (index == question.correctIndex) {
                                option.setBackgroundResource(R.drawable.nb_quiz_option_correct_bg)
                                option.setTextColor(activity.getColor(R.color.nb_quiz_correct_fg))
                            } else if (index == activity.selectedOption && !isCorrect) {
                                option.setBackgroundResource(R.drawable.nb_quiz_option_wrong_bg)
                                option.setTextColor(activity.getColor(R.color.nb_quiz_wrong_fg))
                            } else {
                                option.setBackgroundResource(R.drawable.nb_quiz_option_bg)
                                option.setTextColor(activity.getColor(R.color.nb_ink_2))
                            }
                        }
                        activity.binding.explanationCard.visibility = View.VISIBLE
                        activity.binding.explanationCard.background = null
                        if (isCorrect) {
                            activity.binding.explanationIcon.setImageResource(R.drawable.nb_ic_quiz_correct)
                            activity.binding.explanationTitle.text = activity.getString(R.string.nb_quiz_correct)
                            activity.binding.explanationTitle.setTextColor(activity.getColor(R.color.nb_quiz_correct_text))
                        } else {
                            activity.binding.explanationIcon.setImageResource(R.drawable.nb_ic_quiz_wrong)
                            activity.binding.explanationTitle.text = activity.getString(R.string.nb_quiz_wrong)
                            activity.binding.explanationTitle.setTextColor(activity.getColor(R.color.nb_quiz_wrong_fg))
                        }
                        // Prefer the explanation of the chosen option, fall back to the question's one
                        val explanation = if (question.optionExplanations.isNotEmpty()) {
                            val selected = activity.selectedOption
                            // An out-of-range selection, such as a negative index, falls back to
                            // the question-level explanation.
                            if (selected >= 0 && selected < question.optionExplanations.size) {
                                question.optionExplanations[selected]
                            } else {
                                question.explanation
                            }
                        } else {
                            question.explanation
                        }
                        val prefix = activity.getString(R.string.nb_quiz_explain_prefix)
                        val text = SpannableString(prefix + explanation)
                        // The color and bold spans cover only [0, prefix.length), so the
                        // explanation body keeps the view's default style.
                        text.setSpan(
                            ForegroundColorSpan(activity.getColor(R.color.nb_ink_4)),
                            0,
                            prefix.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        text.setSpan(StyleSpan(Typeface.BOLD), 0, prefix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        activity.binding.explanationText.text = text
                        // On the last question the button reads finish; for example, index 4 of 5
                        // questions gives 4 >= 4.
                        val isLast = activity.currentIndex >= activity.questions.size - 1
                        activity.binding.btnNext.text =
                            activity.getString(if (isLast) R.string.nb_quiz_finish else R.string.nb_quiz_next)
                    } else if (activity.currentIndex < activity.questions.size - 1) {
                        activity.currentIndex++
                        activity.showQuestion()
                    } else {
                        val collectionId = activity.intent.getStringExtra("collection_id") ?: ""
                        val creationId = activity.intent.getStringExtra("creation_id") ?: ""
                        if (collectionId.isNotBlank() && creationId.isNotBlank()) {
                            // Question id -> id of the chosen option
                            val answerMap = LinkedHashMap<String, String>()
                            // Unanswered or out-of-range entries are skipped; answers [1, -1] with
                            // first-question optionIds [a, b, c] yield only {firstId: b}, and the
                            // LinkedHashMap keeps question order.
                            activity.questions.forEachIndexed { index, question ->
                                val selected = if (index < answers.size) answers[index] else -1
                                if (selected >= 0 && selected < question.optionIds.size) {
                                    answerMap[question.id.toString()] = question.optionIds[selected].toString()
                                }
                            }
                            // The submission runs in the activity's lifecycleScope, so it is
                            // cancelled if the activity is destroyed.
                            activity.lifecycleScope.launch {
                                activity.submitAnswers(collectionId, creationId, answerMap)
                            }
                        } else {
                            activity.showResult()
                        }
                    }
                }
            }
            // Any kind other than 0 or 1 is handled as the video player.
            1 -> (target as PodcastPlayerActivity).togglePlayPause()
            else -> (target as VideoPlayerActivity).togglePlayback()
        }
    }
}
