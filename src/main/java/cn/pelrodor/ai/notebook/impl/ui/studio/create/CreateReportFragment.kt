/*
 * Builds a report-creation form whose defaults come from the account's REPORT creation options,
 * and submits the user's choices through StudioViewModel. Setup runs once in a fixed order: parse
 * the options into fields, wire the clicks and paint the first selection, wire submit, observe
 * sources, then ask for the sources to load. Each choice lives in a string field. A click writes
 * that field and repaints its button group from it, so the fields decide both what is highlighted
 * and what is sent. Submitting serializes the fields to JSON and closes the activity.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.applyWindowInsetsPadding
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import app.databinding2.ReportFragmentBinding
import app.registry.ServiceRegistry
import com.google.gson.Gson
import androidx.viewbinding.ViewBinding
import appconfig.AccountInfoService

/**
 * Holds the form state as plain fields and paints selection from them; every field is kept in step
 * with the views only by the update methods below.
 */
class CreateReportFragment : BaseFragment() {

    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    /**
     * Empty until the options or a length click set it; submitted as-is, so an unset length is
     * sent as an empty string.
     */
    internal var lengthOption: String = ""
    internal var format: String = "PDF"
    private var presetItems: List<PresetItem> = emptyList()
    internal var presetValue: String = ""
    private var queryPlaceholder: String = ""
    private var queryText: String = ""
    internal var styleValue: String = ""
    internal var sources: List<SourceItemBean> = emptyList()
    /**
     * Starts empty, so the source label first shows the partial-selection text with a count of 0
     * until the picker card is tapped.
     */
    internal var selectedSources: List<SourceItemBean> = emptyList()
    /**
     * Always assigned in setupKeyboardHelper, falling back to an empty string when the argument is
     * absent.
     */
    internal lateinit var collectionId: String

    /**
     * Casts the base class's binding to this form's binding type; valid only while the view
     * exists.
     */
    private val viewBinding: ReportFragmentBinding
        get() = binding as ReportFragmentBinding

    /**
     * Binds the generated binding to the inflated view, which the viewBinding getter later casts
     * back.
     */
    override fun createAnimator(view: View): ViewBinding = ReportFragmentBinding.bind(view)

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_report
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        view.applyWindowInsetsPadding()

        // Must be set before loadSources and before any submit, since both read it.
        collectionId = arguments?.getString("collection_id") ?: ""

