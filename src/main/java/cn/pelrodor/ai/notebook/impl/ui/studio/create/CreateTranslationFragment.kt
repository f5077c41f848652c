/*
 * Lets the user pick source and target languages from a string-array resource and submit a
 * TRANSLATION creation for a collection's sources. setupKeyboardHelper wires the views, then
 * observes SourcesViewModel, and each loaded list replaces both sources and selectedSources, so
 * every loaded source counts as selected. The submit handler sends the selected content ids and a
 * JSON holding both languages to StudioViewModel, then closes the activity without waiting for a
 * result. Pickers, swap and labels share the two language fields, and updateLanguageLabels must
 * run after any change to them.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import app.databinding2.SourcePickerBinding
import com.google.gson.Gson
import androidx.viewbinding.ViewBinding

class CreateTranslationFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_translation

    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    internal lateinit var collectionId: String
    /**
     * Filled in setupKeyboardHelper before any picker can open, and showLanguagePicker indexes it
     * by the tapped item's position.
     */
    internal lateinit var languageOptions: Array<String>

    internal var sources: List<SourceItemBean> = emptyList()
    internal var selectedSources: List<SourceItemBean> = emptyList()
    /**
     * These defaults show until the user picks a language, and both values go into the submit
     * JSON.
     */
    internal var sourceLanguage = "英文"
    internal var targetLanguage = "简体中文"

    override fun createAnimator(view: View): ViewBinding = SourcePickerBinding.bind(view)

    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)

        collectionId = arguments?.getString("collection_id").orEmpty()
        languageOptions = resources.getStringArray(R.array.nb_create_translation_languages)

        (binding as SourcePickerBinding).apply {
            btnClose.setOnClickListener { requireActivity().finish() }
            // Runs before any source data arrives, so with empty lists the label shows the
            // partial-sources text with a count of 0.
            updateSourceCountText()
            sourcePickerCard.setOnClickListener { }
            btnSourceLang.setOnClickListener {
                showLanguagePicker(R.string.nb_create_pick_source_language) { selected ->
                    sourceLanguage = selected
                    updateLanguageLabels()
                }
            }
            btnTargetLang.setOnClickListener {
                showLanguagePicker(R.string.nb_create_pick_target_language) { selected ->
                    targetLanguage = selected
                    updateLanguageLabels()
                }
            }
            btnSwapLang.setOnClickListener {
                val tmp = sourceLanguage
                sourceLanguage = targetLanguage
                targetLanguage = tmp
                updateLanguageLabels()
            }
            btnSubmit.setOnClickListener {
                studioViewModel.submitCreation(
                    collectionId,
                    "TRANSLATION",
                    targetLanguage,
                    selectedSources.map { it.contentId ?: "" },
                    Gson().toJson(mapOf("sourceLanguage" to sourceLanguage, "targetLanguage" to targetLanguage)),
                    null,
                ) { }
                // Finishes right after submitting, and the empty callback means no outcome is
                // shown on this screen.
                requireActivity().finish()
            }
        }
        updateLanguageLabels()

        sourcesViewModel.sources.observe(viewLifecycleOwner) { loaded ->
            sources = loaded
            selectedSources = loaded
            updateSourceCountText()
        }
        // With an empty id no load is requested, so both lists stay empty and the label keeps the
        // partial text.
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    internal fun showLanguagePicker(titleRes: Int, onSelected: (String) -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(titleRes)
            .setItems(languageOptions) { _, which -> onSelected(languageOptions[which]) }
            .show()
    }

    internal fun updateLanguageLabels() {
        (binding as SourcePickerBinding).apply {
            tvSourceLang.text = sourceLanguage
            tvTargetLang.text = targetLanguage
        }
    }

    /**
     * 按"全部源 / 部分源"更新源描述标签。源列表为空时走"部分源"分支。
     */
    internal fun updateSourceCountText() {
        // For example, 3 selected of 3 loaded gives the all-sources text with 3, while 2 of 3
        // gives the partial text with 2.
        val labelRes = if (sources.isNotEmpty() && selectedSources.size == sources.size) {
            R.string.nb_create_all_sources
        } else {
            R.string.nb_create_partial_sources
        }
        (binding as SourcePickerBinding).tvSourceLabel.text =
            getString(labelRes, selectedSources.size)
    }
}
