/*
 * View binding for one recent-task row: inflate loads kb_item_recent_task and passes the result to
 * bind, which looks up the type icon, title, meta line, status group with its icon and text, and
 * retry group by id and keeps them in fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.knowledgebase.impl.R

/**
 * The views of a recent-task row (layout kb_item_recent_task), as RecentTaskAdapter binds them.
 */
class KbItemRecentTaskBinding private constructor(
    private val rootView: LinearLayout,
    val ivTypeIcon: ImageView,
    val tvTitle: TextView,
    val tvMeta: TextView,
    val statusGroup: LinearLayout,
    val ivStatusIcon: ImageView,
    val tvStatus: TextView,
    val retryGroup: LinearLayout,
) : ViewBinding {

    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): KbItemRecentTaskBinding {
            // With attachToParent false the inflated row itself is bound; the parent only supplies
            // layout parameters.
            return bind(inflater.inflate(R.layout.kb_item_recent_task, parent, attachToParent))
        }

        @JvmStatic
        fun bind(view: View): KbItemRecentTaskBinding {
            return KbItemRecentTaskBinding(
                view as LinearLayout,
                view.findViewById(R.id.ivTypeIcon),
                view.findViewById(R.id.tvTitle),
                view.findViewById(R.id.tvMeta),
                view.findViewById(R.id.statusGroup),
                view.findViewById(R.id.ivStatusIcon),
                view.findViewById(R.id.tvStatus),
                view.findViewById(R.id.retryGroup),
            )
        }
    }
}
