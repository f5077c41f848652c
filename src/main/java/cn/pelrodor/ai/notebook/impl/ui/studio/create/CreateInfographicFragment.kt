/*
 * Builds a form for requesting an infographic. It reads the creation option of type "GRAPH" from
 * the account service and parses its form options into the query hint, default text and
 * description, a default size, and a list of presets. It then renders the preset cards and wires
 * up the size buttons, the source picker and the submit button. The fields selectedSize,
 * selectedPreset and selectedSources hold the current choices, and the update methods repaint the
 * views from them, so each update must run after its field changes. Sources arrive later from
 * SourcesViewModel. On submit, the size, preset and query are serialized to JSON, handed to
 * StudioViewModel with the selected content ids, and the activity is closed.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.applyWindowInsetsPadding
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import app.databinding2.CreateInfographicBinding
import app.registry.ServiceRegistry
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import com.google.gson.Gson
import appconfig.AccountInfoService

/**
 * 创建信息图页面
 *
 * API响应解析：
 * - formOptions: 表单选项数组
 *   - name="query": 文本输入框
 *   - name="size": Select选择框
 *   - name="preset": Select选择框（规格）
 */
class CreateInfographicFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_infographic

    /**
     * Both view models are scoped to this fragment through viewModels(), so they live as long as
     * the fragment does.
     */
    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    /**
     * Assigned at the start of setup from the "collection_id" argument, or an empty string when
     * the argument is missing; reading it before that throws.
     */
    internal lateinit var collectionId: String
    /**
     * Only "16:9", "9:16" and "1:1" match a button in updateSizeSelection; any other default from
     * the form options leaves all three buttons unselected.
     */
    internal var selectedSize: String = "16:9"
    /**
     * Compared against each preset card's tag; if no preset value equals it, no card is
     * highlighted and no query is prefilled.
     */
    internal var selectedPreset: String = ""
    internal var sizeToQueryMap: String = ""
    internal var sources: List<SourceItemBean> = emptyList()
    internal var selectedSources: List<SourceItemBean> = emptyList()
    internal var presets: List<PresetItem> = emptyList()
    private var queryPlaceholder: String = ""
    private var queryDefaultValue: String = ""
    private var queryDesc: String = ""
    /**
     * Holds the preset card containers in the same order as presets; updatePresetSelection walks
     * only this list, so it must stay in step with presetContainer.
     */
    private val presetViews: MutableList<View> = mutableListOf()

    /** 预设项数据类 */
    data class PresetItem(
        val label: String,
        val value: String,
        val desc: String,
        val icon: String,
        val query: String
    )

    /** 尺寸项数据类 */
    data class SizeItem(
        val label: String,
        val value: String
    )

    /**
     * The returned binding becomes the base class's binding, which the viewBinding getter below
     * casts back to this type.
     */
    override fun createAnimator(view: View): ViewBinding = CreateInfographicBinding.bind(view)

    private val viewBinding: CreateInfographicBinding
        get() = binding as CreateInfographicBinding

    /**
     * All setup happens here after the super call, and the order matters: form options are parsed
     * first so that selectedSize and presets exist before the views are painted.
     */
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        view.applyWindowInsetsPadding()

        collectionId = arguments?.getString("collection_id") ?: ""

        // The match on "GRAPH" ignores case; when no option matches, formOptions is null and only
        // the warning below is logged.
        val certainOption = ServiceRegistry.firstOf(AccountInfoService::class.java).creationOptions
            .find { it.type.equals("GRAPH", ignoreCase = true) }

        val formOptions = certainOption?.formOptions

        if (!formOptions.isNullOrEmpty()) {
            for (formOption in formOptions) {
                // Entries that are not maps, or that lack a string name, are skipped, and names
                // other than the three handled are ignored.
                val optionMap = formOption as? Map<String, Any> ?: continue
                val name = optionMap["name"] as? String ?: continue

                when (name) {
                    "query" -> {
                        queryPlaceholder = optionMap["placeholder"] as? String ?: ""
                        queryDefaultValue = optionMap["defaultValue"] as? String ?: ""
                        queryDesc = optionMap["desc"] as? String ?: ""
                    }
                    "size" -> {
                        // A missing or non-string defaultValue falls back to "16:9", keeping the
                        // initial highlight on a known button.
                        selectedSize = optionMap["defaultValue"] as? String ?: "16:9"
                        sizeToQueryMap = optionMap["toQuery"] as? String ?: ""
                        val itemsList = optionMap["items"] as? List<Map<String, Any>> ?: emptyList()
                        val sizeItems = itemsList.map { item ->
                            SizeItem(
                                label = item["label"] as? String ?: "",
                                value = item["value"] as? String ?: ""
                            )
                        }
                    }
                    "preset" -> {
                        // A missing or non-string field becomes an empty string, so an item
                        // without an icon produces a card with no image loaded.
                        val itemsList = optionMap["items"] as? List<Map<String, Any>> ?: emptyList()
                        presets = itemsList.map { item ->
                            PresetItem(
                                label = item["label"] as? String ?: "",
                                value = item["value"] as? String ?: "",
                                desc = item["desc"] as? String ?: "",
                                icon = item["icon"] as? String ?: "",
                                query = item["query"] as? String ?: ""
                            )
                        }
                        // The default preset both highlights its card and, further down, prefills
                        // the query with that preset's query.
                        selectedPreset = optionMap["defaultValue"] as? String ?: ""
                    }
                }
            }
        } else {
            Log.w("CreateInfographicFragment", "GRAPH formOptions empty")
        }

        // 关闭按钮
        viewBinding.btnClose.setOnClickListener { requireActivity().finish() }

        // 来源数量标签
        updateSourcesLabel()
        // 来源选择区域点击
        viewBinding.sourcePickerCard.setOnClickListener {
            // Opens the source picker with the current selection.
            SourcePickerSheet.newInstance(
                availableSources = sources,
                initialSelected = selectedSources,
                pickerTitle = getString(R.string.nb_create_source_picker_title),
                excludedStatuses = null,
            ).apply {
                // The picker's result replaces the whole selection, and the label is recomputed
                // from the new count.
                onSourcesConfirmed = { picked ->
                    selectedSources = picked
                    updateSourcesLabel()
                }
            }.show(childFragmentManager, "SourcePickerSheet")
        }

        // 比例按钮点击
        viewBinding.size169.setOnClickListener { selectedSize = "16:9"; updateSizeSelection() }
        viewBinding.size916.setOnClickListener { selectedSize = "9:16"; updateSizeSelection() }
        viewBinding.size11.setOnClickListener { selectedSize = "1:1"; updateSizeSelection() }
        // Paints the buttons for the parsed default before the user clicks anything.
        updateSizeSelection() // Set initial state

        // 显示预设列表（从API数据渲染）
        viewBinding.presetContainer.removeAllViews()
        // Clearing both the container and the list keeps them matched, so cards are never
        // duplicated or left out of the highlight logic.
        presetViews.clear()
        if (presets.isNotEmpty()) {
            // Converts 11 dp to pixels with truncation; for example, a density of 2.75 gives
            // 30.25, stored as 30.
            val marginPx = (11 * resources.displayMetrics.density).toInt()

            presets.forEachIndexed { index, preset ->
                val density = resources.displayMetrics.density
                val cardContainer = LinearLayout(requireContext()).apply {
                    orientation = LinearLayout.VERTICAL
                    gravity = Gravity.CENTER_HORIZONTAL
                    val p = (10 * density).toInt()
                    setPadding(0, p, 0, p)
                }

                val previewImg = ImageView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        (53 * density).toInt()
                    ).apply {
                        marginStart = (10 * density).toInt()
                        marginEnd = (10 * density).toInt()
                    }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    id = R.id.presetIcon
                }
                if (preset.icon.isNotEmpty()) {
                    val radiusPx = (8 * density).toInt()
                    Glide.with(this@CreateInfographicFragment)
                        .load(preset.icon)
                        .transform(
                            CenterCrop(),
                            RoundedCorners(radiusPx)
                        )
                        .into(previewImg)
                }
                cardContainer.addView(previewImg)

                // 标签文字，位于图片下方
                val titleText = TextView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (10 * density).toInt()
                    }
                    text = preset.label
                    textSize = 14f
                    setTextColor(0xFF434343.toInt())
                    typeface = android.graphics.Typeface.DEFAULT_BOLD
                    id = R.id.presetTitle
                }
                cardContainer.addView(titleText)

                // 描述文字
                val descText = TextView(requireContext()).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    ).apply {
                        topMargin = (4 * density).toInt()
                    }
                    text = preset.desc
                    textSize = 11f
                    setTextColor(0xFF8C8C8C.toInt())
                    gravity = Gravity.CENTER
                    maxLines = 2
                    id = R.id.presetDesc
                }
                cardContainer.addView(descText)

                // The tag carries the preset value that updatePresetSelection reads back to decide
                // which card is highlighted.
                cardContainer.tag = preset.value
                // Choosing a preset overwrites the query field with that preset's query, replacing
                // anything the user had typed.
                cardContainer.setOnClickListener {
                    selectedPreset = preset.value
                    updatePresetSelection()
                    // 自动填充预设的query
                    viewBinding.etQuery.setText(preset.query)
                }

                // Zero width with weight 1 splits the row equally, and only cards after the first
                // get a start margin, so three cards have two gaps.
                val lp = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    if (index > 0) {
                        marginStart = marginPx
                    }
                }
                cardContainer.layoutParams = lp

                viewBinding.presetContainer.addView(cardContainer)
                presetViews.add(cardContainer)
            }

            // Runs after every card has been added, because the highlight only reaches views
            // already in presetViews.
            updatePresetSelection()
        }

        // 提交按钮
        viewBinding.btnSubmit.setOnClickListener {
            // The trimmed text is sent both as the query argument and inside options, for example
            // {"size":"9:16","preset":"<value>","query":"<text>"}.
            val query = viewBinding.etQuery.text.toString().trim()
            val options = Gson().toJson(mapOf("size" to selectedSize, "preset" to selectedPreset, "query" to query))
            // Sources with a null contentId are sent as empty strings, and the callback is empty,
            // so nothing here waits for the result.
            studioViewModel.submitCreation(
                collectionId, "GRAPH", query, selectedSources.map { it.contentId ?: "" }, options, null
            ) { }
            // Closes the form once the request is handed to the view model.
            requireActivity().finish()
        }

        // 预选预设（默认选中一个）
        presets.find { it.value == selectedPreset }?.let { preset ->
            viewBinding.etQuery.setText(preset.query)
        }

        // 从API响应设置query描述文字、placeholder和默认值
        if (queryDesc.isNotEmpty()) {
            // The description shows only when the form options supply one; otherwise the view is
            // removed from layout.
            viewBinding.tvQueryDesc.text = queryDesc
            viewBinding.tvQueryDesc.visibility = View.VISIBLE
        } else {
            viewBinding.tvQueryDesc.visibility = View.GONE
        }
        if (queryPlaceholder.isNotEmpty()) {
            // Without a placeholder from the form options, the hint from the layout is kept.
            viewBinding.etQuery.hint = queryPlaceholder
        }
        // The default value applies only when the preset prefill left the field empty, so a
        // preset's query takes precedence.
        if (viewBinding.etQuery.text.isNullOrEmpty() && queryDefaultValue.isNotEmpty()) {
            viewBinding.etQuery.setText(queryDefaultValue)
        }

        // 观察来源数据，处理默认全选逻辑
        sourcesViewModel.sources.observe(viewLifecycleOwner) { newSources ->
            sources = newSources ?: emptyList()
            // An empty emission changes nothing, and selection is set only while selectedSources
            // is empty, so later emissions keep the user's picks.
            if (sources.isNotEmpty()) {
                // 当前选择为空且未传入 selected_ids 时默认全选
                if (selectedSources.isEmpty() && arguments?.containsKey("selected_ids") != true) {
                    // With no "selected_ids" argument, every loaded source starts selected, and
                    // the label then shows the all-sources text.
                    selectedSources = sources
                    updateSourcesLabel()
                } else if (selectedSources.isEmpty()) {
                    // 传入 selected_ids（contentId 列表）时预选这些来源
                    val ids = arguments?.getStringArrayList("selected_ids").orEmpty()
                    // Ids without a matching contentId are dropped; if nothing matches, the
                    // selection stays empty and the next emission filters again.
                    selectedSources = sources.filter { it.contentId in ids }
                    updateSourcesLabel()
                }
            }
        }

        // No load is requested here without a collection id.
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    /**
     * A new rounded rectangle with a 12 dp corner and a 1 dp stroke is built on each call, with
     * the stroke colour chosen by selected, and it replaces the view's background.
     */
    private fun applyCardStyle(card: View, selected: Boolean) {
        val density = resources.displayMetrics.density
        val strokeWidth = (1 * density).toInt()
        val cornerRadius = 12 * density

        val drawable = android.graphics.drawable.GradientDrawable().apply {
            shape = android.graphics.drawable.GradientDrawable.RECTANGLE
            this.cornerRadius = cornerRadius
            if (selected) {
                setStroke(strokeWidth, 0xFF5057F6.toInt())
            } else {
                setStroke(strokeWidth, 0xFFF0F0F0.toInt())
            }
            setColor(0xFFFFFFFF.toInt())
        }
        card.background = drawable
    }

    /**
     * Every card whose tag equals selectedPreset is highlighted, including its title colour, so
     * presets sharing a value would light up together.
     */
    internal fun updatePresetSelection() {
        presetViews.forEach { card ->
            val value = card.tag as? String
            val isSelected = value == selectedPreset
            applyCardStyle(card, isSelected)

            card.findViewById<TextView>(R.id.presetTitle)?.apply {
                setTextColor(if (isSelected) 0xFF5057F6.toInt() else 0xFF434343.toInt())
            }
        }
    }

    /**
     * At most one flag can be true, because selectedSize holds a single string; the colours mirror
     * those in updatePresetSelection.
     */
    internal fun updateSizeSelection() {
        val is169 = selectedSize == "16:9"
        val is916 = selectedSize == "9:16"
        val is11 = selectedSize == "1:1"

        applyCardStyle(viewBinding.size169, is169)
        applyCardStyle(viewBinding.size916, is916)
        applyCardStyle(viewBinding.size11, is11)

        viewBinding.size169.setTextColor(if (is169) 0xFF5057F6.toInt() else 0xFF434343.toInt())
        viewBinding.size916.setTextColor(if (is916) 0xFF5057F6.toInt() else 0xFF434343.toInt())
        viewBinding.size11.setTextColor(if (is11) 0xFF5057F6.toInt() else 0xFF434343.toInt())
    }

    /**
     * "All" is shown only when sources are loaded and the counts are equal; for example, 5 of 5
     * shows all, 3 of 5 shows partial with 3, and before loading, partial with 0.
     */
    internal fun updateSourcesLabel() {
        val labelRes = if (sources.isNotEmpty() && selectedSources.size == sources.size) {
            R.string.nb_create_all_sources
        } else {
            R.string.nb_create_partial_sources
        }
        viewBinding.tvSourceLabel.text = getString(labelRes, selectedSources.size)
    }
}
