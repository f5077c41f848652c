/*
 * Renders chat history rows for a RecyclerView through the ItemBinder base. onCreateViewHolder
 * inflates the row and builds a HistoryViewHolder that carries the three callbacks, and
 * onBindViewHolder fills the title, time, app name, file cover and detail from a HistoryItem.
 * HistoryItem wraps a ChatHistoryItem and adds mutable flags that the binder reads and clears, so
 * the check-box slides in animateCheck run once per state change instead of on every rebind.
 * Clicks go to onClick with the item and the bound position, and long presses go through
 * HistoryLongClickListener.
 */
package app.ui.misc

import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import app.registry.ServiceRegistry
import binder.ItemBinder
import app.binding.SessionItemBindingBase
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.visible
import cn.pelrodor.ai.home.api.model.ChatHistoryItem
import cn.pelrodor.ai.spaces.api.util.SpaceFileType
import appconfig.AccountInfoService
import java.util.Date

/**
 * The three lambdas are only handed on to each view holder; during bind, ifCheckVisible decides
 * whether rows with an unlisted checkStatus still show the check box.
 */
class HistoryAdapter constructor(
    val onClick: (HistoryAdapter.HistoryItem, Int) -> Unit,
    val onLongClick: (Any?, Any?, Any?, Any?, Any?) -> Any,
    val ifCheckVisible: () -> Boolean,
) : ItemBinder() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val itemView = inflater.inflate(cn.pelrodor.ai.home.impl.R.layout.item_history, parent, false)
        return HistoryViewHolder(itemView, onClick, onLongClick, ifCheckVisible)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, data: Any) {
        val viewHolder = holder as HistoryViewHolder
        val dataItem = data as HistoryItem
        // Read once here and captured by both listeners below, so a click reports the position the
        // row had at this bind.
        val position = viewHolder.position

        val binding = viewHolder.binding
        //  标题
        binding?.titleView?.text = dataItem.title
        //  时间
        binding?.timeView?.text = dataItem.time.let {
            val date = Date(it)
            // Today's timestamps show hour and minute, older ones month and day; the choice is
            // made from the raw millisecond value.
            if (RelativeTimeFormat.isToday(it)) {
                RelativeTimeFormat.formatDate("HH:mm", date)
            } else {
                RelativeTimeFormat.formatDate("MM-dd", date)
            }
        }
        //  appCode
        val appCode = dataItem.appCode
        if (binding != null) {
            binding.appNameView.let {
                // Looks up a display name for appCode in the account service's modeMap. If several
                // entries match, lastOrNull takes the last one; a missing map or no match yields
                // an empty string, which hides both the name and the app icon.
                val keyMap = ServiceRegistry.firstOf(AccountInfoService::class.java).modeMap
                    ?.lastOrNull { appCode == it.key }?.value ?: ""
                if (keyMap.isNotEmpty()) {
                    it.visibility = View.VISIBLE
                    it.text = keyMap
                    binding.iconView.visibility = View.VISIBLE
                } else {
                    it.visibility = View.GONE
                    binding.iconView.visibility = View.GONE
                }
            }
        }
        //  type, cover, detail
        val manusFileType = dataItem.manusFileType
        // Detail and cover are shown only when a file type exists and the app code is
        // MANUS_CHATBOT; otherwise both are gone, although the cover resource is still set below.
        if (!manusFileType.isNullOrEmpty() && appCode == "MANUS_CHATBOT") {
            //  文件不为空 且 chatbot
            binding?.detailView?.visible()
            binding?.coverView?.visible()
        } else {
            binding?.detailView?.gone()
            binding?.coverView?.gone()
        }
        //  封面
        if (binding != null) {
            // An html type in any letter case gets a fixed cover, and any other value, with null
            // turned into an empty string, is resolved by SpaceFileType.fromExtension. If setting
            // the resource throws, the cover is hidden and the bind goes on.
            binding.coverView.let { imageView ->
                val resId = if ("html".equals(manusFileType, true)) {
                    //  html 文件替换
                    R.drawable.common_html_file_cover_ic
                } else {
                    SpaceFileType.fromExtension(manusFileType.orEmpty()).coverResId
                }
                try {
                    imageView.setImageResource(resId)
                } catch (_: Exception) {
                    imageView.gone()
                }
            }
        }
        //  详情
        val detailDisplay = if ("html".equals(manusFileType, true)) {
            //  html 文件替换
            AppUtils.getString(R.string.webpage)
        } else {
            // An empty display name goes to null through ifEmpty and back to an empty string, so
            // the detail view is cleared instead of keeping a recycled row's text.
            SpaceFileType.fromExtension(manusFileType.orEmpty()).displayName.orEmpty()
        }.ifEmpty { null }
        binding?.detailView?.text = detailDisplay.orEmpty()
        //  点击事件
        viewHolder.itemView?.setOnClickListener { viewHolder.onClick(dataItem, position) }
        // Both listeners are replaced on every bind; otherwise a recycled view would report the
        // previous item.
        viewHolder.itemView?.setOnLongClickListener(HistoryLongClickListener(viewHolder, dataItem, position))
        //  切换图标
        binding?.iconView?.setImageResource(if (appCode == "MANUS_CHATBOT") R.drawable.ic_manus_day else R.drawable.ic_ai_day)

        // 1 hides the box, 2 shows it disabled, 3 shows it enabled, and any other value shows it
        // disabled only while ifCheckVisible returns true. The flags are cleared before animating,
        // so rebinding the same item does not replay the slide.
        when (dataItem.checkStatus) {
            1 -> {
                // hideAnimDone is consumed here and also disarms needsHideAnim, so the row lands
                // directly in the time-visible state without animating.
                if (dataItem.hideAnimDone) {
                    dataItem.hideAnimDone = false
                    /** 隐藏使用本地的 [dataItem.needsHideAnim] */
                    dataItem.needsHideAnim = false
                    binding?.checkView?.visibility = View.GONE
                    binding?.timeView?.visibility = View.VISIBLE
                } else if (dataItem.needsHideAnim) {
                    /**
                     * 动画只执行一遍
                     */
                    dataItem.needsHideAnim = false
                    viewHolder.animateCheck(false)
                } else {
                    binding?.checkView?.visibility = View.GONE
                    binding?.timeView?.visibility = View.VISIBLE
                }
            }

            2 -> {
                // translationX is reset because a recycled view may still carry an offset from an
                // earlier slide; animateCheck then sets its own start offset.
                binding?.checkView?.apply {
                    isEnabled = false
                    visibility = View.VISIBLE
                    translationX = 0F
                }
                /** 显示使用本地的 [dataItem.needsShowAnim] */
                if (dataItem.needsShowAnim) {
                    /**
                     * 动画只执行一遍
                     */
                    dataItem.needsShowAnim = false
                    viewHolder.animateCheck(true)
                } else {
                    // With no animation the time becomes INVISIBLE, not GONE, so it keeps its
                    // layout space next to the box.
                    binding?.timeView?.visibility = View.INVISIBLE
                }
            }

            3 -> {
                binding?.checkView?.apply {
                    isEnabled = true
                    visibility = View.VISIBLE
                    translationX = 0F
                }
                /** 显示使用本地的 [dataItem.needsShowAnim] */
                if (dataItem.needsShowAnim) {
                    /**
                     * 动画只执行一遍
                     */
                    dataItem.needsShowAnim = false
                    viewHolder.animateCheck(true)
                } else {
                    binding?.timeView?.visibility = View.INVISIBLE
                }
            }

            else -> {
                // Clearing needsShowAnim here means a later switch to status 2 or 3 shows the
                // already visible box without sliding it in again.
                if (viewHolder.ifCheckVisible?.invoke() == true) {
                    /** 显示使用本地的 [dataItem.needsShowAnim] */
                    dataItem.needsShowAnim = false
                    binding?.checkView?.apply {
                        isEnabled = false
                        visibility = View.VISIBLE
                        translationX = 0F
                    }
                    binding?.timeView?.visibility = View.INVISIBLE
                } else {
                    binding?.checkView?.visibility = View.GONE
                    binding?.timeView?.apply {
                        visibility = View.VISIBLE
                        alpha = 1F
                        translationX = 0F
                    }
                }
                // Whichever branch ran, the box is disabled in this state.
                binding?.checkView?.isEnabled = false
            }
        }
    }

    /**
     * Copies a ChatHistoryItem at construction; after that only title, checkStatus and the
     * animation flags change. Both animation flags start true, so the first bind into a shown or
     * hidden status animates.
     */
    final class HistoryItem constructor(item: ChatHistoryItem) : Unique {
        var title: String = item.title
        val time: Long = item.time
        val answer: String? = item.answer
        val appCode: String = item.appCode
        val sessionId: String = item.sessionId
        val chatIds: List<String> = item.chatIds
        val manusFileType: String? = item.manusFileType

        /** 根据当前页面状态；是否允许选中 */
        var checkStatus: Int = item.checkStatus
        /** 是否需要显示选择框 动画 */
        var needsShowAnim: Boolean = true
        /** 是否需要隐藏选择框 动画 */
        var needsHideAnim: Boolean = true
        /** 隐藏动画执行完毕 */
        var hideAnimDone: Boolean = false

        /**
         * The id is this object's hashCode widened to Long; sessionId plays no part in it.
         */
        override val id: Long
            get() {
                return hashCode().toLong()
            }
    }

    final class HistoryViewHolder constructor(
        itemView: View,
        val onClick: (HistoryAdapter.HistoryItem, Int) -> Unit,
        val onLongClick: (Any?, Any?, Any?, Any?, Any?) -> Any,
        val ifCheckVisible: () -> Boolean,
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Bound once per holder, with the host activity as lifecycle owner so data-bound
         * expressions follow that activity's lifecycle.
         */
        val binding: SessionItemBindingBase? = SessionItemBindingBase.bind(itemView).also {
            it.lifecycleOwner = itemView.activity
        }

        /**
         * Every slide runs 250 ms on a linear curve over the T30 dimension. Showing moves the box
         * from that offset to 0 while the time fades out, slides left and ends INVISIBLE. Hiding
         * slides the box right until it is GONE, while the time starts transparent at the negative
         * offset and returns to place fully opaque.
         */
        fun animateCheck(isShow: Boolean) {
            if (isShow) {
                binding?.checkView?.apply {
                    visibility = View.VISIBLE
                    translationX = AndroidUtils.getDimenPx(R.dimen.T30).toFloat()
                    animate()?.translationX(0F)?.setDuration(250L)?.setInterpolator(LinearInterpolator())?.start()
                }
                binding?.timeView?.apply {
                    alpha = 1F
                    translationX = 0F
                    animate()?.alpha(0F)?.translationX(-AndroidUtils.getDimenPx(R.dimen.T30).toFloat())?.setDuration(250L)
                        ?.withEndAction { visibility = View.INVISIBLE }?.setInterpolator(LinearInterpolator())?.start()
                }
            } else {
                binding?.checkView?.apply {
                    translationX = 0F
                    animate()?.translationX(AndroidUtils.getDimenPx(R.dimen.T30).toFloat())?.setDuration(250L)?.setInterpolator(LinearInterpolator())
                        ?.withEndAction { visibility = View.GONE }?.start()
                }
                //  -----------------------------------------------
                binding?.timeView?.apply {
                    visibility = View.VISIBLE
                    alpha = 0F
                    translationX = -AndroidUtils.getDimenPx(R.dimen.T30).toFloat()
                    animate()?.alpha(1F)?.translationX(0F)?.setDuration(250L)?.setInterpolator(LinearInterpolator())?.start()
                }
            }
        }

        /**
         * A selected row gets the accent colour on title and time plus the pressed background;
         * otherwise the default colours return. The background is recoloured only when it is a
         * GradientDrawable.
         */
        fun applySelectedStyle(selected: Boolean) {
            if (selected) {
                binding?.titleView?.setTextColor(AppUtils.getAppColor(R.color.c5057F6))
                binding?.timeView?.setTextColor(AppUtils.getAppColor(R.color.c5057F6))
                (binding?.rootLayout?.background as? GradientDrawable)?.setColor(AppUtils.getAppColor(R.color.history_bg_press))
            } else {
                binding?.titleView?.setTextColor(AppUtils.getAppColor(R.color.light_9))
                binding?.timeView?.setTextColor(AppUtils.getAppColor(R.color.light_6))
                (binding?.rootLayout?.background as? GradientDrawable)?.setColor(AppUtils.getAppColor(R.color.light_1))
            }
        }
    }
}
