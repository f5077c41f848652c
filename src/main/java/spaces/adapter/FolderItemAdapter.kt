/*
 * Shows space folder rows with a file count. Each holder registers itself as the binding's click
 * handler and stores the adapter's single callback. onBindViewHolder swaps in a SpaceItem and
 * flushes the binding, so the row is current before it is drawn.
 */
package spaces.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import app.binding2.BaseSpaceItemBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo

class FolderItemAdapter(
    private val clickListener: (Any?) -> Any?
): ItemViewBinder<FolderItemAdapter.SpaceItem, FolderItemAdapter.FolderItemViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FolderItemViewHolder {
        val binding = BaseSpaceItemBinding.inflate(inflater, parent, false)
        // The same callback object goes to every holder this adapter creates.
        return FolderItemViewHolder(binding, clickListener)
    }

    override fun onBindViewHolder(holder: FolderItemViewHolder, item: SpaceItem) {
        val binding = (holder as FolderItemViewHolder).binding
        binding.setItemModel(item as SpaceItem)
        binding.executePendingBindings()
    }

    class FolderItemViewHolder(
        val binding: BaseSpaceItemBinding,
        val clickListener: (Any?) -> Any?
    ): RecyclerView.ViewHolder(binding.root) {

        init {
            binding.setClickHandler(this)
            binding.lifecycleOwner = itemView.getActivity()
        }
    }

    class SpaceItem(
        val spaceInfo: SimpleSpaceInfo
    ): Unique, CheckableItem {
        val name = spaceInfo.name
        override val checkedState = MutableLiveData(false)
        /**
         * Formatted once at construction by inserting totalCnt as a string into spaces_file_count;
         * for example, 12 becomes "12".
         */
        val fileCountText = AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_file_count, spaceInfo.totalCnt.toString())

        /**
         * Comes from the object's own hashCode, so it follows object identity, not spaceId.
         */
        override val id: Long
            get() = hashCode().toLong()
    }
}
