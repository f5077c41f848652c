/*
 * Builds a podcast-creation form from the account's PODCAST creation options, lets the user pick
 * duration, dialogue mode, voices and sources, and sends a creation request. setupKeyboardHelper
 * reads the config into option lists, query templates and defaults. It then binds the tab views,
 * applies the defaults and starts loading sources. The select methods store a value and mark the
 * matching view. Dialogue mode decides whether the voice summary and submission use one voice or
 * two. On submit, the typed query is joined with rendered toQuery templates and sent with a JSON
 * map of every choice, and then the activity closes.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import app.registry.ServiceRegistry
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.common.util.hideKeyboard
import com.google.gson.Gson
import app.databinding2.FragmentCreatePodcastBinding
import appconfig.AccountInfoService

class CreatePodcastFragment : BaseFragment() {
    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_podcast

    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()
    /**
     * Read from the "collection_id" argument in setupKeyboardHelper; it is an empty string when
     * the argument is absent, and then no sources are loaded.
     */
    internal lateinit var collectionId: String

    // 从配置查回来的数据
    private var durationOptions: List<TabItem> = emptyList()
    /**
     * Each ToQuery holds a template containing the literal text ${value} and a list of values for
     * which that template is not rendered.
     */
    internal var durationQuery: ToQuery = ToQuery(null, emptyList())
    private var dialogueOptions: List<TabItem> = emptyList()
    internal var dialogueQuery: ToQuery = ToQuery(null, emptyList())
    internal var voiceOptions: List<PodcastVoicePickerSheet.VoiceItem> = emptyList()
    internal var voiceQuery: ToQuery = ToQuery(null, emptyList())

    // 双人模式:两个音色各自的 toQuery 与音色 1 的列表
    internal var voice1Query: String? = null
    internal var voice2Query: String? = null
    internal var voice1Options: List<PodcastVoicePickerSheet.VoiceItem> = emptyList()

    /**
     * The literal "自定义" is compared in submitPodcastTask; while voiceMode keeps this value, no
     * voice presets are appended to the query.
     */
    internal var voiceMode: String = "自定义"
    internal var defaultVoice: String = "智能推荐"
    private var queryText: String = ""
    private var queryHint: String = ""

    internal var durationValue: String = ""
    internal var dialogueMode: String = ""
    internal var singleSummary: String = ""
    internal var voice1Label: String = ""   // 双人模式音色 1 选中 label
    internal var voice2Label: String = ""   // 双人模式音色 2 选中 label

    internal var sources: List<SourceItemBean> = emptyList()
    /**
     * Starts as every loaded source, because the sources observer resets it on each emission, and
     * is narrowed only by the picker sheet.
     */
    internal var selectedSources: List<SourceItemBean> = emptyList()

/**
 * Label is shown on a tab view; value is what gets stored, compared and sent.
 */
