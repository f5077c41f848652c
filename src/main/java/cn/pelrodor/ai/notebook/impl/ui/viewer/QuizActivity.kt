/*
 * Runs a multiple-choice quiz screen. Questions come from a downloaded JSON document or an inline
 * preview JSON extra. They are converted from the remote option-flag shape into index-based
 * QuizQuestion records and shown one at a time. Mutable fields hold the current question, the
 * chosen option per question and the mode: answering, reviewing with answers revealed, or the
 * result summary. showQuestion and showResult switch the visible panels and read those fields.
 * Answers saved earlier arrive as a question-id to option-id map and jump straight to the summary.
 * On finishing, answers are turned back into that map and uploaded before the summary appears.
 */
package cn.pelrodor.ai.notebook.impl.ui.viewer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope

import app.ui.base.BaseActivity
import app.databinding2.QuizActivityBinding

import cn.pelrodor.ai.notebook.impl.R

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams

class QuizActivity : BaseActivity() {

    object QuizLauncher {
        /**
         * Packs every argument as a string extra under the keys onCreate reads back. A context
         * that is not an Activity needs FLAG_ACTIVITY_NEW_TASK before it can start an activity.
         */
        fun start(
            context: Context,
            notebookName: String,
            title: String,
            creationId: String,
            previewJson: String,
            contentUrl: String,
            collectionId: String,
            quizResult: String,
        ) {
            val intent = Intent(context, QuizActivity::class.java).apply {
                putExtra("creation_id", creationId)
                putExtra("notebook_name", notebookName)
                putExtra("title", title)
                putExtra("preview_json", previewJson)
                putExtra("content_url", contentUrl)
                putExtra("collection_id", collectionId)
                putExtra("quiz_result", quizResult)
                if (context !is Activity) addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Shape of each question in the question JSON. Correctness is flagged on each option rather
     * than stored as an index.
     */
    data class RemoteQuizQuestion(
        val id: Int = 0,
        val title: String = "",
        val options: List<RemoteQuizOption> = emptyList()
    )

    data class RemoteQuizOption(
        val id: Int = 0,
        val label: String = "",
        val isCorrect: Boolean = false,
        val explanation: String = ""
    )

    /**
     * Index-based form used by the UI. options, optionIds and optionExplanations are parallel
     * lists in the same order, and answer is a position in them.
     */
    data class QuizQuestion(
        val id: Int,
        val question: String,
        val options: List<String>,
        val optionIds: List<Int>,
        val answer: Int,
        val explain: String,
        val optionExplanations: List<String>
    )

    companion object {
        /**
         * Returns an empty list when the JSON is malformed, null or not a list of questions.
         * Callers treat empty as failure and try another source.
         */
        fun parseQuestions(json: String): List<QuizQuestion> {
            return try {
                val type = object : TypeToken<List<RemoteQuizQuestion>>() {}.type
                val remote: List<RemoteQuizQuestion>? = Gson().fromJson(json, type)
                remote?.map { it.toQuizQuestion() } ?: emptyList()
            } catch (_: Exception) {
                emptyList()
            }
        }

        /**
         * Example: options flagged [false, true, true] give answer 1 and the explanation of the
         * option at index 1. If no option is flagged, answer falls back to 0 and explain is empty.
         */
        fun RemoteQuizQuestion.toQuizQuestion(): QuizQuestion {
            val rawAnswerIndex = options.indexOfFirst { it.isCorrect }
            return QuizQuestion(
                id = this.id,
                question = title,
                options = options.map { it.label },
                optionIds = options.map { it.id },
                answer = if (rawAnswerIndex >= 0) rawAnswerIndex else 0,
                explain = options.firstOrNull { it.isCorrect }?.explanation ?: "",
                optionExplanations = options.map { it.explanation }
            )
        }
    }

    lateinit var binding: QuizActivityBinding
    /**
     * Option position tapped on the current question, or -1 if none. showQuestion resets it each
     * time.
     */
    var selectedIndex = -1
    var currentIndex = 0
    /**
     * Chosen option position for each question position, with -1 meaning skipped. The list can be
     * shorter than questions, and readers treat a missing entry as -1.
     */
    val selectedAnswers = ArrayList<Int>()
    /**
     * Gates the CTA action. It is set by tapping an option, or set directly in review mode.
     */
    var answered = false
    var loadJob: Job? = null
    /**
     * Review mode: options are coloured correct or wrong and cannot be clicked. showResult clears
     * it.
     */
    var answerRevealed = false
    var showingResult = false
    /**
     * Previously saved answers, mapping question id to option id, both as strings.
     */
    var savedAnswers: Map<String, String> = emptyMap()
    var hasSavedResult = false

    var questions: List<QuizQuestion> = emptyList()

    /**
     * While reviewing answers, back returns to the result summary instead of closing the screen.
     */
    override fun onBackPressed() {
        if (!showingResult && answerRevealed) {
            showResult()
            return
        }
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = QuizActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The extra is a JSON object of question id to option id. Malformed JSON is ignored, so
        // the quiz starts fresh.
        val saved = intent.getStringExtra("quiz_result") ?: ""
        if (saved.isNotEmpty()) {
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                savedAnswers = Gson().fromJson(saved, type) ?: emptyMap()
                if (savedAnswers.isNotEmpty()) hasSavedResult = true
            } catch (_: Exception) {}
        }

        // 沉浸式布局
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Because the decor no longer fits system windows, the spacer takes the status bar height.
        // Insets are returned unconsumed so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.statusBarSpacer) { v, insets ->
            val sb = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.updateLayoutParams<ViewGroup.LayoutParams> { height = sb.top }
            insets
        }

        binding.btnBack.setOnClickListener { finish() }

        // 下一题按钮
        binding.ctaButton.setOnClickListener {
            // In answering mode this stays inert until an option is tapped. In review mode
            // showQuestion sets answered itself.
            if (!answered) return@setOnClickListener
            // In review selectedIndex is -1, so storing it would erase the recorded answers. That
            // is why it is only stored while answering.
            if (!answerRevealed) {
                // Pads with -1 so the index exists. Example: with currentIndex 3 and size 1, three
                // -1 entries are added, then index 3 is overwritten.
                while (selectedAnswers.size <= currentIndex) selectedAnswers.add(-1)
                selectedAnswers[currentIndex] = selectedIndex
            }
            // questions is non-empty here, because restoreAnswers closes the screen when there are
            // none.
            val isLast = currentIndex >= questions.size - 1
            if (isLast) {
                if (answerRevealed) {
                    showResult()
                } else {
                    // 按 题目 id -> 选项 id 上传答案
                    val quizResult = HashMap<String, String>()
                    // Example: question id 12 with optionIds [101, 102] and selection 1 becomes
                    // "12" -> "102". Skipped questions (-1) are left out of the map.
                    questions.forEachIndexed { i, q ->
                        val sel = selectedAnswers.getOrElse(i) { -1 }
                        if (sel in q.optionIds.indices) quizResult[q.id.toString()] = q.optionIds[sel].toString()
                    }
                    val collectionId = intent.getStringExtra("collection_id") ?: ""
                    val creationId = intent.getStringExtra("creation_id") ?: ""
                    lifecycleScope.launch {
                        finishQuiz(collectionId, creationId, quizResult)
                    }
                }
            } else {
                currentIndex++
                showQuestion()
            }
        }

        val navTitle = intent.getStringExtra("title") ?: ""
        if (navTitle.isNotBlank()) {
            binding.quizTitle.text = navTitle
        }

        // 重测
        binding.btnRetake.setOnClickListener {
            // Both buttons stay disabled until retakeQuiz finishes. This blocks repeated taps
            // during the upload.
            binding.btnReview.isEnabled = false
            binding.btnRetake.isEnabled = false
            val collectionId = intent.getStringExtra("collection_id") ?: ""
            val creationId = intent.getStringExtra("creation_id") ?: ""
            lifecycleScope.launch {
                retakeQuiz(collectionId, creationId)
            }
        }

        // 回顾答题
        binding.btnReview.setOnClickListener {
            // Restarts from the first question in read-only mode, using the stored
            // selectedAnswers.
            answerRevealed = true
            currentIndex = 0
            showQuestion()
        }

        val contentUrl = intent.getStringExtra("content_url") ?: ""

        // Without a content URL the preview is parsed synchronously. Otherwise loadQuestions
        // downloads the questions and calls restoreAnswers itself once done.
        if (contentUrl.isBlank()) {
            parsePreviewQuestions()
            restoreAnswers()
        } else {
            setLoading(true)
            loadJob = CoroutineScope(Dispatchers.Main).launch {
                loadQuestions(contentUrl)
            }
        }
    }

