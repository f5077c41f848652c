/*
 * Binds content entries into RecyclerView rows. Each ContentItem wraps a MyContentBean and
 * precomputes an https cover URL, and onBindViewHolder fills the cover, title, summary,
 * statistics, author and menu from the bean. Covers load through Glide, and avatars load through
 * ImageLoader. When the bean has a status, a status icon is put in front of the title, the menu is
 * shown and the bottom view is hidden; without a status the menu is hidden and the bottom view is
 * shown.
 */
package cn.pelrodor.ai.content.impl

import android.graphics.drawable.ColorDrawable
import android.text.SpannableString
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.ImageLoader
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.content.api.ContentStatus
import cn.pelrodor.ai.content.api.bean.MyContentBean
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import app.core.AppHolder
import binder.ItemBinder

class ContentAdapter : ItemBinder() {

    var listener: OptionsPopupInvoker? = null

    /**
     * Each view lookup is nullable, so a layout without any of these ids still binds, because
     * every use below goes through a safe call.
     */
    class ContentViewHolder(view: View, val adapter: ContentAdapter) : RecyclerView.ViewHolder(view) {
        val coverView: ImageView? = itemView.findViewById(R.id.iv_cover)
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val summaryView: TextView? = itemView.findViewById(R.id.tv_content)
        val viewCountView: TextView? = itemView.findViewById(R.id.tv_view)
        val likeCountView: TextView? = itemView.findViewById(R.id.tv_like)
        val commentCountView: TextView? = itemView.findViewById(R.id.tv_comment)
        val avatarView: ImageView? = itemView.findViewById(R.id.iv_avatar)
        val nickView: TextView? = itemView.findViewById(R.id.tv_nick)

        val menuView: ImageView? = itemView.findViewById(R.id.iv_menu)
        val bottomView: View? = itemView.findViewById(R.id.v_btm)

        companion object {
            // The drawable keeps its intrinsic size and is moved down by T1, so for top 2 and
            // height 40 the bounds run from 2 to 42. An unresolved drawable returns early and
            // leaves the view's previous icon in place.
            fun setCompoundIcon(view: TextView?, @DrawableRes resId: Int) {
                val d = AppUtils.getDrawableById(resId) ?: return
                val w = d.intrinsicWidth
                val h = d.intrinsicHeight
                val top = AndroidUtils.getDimenPx(CommonR.dimen.T1)
                d.setBounds(0, top, w, h + top)
                view?.setCompoundDrawables(d, null, null, null)
            }
        }
    }

    class ContentItem(val bean: MyContentBean) : Unique {
        override val id: Long
            get() = this.hashCode().toLong()
        val coverUrl = bean.extra?.images?.firstOrNull { it.startsWith("https://") } ?: ""
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.content_item_tab_list, parent, false)
        return ContentViewHolder(view, this)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        item: Any
    ) {
        val holder = holder as ContentViewHolder
        val itemBean = item as ContentItem
        val position = holder.adapterPosition
        val content = itemBean.bean

        // 封面
        val coverUrl =
            if (item.bean.isDiscoverArticle) item.coverUrl else content.cover
        val color =
            AppUtils.getAppColor(CommonR.color.white)
        if (holder.itemView.context != null) {
            holder.coverView?.let { image ->
                val options = RequestOptions()
                    .placeholder(ColorDrawable(color))
                    .error(CommonR.drawable.ic_default_cover)
                // The placeholder is plain white, and failed loads show ic_default_cover.
                Glide.with(ImageLoader.getSafeContext(holder.itemView.context!!))
                    .load(coverUrl).apply(options).into(image)
            }
        }

        // 文本
        holder.summaryView?.text = content.summary
        holder.titleView?.text = content.title

        val isDrawable = content.hasStatus
        if (isDrawable) {
            val size = AndroidUtils.getDimenPx(CommonR.dimen.T42)
            // An unmapped or null status code gives null, which falls to the publish icon just
            // like PUBLISHED.
            val statusFlag = ContentStatus.codeToStatusMap[content.status]
            val resId = when (statusFlag) {
                ContentStatus.PUBLISHED -> CommonR.drawable.ic_tag_publish_l
                ContentStatus.REVIEWING -> CommonR.drawable.ic_tag_reviewing_l
                ContentStatus.REJECTED -> CommonR.drawable.ic_tag_rejected_l
                ContentStatus.OFFLINE -> {
                    AndroidUtils.getDimenPx(CommonR.dimen.T32).run {
                        return@run CommonR.drawable.ic_tag_offline_l
                    }
                }

                else -> CommonR.drawable.ic_tag_publish_l
            }
            val imageSpan = ImageSpan(AppHolder.getInstance() as FlowApplication, resId)
            // The title gets two leading spaces, and the ImageSpan replaces only the first one,
            // leaving a single space after the icon. Because the title was reset from
            // content.title just above, rebinding does not stack icons.
            val spannable = SpannableString("  ${holder.titleView?.text}")
            spannable.setSpan(imageSpan, 0, 1, 0)
            holder.titleView?.text = spannable
        }

        // 统计
        holder.viewCountView?.text = content.statistics?.get("VIEW") ?: "0"
        holder.likeCountView?.text = content.statistics?.get("LIKE") ?: "0"
        holder.commentCountView?.text = content.statistics?.get("COMMENT") ?: "0"
        ContentViewHolder.setCompoundIcon(holder.viewCountView, CommonR.drawable.ic_content_eye)
        ContentViewHolder.setCompoundIcon(holder.likeCountView, CommonR.drawable.ic_content_heart)
        ContentViewHolder.setCompoundIcon(holder.commentCountView, CommonR.drawable.ic_content_comment)

        // 作者
        holder.nickView?.text = content.extra?.authorNickname
        ImageLoader.loadImage(
            holder.itemView.context, content.extra?.authorAvatar, holder.avatarView, 0
        )

        // 操作

        holder.menuView?.apply {
            // The menu is visible only when hasStatus is true, and it is paired below with the
            // bottom view, which follows the opposite rule.
            visibility = if (isDrawable) View.VISIBLE else View.GONE
            setOnClickListener(
                ContentActionClickListener(
                    holder, 0, content, itemBean
                )
            )
        }
        holder.bottomView?.apply {
            visibility = if (isDrawable) {
                View.GONE
            } else {
                View.VISIBLE
            }
        }

        holder.itemView.setOnClickListener(
            MultiActionClickListener(holder, 0, content)
        )
    }

}
