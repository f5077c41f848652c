/*
 * Sets up a screen for creating a long-video report from account creation options, then submits it
 * as a creation task. setupKeyboardHelper parses the first option whose type contains
 * LONG_VIDEO_REPORT into tab items, a default query and a placeholder. It then wires the buttons,
 * selects the first tab, and observes and loads the sources of the collection. selectTab,
 * updateSourcesText and onSubmit all read the shared fields tabItems, selectedIndex, sources and
 * selectedSources, and each casts binding to the generated layout binding.
 */
package cn.pelrodor.ai.notebook.impl.ui.studio.create

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import app.databinding2.FragmentCreateLongVideoReportBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel
import cn.pelrodor.ai.notebook.impl.viewmodel.StudioViewModel
import app.registry.ServiceRegistry
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import com.google.gson.Gson
import appconfig.AccountInfoService

/**
 * 长视频报告生成页面
 */
class CreateLongVideoReportFragment : BaseFragment() {

    internal val studioViewModel: StudioViewModel by viewModels()
    internal val sourcesViewModel: SourcesViewModel by viewModels()

    /**
     * Empty when the "collection_id" argument is missing, in which case sources are never loaded.
     */
    internal lateinit var collectionId: String
    /**
     * Indexes tabItems and is only assigned by selectTab after it confirms an item exists at that
     * index.
     */
    internal var selectedIndex = 0

    // 报告类型配置（从 creationOptions 中提取）
    internal var tabItems: List<TabItem> = emptyList()
    private var defaultQuery: String = ""
    private var placeholder: String = ""

    // 数据源
    internal var sources: List<SourceItemBean> = emptyList()
    /**
     * Replaced as a whole when the picker is confirmed and not re-checked when sources reload, so
     * it can name items absent from the latest list.
     */
    internal var selectedSources: List<SourceItemBean> = emptyList()

    override fun getLayoutResId(): Int = R.layout.nb_fragment_create_long_video_report

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        collectionId = arguments?.getString("collection_id").orEmpty()

        // 将视频预览绑定到视图生命周期
        (binding as FragmentCreateLongVideoReportBinding).videoPreview.bindLifecycle(viewLifecycleOwner)

        // 获取 creationOptions
        val accountService = ServiceRegistry.firstOf(AccountInfoService::class.java)
        // Takes the first match, and the match is on a substring, so any type string that contains
        // LONG_VIDEO_REPORT qualifies.
        val option = accountService.creationOptions
            .find { it.type.contains("LONG_VIDEO_REPORT") }

        // 从 formOptions 中提取参数
        val formOptions = option?.formOptions
        if (!formOptions.isNullOrEmpty()) {
            for (formOption in formOptions) {
                // Entries that are not maps are skipped silently.
                val map = formOption as? Map<*, *> ?: continue
                val name = map["name"] as? String
                if (name == "reportVideoType") {
                    // Tab 选项
                    @Suppress("UNCHECKED_CAST")
                    val items = map["items"] as? List<Map<String, Any?>> ?: emptyList()
                    // If several entries are named reportVideoType, the last one wins. Missing or
                    // non-string fields become "", except previewVideoUrl, which stays null.
                    tabItems = items.map { item ->
                        TabItem(
                            label = item["label"] as? String ?: "",
                            value = item["value"] as? String ?: "",
                            desc = item["desc"] as? String ?: "",
                            previewVideoUrl = item["previewVideoUrl"] as? String,
                            query = item["query"] as? String ?: ""
                        )
                    }
                } else if (name == "query") {
                    // 示例问题
                    defaultQuery = map["defaultValue"] as? String ?: ""
                    placeholder = map["placeholder"] as? String ?: ""
                }
            }
        }

        // Without tab items there is nothing to select or submit, so the screen closes before any
        // listener or observer is registered.
        if (tabItems.isEmpty()) {
            Log.w("CreateLongVideoReportFragment", "LONG_VIDEO_REPORT formOptions empty, fallback to close")
            ToastUtils.showToast(R.string.nb_create_submit_failed)
            requireActivity().finish()
            return
        }

        (binding as FragmentCreateLongVideoReportBinding).run {
            backButton.setOnClickListener { activity?.finish() }
            // With a single tab, the second button gets an empty label, and tapping it does
            // nothing because selectTab(1) finds no item.
            firstTabButton.text = tabItems.getOrNull(0)?.label ?: ""
            secondTabButton.text = tabItems.getOrNull(1)?.label ?: ""
            firstTabButton.setOnClickListener { selectTab(0) }
            secondTabButton.setOnClickListener { selectTab(1) }

            updateSourcesText()
            // The sheet starts from the current lists, and its confirm callback is the only place
            // selectedSources changes.
            sourcesButton.setOnClickListener {
                SourcePickerSheet.newInstance(
                    availableSources = sources,
                    initialSelected = selectedSources,
                    pickerTitle = getString(R.string.nb_create_source_picker_title),
                    excludedStatuses = null,
                ).apply {
                    onSourcesConfirmed = { selected ->
                        selectedSources = selected
                        updateSourcesText()
                    }
                }.show(childFragmentManager, "SourcePickerSheet")
            }

            submitButton.setOnClickListener { onSubmit() }
        }