    fun restoreAnswers() {
        // With no questions from any source there is nothing to show, and showQuestion would index
        // out of range.
        if (questions.isEmpty()) { finish(); return }
        if (hasSavedResult) {
            selectedAnswers.clear()
            for (q in questions) {
                val key = q.id.toString()
                val savedOptId = savedAnswers[key]
                // Maps each saved option id back to a position. A missing key or an option id no
                // longer present gives -1, which counts as skipped.
                val idx = if (savedOptId != null) q.optionIds.indexOfFirst { it.toString() == savedOptId } else -1
                selectedAnswers.add(idx)
            }
            showResult()
        } else {
            showQuestion()
        }
    }

    fun parsePreviewQuestions() {
        // First tries the remote flag-per-option shape. If that yields nothing, it tries the
        // QuizQuestion shape directly. Any exception leaves questions unchanged.
        val previewJson = intent.getStringExtra("preview_json") ?: return
        if (previewJson.isBlank()) return
        try {
            val remote = parseQuestions(previewJson)
            if (remote.isNotEmpty()) { questions = remote; return }
            val type = object : TypeToken<List<QuizQuestion>>() {}.type
            val local: List<QuizQuestion>? = Gson().fromJson(previewJson, type)
            if (!local.isNullOrEmpty()) questions = local
        } catch (_: Exception) {}
    }

