/*
 * Binds task rows onto a cover layout. Each holder hands itself to the binding as listener,
 * exposes the click and publish callbacks the adapter received, and uses its activity as lifecycle
 * owner. On bind, a cover image is chosen from the report's file type. The item is then pushed
 * into the binding and applied immediately.
 */
package app.community.list

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.community.impl.bean.CommunityMyReportBean
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import com.bumptech.glide.Glide
import app.community.databinding.CoverBindingBase
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.drakeet.multitype.ItemViewBinder

class TaskItemAdapter(
    private val clickListener: (TaskItemAdapter.TaskItem) -> Unit,
    private val publishListener: (TaskItemAdapter.TaskItem) -> Unit
) :
    ItemViewBinder<TaskItemAdapter.TaskItem, TaskItemAdapter.TaskItemViewHolder>() {

    class TaskItemViewHolder(
        val binding: CoverBindingBase,
        val clickListener: (TaskItem) -> Unit,
        val publishListener: (TaskItem) -> Unit
    ) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.setListener(this)
            binding.lifecycleOwner = this.itemView.getActivity()
        }
    }

    class TaskItem(
        val sessionId: String = "",
        val title: String = "",
        val manusUrl: String = "",
        val report : CommunityMyReportBean? = null
    ) : Unique {
        /**
         * Two items with the same sessionId share an id, and the default empty sessionId gives 0.
         */
        override val id: Long
            get() = sessionId.hashCode().toLong()
        val coverUrl = ""
    }

    override fun onBindViewHolder(holder: TaskItemViewHolder, item: TaskItem) {
        val binding = holder.binding
        if (item.coverUrl.isEmpty()) {
            try {
                // A missing report or file type becomes an empty string here.
                val type = item.report?.fileType.orEmpty()
                val coverRes =
                    if (type.equals("html", ignoreCase = true)) {
                        R.drawable.common_html_file_cover_ic
                    } else {
                        // Other types, the empty one included, are passed to SpaceFileType for its
                        // cover drawable.
                        val fileType: SpaceFileType = SpaceFileType.fromExtension(item.report?.fileType ?: "")
                        fileType.coverResId
                    }
                try {
                    binding.coverIv.setImageResource(coverRes)
                } catch (e: Exception) {
                    // If setting the resource throws, the cover view is hidden instead.
                    binding.coverIv.setGone()
                }
            } catch (e: Exception) {
                // Failures in the type lookup are only logged, and the cover keeps whatever the
                // recycled view last showed.
                e.printStackTrace()
            }
        } else {
            binding.coverIv.apply {
                var ctx = context

                // an activity that is going away can no longer host a Glide request
                if (ctx is Activity) {
                    if (ctx.isDestroyed || ctx.isFinishing) {
                        ctx = ctx.applicationContext
                    }
                }

                Glide.with(ctx)
                    .load(item.coverUrl)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.coverIv)
            }
        }

        binding.setItem(item)
        // Runs the pending bindings now, so a recycled row shows this item's data before the next
        // frame.
        binding.executePendingBindings()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TaskItemViewHolder {
        return TaskItemViewHolder(
            CoverBindingBase.inflate(inflater, parent, false),
            clickListener,
            publishListener
        )
    }
}
