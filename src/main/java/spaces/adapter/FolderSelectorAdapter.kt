/*
 * Shows folders in a selector where they can be expanded and checked. The holder takes three
 * callbacks from the adapter and hands itself to the binding as its listener. onBindViewHolder
 * sets the item and turns the arrow to match the item's expanded flag. That flag is a plain field,
 * so changing it moves the arrow only once the row is bound again.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.binding2.DialogActionsBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo

class FolderSelectorAdapter(
    private val itemClickListener: (Any?) -> Any?,
    private val foldListener: (Any?) -> Any?,
    private val folderSelectListener: (Any?) -> Any?,
): ItemViewBinder<FolderSelectorAdapter.FolderSelectorItem, FolderSelectorAdapter.FolderSelectorViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FolderSelectorViewHolder {
        val view = inflater.inflate(
            R.layout.spaces_selector_folder_item,
            parent,
            false
        )
        return FolderSelectorViewHolder(itemClickListener, foldListener, folderSelectListener, view)
    }

    override fun onBindViewHolder(holder: FolderSelectorViewHolder, item: FolderSelectorItem) {
        val holder = holder as FolderSelectorViewHolder
        val item = item as FolderSelectorItem

        with(holder.binding) {
            setItem(item)

            // Both branches set the rotation because a reused holder keeps the angle from its
            // previous item: 0° when expanded, −90° when collapsed.
            if (item.expanded) {
                arrowIv.rotation = 0f
            } else {
                arrowIv.rotation = -90f
            }
        }
    }

    class FolderSelectorViewHolder(
        val itemClickListener: (Any?) -> Any?,
        val foldListener: (Any?) -> Any?,
        val folderSelectListener: (Any?) -> Any?,
        view: View
    ): RecyclerView.ViewHolder(view) {
        /**
         * Bound once per holder; only the item variable and the arrow angle change on later binds.
         */
        val binding: DialogActionsBinding = DialogActionsBinding.bind(view).apply {
            setListener(this@FolderSelectorViewHolder)
            lifecycleOwner = itemView.getActivity()
        }
    }

    /**
     * selected, checkedState and expandState are separate values: checkedState and expandState
     * start false whatever selected is, and the arrow in onBindViewHolder reads expanded, not
     * expandState.
     */
    class FolderSelectorItem(
        val spaceInfo: SimpleSpaceInfo,
        var selected: Boolean
    ): Unique, CheckableItem {

        // 展开标志
        var expanded = false

        // 名称
        val name = spaceInfo.name

        // 空间 ID
        val spaceId = spaceInfo.spaceId

        // 文件数量
        val totalCnt = spaceInfo.totalCnt

        // 选中状态
        override val checkedState = MutableLiveData(false)

        // 展开状态
        val expandState = MutableLiveData(false)

        /**
         * Taken from the object's own hashCode, so two items for the same spaceId get different
         * ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

}
