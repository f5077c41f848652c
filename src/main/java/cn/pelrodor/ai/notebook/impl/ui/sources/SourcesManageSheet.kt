/*
 * Shows a bottom sheet where the user picks several of a collection's sources and deletes them in
 * one request. The sheet shares SourcesViewModel with its parent fragment. It shows whatever
 * source list that ViewModel holds when the view is created, and it sends deletions through the
 * same ViewModel. The views are bound in onViewCreated before any listener can use them. After a
 * successful delete, deleteSelected removes the deleted rows from the adapter's own list and
 * selection, then calls sourceFactory so the caller can refresh.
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
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.account.impl.login.verifycode.ClickDispatcher2
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.viewmodel.SourcesViewModel

class SourcesManageSheet : BaseBottomSheetDialogFragment() {

    /**
     * Runs after a successful delete, and nothing else is notified while it is null;
     * SourcesTabFragment sets it before show().
     */
    var sourceFactory: (() -> Any?)? = null

    // Scoped to the owner returned by the producer lambda
    val viewModel: SourcesViewModel by viewModels(ownerProducer = { requireParentFragment() })

    /**
     * These are assigned in onViewCreated, so updateDeleteState and deleteSelected must not run
     * before it.
     */
    lateinit var adapter: SourceListAdapter
    lateinit var selectAllText: TextView
    lateinit var selectAllCheck: ImageView
    lateinit var deleteButton: LinearLayout

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setOnShowListener(SheetHeightOnShowListener(this, 0))
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.nb_sheet_sources_manage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        selectAllText = view.findViewById(R.id.tvSelectAll)
        selectAllCheck = view.findViewById(R.id.ivSelectAllCheck)
        deleteButton = view.findViewById(R.id.btnDelete)

        val closeButton = view.findViewById<ImageView>(R.id.btnClose)
        closeButton.setOnClickListener(ClickDispatcher2(this, 5))

        val recyclerView = view.findViewById<RecyclerView>(R.id.rvSources)
        val selectAllRow = view.findViewById<LinearLayout>(R.id.selectAllContainer)

        adapter = SourceListAdapter(SourcesActionLambda(this, 0))
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter

        // The list is read once and not observed, which is why deleteSelected edits the adapter's
        // list by hand.
        val sources = viewModel.sources.value ?: emptyList()
        adapter.setSources(sources)

        // Clears only when everything is already selected; a partial or empty selection becomes
        // select-all.
        selectAllRow.setOnClickListener {
            if (adapter.isAllSelected()) adapter.deselectAll() else adapter.selectAll()
        }
        deleteButton.setOnClickListener { deleteSelected() }

        // Nothing is selected yet, so the delete button starts dimmed and disabled.
        updateDeleteState(0)
    }

    /**
     * Delete is enabled only for a positive count: 0 gives alpha 0.4 and disabled, while 3 gives
     * full alpha and enabled.
     */
    fun updateDeleteState(count: Int) {
        deleteButton.alpha = if (count > 0) 1.0f else 0.4f
        deleteButton.isEnabled = count > 0
    }

    /**
     * Deletes the selected sources in one request. On success the deleted rows leave the list,
     * sourceFactory runs (the sources tab reloads), and deleting the last source closes the
     * sheet; on failure only a toast is shown.
     */
    fun deleteSelected() {
        val chosen = adapter.getSelectedSources()
        if (chosen.isEmpty()) return
        // A missing argument falls back to an empty id, which is still passed to deleteSources.
        val collectionId = arguments?.getString("arg_collection_id") ?: ""
        // Null ids are skipped and toSet merges duplicates, so the toast counts distinct non-null
        // ids rather than chosen rows, while the full chosen list goes to deleteSources.
        val removeIds = chosen.mapNotNull { it.contentId }.toSet()
        // The result is checked with == true, so a null result takes the failure branch.
        viewModel.deleteSources(collectionId, chosen) { ok ->
            if (ok == true) {
                cn.pelrodor.ai.common.util.ToastUtils.showToastText(getString(R.string.nb_delete_sources_success, removeIds.size))
                // Both the selection and the rows are pruned before onSelectionChanged reports
                // their new sizes; for example, deleting the 2 selected rows out of 5 reports 0
                // selected of 3.
                adapter.selectedIds.removeAll(removeIds)
                adapter.sources.removeAll { (it.contentId ?: "") in removeIds }
                adapter.notifyDataSetChanged()
                adapter.onSelectionChanged(adapter.selectedIds.size, adapter.sources.size)
                sourceFactory?.invoke()
                if (adapter.sources.isEmpty()) dismiss()
            } else {
                cn.pelrodor.ai.common.util.ToastUtils.showToastText("删除失败，请重试")
            }
        }
    }
}