    fun showQuestion() {
        showingResult = false
        binding.quizContentArea.visibility = View.VISIBLE
        binding.resultContainer.visibility = View.GONE
        binding.ctaBottomBar.visibility = View.VISIBLE
        binding.resultBottomBar.visibility = View.GONE

        // Assumes currentIndex is within questions. Callers keep it between 0 and size - 1.
        val q = questions[currentIndex]
        selectedIndex = -1
        answered = false

        binding.progressSegments.removeAllViews()
        val density = resources.displayMetrics.density
        val segGap = (4 * density).toInt()
        // One equal-weight bar per question. Example: with 5 questions and currentIndex 2, bars 0
        // and 1 are done, bar 2 is current and bars 3 and 4 are pending, separated by 4 gaps.
        for (i in questions.indices) {
            val segment = View(this).apply {
                val color = when {
                    i < currentIndex -> getColor(R.color.nb_brand_500)
                    i == currentIndex -> getColor(R.color.nb_brand_400)
                    else -> getColor(R.color.nb_line_soft)
                }
                background = GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    cornerRadius = 2 * density
                    setColor(color)
                }
            }
            val lp = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            if (i < questions.size - 1) lp.marginEnd = segGap
            binding.progressSegments.addView(segment, lp)
        }
        binding.progressCounter.text = getString(R.string.nb_quiz_progress, currentIndex + 1, questions.size)
        binding.questionLabel.text = getString(R.string.nb_quiz_question_label, currentIndex + 1)

        binding.questionText.text = q.question

        binding.optionsContainer.removeAllViews()

        fun dp(v: Int) = (v * density).toInt()
        // Options beyond the eighth get a number instead of a letter. For example, index 8 is
        // labelled "9".
        val optionLabels = listOf("A", "B", "C", "D", "E", "F", "G", "H")
        q.options.forEachIndexed { idx, opt ->
            val letter = if (idx in optionLabels.indices) optionLabels[idx] else (idx + 1).toString()
            val tv = TextView(this).apply {
                setBackgroundResource(R.drawable.nb_quiz_option_bg)
                setPadding(dp(12), dp(10), dp(12), dp(10))
                text = "$letter . $opt"
                textSize = 14f
                setTextColor(context.getColor(R.color.nb_ink_2))
                setLineSpacing(0f, 1.55f)
                typeface = Typeface.create("sans-serif-medium", Typeface.NORMAL)
            }
            tv.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { if (idx > 0) topMargin = dp(12) }

            // Listeners are attached only while answering. In review every child also has its
            // listener removed below.
            if (!answerRevealed) {
                tv.setOnClickListener {
                    selectedIndex = idx
                    answered = true
                    binding.ctaButton.setBackgroundResource(R.drawable.nb_quiz_cta_bg)
                    binding.ctaButton.setTextColor(getColor(R.color.nb_surface))
                    binding.ctaButton.isEnabled = true
                }
            }
            binding.optionsContainer.addView(tv)
        }

        binding.explanationCard.visibility = View.GONE

