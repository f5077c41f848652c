package spaces.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.binder.ItemBinder
import app.binding2.DialogActionsBinding
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorItemCallback

class FolderSelectorAdapter(
    private val itemClickListener: SpacesSelectorItemCallback,
    private val foldListener: CallbackDispatcher,
    private val folderSelectListener: CallbackDispatcher2,
): ItemBinder() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(
            R.layout.spaces_selector_folder_item,
            parent,
            false
        )
        return FolderSelectorViewHolder(itemClickListener, foldListener, folderSelectListener, view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val holder = holder as FolderSelectorViewHolder
        val item = item as FolderSelectorItem

        with(holder.binding) {
            // The item becomes the binding's action listener again on each bind, so a recycled
            // view never keeps the old row's item.
            actionListener = item

            // Expanded folders show the arrow upright and collapsed ones at -90 degrees. Both
            // branches set the rotation because recycled views keep the last value.
            if (item.expanded) {
                icon.rotation = 0f
            } else {
                icon.rotation = -90f
            }
        }
    }

    class FolderSelectorViewHolder(
        val onItemClick: SpacesSelectorItemCallback,
        val onFoldFolderClick: CallbackDispatcher,
        val onFolderSelectClick: CallbackDispatcher2,
        view: View
    ): RecyclerView.ViewHolder(view) {
        val binding: DialogActionsBinding = DialogActionsBinding.bind(view).apply {
            // The holder is the selection listener, which gives the layout the item, fold and
            // select callbacks.
            selectionListener = this@FolderSelectorViewHolder
            lifecycleOwner = getActivity(itemView)
        }
    }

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

        override val id: Long
            get() = hashCode().toLong()
    }

}
