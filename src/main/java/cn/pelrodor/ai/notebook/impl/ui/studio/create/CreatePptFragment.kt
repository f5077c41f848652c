/*
 * Builds the form for requesting a "PPT" creation: a row of preset cards, a source picker and a
 * query box, submitted through StudioViewModel. Setup first reads the preset and query options for
 * type "PPT" from AccountInfoService, then builds the cards and pre-fills the query, and finally
 * loads sources for the collection. The fields selectedPreset, sources and selectedSources are
 * shared state: card clicks, the picker and the source observer write them, and updatePresetStyles
 * and updateSourceCountText redraw from them. Submitting hands the request to the view model and
 * closes the activity.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.applyWindowInsetsPadding
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import app.registry.ServiceRegistry
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import com.google.gson.Gson
import app.databinding2.FragmentCreatePptBinding
import appconfig.AccountInfoService

class CreatePptFragment : BaseFragment() {

    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    /**
     * Read from the "collection_id" argument, becoming "" when it is absent; an empty value blocks
     * submission and skips loading sources.
     */
    internal lateinit var collectionId: String
    /**
     * Compared with each card's tag to decide which card is highlighted; "" matches no card unless
     * a preset's value is also "".
     */
    internal var selectedPreset: String = ""
    internal var sources: List<SourceItemBean> = emptyList()
    /**
     * The subset sent on submit; updateSourceCountText compares its size with that of sources.
     */
    internal var selectedSources: List<SourceItemBean> = emptyList()
    private var presetItems: List<PresetItem> = emptyList()
    private var defaultQuery: String = ""
    private var queryHint: String = ""
    /**
     * Holds the same cards as presetContainer in the same order, so updatePresetStyles can restyle
     * them without walking the container.
     */
    private val presetViews = mutableListOf<View>()

    /**
     * Each field comes from one entry of the "preset" form option, and any missing or non-string
     * value becomes "".
     */
    data class PresetItem(val label: String, val value: String, val desc: String, val icon: String, val query: String)

    override fun createAnimator(view: View): ViewBinding = FragmentCreatePptBinding.bind(view)

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_ppt

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        view.applyWindowInsetsPadding()
        collectionId = arguments?.getString("collection_id") ?: ""
        // Must run before buildPresetChips and the query pre-fill below, because it fills
        // presetItems, selectedPreset, defaultQuery and queryHint.
        loadPresetOptions()

        (binding as FragmentCreatePptBinding).btnClose.setOnClickListener { requireActivity().finish() }
        updateSourceCountText()

        (binding as FragmentCreatePptBinding).sourcePickerCard.setOnClickListener {
            // Before the first source list arrives there is nothing to pick, so the click does
            // nothing.
            if (sources.isEmpty()) return@setOnClickListener
            // Opens the source picker with the full list and the current selection; the confirmed
            // list replaces the selection.
            SourcePickerSheet.newInstance(
                availableSources = sources,
                initialSelected = selectedSources,
                pickerTitle = getString(R.string.nb_create_source_picker_title),
                excludedStatuses = null,
            ).apply {
                onSourcesConfirmed = { pickedSources ->
                    selectedSources = pickedSources
                    updateSourceCountText()
                }
            }.show(childFragmentManager, "SourcePickerSheet")
        }

        buildPresetChips()

        (binding as FragmentCreatePptBinding).btnSubmit.setOnClickListener {
            if (collectionId.isEmpty()) return@setOnClickListener
            if (selectedSources.isEmpty()) return@setOnClickListener
            val queryText = (binding as FragmentCreatePptBinding).etQuery.text?.toString()?.trim() ?: ""
            if (queryText.isEmpty()) return@setOnClickListener
            // A null contentId becomes "", so the id list always has the same length as the
            // selection.
            val sourceIds = selectedSources.map { it.contentId ?: "" }
            // The extra JSON repeats the preset and query. For example, with preset "a" and query
            // "hi" it is {"preset":"a","query":"hi"}. The completion callback is empty.
            studioViewModel.submitCreation(
                collectionId, "PPT", queryText, sourceIds,
                Gson().toJson(mapOf("preset" to selectedPreset, "query" to queryText)), null
            ) { }
            // Closes the form once the request is handed to the view model.
            requireActivity().finish()
        }

        // Query text is filled in this order: the default preset's query if it exists, then
        // defaultQuery only if the box is still empty.
        val currentPreset = presetItems.find { it.value == selectedPreset }
        if (currentPreset != null) {
            (binding as FragmentCreatePptBinding).etQuery.setText(currentPreset.query)
        }
        if (queryHint.isNotEmpty()) {
            (binding as FragmentCreatePptBinding).etQuery.hint = queryHint
        }
        if ((binding as FragmentCreatePptBinding).etQuery.text.isNullOrEmpty() && defaultQuery.isNotEmpty()) {
            (binding as FragmentCreatePptBinding).etQuery.setText(defaultQuery)
        }

        sourcesViewModel.sources.observe(viewLifecycleOwner) { sourceList ->
            sources = sourceList
            // Each new source list replaces the selection with every source, so a later emission
            // discards what was chosen in the picker.
            selectedSources = sourceList.toList()
            updateSourceCountText()
        }
        if (collectionId.isNotEmpty()) sourcesViewModel.loadSources(collectionId)
    }

    private fun loadPresetOptions() {
        // Only the first option whose type equals "PPT", ignoring case, is used; without it, or
        // with empty formOptions, presets stay empty and no cards are built.
        val options = ServiceRegistry.firstOf(AccountInfoService::class.java).creationOptions
        val pptOption = options.firstOrNull { it.type.equals("PPT", ignoreCase = true) }
        val formOptions = pptOption?.formOptions
        if (formOptions.isNullOrEmpty()) {
            Log.w("CreatePptFragment", "PPT formOptions empty")
            return
        }
        for (option in formOptions) {
            // Entries that are not maps are skipped, and names other than "preset" and "query" are
            // ignored.
            val map = option as? Map<*, *> ?: continue
            when (map["name"] as? String) {
                "preset" -> {
                    // A value under "items" that is not a list falls back to no presets; the
                    // element type is not checked here.
                    val items = map["items"] as? List<Map<String, Any>> ?: emptyList()
                    presetItems = items.map { item ->
                        PresetItem(
                            label = item["label"] as? String ?: "",
                            value = item["value"] as? String ?: "",
                            desc = item["desc"] as? String ?: "",
                            icon = item["icon"] as? String ?: "",
                            query = item["query"] as? String ?: ""
                        )
                    }
                    selectedPreset = map["defaultValue"] as? String ?: ""
                }
                "query" -> {
                    defaultQuery = map["defaultValue"] as? String ?: ""
                    queryHint = map["placeholder"] as? String ?: ""
                }
            }
        }
    }

    private fun buildPresetChips() {
        val container = (binding as FragmentCreatePptBinding).presetContainer
        container.removeAllViews()
        presetViews.clear()
        if (presetItems.isEmpty()) return

        // The 11dp gap is converted to pixels, e.g. 22px at density 2.0. Zero width with weight 1
        // gives every card an equal share of the row.
        val gap = (11 * resources.displayMetrics.density).toInt()

        for (i in presetItems.indices) {
            val item = presetItems[i]
            val card = createPresetCard(item)
            val lp = android.widget.LinearLayout.LayoutParams(
                0, android.widget.LinearLayout.LayoutParams.WRAP_CONTENT, 1f
            )
            // Only cards after the first get a start margin, so the gaps sit between cards and not
            // before the row.
            if (i > 0) lp.marginStart = gap
            card.layoutParams = lp
            container.addView(card)
            presetViews.add(card)
        }

        updatePresetStyles()
    }

    private fun createPresetCard(item: PresetItem): LinearLayout {
        // The 10dp value is reused for the card's vertical padding, the icon's side margins and
        // the title's top margin.
        val dp10 = (10 * resources.displayMetrics.density).toInt()

        val card = android.widget.LinearLayout(requireContext())
        card.orientation = android.widget.LinearLayout.VERTICAL
        card.gravity = android.view.Gravity.CENTER_HORIZONTAL
        card.setPadding(0, dp10, 0, dp10)

        val iconView = android.widget.ImageView(requireContext())
        val iconSize = (53 * resources.displayMetrics.density).toInt()
        val iconLp = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.MATCH_PARENT, iconSize
        )
        iconLp.marginStart = dp10
        iconLp.marginEnd = dp10
        iconView.layoutParams = iconLp
        iconView.scaleType = android.widget.ImageView.ScaleType.CENTER_CROP
        // The fixed ids let updatePresetStyles find the title inside each card; the icon and
        // description ids are not looked up in this code.
        iconView.id = R.id.presetIcon
        // With no icon URL the image view stays empty but keeps its 53dp height, so all cards stay
        // aligned.
        if (item.icon.isNotEmpty()) {
            com.bumptech.glide.Glide.with(this)
                .load(item.icon)
                .transform(
                    com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                    com.bumptech.glide.load.resource.bitmap.RoundedCorners(
                        (8 * resources.displayMetrics.density).toInt()
                    )
                )
                .into(iconView)
        }
        card.addView(iconView)

        val titleView = android.widget.TextView(requireContext())
        val titleLp = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        )
        titleLp.topMargin = dp10
        titleView.layoutParams = titleLp
        titleView.text = item.label
        titleView.textSize = 14f
        titleView.setTextColor(0xFF434343.toInt())
        titleView.typeface = android.graphics.Typeface.DEFAULT_BOLD
        titleView.id = R.id.presetTitle
        card.addView(titleView)

        val descView = android.widget.TextView(requireContext())
        val descLp = android.widget.LinearLayout.LayoutParams(
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
            android.widget.LinearLayout.LayoutParams.WRAP_CONTENT
        )
        descLp.topMargin = (4 * resources.displayMetrics.density).toInt()
        descView.layoutParams = descLp
        descView.text = item.desc
        descView.textSize = 11f
        descView.setTextColor(0xFF8C8C8C.toInt())
        descView.gravity = android.view.Gravity.CENTER
        descView.maxLines = 2
        descView.id = R.id.presetDesc
        card.addView(descView)

        // The tag carries the preset value, and updatePresetStyles compares it with
        // selectedPreset.
        card.tag = item.value
        card.setOnClickListener {
            selectedPreset = item.value
            updatePresetStyles()
            // A preset without a query keeps whatever the user has typed.
            if (item.query.isNotEmpty()) {
                (binding as FragmentCreatePptBinding).etQuery.setText(item.query)
            }
        }

        return card
    }

    private fun updatePresetStyles() {
        for (card in presetViews) {
            // Comparison uses equals on the tag, so cards sharing a value are highlighted
            // together.
            val isActive = card.tag == selectedPreset
            val dp = resources.displayMetrics.density
            val strokeWidth = (1 * dp).toInt()
            val radius = 12 * dp

            // The active card gets the accent stroke and title color, and the others get a light
            // grey stroke and dark title. The background is rebuilt for every card on each call.
            val strokeColor = if (isActive) 0xFF5057F6.toInt() else 0xFFF0F0F0.toInt()
            val bg = android.graphics.drawable.GradientDrawable().apply {
                shape = android.graphics.drawable.GradientDrawable.RECTANGLE
                cornerRadius = radius
                setStroke(strokeWidth, strokeColor)
                setColor(0xFFFFFFFF.toInt())
            }
            card.background = bg

            val titleView = card.findViewById<android.widget.TextView>(R.id.presetTitle)
            titleView?.setTextColor(if (isActive) 0xFF5057F6.toInt() else 0xFF434343.toInt())
        }
    }

    internal fun updateSourceCountText() {
        // "All" needs a non-empty source list fully selected. For example, 5 of 5 selected shows
        // the all label with 5, 3 of 5 shows the partial label with 3, and no sources shows the
        // partial label with 0.
        val labelRes = if (sources.isNotEmpty() && selectedSources.size == sources.size) {
            R.string.nb_create_all_sources
        } else {
            R.string.nb_create_partial_sources
        }
        (binding as FragmentCreatePptBinding).tvSourceLabel.text = getString(labelRes, selectedSources.size)
    }
}