        if (answerRevealed) {
            // Missing entries count as skipped (-1).
            val effectiveSelected = if (currentIndex < selectedAnswers.size) selectedAnswers[currentIndex] else -1
            answered = true

            for (i in 0 until binding.optionsContainer.childCount) {
                val tv = binding.optionsContainer.getChildAt(i) as TextView
                tv.setOnClickListener(null)
                // The correct option is always highlighted. The chosen option is marked wrong only
                // if it differs.
                if (i == q.answer) {
                    tv.setBackgroundResource(R.drawable.nb_quiz_option_correct_bg)
                    tv.setTextColor(getColor(R.color.nb_quiz_correct_fg))
                } else if (i == effectiveSelected && effectiveSelected != q.answer) {
                    tv.setBackgroundResource(R.drawable.nb_quiz_option_wrong_bg)
                    tv.setTextColor(getColor(R.color.nb_quiz_wrong_fg))
                } else {
                    tv.setBackgroundResource(R.drawable.nb_quiz_option_disabled_bg)
                    tv.setTextColor(getColor(R.color.nb_ink_5))
                }
            }


            binding.explanationCard.visibility = View.VISIBLE
            binding.explanationCard.background = null

            // Answer positions from toQuizQuestion are at least 0, so a skipped question (-1)
            // shows as wrong.
            val isCorrect = effectiveSelected == q.answer
            if (isCorrect) {
                binding.explanationIcon.setImageResource(R.drawable.nb_ic_quiz_correct)
                binding.explanationHeader.text = getString(R.string.nb_quiz_correct)
                binding.explanationHeader.setTextColor(getColor(R.color.nb_quiz_correct_text))
            } else {
                binding.explanationIcon.setImageResource(R.drawable.nb_ic_quiz_wrong)
                binding.explanationHeader.text = getString(R.string.nb_quiz_wrong)
                binding.explanationHeader.setTextColor(getColor(R.color.nb_quiz_wrong_fg))
            }

            // Prefers the explanation of the option the user chose. A skipped question or an
            // out-of-range index falls back to the correct option's explanation.
            val explanation = when {
                q.optionExplanations.isNotEmpty() &&
                    effectiveSelected >= 0 && effectiveSelected < q.optionExplanations.size ->
                    q.optionExplanations[effectiveSelected]
                else -> q.explain
            }
            val prefix = getString(R.string.nb_quiz_explain_prefix)
            val fullText = prefix + explanation
            val spannable = SpannableString(fullText)
            // Only the prefix is greyed and bold. The explanation text keeps the view's default
            // style.
            spannable.setSpan(
                ForegroundColorSpan(getColor(R.color.nb_ink_4)),
                0, prefix.length,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                StyleSpan(Typeface.BOLD),
                0, prefix.length,
                android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            binding.explanationText.text = spannable

            // On the last question the CTA leads back to the summary, matching the click handler's
            // showResult branch.
            val isLast = currentIndex >= questions.size - 1
            binding.ctaButton.text = getString(if (isLast) R.string.nb_quiz_review_finish else R.string.nb_quiz_next)
            binding.ctaButton.setBackgroundResource(R.drawable.nb_quiz_cta_bg)
            binding.ctaButton.setTextColor(getColor(R.color.nb_surface))
            binding.ctaButton.isEnabled = true
        } else {
            // The CTA starts disabled on every new question until an option is tapped.
            val disabledLabel = getString(R.string.nb_quiz_submit)
            binding.ctaButton.text = disabledLabel
            binding.ctaButton.setBackgroundResource(R.drawable.nb_quiz_cta_disabled_bg)
            binding.ctaButton.setTextColor(getColor(R.color.nb_ink_5))
            binding.ctaButton.isEnabled = false
        }
    }

    fun setLoading(loading: Boolean) {
        // Hides only the question widgets. The result panels are controlled by showQuestion and
        // showResult.
        binding.progressSegments.visibility = if (loading) View.GONE else View.VISIBLE
        binding.progressCounter.visibility = if (loading) View.GONE else View.VISIBLE
        binding.ctaBottomBar.visibility = if (loading) View.GONE else View.VISIBLE
        binding.questionLabel.visibility = if (loading) View.GONE else View.VISIBLE
        binding.questionText.visibility = if (loading) View.GONE else View.VISIBLE
        binding.optionsContainer.visibility = if (loading) View.GONE else View.VISIBLE
    }

    fun showResult() {
        showingResult = true
        answerRevealed = false
        binding.quizContentArea.visibility = View.GONE
        binding.ctaBottomBar.visibility = View.GONE
        binding.resultContainer.visibility = View.VISIBLE
        binding.resultBottomBar.visibility = View.VISIBLE

        val total = questions.size
        var correct = 0
        var wrong = 0
        var skipped = 0
        // Each question falls into exactly one bucket. A missing or -1 entry counts as skipped, so
        // correct + wrong + skipped equals total.
        for ((i, q) in questions.withIndex()) {
            val selected = if (i < selectedAnswers.size) selectedAnswers[i] else -1
            when {
                selected == -1 -> skipped++
                selected == q.answer -> correct++
                else -> wrong++
            }
        }
        // Integer percentage, truncated. Example: 3 correct of 7 gives 300 / 7 = 42.
        val accuracy = if (total > 0) (correct * 100 / total) else 0

        binding.resultScore.text = correct.toString()
        binding.resultTotal.text = "$total/"

        binding.resultAccuracy.text = accuracy.toString()
        binding.resultCorrectCount.text = correct.toString()

        binding.resultWrongCount.text = wrong.toString()
        binding.resultSkippedCount.text = skipped.toString()
    }

    override fun onDestroy() {
        // loadJob runs on its own CoroutineScope rather than lifecycleScope, so it is cancelled
        // here explicitly.
        loadJob?.cancel()
        super.onDestroy()
    }
}
