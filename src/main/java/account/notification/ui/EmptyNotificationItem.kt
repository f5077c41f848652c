/*
 * Binds the empty-state row of the notification list on top of the base page-state binder. It
 * fills the hint text and image only when they are set, then pushes the page-state container down
 * by a top margin. That margin is computed once, when the item is constructed. Construction needs
 * AppHolder to hold a FlowApplication, because the cast used for the margin throws otherwise.
 */
package account.notification.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.core.AppHolder
import app.list.PageStateBinder
import cn.pelrodor.ai.account.impl.R
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.setTopMargin

/**
 * 空页面Item
 */
class EmptyNotificationItem :
    PageStateBinder(R.layout.notification_empty_view) {

    // 提示文字内容
    val text: CharSequence? = null

    // 图片资源
    val imageRes: Int = 0

    // 顶部边距：屏幕长边的 1/3 减去状态栏高度和 46dp
    val height: Int = AppUtils.getLargerScreenSide(AppHolder.getInstance() as FlowApplication) / 3 - AppUtils.getStatusBarHeight(AppHolder.getInstance() as FlowApplication) - AndroidUtils.dpIntToPx(46)

    override fun onBindViewHolder(
        holder: PageStateBinder.ViewHolder,
        item: PageStateBinder.AdapterConfig
    ) {
        super.onBindViewHolder(holder, item)
        val viewHolder = holder
        viewHolder.itemView.apply {
            text?.let {
                viewHolder.itemView.findViewById<TextView>(R.id.emptySpaceTv).text = text
            }

            if (imageRes != 0) {
                viewHolder.itemView.findViewById<ImageView>(R.id.emptySpaceIv)
                    .setImageResource(imageRes)
            }
            // Example: a 2400px long side, an 84px status bar and 46dp as 138px give 800 - 84 -
            // 138 = 578px. The container lookup uses !!, so the layout must contain
            // pageStateViewContainer.
            setTopMargin(
                this@EmptyNotificationItem.height,
                viewHolder.itemView.findViewById<View>(cn.pelrodor.ai.common.util.R.id.pageStateViewContainer)!!
            )
        }
    }

    class EmptyNotificationItemType : PageStateBinder.AdapterConfig() {
        override val id: Long get() = hashCode().toLong()
    }
}
