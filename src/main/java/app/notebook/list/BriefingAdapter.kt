/*
 * Binds briefing entries into a multitype list. Each BriefingDisplayItem is wrapped in a
 * BriefingItem whose id comes from the briefing id. onCreateViewHolder inflates the row and builds
 * its binding by hand, checking every child view. onBindViewHolder fills the unread dot, the title
 * and the time-plus-source subtitle, and sends row taps to the host callback.
 */
package app.notebook.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemBriefingBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingTimeFormatter
import com.drakeet.multitype.ItemViewBinder

class BriefingAdapter(val host: (BriefingDisplayItem) -> Unit) :
    ItemViewBinder<BriefingAdapter.BriefingItem, BriefingAdapter.BriefingViewHolder>() {

    class BriefingItem(val briefing: BriefingDisplayItem) : Unique {
        /**
         * Derived from the hash of briefingId, so two items with equal briefingId values get the
         * same id.
         */
        override val id: Long
            get() = briefing.briefingId.hashCode().toLong()
    }

    class BriefingViewHolder(val binding: ItemBriefingBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: BriefingViewHolder, item: BriefingItem) {
        val binding = holder.binding
        val briefing = item.briefing

        binding.unreadDot.run {
            // GONE rather than INVISIBLE, so a read row frees the dot's space.
            visibility = if (briefing.unread) View.VISIBLE else View.GONE
        }

        binding.briefingTitle.run {
            text = briefing.title
        }

        binding.briefingSubtitle.run {
            // The formatted creation time and the knowledge name are joined by a fixed label.
            text = "${BriefingTimeFormatter.formatBriefingTime(briefing.gmtCreate)}   来自 ${briefing.knowledgeName}"
        }

        /**
         * The listener is set again on every bind, so a recycled row reports the briefing it shows
         * now.
         */
        binding.root.setOnClickListener { host(briefing) }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BriefingViewHolder {
        // attachToRoot is false; the parent only supplies layout params, and the adapter attaches
        // the row.
        val view = inflater.inflate(R.layout.nb_item_briefing, parent, false)
        // Holds the id of the view being looked up, reported if it is missing
        var missingId = R.id.briefingSubtitle
        // Views are checked in the order subtitle, title, unread dot, and the first one missing is
        // reported.
        val briefingSubtitle = view.findViewById<TextView>(missingId)
        if (briefingSubtitle != null) {
            missingId = R.id.briefingTitle
            val briefingTitle = view.findViewById<TextView>(missingId)
            if (briefingTitle != null) {
                missingId = R.id.unreadDot
                val unreadDot = view.findViewById<View>(missingId)
                if (unreadDot != null) {
                    // The root is cast to FrameLayout, so the layout's root must be a FrameLayout.
                    return BriefingViewHolder(
                        ItemBriefingBinding(
                            view as FrameLayout,
                            briefingSubtitle,
                            briefingTitle,
                            unreadDot
                        )
                    )
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
