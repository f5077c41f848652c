/*
 * Shows search results in a bottom sheet where the user picks which to import, rates the search or
 * deletes it. All selection state lives in selectedIds, which holds positions in searchResults.
 * The row adapter reads and toggles that set through two lambdas, and updateSelectionUi redraws
 * the header count, the select-all icon and the import button after every change. Callers set
 * searchResults and the callbacks before the view is created, because the list and subtitle are
 * built once from them in onViewCreated.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.notebook.list.SearchResultAdapter
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SearchItemBean
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Dialog for displaying search results with selection and import functionality.
 */
class SearchResultsDialog : BaseBottomSheetDialogFragment() {

    var searchResults: List<SearchItemBean> = emptyList()
    /**
     * These are positions in searchResults, not item ids; an index past the end is dropped on
     * import.
     */
    val selectedIds = mutableSetOf<Int>()
    var importCallback: ((List<SearchItemBean>) -> Unit)? = null
    /**
     * Receives the new thumb state, 1, 0 or -1, after each thumb click.
     */
    var feedbackCallback: ((Int) -> Unit)? = null
    /** "删除": drops the search on the server, which also takes its card away. */
    var deleteCallback: (() -> Unit)? = null
    var thumbState = 0 // 0 = neutral, 1 = thumbs up, -1 = thumbs down


    /**
     * The show listener stretches and expands the sheet each time it is shown.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(BottomSheetShowListener(this))
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nb_sheet_search_results, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val sheetTitle: TextView = view.findViewById(R.id.sheetTitle)
        val btnClose: ImageView = view.findViewById(R.id.btnClose)
        val tvSubtitle: TextView = view.findViewById(R.id.tvSubtitle)
        val btnSelectAll: ImageView = view.findViewById(R.id.ivSelectAll)
        val tvSelectedCount: TextView = view.findViewById(R.id.tvSelectedCount)
        val selectAllContainer: LinearLayout = view.findViewById(R.id.selectAllContainer)
        val resultList: RecyclerView = view.findViewById(R.id.resultList)
        val btnImport: TextView = view.findViewById(R.id.btnImport)
        val btnDelete: TextView = view.findViewById(R.id.btnDelete)
        val btnThumbUp: ImageView = view.findViewById(R.id.btnThumbUp)
        val btnThumbDown: ImageView = view.findViewById(R.id.btnThumbDown)

        sheetTitle.text = getString(R.string.nb_search_results_title_done)
        tvSubtitle.text = getString(R.string.nb_search_results_subtitle, searchResults.size)

        btnClose.setOnClickListener {
            dismiss()
        }

        updateThumbs(btnThumbUp, btnThumbDown)

        val adapter = MultiTypeAdapter()
        // Both lambdas close over selectedIds and the header views, so a row click updates the
        // header without rebinding other rows.
        adapter.register(
            SearchResultAdapter.SearchResultItem::class.java as Class<Any>,
            SearchResultAdapter(
                selectionChecker = { index -> selectedIds.contains(index) },
                sourceSelection = { index ->
                    if (selectedIds.contains(index)) {
                        selectedIds.remove(index)
                    } else {
                        selectedIds.add(index)
                    }
                    updateSelectionUi(btnSelectAll, tvSelectedCount, btnImport)
                }
            )
        )

        resultList.layoutManager = LinearLayoutManager(requireContext())
        resultList.adapter = adapter

        // Each row carries its index, which is the key used in selectedIds.
        adapter.items = searchResults.mapIndexed { index, item ->
            SearchResultAdapter.SearchResultItem(item, index)
        }

        selectAllContainer.setOnClickListener {
            // When all are selected the set is cleared; otherwise every index is added. With zero
            // results the sizes match, so the set is simply cleared.
            val allSelected = selectedIds.size == searchResults.size
            if (allSelected) {
                selectedIds.clear()
            } else {
                selectedIds.addAll(searchResults.indices)
            }
            adapter.notifyDataSetChanged()
            updateSelectionUi(btnSelectAll, tvSelectedCount, btnImport)
        }

        // Every result starts selected, and since this runs on each view creation, any earlier
        // deselection is lost when the view is rebuilt.
        searchResults.indices.forEach { selectedIds.add(it) }
        adapter.notifyDataSetChanged()
        updateSelectionUi(btnSelectAll, tvSelectedCount, btnImport)

        btnImport.setOnClickListener {
            // Sorting keeps the imported list in display order; for example, picks made as 4 then
            // 1 import as 1, 4.
            val selectedItems = selectedIds.sorted().mapNotNull { index ->
                searchResults.getOrNull(index)
            }
            // With nothing selected the click does nothing and the sheet stays open.
            if (selectedItems.isNotEmpty()) {
                importCallback?.invoke(selectedItems)
                dismiss()
            }
        }

        btnDelete.setOnClickListener {
            // The sheet closes even when no delete callback is set.
            deleteCallback?.invoke()
            dismiss()
        }

        btnThumbUp.setOnClickListener {
            // Thumbs up toggles between 1 and 0, and pressing it while thumbs down is active jumps
            // straight from -1 to 1.
            thumbState = if (thumbState == 1) 0 else 1
            updateThumbs(btnThumbUp, btnThumbDown)
            feedbackCallback?.invoke(thumbState)
        }

        btnThumbDown.setOnClickListener {
            thumbState = if (thumbState == -1) 0 else -1
            updateThumbs(btnThumbUp, btnThumbDown)
            feedbackCallback?.invoke(thumbState)
        }
    }

    fun updateSelectionUi(
        btnSelectAll: ImageView,
        tvSelectedCount: TextView,
        btnImport: TextView
    ) {
        val selected = selectedIds.size
        val total = searchResults.size

        tvSelectedCount.text = getString(R.string.nb_search_results_selected, selected, total)

        val hasSelection = selected > 0
        btnImport.isEnabled = hasSelection
        btnImport.setBackgroundResource(
            if (hasSelection) R.drawable.nb_search_import_btn_bg
            else R.drawable.nb_search_import_btn_bg_disabled
        )

        // The total > 0 guard sends an empty list to the unchecked icon; for example, 2 of 5
        // selected shows the partial icon.
        val drawableRes = when {
            selected == total && total > 0 -> R.drawable.nb_search_item_checkbox_checked
            selected == 0 -> R.drawable.nb_search_item_checkbox_unchecked
            else -> R.drawable.nb_search_item_checkbox_partial
        }
        btnSelectAll.setImageResource(drawableRes)
    }

    /**
     * Depends only on thumbState, so it must be called after each change to that field.
     */
    fun updateThumbs(thumbUp: ImageView, thumbDown: ImageView) {
        thumbUp.setImageResource(
            if (thumbState == 1) R.drawable.nb_ic_thumb_up_active
            else R.drawable.nb_ic_thumb_up
        )
        thumbDown.setImageResource(
            if (thumbState == -1) R.drawable.nb_ic_thumb_down_active
            else R.drawable.nb_ic_thumb_down
        )
    }
}