        // 默认选中第一个标签
        selectTab(0)

        // selectTab(0) above has already filled the query input, so only the hint is adjusted
        // here.
        if (placeholder.isNotEmpty()) {
            (binding as FragmentCreateLongVideoReportBinding).queryInput.hint = placeholder
        }
        if ((binding as FragmentCreateLongVideoReportBinding).queryInput.text.isNullOrEmpty() && defaultQuery.isNotEmpty()) {
            (binding as FragmentCreateLongVideoReportBinding).queryInput.setText(defaultQuery)
        }

        // 观察数据源
        sourcesViewModel.sources.observe(viewLifecycleOwner) { sourceList ->
            sources = sourceList
            // Refreshes the label on every emission. The selection is kept, so the all-or-partial
            // decision is made against the new list size.
            updateSourcesText()
        }
        if (collectionId.isNotEmpty()) {
            sourcesViewModel.loadSources(collectionId)
        }
    }

    /**
     * Indexes with no item return without changing anything. Each valid call overwrites the query
     * input, discarding user edits. For example, a tab query of "" with a defaultQuery of "X"
     * yields "X".
     */
    internal fun selectTab(index: Int) {
        val item = tabItems.getOrNull(index) ?: return
        selectedIndex = index
        (binding as FragmentCreateLongVideoReportBinding).run {
            // 更新选中状态
            firstTabButton.isSelected = index == 0
            // Only two buttons exist, so tabs after index 1 cannot be reached from the UI.
            secondTabButton.isSelected = index == 1

            // 更新描述文字
            descriptionText.text = item.desc

            // 设置预览视频
            videoPreview.setVideoUrl(item.previewVideoUrl)

            // 设置查询文本
            queryInput.setText(item.query.ifEmpty { defaultQuery })
        }
    }

    internal fun updateSourcesText() {
        // Compares counts, not identities. With 3 sources and 3 selected, the label reads all.
        // With 0 sources it always reads partial, even when 0 are selected.
        val allSelected = sources.isNotEmpty() && selectedSources.size == sources.size
        val textRes = if (allSelected) R.string.nb_create_all_sources
                      else R.string.nb_create_partial_sources
        (binding as FragmentCreateLongVideoReportBinding).sourcesText.text =
            getString(textRes, selectedSources.size)
    }

    /**
     * Checks run in order: sources, then the tab, then a non-blank query. The creation type is the
     * tab value ("DPPT" when empty); the raw tab value and the query also go into the form
     * options. A non-empty result id closes the screen; anything else re-enables submit.
     */
    private fun onSubmit() {
        val vb = binding as FragmentCreateLongVideoReportBinding
        if (selectedSources.isEmpty()) {
            ToastUtils.showToast(R.string.nb_create_need_source)
            return
        }
        // Cannot fail in normal use, since selectedIndex only takes indexes that exist in
        // tabItems.
        val tab = tabItems.getOrNull(selectedIndex) ?: return
        val reportVideoType = tab.value
        val type = if (reportVideoType.isEmpty()) "DPPT" else reportVideoType
        val query = vb.queryInput.text.toString().trim()
        if (query.isEmpty()) {
            ToastUtils.showToast(R.string.nb_create_submit_failed)
            return
        }
        val extra = Gson().toJson(mapOf("reportVideoType" to reportVideoType, "query" to query))
        // Disabled so that repeated taps cannot send duplicate tasks while the request is pending.
        // It is re-enabled only on the failure branch, because success closes the screen.
        vb.submitButton.isEnabled = false
        // Sources without a contentId are sent as "" rather than dropped.
        studioViewModel.submitCreation(
            collectionId, type, query, selectedSources.map { it.contentId ?: "" }, extra, null
        ) { taskId ->
            if (!taskId.isNullOrEmpty()) {
                ToastUtils.showToastMessage(getString(R.string.nb_create_submit_success))
                activity?.finish()
            } else {
                vb.submitButton.isEnabled = true
                ToastUtils.showToast(R.string.nb_create_submit_failed)
            }
        }
    }

    // Tab 选项数据类
    internal data class TabItem(
        val label: String,
        val value: String,
        val desc: String,
        val previewVideoUrl: String?,
        val query: String
    )

    /**
     * The casts to FragmentCreateLongVideoReportBinding elsewhere in this class succeed only if
     * binding is of this type, which is the type returned here.
     */
    override fun createAnimator(view: View): ViewBinding = FragmentCreateLongVideoReportBinding.bind(view)
}