data class TabItem(val label: String, val value: String)
data class ToQuery(val template: String?, val skip: List<String>)

    /**
     * Built lazily so that the binding exists when it is first read; the fixed five slots cap how
     * many duration options can ever be shown.
     */
    private val durationViews by lazy {
        with(binding as FragmentCreatePodcastBinding) {
            listOf(durationOption1, durationOption2, durationOption3, durationOption4, durationOption5)
        }
    }

    private val dialogueViews by lazy {
        with(binding as FragmentCreatePodcastBinding) {
            listOf(dialogueOption1, dialogueOption2, dialogueOption3)
        }
    }

    /**
     * Binds the inflated layout view to FragmentCreatePodcastBinding; every later `binding as
     * FragmentCreatePodcastBinding` cast depends on this.
     */
    override fun createAnimator(view: View): ViewBinding = FragmentCreatePodcastBinding.bind(view)

    override fun setupKeyboardHelper(
            view: View,
            savedInstanceState: Bundle?
    ) {
        // All setup for the screen runs here after the base call, in this order: parse the config,
        // guard against missing options, wire the views, apply the defaults, then observe and load
        // sources.
        super.setupKeyboardHelper(view, savedInstanceState)

        collectionId = arguments?.getString("collection_id") ?: ""

        // 读取 PODCAST 的 formOptions
        val podcastConfig = ServiceRegistry.firstOf(
                AccountInfoService::class.java
        ).creationOptions.find { it.type.equals("PODCAST", ignoreCase = true) }
        val formOptions = podcastConfig?.formOptions
        // Each formOptions entry is expected to be a map with a "name" key; entries that are not
        // maps or have no string name are skipped.
        if (formOptions != null) {
            formOptions.forEach { item ->
                val obj = item as? Map<*, *> ?: return@forEach
                @Suppress("UNCHECKED_CAST")
                val omap = obj as Map<String, Any?>
                when (omap["name"] as? String ?: return@forEach) {
                    "duration" -> {
                        durationOptions = parseTabItems(omap)
                        durationQuery = parseToQuery(omap)
                        durationValue = omap["defaultValue"] as? String ?: ""
                    }
                    "dialogueMode" -> {
                        dialogueOptions = parseTabItems(omap)
                        dialogueQuery = parseToQuery(omap)
                        dialogueMode = omap["defaultValue"] as? String ?: ""
                    }
                    "voice" -> {
                        voiceOptions = parseVoiceItems(omap)
                        voiceQuery = parseToQuery(omap)
                        // Unlike duration and dialogue, a missing defaultValue keeps the existing
                        // default voice label instead of clearing it.
                        defaultVoice = omap["defaultValue"] as? String ?: defaultVoice
                    }
                    "voice1" -> {
                        voice1Options = parseVoiceItems(omap)
                        voice1Query = omap["toQuery"] as? String
                    }
                    "voice2" -> voice2Query = omap["toQuery"] as? String
                    "query" -> {
                        queryText = omap["defaultValue"] as? String ?: ""
                        queryHint = omap["placeholder"] as? String ?: ""
                    }
                    "voiceMode" -> {
                        val src = omap["defaultValue"] as? String
                        // Picks the first tab whose value equals defaultValue. With no items,
                        // or none equal to it, voiceMode keeps its initial value.
                        val match = parseTabItems(omap).firstOrNull { it.value == src }
                        if (match != null) voiceMode = match.value
                    }
                }
            }
            // Starts all three voice summaries at the default label, so a form with no voice
            // picked shows and submits the default.
            singleSummary = defaultVoice
            voice1Label = defaultVoice
            voice2Label = defaultVoice
        }

        // Without duration or dialogue tabs the form cannot be built, so it shows a failure toast
        // and closes the activity; returning here skips all listener wiring and source loading.
        if (durationOptions.isEmpty() || dialogueOptions.isEmpty()) {
            Log.w("CreatePodcastFragment", "PODCAST formOptions empty, fallback to close")
            ToastUtils.showToast(R.string.nb_create_submit_failed)
            requireActivity().finish()
            return
        }

        (binding as FragmentCreatePodcastBinding).backButton.setOnClickListener { requireActivity().finish() }

        // Options are matched to views by position: with three options, slots four and five are
        // hidden, and options past the fifth get no view.
        durationViews.forEachIndexed { index, view ->
            val opt = durationOptions.getOrNull(index)
            if (opt == null) {
                view.visibility = View.GONE
                return@forEachIndexed
            }
            view.visibility = View.VISIBLE
            view.text = opt.label
            view.setOnClickListener { selectDuration(opt.value) }
        }

        dialogueViews.forEachIndexed { index, view ->
            val opt = dialogueOptions.getOrNull(index)
            if (opt == null) {
                view.visibility = View.GONE
                return@forEachIndexed
            }
            view.visibility = View.VISIBLE
            view.text = opt.label
            view.setOnClickListener { selectDialogue(opt.value) }
        }

        (binding as FragmentCreatePodcastBinding).sourceSelector.setOnClickListener { openSourceSelector() }
        updateSourceCount()

        (binding as FragmentCreatePodcastBinding).voiceSelector.setOnClickListener { openVoiceSheet() }

        (binding as FragmentCreatePodcastBinding).submitButton.setOnClickListener { submitPodcastTask() }

        // Applying the config defaults marks the matching tabs; a default that matches no option
        // value leaves every tab unselected.
        selectDuration(durationValue)
        selectDialogue(dialogueMode)

        // 在 selectDialogue 之后刷新音色摘要
        updateSummary()

        // 查询框:占位 + 默认文案
        if (queryHint.isNotEmpty()) {
            (binding as FragmentCreatePodcastBinding).queryInput.hint = queryHint
        }
        // Prefills the default text only when the field is empty, so text already in the input is
        // kept.
        if ((binding as FragmentCreatePodcastBinding).queryInput.text.isNullOrEmpty() && queryText.isNotEmpty()) {
            (binding as FragmentCreatePodcastBinding).queryInput.setText(queryText)
        }

        // Each emission replaces both lists, so a reload selects every source again and drops any
        // earlier pick.
        sourcesViewModel.sources.observe(viewLifecycleOwner) { sourceList ->
            sources = sourceList
            selectedSources = sourceList
            updateSourceCount()
        }
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    internal fun selectDuration(value: String) {
        // Only the stored value and the selected state change here; the summary does not depend on
        // duration.
        durationValue = value
        durationViews.forEachIndexed { index, view ->
            view.isSelected = durationOptions.getOrNull(index)?.value == value
        }
    }

    /**
     * Also refreshes the voice summary, because switching between single and dual mode changes
     * what it shows.
     */
    private fun selectDialogue(value: String) {
        dialogueMode = value
        dialogueViews.forEachIndexed { index, view ->
            view.isSelected = dialogueOptions.getOrNull(index)?.value == value
        }
        updateSummary()
    }

    /**
     * Single mode is defined as the first dialogue option's value; the literal fallback is used
     * only when the list is empty.
     */
    internal fun dialogueDefault(): String =
            dialogueOptions.firstOrNull()?.value ?: "单口"

    /** 当前 dialogueMode 是否为单人模式(其他值一律视为双人) */
    private val isSingle: Boolean get() = dialogueMode == dialogueDefault()

    /**
     * Hides the keyboard before showing the sheet; confirmed picks replace selectedSources and
     * refresh the count text.
     */
    private fun openSourceSelector() {
        (binding as FragmentCreatePodcastBinding).queryInput.hideKeyboard()
        val pickerSheet = SourcePickerSheet.newInstance(
                availableSources = sources,
                initialSelected = selectedSources,
                pickerTitle = getString(R.string.nb_create_source_picker_title),
                excludedStatuses = null,
        )
        pickerSheet.onSourcesConfirmed = { picked ->
            selectedSources = picked
            updateSourceCount()
        }
        pickerSheet.show(childFragmentManager, "SourcePickerSheet")
    }

    /**
     * Shows the "all" text only when at least one source exists and every one is selected; 5 of 5
     * gives all, 3 of 5 gives partial with 3, and 0 of 0 gives partial with 0.
     */
    internal fun updateSourceCount() {
        val selected = selectedSources.size
        val total = sources.size
        val resId = if (total > 0 && selected == total) {
            R.string.nb_create_all_sources
        } else {
            R.string.nb_create_partial_sources
        }
        (binding as FragmentCreatePodcastBinding).sourceCountText.text = getString(resId, selected)
    }

    private fun openVoiceSheet() {
        (binding as FragmentCreatePodcastBinding).queryInput.hideKeyboard()
        // The default voice comes first; dual mode lists the first host's voices.
        val dual = !isSingle
        // The default voice is added as an item whose label and value are both defaultVoice and
        // which has no audio; in dual mode, an empty voice1Options falls back to voiceOptions.
        val combined = listOf(PodcastVoicePickerSheet.VoiceItem(defaultVoice, defaultVoice, null)) +
                (if (dual) voice1Options.ifEmpty { voiceOptions } else voiceOptions)
        val sheet = PodcastVoicePickerSheet()
        sheet.arguments = Bundle().apply {
            putBoolean("arg_dual", dual)
            // The sheet gets the current picks as its starting state, and in single mode
            // singleSummary is passed in the voice1 slot.
            putString("arg_voice1", if (dual) voice1Label else singleSummary)
            putString("arg_voice2", voice2Label)
            putString("arg_voices_json", Gson().toJson(combined))
        }
        // The picked labels come back through PodcastUpdateFunction, which refreshes the summary.
        sheet.listener = PodcastUpdateFunction(dual, this)
        sheet.show(childFragmentManager, "PodcastVoicePickerSheet")
    }

    /**
     * Dual mode shows one label when both hosts use the default, for example just the default
     * label, and otherwise fills the dual summary string with both labels.
     */
    internal fun updateSummary() {
        (binding as FragmentCreatePodcastBinding).voiceSummaryText.text = when {
            isSingle -> singleSummary
            // 双人:两人都是默认音色时只显示一次;否则用占位 + 两名值
            voice1Label == defaultVoice && voice2Label == defaultVoice -> defaultVoice
            else -> getString(
                    R.string.nb_create_podcast_voice_dual_summary,
                    voice1Label,
                    voice2Label,
            )
        }
    }

    private fun submitPodcastTask() {
        (binding as FragmentCreatePodcastBinding).queryInput.hideKeyboard()
        // Leading and trailing spaces are trimmed, so a query of only spaces counts as empty and
        // is rejected.
        val query = (binding as FragmentCreatePodcastBinding).queryInput.text?.toString()?.trim().orEmpty()

        if (query.isEmpty()) {
            ToastUtils.showToast(R.string.nb_create_query_empty)
            return
        }
        // Checks run in order: an empty query is reported before missing sources, and either one
        // stops the submission before any request is sent.
        if (selectedSources.isEmpty()) {
            ToastUtils.showToast(R.string.nb_create_sources_empty)
            return
        }

        // 按模式组装 voiceArgs:
        //   自定义 → 空
        //   双人   → [voice1Query, voice2Query]
        //   单人   → [voiceQuery 模板]
        val voiceArgs: List<Pair<String?, String>> = when {
            voiceMode == "自定义" -> emptyList()
            // Each pair is a template and the label rendered into it; a null template is skipped
            // later by appendTemplate.
            !isSingle -> listOf(voice1Query to voice1Label, voice2Query to voice2Label)
            else -> listOf(voiceQuery.template to singleSummary)
        }

        // 渲染 toQuery 模板: replace "${value}" per voiceArgs
        val presets = ArrayList<String>()
        // For example, durationValue "10" with template "Duration ${value}" and skip ["5"] adds
        // "Duration 10"; a durationValue of "5" adds nothing.
        if (durationValue !in durationQuery.skip) appendTemplate(durationQuery.template, durationValue, presets)
        if (dialogueMode !in dialogueQuery.skip) appendTemplate(dialogueQuery.template, dialogueMode, presets)
        // In dual mode each host's template is rendered with that host's label, so a missing
        // template yields no preset for that host.
        voiceArgs.forEach { (tpl, label) -> appendTemplate(tpl, label, presets) }

        // The rendered presets follow the query, one per line; the choices go as the form options.
        val finalQuery = buildString {
            // With query "Hi" and that single preset, finalQuery is "Hi\nDuration 10".
            append(query)
            presets.forEach { append("\n").append(it) }
        }
        // The options JSON carries the raw choices and the untrimmed-free query next to
        // finalQuery, including voice labels for modes not in use.
        val options = Gson().toJson(
                mapOf(
                        "duration" to durationValue,
                        "dialogueMode" to dialogueMode,
                        "voiceMode" to voiceMode,
                        "voice" to singleSummary,
                        "voice1" to voice1Label,
                        "voice2" to voice2Label,
                        "query" to query,
                )
        )
        // Sources without a contentId are sent as empty strings; the activity finishes right after
        // the call without waiting for its callback.
        studioViewModel.submitCreation(
                collectionId, "PODCAST", finalQuery, selectedSources.map { it.contentId ?: "" }, options, null
        ) { }
        requireActivity().finish()
    }

    /**
     * A null or empty template or value adds nothing, which is how an unset default or an
     * unconfigured template drops out of the presets.
     */
    private fun appendTemplate(tpl: String?, value: String, out: ArrayList<String>) {
        if (tpl.isNullOrEmpty() || value.isNullOrEmpty()) return
        // Every occurrence of the literal ${value} is replaced; a template without it is added
        // unchanged.
        out.add(tpl.replace("\${value}", value))
    }
    companion object {
        /**
         * Casts without checking, so an item that is not a map throws a ClassCastException during
         * parsing.
         */
        private fun parseMap(item: Any?): Map<String, Any?> {
            @Suppress("UNCHECKED_CAST")
            return item as Map<String, Any?>
        }
        /**
         * A missing toQuery yields a null template, and non-string entries in toQuerySkipValues
         * are dropped.
         */
        private fun parseToQuery(map: Map<String, Any?>): ToQuery = ToQuery(
                map["toQuery"] as? String,
                (map["toQuerySkipValues"] as? List<*>)?.mapNotNull { it as? String }.orEmpty(),
        )
        /**
         * Missing label or value keys become empty strings, so such a tab matches a selection only
         * when that selection is also empty.
         */
        private fun parseTabItems(map: Map<String, Any?>): List<TabItem> =
                (map["items"] as? List<*>).orEmpty().map { item ->
                    val m = parseMap(item)
                    TabItem(m["label"] as? String ?: "", m["value"] as? String ?: "")
                }
        /**
         * audioUrl stays null when absent, while label and value default to empty strings.
         */
        private fun parseVoiceItems(map: Map<String, Any?>): List<PodcastVoicePickerSheet.VoiceItem> =
                (map["items"] as? List<*>).orEmpty().map { item ->
                    val m = parseMap(item)
                    PodcastVoicePickerSheet.VoiceItem(
                            label = m["label"] as? String ?: "",
                            value = m["value"] as? String ?: "",
                            audioUrl = m["audioUrl"] as? String,
                    )
                }
    }
}
