/*
 * Binds notebook creation records to rows of a recycled list. Each bind picks an icon from the
 * record's file type and shows its title. It then shows exactly one of three areas, chosen by
 * status: a spinning status indicator, a retry control, or the time label. Only rows whose status
 * is "success" get a click listener. The view holder owns at most one rotation animator, and both
 * binding and recycling cancel it, so an infinite spin never outlives the row it was started for.
 */
package app.notebook.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.animation.ObjectAnimator
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemCreationBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.DispatchClickListener
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.content.impl.MultiActionClickListener
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationActionCallback
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationListObserver
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import binder.ItemBinder

class MyCreationAdapter(
    internal val studio: CreationActionCallback,
    internal val studioListener: CreationListObserver
) : ItemBinder() {

    /**
     * Wraps a creation for the list; its id is the hash of contentId, or of the bean's toString
     * when contentId is null, widened to Long.
     */
    class CreationItem(val creation: NotebookCreationBean) : Unique {
        override val id: Long
            get() = (creation.contentId ?: creation.toString()).hashCode().toLong()
    }

    class CreationViewHolder(val binding: ItemCreationBinding) : RecyclerView.ViewHolder(binding.rootLayout) {
        /**
         * Non-null only while the row shows a processing or waiting status, so a later bind or a
         * recycle can cancel it.
         */
        var rotationAnimator: ObjectAnimator? = null

        fun resetAnimation() {
            rotationAnimator?.cancel()
            rotationAnimator = null
            // Cancelling leaves the icon at whatever angle it had reached, so the angle is put
            // back to 0.
            binding.statusIcon.rotation = 0f
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(cn.pelrodor.ai.notebook.impl.R.layout.nb_item_my_creation, parent, false)
        return CreationViewHolder(ItemCreationBinding.bind(view))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val vh = holder as CreationViewHolder
        val bean = item as CreationItem
        val creation = bean.creation

        // 1. 设置图标和标题
        val fileType = creation.extra?.fileType?.lowercase() ?: ""
        // Two-step mapping: the lowercased file type becomes a function name, which the next step
        // turns into an icon. For example "PPT_EDIT" becomes "ppt_edit", then "slides", then the
        // slides icon; "dppt" shares the video icon, and an empty or unknown type falls back to
        // "report".
        val functionType = when (fileType) {
            "video" -> "video"
            "ppt_edit" -> "slides"
            "ppt" -> "slides"
            "dppt" -> "video"
            "podcast" -> "podcast"
            "xmind" -> "mindmap"
            "quiz" -> "quiz"
            "graph" -> "info"
            "hhvideo" -> "horse"
            "translation" -> "translate"
            else -> {
                "report"
            }
        }

        val iconRes = when (functionType) {
            "video" -> R.drawable.icon_video2
            "slides" -> R.drawable.icon_ppt2
            "podcast" -> R.drawable.icon_play2
            "mindmap" -> R.drawable.icon_thought2
            "quiz" -> R.drawable.icon_test2
            "translate" -> R.drawable.icon_trans2
            "report" -> R.drawable.icon_report2
            "info" -> R.drawable.icon_info2
            "horse" -> R.drawable.icon_happyhorse2
            else -> R.drawable.icon_report2
        }
        
        vh.binding.iconView.setImageResource(iconRes)
        vh.binding.titleView.text = creation.displayTitle
        
        // 停止并清除之前的动画
        vh.resetAnimation()

        // 2. 处理状态显示
        val status = creation.status ?: ""
        
        // 根据状态控制显示：
        // - waiting/processing: 显示状态区域（loading + 状态文字），隐藏时间
        // - 其他状态: 显示时间，隐藏状态区域
        
        when (status) {
            "processing", "waiting" -> {
                // 显示状态区域，隐藏时间、重试
                vh.binding.statusGroup.visibility = View.VISIBLE
                // Holders are reused, so every status branch sets all three areas (status, retry,
                // time) and no area from a previous row's status stays visible.
                vh.binding.retryGroup.visibility = View.GONE
                vh.binding.timeView.visibility = View.GONE
                
                if (status == "processing") {
                    vh.binding.statusText.setText(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_processing)
                } else {
                    vh.binding.statusText.setText(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_waiting)
                }
                // 环形 Loading（旋转动画）
                val statusIcon = vh.binding.statusIcon
                vh.resetAnimation() // 停止之前的动画
                // One full turn every 1000 ms, with a linear interpolator and infinite repeats,
                // gives a steady spinner that runs until resetAnimation cancels it.
                val animator = ObjectAnimator.ofFloat(statusIcon, View.ROTATION, 0f, 360f).apply {
                    duration = 1000
                    interpolator = LinearInterpolator()
                    repeatCount = ObjectAnimator.INFINITE
                    start()
                }
                vh.rotationAnimator = animator
            }
            "failed" -> {
                vh.binding.statusGroup.visibility = View.GONE
                vh.binding.timeView.visibility = View.GONE
                vh.binding.retryGroup.visibility = View.VISIBLE
                // The retry listener is built from this adapter, the code 8 and the creation.
                vh.binding.retryGroup.setOnClickListener(MultiActionClickListener(this, 8, creation))
            }
            "stopped" -> {
                vh.binding.statusGroup.visibility = View.GONE
                vh.binding.retryGroup.visibility = View.GONE
                vh.binding.timeView.visibility = View.VISIBLE
                // Stopped rows reuse the time field to show a stopped label instead of a time.
                vh.binding.timeView.setText(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_stopped)
            }
            else -> {
                // Any other status shows the creation time, including "success" and a null status,
                // which was read as an empty string.
                vh.binding.statusGroup.visibility = View.GONE
                vh.binding.retryGroup.visibility = View.GONE
                vh.binding.timeView.visibility = View.VISIBLE
                // 尝试格式化时间
                vh.binding.timeView.text = creation.gmtCreate.let {
                    // A null or blank gmtCreate shows an empty time and is not parsed.
                    if (it.isNullOrBlank()) return@let ""
                    try {
                        // 尝试解析时间戳，例如 "2024-01-10 18:12:00" 或 毫秒
                        // 如果服务器返回的是 "18:12" 这样的字符串则直接显示
                        // 这里做一个简单的尝试，如果解析失败就原样显示
                        val timestamp = it.toLongOrNull()
                        // A purely numeric value is treated as an epoch timestamp; anything else
                        // is parsed as yyyy-MM-dd HH:mm:ss in the default locale.
                        val date = if (timestamp != null) {
                            // 简单判断是否是秒级时间戳（10位）
                            val finalTimestamp = if (timestamp < 10000000000L) timestamp * 1000 else timestamp
                            // For example, 1700000000 is below the bound and becomes 1700000000000
                            // ms, while a 13-digit millisecond value is used unchanged.
                            Date(finalTimestamp)
                        } else {
                             // 尝试按 yyyy-MM-dd HH:mm:ss 解析
                             SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(it)
                        }
                        
                        if (date != null) {
                            // 格式化为：今天 HH:mm / 昨天 HH:mm / MM-dd HH:mm
                            val now = Calendar.getInstance()
                            val target = Calendar.getInstance().apply { time = date }
                            val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                            val timeStr = dateFormat.format(date)
                            
                            // Compares calendar fields in the device's default time zone. The same
                            // year and day of year gives the today prefix, and a day of year one
                            // less in the same year gives the yesterday prefix. Any other date
                            // shows month-day and time.
                            when {
                                // 同一天
                                now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                                now.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR) -> "今天 $timeStr"
                                // 昨天
                                now.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
                                now.get(Calendar.DAY_OF_YEAR) - target.get(Calendar.DAY_OF_YEAR) == 1 -> "昨天 $timeStr"
                                // 其他日期显示 MM-dd
                                else -> SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(date)
                            }
                        } else ""
                    } catch (e: Exception) {
                        // If parsing throws, the raw server string is shown unchanged; "18:12",
                        // for example, fits neither format.
                        it
                    }
                }
            }
        }

        // 3. 点击事件
        val isSuccess = creation.status == "success"
        // Only success rows get a tap handler, built from this adapter, the code 4 and the
        // creation.
        if (isSuccess) {
            val clickListener = DispatchClickListener(this, 4, creation)
            vh.binding.rootLayout.setOnClickListener(clickListener)
        } else {
            vh.binding.rootLayout.setOnClickListener(null)
            // setOnClickListener marks a view clickable even when it is given null, so
            // clickability is turned off afterwards; otherwise a reused row would stay clickable.
            vh.binding.rootLayout.isClickable = false
        }
    }

    /**
     * Cancels the infinite animator when the row is recycled, so it does not keep rotating a view
     * that is no longer bound.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val vh = holder as CreationViewHolder
        vh.resetAnimation()
    }
}
