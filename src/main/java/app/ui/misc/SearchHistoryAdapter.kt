/*
 * Renders chat-history search results. Each bound row shows the title with the first
 * case-insensitive keyword match coloured, and a time formatted as HH:mm for today or MM-dd
 * otherwise. It also shows an app label looked up in the account service's mode map, plus a
 * file-type detail and cover for MANUS_CHATBOT sessions that have a file type. The adapter-wide
 * keyword must be set before rows are bound, because each bind reads it once. Clicking a row
 * reports its session id, title and chat ids to the listener supplied to the adapter.
 */
package app.ui.misc

import binder.ItemBinder
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.SessionItemBindingBase
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.api.model.ChatHistoryItem
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import app.registry.ServiceRegistry
import appconfig.AccountInfoService
import java.util.Date

class SearchHistoryAdapter(val clickListener: (String, String, List<String>) -> Unit) : ItemBinder() {

    class HistoryItem(item: ChatHistoryItem) : Unique {
        val title = item.title
        val time = item.time
        val appCode = item.appCode
        val sessionId = item.sessionId
        val chatIds = item.chatIds
        val manusFileType = item.manusFileType
        private val answer = item.answer
        override val id: Long
            get() = hashCode().toLong()
    }

    class HistoryViewHolder(view: View, val onClick: (String, String, List<String>) -> Unit) : RecyclerView.ViewHolder(view) {
        /**
         * Held as nullable, and every use below goes through safe calls, so a missing binding
         * leaves the row untouched.
         */
        val binding: SessionItemBindingBase?

        init {
            binding = SessionItemBindingBase.bind(itemView).apply {
                this?.lifecycleOwner = itemView.activity
            }
        }
    }

    /**
     * Search text to highlight in titles; when it is empty, titles are shown plain.
     */
    var keyword = ""

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return HistoryViewHolder(inflater.inflate(cn.pelrodor.ai.home.impl.R.layout.item_history, parent, false), clickListener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as HistoryViewHolder
        item as HistoryItem
        val position = holder.position
        val binding = holder.binding

        val keyword = keyword

        val title = item.title
        if (keyword.isNotEmpty()) {
            binding?.titleView?.run {
                val sb = SpannableString(title)
                // Only the first match is coloured, found ignoring case; for example keyword ai in
                // the title Notes on AI gives start 9 and end 11, and a title with no match is
                // shown unstyled.
                val start = title.indexOf(keyword, 0, true)
                if (start != -1) {
                    val end = start + keyword.length
                    sb.setSpan(ForegroundColorSpan(AppUtils.getAppColor(R.color.brand_l)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                text = sb
            }
        } else {
            binding?.titleView?.text = title
        }

        binding?.timeView?.run {
            text = if (RelativeTimeFormat.isToday(item.time)) {
                RelativeTimeFormat.formatDate("HH:mm", Date(item.time))
            } else {
                RelativeTimeFormat.formatDate("MM-dd", Date(item.time))
            }
        }

        var tag = ""
        val appCode = item.appCode
        binding?.appNameView?.run {
            // The last entry whose key matches the app code wins.
            tag = ServiceRegistry.firstOf(AccountInfoService::class.java).modeMap?.lastOrNull { it.key == appCode }?.value.orEmpty()
            val icon = binding.iconView
            // An unknown app code or a null map gives an empty tag, which hides both the label and
            // the icon.
            if (tag.isNotEmpty()) {
                visibility = View.VISIBLE
                this.text = tag
                icon?.visibility = View.VISIBLE
            } else {
                visibility = View.GONE
                icon?.visibility = View.GONE
            }
        }

        val manusFileType = item.manusFileType
        // Detail and cover are shown only for MANUS_CHATBOT sessions with a non-empty file type,
        // yet the cover and detail text below are still computed for every row.
        if (!manusFileType.isNullOrEmpty() && appCode == "MANUS_CHATBOT") {
            binding?.detailView?.setVisible()
            binding?.coverView?.setVisible()
        } else {
            binding?.detailView?.setGone()
            binding?.coverView?.setGone()
        }

        val ext = manusFileType.orEmpty()

        binding?.coverView?.run {
            // html in any letter case maps to the common HTML cover; other extensions use
            // SpaceFileType's cover, and if setting that resource throws, the cover is hidden.
            val coverRes = if (ext.equals("html", ignoreCase = true)) {
                R.drawable.common_html_file_cover_ic
            } else {
                SpaceFileType.fromExtension(ext).coverResId
            }
            try {
                setImageResource(coverRes)
            } catch (ex: Exception) {
                setGone()
            }
        }
        val detailDisplay = if (manusFileType.orEmpty().equals("html", ignoreCase = true)) {
            AppUtils.getStringFormatted(R.string.webpage)
        } else {
            SpaceFileType.fromExtension(ext).displayName.orEmpty()
        }.takeIf { it.isNotEmpty() }
        binding?.detailView?.text = detailDisplay.orEmpty()

        // The listener is reattached on every bind, so a recycled row reports the item currently
        // bound to it rather than an earlier one.
        holder.itemView.setOnClickListener { holder.onClick(item.sessionId, item.title, item.chatIds) }

        val binder = holder.binding
        // The day icon is set in light mode only; dark mode keeps the current one.
        if (!ThemeUtils.isDarkMode()) {
            binder?.iconView?.setImageResource(if (appCode == "MANUS_CHATBOT") R.drawable.ic_manus_day else  R.drawable.ic_ai_day)
        }
    }
}
