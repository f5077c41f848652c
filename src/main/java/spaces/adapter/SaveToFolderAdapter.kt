/*
 * Shows spaces as checkable save targets. Each holder hands itself to the binding as its listener,
 * and onBindViewHolder swaps in a SaveToFolderItem and flushes the binding. The companion's
 * toggleChecked flips an item's check and posts the new state on the default EventBus.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.binding2.ItemBaseBinding
import app.event.SelectionChangedEvent
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import org.greenrobot.eventbus.EventBus

class SaveToFolderAdapter : ItemViewBinder<SaveToFolderAdapter.SaveToFolderItem, SaveToFolderAdapter.SaveToFolderViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SaveToFolderViewHolder {
        val binding = ItemBaseBinding.inflate(inflater, parent, false)
        return SaveToFolderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SaveToFolderViewHolder, item: SaveToFolderItem) {
        val binding = (holder as SaveToFolderViewHolder).binding
        binding.setItem(item as SaveToFolderItem)
        binding.executePendingBindings()
    }

    class SaveToFolderViewHolder(
        val binding: ItemBaseBinding
    ): RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setListener(this)
            binding.lifecycleOwner = itemView.getActivity()
        }

        companion object{
            // 切换选中状态并发送选中变化事件
            fun toggleChecked(item: SaveToFolderItem) {
                // The `!!` needs checkedState to hold a value; it starts false, so the first
                // toggle gives true.
                item.checkedState.value = !item.checkedState.value!!
                // The event carries the item's hashCode, the same number id returns as a Long, and
                // the new state; for example, toggling an unchecked item posts (hash, true).
                EventBus.getDefault().post(SelectionChangedEvent(item.hashCode(), item.checkedState.value == true))
            }
        }
    }

    class SaveToFolderItem(
        val spaceInfo: SimpleSpaceInfo
    ): Unique, CheckableItem {
        val name = spaceInfo.name
        override val checkedState = MutableLiveData(false)

        // 文件数量显示文本
        val fileCountText = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_file_count, spaceInfo.totalCnt.toString())

        /**
         * toggleChecked does not change this field; it is kept apart from checkedState.
         */
        var selected: Boolean = false
        override val id: Long
            get() = hashCode().toLong()
    }
}
