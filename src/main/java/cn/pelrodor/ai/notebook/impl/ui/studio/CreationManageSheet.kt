package cn.pelrodor.ai.notebook.impl.ui.studio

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

import com.drakeet.multitype.MultiTypeAdapter

import app.notebook.list.CreationAdapter

import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.sources.SelectAllClickListener
import cn.pelrodor.ai.notebook.impl.ui.sources.SelectionToggleAction
import cn.pelrodor.ai.notebook.impl.ui.sources.SheetHeightOnShowListener

/**
 * Bottom sheet that lists the creations handed to it with a checkbox per row, lets the user pick
 * some or all of them, and passes the chosen ones to loginHelper when delete is tapped. creations
 * must be set before the view is created, because onViewCreated reads it once to build the rows.
 * selectedCreations holds the selection state. It is handed, together with the select-all icon,
 * count and delete views, to SelectionToggleAction and SelectAllClickListener. updateSelectionUi
 * then derives the count text, the delete button's enabled state and the three-state select-all
 * icon from it.
 */
public class CreationManageSheet: BaseBottomSheetDialogFragment() {
    
    /**
     * Receives the selected creations when delete is tapped. If it is null, the tap only dismisses
     * the sheet.
     */
    public var loginHelper: ((List<NotebookCreationBean>) -> Any?)? = null
    
    public var creations: List<NotebookCreationBean> = emptyList()
    /**
     * Keeps selection order and holds each creation at most once. Membership uses the bean's
     * equals, which the per-row selected lookup relies on.
     */
    public val selectedCreations: LinkedHashSet<NotebookCreationBean> = LinkedHashSet()
    
    // 更新全选图标、已选数量和删除按钮状态
    public fun updateSelectionUi(selectAllIcon: ImageView, selectedCount: TextView, btnDelete: TextView) {
        // With 2 of 5 selected, the icon is partial and delete is enabled; 5 of 5 shows checked.
        // With 0 of 0 the icon is unchecked, because total > 0 guards the checked case, and delete
        // stays disabled.
        val selected = selectedCreations.size
        val total = creations.size
        selectedCount.text = getString(R.string.nb_manage_creations_selected, selected, total)
        btnDelete.isEnabled = selected > 0
        selectAllIcon.setImageResource(
            if (selected == total && total > 0) {
                R.drawable.nb_search_item_checkbox_checked
            } else if (selected == 0) {
                R.drawable.nb_search_item_checkbox_unchecked
            } else {
                R.drawable.nb_search_item_checkbox_partial
            }
        )
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        val btnClose = view.findViewById<ImageView>(R.id.btnClose)
        val selectAllIcon = view.findViewById<ImageView>(R.id.ivSelectAll)
        val selectedCount = view.findViewById<TextView>(R.id.tvSelectedCount)
        val selectAllContainer = view.findViewById<LinearLayout>(R.id.selectAllContainer)
        val recyclerView = view.findViewById<RecyclerView>(R.id.creationList)
        val btnDelete = view.findViewById<TextView>(R.id.btnDelete)
        
        btnClose.setOnClickListener {
            dismiss()
        }
        
        val adapter = MultiTypeAdapter()
        // Asked by row position whether that row's creation is selected.
        val itemCallback: (Any?) -> Any? = { position -> creations.getOrNull(position as Int)?.let { selectedCreations.contains(it) } ?: false }
        
        adapter.register(
            CreationAdapter.CreationItem::class.java,
            CreationAdapter(
                itemCallback,
                SelectionToggleAction(this, selectAllIcon, selectedCount, btnDelete, 1)
            )
        )
        recyclerView.apply {
            this.setLayoutManager(LinearLayoutManager(requireContext()))
            this.setAdapter(adapter)
        }
        
        // 设置数据
        adapter.items = creations.mapIndexed { index, creation ->
            CreationAdapter.CreationItem(creation, index)
        }
        // Each row carries its index, which matches the position that itemCallback looks up in
        // creations.
        adapter.notifyDataSetChanged()
        
        // 全选容器点击事件
        selectAllContainer.setOnClickListener(SelectAllClickListener(this, adapter, selectAllIcon, selectedCount, btnDelete, 1))
        
        // 更新选中状态显示
        updateSelectionUi(selectAllIcon, selectedCount, btnDelete)
        
        // 删除按钮点击事件
        // An empty selection leaves the sheet open and skips the callback.
        btnDelete.setOnClickListener {
            // The selection is copied into a list, so the callback gets a snapshot in selection
            // order.
            val chosen = selectedCreations.toList()
            if (chosen.isNotEmpty()) {
                loginHelper?.invoke(chosen)
                dismiss()
            }
        }
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        
        // Attached when the dialog is built, so the listener runs when the sheet is shown.
        dialog.setOnShowListener(SheetHeightOnShowListener(this, 1))
        
        return dialog
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout must contain every id looked up in onViewCreated. A missing id yields null,
        // and its first use there throws.
        return inflater.inflate(R.layout.nb_sheet_creation_manage, container, false)
    }
}