        // Parsing must come first because setupListeners paints the parsed defaults and builds the
        // preset grid from presetItems.
        parseFormOptions()
        setupListeners()
        setupSubmit()
        setupSourceList()
        loadSources()
    }

    /**
     * Reads the first creation option whose type matches REPORT, ignoring case, and copies each
     * named form option's defaults into the fields; when that option is missing or has no form
     * options, the hard-coded defaults stay in place.
     */
    private fun parseFormOptions() {
        val accountInfo = ServiceRegistry.firstOf(AccountInfoService::class.java)
        val reportOption = accountInfo.creationOptions.firstOrNull {
            it.type.equals("REPORT", ignoreCase = true)
        }
        val formOptions = reportOption?.formOptions
        if (formOptions.isNullOrEmpty()) {
            Log.w("CreateReportFragment", "REPORT formOptions empty")
            return
        }

        for (option in formOptions) {
            // Entries that are not maps or have no string name are skipped, and names other than
            // the five handled below are ignored.
            val opt = option as? Map<*, *> ?: continue
            val name = opt["name"] as? String ?: continue
            when (name) {
                "length" -> {
                    lengthOption = opt["defaultValue"] as? String ?: ""
                }
                "type" -> {
                    // Only the exact values PDF, DOCX and MARKDOWN light up a format button; any
                    // other default is still submitted but nothing is highlighted.
                    format = opt["defaultValue"] as? String ?: "PDF"
                }
                "preset" -> {
                    // Missing label, value or desc become empty strings, so an item without a
                    // value still gets a tile but can only match an empty presetValue.
                    val rawItems = opt["items"] as? List<Map<String, *>> ?: emptyList()
                    val presets = rawItems.map { item ->
                        PresetItem(
                            label = item["label"] as? String ?: "",
                            value = item["value"] as? String ?: "",
                            desc = item["desc"] as? String ?: ""
                        )
                    }
                    presetItems = presets
                    presetValue = opt["defaultValue"] as? String ?: ""
                }
                "query" -> {
                    queryText = opt["defaultValue"] as? String ?: ""
                    queryPlaceholder = opt["placeholder"] as? String ?: ""
                }
                "style" -> {
                    styleValue = opt["defaultValue"] as? String ?: ""
                }
            }
        }
    }

    private fun setupListeners() {
        // The form is its activity's only fragment (nothing on the back stack), so closing it
        // finishes the activity.
        viewBinding.btnClose.setOnClickListener {
            requireActivity().finish()
        }

        viewBinding.sourcePickerCard.setOnClickListener {
            // Toggles between all sources and none. With a list of 5, a first tap selects all 5
            // and a second clears it. With no sources loaded, both sizes are 0, so the tap sets
            // the selection to the empty list again.
            selectedSources = if (selectedSources.size == sources.size) emptyList() else sources
            updateSourceCount()
        }

        viewBinding.formatPdf.setOnClickListener {
            format = "PDF"
            updateFormatButtons()
        }
        viewBinding.formatDocx.setOnClickListener {
            format = "DOCX"
            updateFormatButtons()
        }
        viewBinding.formatMd.setOnClickListener {
            format = "MARKDOWN"
            updateFormatButtons()
        }

        viewBinding.lengthShort.setOnClickListener {
            selectLength(0)
        }
        viewBinding.lengthMedium.setOnClickListener {
            selectLength(1)
        }
        viewBinding.lengthLong.setOnClickListener {
            selectLength(2)
        }

        viewBinding.styleSharp.setOnClickListener {
            styleValue = "客观犀利"
            updateStyleButtons()
        }
        viewBinding.styleAcademic.setOnClickListener {
            styleValue = "学术严谨"
            updateStyleButtons()
        }
        viewBinding.styleSimple.setOnClickListener {
            styleValue = "通俗易懂"
            updateStyleButtons()
        }

        // Paints the defaults parsed above so the form opens showing them as selected.
        updateFormatButtons()
        updateLengthButtons()
        updateStyleButtons()
        setupPresetGrid(viewBinding.presetGrid)
        updateSourceCount()

        if (queryPlaceholder.isNotEmpty()) {
            viewBinding.etQuery.hint = queryPlaceholder
        }
        // Puts the configured default query in the field only if the field is still empty, so text
        // already in it is kept.
        if (viewBinding.etQuery.text.isNullOrEmpty() && queryText.isNotEmpty()) {
            viewBinding.etQuery.setText(queryText)
        }
    }

    private fun setupSubmit() {
        viewBinding.btnSubmit.setOnClickListener {
            // Blank input falls back to the configured default query, and that same value goes
            // both to the query argument and into the options JSON.
            val inputQuery = viewBinding.etQuery.text.toString().trim()
            val finalQuery = if (inputQuery.isNotEmpty()) inputQuery else queryText
            studioViewModel.submitCreation(
                collectionId,
                "REPORT",
                finalQuery,
                selectedSources.map { it.contentId ?: "" },
                Gson().toJson(
                    mapOf(
                        "type" to format,
                        "preset" to presetValue,
                        "length" to lengthOption,
                        "style" to styleValue,
                        "query" to finalQuery,
                    )
                ),
                null,
            ) { }
            // The activity closes as soon as submitCreation returns; the empty callback means its
            // result is not awaited here.
            requireActivity().finish()
        }
    }

    private fun setupSourceList() {
        sourcesViewModel.sources.observe(viewLifecycleOwner) {
            // Only the list is stored; the selection and the source label are changed only when
            // the picker card is tapped.
            sources = it
        }
    }

    private fun loadSources() {
        // With no collection id, no load is requested and sources stays empty.
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    /**
     * Maps button positions 0 to 2 to fixed length labels; any other index keeps the current
     * value.
     */
    internal fun selectLength(index: Int) {
        lengthOption = when (index) {
            0 -> "一页纸 (<800字)"
            1 -> "标准 (约2000字)"
            2 -> "详尽 (>5000字)"
            else -> lengthOption
        }
        updateLengthButtons()
    }

    internal fun updateFormatButtons() {
        viewBinding.formatPdf.applyBoxStyle(format == "PDF")
        viewBinding.formatDocx.applyBoxStyle(format == "DOCX")
        viewBinding.formatMd.applyBoxStyle(format == "MARKDOWN")
        viewBinding.tvFormatPdf.setTextColor(if (format == "PDF") 0xFF5057F6.toInt() else 0xFF434343.toInt())
        viewBinding.tvFormatDocx.setTextColor(if (format == "DOCX") 0xFF5057F6.toInt() else 0xFF434343.toInt())
        viewBinding.tvFormatMd.setTextColor(if (format == "MARKDOWN") 0xFF5057F6.toInt() else 0xFF434343.toInt())
    }

    /**
     * Picks the highlighted button by substring, so any length value containing 800, 2000 or 5000
     * matches, including values from the account options. The short label contains 800, and 2000
     * and 5000 do not, so each fixed label lights exactly one button.
     */
    private fun updateLengthButtons() {
        val isShort = lengthOption.contains("800")
        val isMedium = lengthOption.contains("2000")
        val isLong = lengthOption.contains("5000")
        viewBinding.lengthShort.applyBoxStyle(isShort)
        viewBinding.lengthMedium.applyBoxStyle(isMedium)
        viewBinding.lengthLong.applyBoxStyle(isLong)
        val blue = 0xFF5057F6.toInt()
        val gray = 0xFF434343.toInt()
        val labels = listOf(
            Pair(viewBinding.tvLengthShortTitle, isShort),
            Pair(viewBinding.tvLengthMediumTitle, isMedium),
            Pair(viewBinding.tvLengthLongTitle, isLong)
        )
        for ((title, sel) in labels) {
            title.setTextColor(if (sel) blue else gray)
        }
        val subs = listOf(
            Pair(viewBinding.tvLengthShortSub, isShort),
            Pair(viewBinding.tvLengthMediumSub, isMedium),
            Pair(viewBinding.tvLengthLongSub, isLong)
        )
        // Subtitles use a lighter gray than titles when not selected, but the same blue when
        // selected.
        for ((title, sel) in subs) {
            title.setTextColor(if (sel) blue else 0xFFBFBFBF.toInt())
        }
    }

    /**
     * Tracks the tiles of the current grid so updatePresetSelection can repaint them; it is
     * cleared each time the grid is rebuilt.
     */
    private val presetViews = mutableListOf<View>()

    private fun setupPresetGrid(flow: android.widget.LinearLayout) {
        flow.removeAllViews()
        presetViews.clear()
        // 11dp converted to pixels: at density 2.0 this is 22 px, split as 11 px on each side of
        // the gap between two tiles.
        val spacing = (11 * resources.displayMetrics.density).toInt()

        // Presets are laid out two per row
        for (group in presetItems.chunked(2)) {
            val rowLayout = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    bottomMargin = spacing
                }
            }

            for ((index, preset) in group.withIndex()) {
                // Icons are chosen by position in presetItems; because indexOf uses data-class
                // equality, presets equal in all three fields share the first one's icon.
                val globalIndex = presetItems.indexOf(preset)
                val view = LayoutInflater.from(requireContext())
                    .inflate(R.layout.nb_item_report_preset, flow, false)

                val ivIcon = view.findViewById<ImageView>(R.id.presetIcon)
                val tvTitle = view.findViewById<TextView>(R.id.presetTitle)
                val tvDesc = view.findViewById<TextView>(R.id.presetDesc)

                if (globalIndex in presetIcons.indices) {
                    ivIcon.setImageResource(presetIcons[globalIndex])
                }
                tvTitle.text = preset.label
                tvDesc.text = preset.desc

                // The tag carries the preset value so selection can be matched later without
                // keeping a separate map.
                view.tag = preset.value
                view.setOnClickListener {
                    presetValue = preset.value
                    updatePresetSelection()
                }

                // Zero width with weight 1 makes the tiles in a row share its width equally.
                val lp = LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1f
                )
                if (index == 0 && group.size == 2) {
                    lp.marginEnd = spacing / 2
                } else if (index == 1) {
                    lp.marginStart = spacing / 2
                }
                view.layoutParams = lp

                rowLayout.addView(view)
                presetViews.add(view)
            }

            // A lone last item gets an empty weighted spacer so it takes half the row, like the
            // tiles above, instead of stretching across it.
            if (group.size == 1) {
                val spacer = View(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(0, 0, 1f).apply {
                        marginStart = spacing / 2
                    }
                }
                // The lone tile also receives the half-gap end margin that a first-of-two tile
                // would have had.
                rowLayout.addView(spacer)
                (rowLayout.getChildAt(0).layoutParams as LinearLayout.LayoutParams).marginEnd = spacing / 2
            }

            flow.addView(rowLayout)
        }
        // Paints the default presetValue once the tiles exist.
        updatePresetSelection()
    }

    private fun updatePresetSelection() {
        for (view in presetViews) {
            // Compares each tile's tag with presetValue, so no tile lights when the value matches
            // none and every tile lights when several share it.
            val isSelected = view.tag == presetValue
            view.applyBoxStyle(isSelected)
            val tvTitle = view.findViewById<TextView>(R.id.presetTitle)
            val tvDesc = view.findViewById<TextView>(R.id.presetDesc)
            tvTitle?.setTextColor(if (isSelected) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            tvDesc?.setTextColor(if (isSelected) 0xFFA6B0FF.toInt() else 0xFF8C8C8C.toInt())
        }
    }

    internal fun updateStyleButtons() {
        val isObjective = styleValue == "客观犀利"
        val isAcademic = styleValue == "学术严谨"
        val isSimple = styleValue == "通俗易懂"
        viewBinding.styleSharp.applyBoxStyle(isObjective)
        viewBinding.styleAcademic.applyBoxStyle(isAcademic)
        viewBinding.styleSimple.applyBoxStyle(isSimple)
        val blue = 0xFF5057F6.toInt()
        val gray = 0xFF434343.toInt()
        viewBinding.styleSharp.setTextColor(if (isObjective) blue else gray)
        viewBinding.styleAcademic.setTextColor(if (isAcademic) blue else gray)
        viewBinding.styleSimple.setTextColor(if (isSimple) blue else gray)
    }

    /**
     * Replaces the background with a new rounded white box each call: at density 3.0 the stroke is
     * 3 px and the corner radius 36 px, blue when selected and light gray otherwise.
     */
    private fun View.applyBoxStyle(selected: Boolean) {
        val density = this@CreateReportFragment.resources.displayMetrics.density
        val strokeWidth = (1 * density).toInt()
        val radius = 12 * density
        val strokeColor = if (selected) 0xFF5057F6.toInt() else 0xFFF0F0F0.toInt()
        background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius
            setStroke(strokeWidth, strokeColor)
            setColor(Color.WHITE)
        }
    }

    internal fun updateSourceCount() {
        // Requires a non-empty source list, so zero sources with zero selected still shows the
        // partial text; the selected count is passed as the format argument either way.
        val isAll = sources.isNotEmpty() && selectedSources.size == sources.size
        val text = getString(
            if (isAll) R.string.nb_create_all_sources else R.string.nb_create_partial_sources,
            selectedSources.size
        )
        viewBinding.tvSourceLabel.text = text
    }

    data class PresetItem(
        val label: String,
        val value: String,
        val desc: String
    )

    /**
     * Only six icons exist, so presets from the seventh on keep whatever image the item layout
     * sets.
     */
    private val presetIcons = intArrayOf(
        R.drawable.nb_ic_preset_report,
        R.drawable.nb_ic_preset_review,
        R.drawable.nb_ic_preset_audit,
        R.drawable.nb_ic_preset_summary,
        R.drawable.nb_ic_preset_guide,
        R.drawable.nb_ic_preset_custom
    )
}
