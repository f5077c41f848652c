/*
 * A bottom sheet that lists sources for multiple selection. Both factory methods store the sources
 * as JSON in the fragment arguments, together with the title, the preselected content ids and an
 * optional set of excluded statuses or a description. The sheet parses these arguments again each
 * time it reads them and drops items whose status is excluded. onViewCreated binds the views,
 * fills the adapter, applies preselection by contentId, and wires select-all and confirm. Every
 * selection change refreshes the select-all label and icon. Confirm passes the adapter's selected
 * sources to onSourcesConfirmed and dismisses the sheet, which opens fully expanded.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson

/**
 * 文件选择底部弹窗
 */
class SourcePickerSheet : BaseBottomSheetDialogFragment() {

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_DESCRIPTION = "arg_description"
        private const val ARG_SOURCES_JSON = "arg_sources_json"
        private const val ARG_PRE_SELECTED_IDS = "arg_pre_selected_ids"
        private const val ARG_EXCLUDED_STATUSES = "arg_excluded_statuses"

        /**
         * The default filter, used when the arguments hold no excluded set. It is matched against
         * each item's lowercased status.
         */
        val EXCLUDED_STATUSES = setOf("uploading", "processing", "waiting", "failed")

        /**
         * Puts the picker's sources (as JSON), the contentIds of the preselected ones and the
         * title into the arguments the sheet reads. Sources with an excluded status are dropped
         * when the sheet reads them.
         */
        fun newInstance(
            availableSources: List<SourceItemBean>,
            initialSelected: List<SourceItemBean>,
            pickerTitle: String,
            excludedStatuses: Set<String>?,
        ): SourcePickerSheet = SourcePickerSheet().apply {
            // This builder stores no description, so the description view stays hidden.
            arguments = Bundle().apply {
                putString(ARG_TITLE, pickerTitle)
                putString(ARG_SOURCES_JSON, Gson().toJson(availableSources))
                // Preselected sources with a null contentId are dropped, because selection is
                // keyed by contentId.
                putStringArrayList(ARG_PRE_SELECTED_IDS, ArrayList(initialSelected.mapNotNull { it.contentId }))
                // A null set leaves the key absent, so the default filter applies. An empty set
                // excludes nothing.
                excludedStatuses?.let { putStringArrayList(ARG_EXCLUDED_STATUSES, ArrayList(it)) }
            }
        }
    }

    /**
     * 确认选择的回调
     */
    var onSourcesConfirmed: ((List<SourceItemBean>) -> Any?)? = null

    /**
     * These views are assigned in onViewCreated. Calling updateConfirmButton or updateSelectAll
     * before then throws.
     */
    lateinit var adapter: SourceListAdapter
    lateinit var tvSelectAll: TextView
    lateinit var ivSelectAllCheck: ImageView
    lateinit var btnConfirm: TextView

    /**
     * The getter parses the JSON on every access and returns a new list each time. onViewCreated
     * reads it only once.
     */
    val sources: List<SourceItemBean>
        get() {
            return try {
                val type = object : com.google.gson.reflect.TypeToken<List<SourceItemBean>>() {}.type
                val json = arguments?.getString(ARG_SOURCES_JSON) ?: "[]"
                // For example, passing {"failed"} keeps items with the status "uploading", which
                // the default set would remove.
                val excluded = arguments?.getStringArrayList(ARG_EXCLUDED_STATUSES)?.toSet() ?: EXCLUDED_STATUSES
                Gson().fromJson<List<SourceItemBean>>(json, type)
                    ?.filter { item ->
                        val status = item.status?.lowercase() ?: ""
                        status !in excluded
                    } ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        }

    /**
     * Only contentIds are kept here; they are matched against the filtered sources in
     * onViewCreated.
     */
    private val preSelectedIds: List<String>
        get() = arguments?.getStringArrayList(ARG_PRE_SELECTED_IDS) ?: emptyList()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The behavior is adjusted only once the dialog is shown, when the sheet container can be
        // found.
        dialog.setOnShowListener { dialogInterface ->
            val bottomSheet = (dialogInterface as BottomSheetDialog)
                .findViewById<FrameLayout>(cn.pelrodor.ai.notebook.impl.R.id.design_bottom_sheet)
            bottomSheet?.let { sheet ->
                BottomSheetBehavior.from(sheet).apply {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    // Skipping the collapsed state means dragging down hides the sheet instead of
                    // leaving it half open.
                    skipCollapsed = true
                    isHideable = true
                }
            }
        }
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nb_sheet_source_picker, container, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvSelectAll = view.findViewById(R.id.tvSelectAll)
        ivSelectAllCheck = view.findViewById(R.id.ivSelectAllCheck)
        btnConfirm = view.findViewById(R.id.btnConfirm)
        val tvDescription = view.findViewById<TextView>(R.id.tvDescription)
        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        val rvSources = view.findViewById<RecyclerView>(R.id.rvSources)
        val selectAllContainer = view.findViewById<LinearLayout>(R.id.selectAllContainer)

        // 标题
        tvTitle.text = arguments?.getString(ARG_TITLE) ?: ""

        // 描述
        val description = arguments?.getString(ARG_DESCRIPTION)
        // An empty description hides the view just as a missing one does.
        if (!description.isNullOrEmpty()) {
            tvDescription.text = description
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }

        // 关闭按钮
        btnClose.setOnClickListener { dismiss() }

        // RecyclerView
        adapter = SourceListAdapter(
            onSelectionChanged = { selectedCount, _ ->
                updateSelectAll(selectedCount, adapter.sources.size)
                updateConfirmButton()
            }
        )
        // The selection callback uses `adapter`, which has been assigned by the time any selection
        // change happens.
        rvSources.layoutManager = LinearLayoutManager(requireContext())
        rvSources.adapter = adapter

        // 加载数据
        val dataSources = sources
        adapter.setSources(dataSources)

        // 应用预选
        val preSelected = preSelectedIds
        if (preSelected.isNotEmpty()) {
            // Ids with no match in the filtered list are skipped. For example, a preselected
            // source whose status is "failed" is filtered out and stays unselected.
            preSelected.forEach { contentId ->
                adapter.sources.find { it.contentId == contentId }?.let {
                    // Adding to selectedIds directly does not run the adapter's callback, so the
                    // rows, header and button are refreshed explicitly below.
                    adapter.selectedIds.add(contentId)
                }
            }
            adapter.notifyDataSetChanged()
            updateSelectAll(adapter.selectedIds.size, adapter.sources.size)
            updateConfirmButton()
        }

        // 全选/取消全选
        selectAllContainer.setOnClickListener {
            // Toggles the whole list: when everything is selected it clears all, otherwise it
            // selects all.
            if (adapter.isAllSelected()) {
                adapter.deselectAll()
            } else {
                adapter.selectAll()
            }
            // The header and button are refreshed here after the bulk change rather than through
            // the adapter callback.
            adapter.notifyDataSetChanged()
            updateSelectAll(adapter.selectedIds.size, adapter.sources.size)
            updateConfirmButton()
        }

        // 确认添加
        btnConfirm.setOnClickListener {
            val selected = adapter.getSelectedSources()
            // The callback's return value is ignored. With no callback set, confirm only dismisses
            // the sheet.
            onSourcesConfirmed?.invoke(selected)
            dismiss()
        }

        // 初始状态
        updateConfirmButton()
    }

    fun updateConfirmButton() {
        // The button stays enabled whatever the selection count, so confirming with nothing
        // selected passes an empty list.
        btnConfirm.alpha = 1f
        btnConfirm.isEnabled = true
    }

    @SuppressLint("SetTextI18n")
    fun updateSelectAll(selectedCount: Int, totalCount: Int) {
        // The format gets the selected and total counts, for example 2 and 5.
        tvSelectAll.text = getString(R.string.nb_select_all_format, selectedCount, totalCount)
        val isAll = adapter.isAllSelected()
        ivSelectAllCheck.setImageResource(
            when {
                // The icon has three states. With 2 of 5 selected, the partial icon is shown; with
                // 0, unchecked; with all, checked.
                isAll -> R.drawable.nb_search_item_checkbox_checked
                selectedCount == 0 -> R.drawable.nb_search_item_checkbox_unchecked
                else -> R.drawable.nb_search_item_checkbox_partial
            }
        )
    }

    /**
     * Unlike the companion builder, this one stores a description, takes the ids directly and sets
     * no excluded statuses, so the default filter applies.
     */
    object Factory {
        @JvmStatic
        fun newInstance(
            sources: List<SourceItemBean>,
            preSelectedIds: List<String>,
            title: String?,
            description: String?
        ): SourcePickerSheet {
            return SourcePickerSheet().apply {
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putString(ARG_DESCRIPTION, description)
                    putString(ARG_SOURCES_JSON, Gson().toJson(sources))
                    putStringArrayList(ARG_PRE_SELECTED_IDS, ArrayList(preSelectedIds))
                }
            }
        }
    }

}
