/*
 * Builds a quiz-creation form and hands the user's choices to the studio view model. Form choices
 * come from the account service's creation option whose type is QUIZ: question count and
 * difficulty become radio-card options, and query supplies the text field's hint and default. The
 * chosen values live in the fragment's fields, which the card tap handlers, the source picker
 * callback and the sources observer write to and the submit button reads. Options are parsed
 * before the UI is refreshed, so the default values highlight their cards on first display.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.databinding2.QuizFragmentBinding
import app.registry.ServiceRegistry
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.applyWindowInsetsPadding
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.common.util.ToastUtils
import com.google.gson.Gson
import appconfig.AccountInfoService

class CreateQuizFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_quiz
    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()
    internal lateinit var collectionId: String
    internal var selectedCount = ""
    internal var selectedDifficulty = ""
    internal var sources = listOf<SourceItemBean>()
    internal var selectedSources = listOf<SourceItemBean>()
    internal var countOptions = listOf<RadioItem>()
    internal var difficultyOptions = listOf<RadioItem>()
    private var queryHint = ""
    private var queryDefault = ""

    data class RadioItem(val label: String, val value: String, val desc: String)

    override fun createAnimator(view: View): ViewBinding = QuizFragmentBinding.bind(view)

    /**
     * All setup happens here: parse the form options, wire the views, then observe and load
     * sources.
     */
    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)
        rootView.applyWindowInsetsPadding()
        /**
         * A missing argument leaves this empty, which later skips loading sources.
         */
        collectionId = arguments?.getString("collection_id") ?: ""
        val s = ServiceRegistry.firstOf(AccountInfoService::class.java)
        /**
         * The first option whose type matches QUIZ, ignoring case, is used.
         */
        val creationOption = s.creationOptions.firstOrNull { it.type.equals("QUIZ", ignoreCase = true) }
        val formOptions = creationOption?.formOptions
        if (formOptions != null && formOptions.isNotEmpty()) {
            formOptions.forEach { opt ->
                val optMap = opt as? Map<String, Any?> ?: return@forEach
                val name = optMap["name"] as? String ?: return@forEach
                when (name) {
                    "questionCount" -> {
                        val items = optMap["items"] as? List<*> ?: emptyList<Any>()
                        countOptions = items.map { item ->
                            val m = item as Map<String, Any?>
                            RadioItem((m["label"] as? String) ?: "", (m["value"] as? String) ?: "", (m["desc"] as? String) ?: "")
                        }
                        // A card is highlighted only if this default equals one of the item
                        // values.
                        selectedCount = (optMap["defaultValue"] as? String) ?: ""
                    }
                    "query" -> {
                        queryHint = (optMap["placeholder"] as? String) ?: ""
                        queryDefault = (optMap["defaultValue"] as? String) ?: ""
                    }
                    "difficulty" -> {
                        val items = optMap["items"] as? List<*> ?: emptyList<Any>()
                        difficultyOptions = items.map { item ->
                            val m = item as Map<String, Any?>
                            RadioItem((m["label"] as? String) ?: "", (m["value"] as? String) ?: "", (m["desc"] as? String) ?: "")
                        }
                        selectedDifficulty = (optMap["defaultValue"] as? String) ?: ""
                    }
                }
            }
        } else {
            Log.w("CreateQuizFragment", "QUIZ formOptions empty")
        }

        (binding as QuizFragmentBinding).run {
            btnClose.setOnClickListener { requireActivity().finish() }
            updateSourcesLabel()
            sourcePickerCard.setOnClickListener {
                // The picker starts from the current list and selection. Its confirm callback
                // replaces the selection and refreshes the label.
                val dialog = SourcePickerSheet.newInstance(
                    availableSources = sources,
                    initialSelected = selectedSources,
                    pickerTitle = getString(R.string.nb_create_source_picker_title),
                    excludedStatuses = null,
                )
                dialog.onSourcesConfirmed = { picked ->
                    selectedSources = picked
                    updateSourcesLabel()
                }
                dialog.show(childFragmentManager, "source_picker")
            }
            // Card order maps to option index, so the first three items of each option list drive
            // the three cards.
            countLess.setOnClickListener { onCountSelected(0) }
            countStandard.setOnClickListener { onCountSelected(1) }
            countMore.setOnClickListener { onCountSelected(2) }
            updateCountUi()
            diffEasy.setOnClickListener { onDifficultySelected(0) }
            diffMedium.setOnClickListener { onDifficultySelected(1) }
            diffHard.setOnClickListener { onDifficultySelected(2) }
            updateDifficultyUi()
            btnSubmit.setOnClickListener {
                // Submitting needs at least one source. Otherwise a toast is shown and nothing is
                // sent.
                if (selectedSources.isEmpty()) { ToastUtils.showToast(R.string.nb_create_need_source); return@setOnClickListener }
                val query = etQuery.text.toString()
                // The chosen count and difficulty go with the query as the form options.
                studioViewModel.submitCreation(
                    collectionId, "QUIZ", query, selectedSources.map { it.contentId ?: "" },
                    Gson().toJson(mapOf("questionCount" to selectedCount, "difficulty" to selectedDifficulty, "query" to query)), null
                ) { }
                // The screen closes right after the request is issued, without waiting for the
                // empty result callback.
                requireActivity().finish()
            }
            // Apply form defaults after click listeners are set
            if (queryHint.isNotEmpty()) (binding as QuizFragmentBinding).run { etQuery.hint = queryHint }
            // The default query is written only when the field is empty, so text already in the
            // field is kept.
            if (((binding as QuizFragmentBinding).run { etQuery.text }).isNullOrEmpty() && queryDefault.isNotEmpty()) {
                (binding as QuizFragmentBinding).run { etQuery.setText(queryDefault) }
            }
        }

        /**
         * Each emitted list also becomes the full selection, so every load selects all sources and
         * replaces any earlier pick.
         */
        sourcesViewModel.sources.observe(viewLifecycleOwner) { list ->
            sources = list
            selectedSources = list
            updateSourcesLabel()
        }
        if (collectionId.isNotEmpty()) sourcesViewModel.loadSources(collectionId)
    }

    private fun onCountSelected(index: Int) {
        // An index outside the list is ignored but the UI still refreshes. For example, with two
        // count options, tapping the third card keeps the previous value.
        if (index in countOptions.indices) {
            selectedCount = countOptions[index].value
        }
        updateCountUi()
    }

    private fun updateCountUi() {
        // Highlighting compares values rather than indices. If the selected value matches no item,
        // no card is highlighted, and items that share a value are highlighted together.
        val isLess = countOptions.getOrNull(0)?.value == selectedCount
        val isStd = countOptions.getOrNull(1)?.value == selectedCount
        val isMore = countOptions.getOrNull(2)?.value == selectedCount
        (binding as QuizFragmentBinding).run {
            updateCardStyle(countLess, isLess); updateCardStyle(countStandard, isStd); updateCardStyle(countMore, isMore)
            // Selected texts use the accent colour also used for the selected card border.
            // Unselected titles and subtitles each use their own fixed grey.
            tvCountLessTitle.setTextColor(if (isLess) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            tvCountLessSub.setTextColor(if (isLess) 0xFF5057F6.toInt() else 0xFFBFBFBF.toInt())
            tvCountStandardTitle.setTextColor(if (isStd) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            tvCountStandardSub.setTextColor(if (isStd) 0xFF5057F6.toInt() else 0xFFBFBFBF.toInt())
            tvCountMoreTitle.setTextColor(if (isMore) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            tvCountMoreSub.setTextColor(if (isMore) 0xFF5057F6.toInt() else 0xFFBFBFBF.toInt())
        }
    }

    private fun onDifficultySelected(index: Int) {
        if (index in difficultyOptions.indices) {
            selectedDifficulty = difficultyOptions[index].value
        }
        updateDifficultyUi()
    }

    private fun updateDifficultyUi() {
        val isEasy = difficultyOptions.getOrNull(0)?.value == selectedDifficulty
        val isMed = difficultyOptions.getOrNull(1)?.value == selectedDifficulty
        val isHard = difficultyOptions.getOrNull(2)?.value == selectedDifficulty
        (binding as QuizFragmentBinding).run {
            updateCardStyle(diffEasy, isEasy); updateCardStyle(diffMedium, isMed); updateCardStyle(diffHard, isHard)
            tvDiffEasyTitle.setTextColor(if (isEasy) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            tvDiffMediumTitle.setTextColor(if (isMed) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            tvDiffMediumSub.setTextColor(if (isMed) 0xFF5057F6.toInt() else 0xFFBFBFBF.toInt())
            tvDiffHardTitle.setTextColor(if (isHard) 0xFF5057F6.toInt() else 0xFF434343.toInt())
        }
    }

    private fun updateCardStyle(card: LinearLayout, selected: Boolean) {
        // Stroke width and corner radius are given in dp and converted to pixels. At density 3.0
        // the border is 3px and the radius is 36px.
        val d = resources.displayMetrics.density
        val w = (1 * d).toInt(); val r = (12 * d).toFloat()
        val color = if (selected) 0xFF5057F6.toInt() else 0xFFF0F0F0.toInt()
        // A fresh drawable is built on every call, so cards do not share mutable background state.
        val drawable = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = r; setStroke(w, color); setColor(0xFFFFFFFF.toInt())
        }
        card.background = drawable
    }

    internal fun updateSourcesLabel() {
        (binding as QuizFragmentBinding).run {
            // The all-sources text is used only when the list is non-empty and every source is
            // selected. For example, 5 of 5 picks the all-sources text, while 3 of 5, or 0 of an
            // empty list, picks the partial text with the count.
            val res = if (sources.isNotEmpty() && selectedSources.size == sources.size) R.string.nb_create_all_sources else R.string.nb_create_partial_sources
            tvSourceLabel.text = getString(res, selectedSources.size)
        }
    }
}
