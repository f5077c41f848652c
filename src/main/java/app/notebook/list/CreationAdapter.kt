/*
 * Binds notebook creations into a selectable multitype list. Each NotebookCreationBean is wrapped
 * with its list position, which serves as its id and as the key for checkedTracker.
 * onBindViewHolder chooses an icon from the file type and shows either a status label or a
 * relative creation time. It then draws the checkbox from checkedTracker and routes taps to
 * CreationClickListener. onCreateViewHolder inflates the row and builds its binding by hand,
 * checking every child view.
 */
package app.notebook.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.databinding2.ItemCreationManageBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.notebook.impl.data.model.NotebookCreationBean
import cn.pelrodor.ai.notebook.impl.ui.sources.SelectionToggleAction
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import com.drakeet.multitype.ItemViewBinder

class CreationAdapter(
    val checkedTracker: (Any?) -> Any?,
    val host: SelectionToggleAction
) :
    ItemViewBinder<CreationAdapter.CreationItem, CreationAdapter.CreationViewHolder>() {

    /**
     * The id is the list index, so identity follows the position and not the creation itself.
     */
    class CreationItem(val creation: NotebookCreationBean, val position: Int) : Unique {
        override val id: Long
            get() = position.toLong()
    }

    class CreationViewHolder(val binding: ItemCreationManageBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: CreationViewHolder, item: CreationItem) {
        val binding = holder.binding
        val context = binding.root.context
        val creation = item.creation

        /**
         * A null extra or fileType becomes "" and so "report". The value is lowercased first:
         * "HHVideo" becomes "hhvideo", which maps to "horse", and "PPT_EDIT" maps to "slides".
         */
        val iconKey = when (creation.extra?.fileType?.lowercase() ?: "") {
            "ppt", "ppt_edit" -> "slides"
            "video", "hhvideo" -> if (creation.extra?.fileType?.lowercase() == "hhvideo") "horse" else "video"
            "podcast" -> "podcast"
            "quiz" -> "quiz"
            "xmind" -> "mindmap"
            "graph" -> "info"
            "translation" -> "translate"
            else -> "report"
        }

        /**
         * Any key not matched above, including "report", falls back to the report icon.
         */
        val iconRes = when (iconKey) {
            "slides" -> R.drawable.icon_ppt2
            "video" -> R.drawable.icon_video2
            "horse" -> R.drawable.icon_happyhorse2
            "podcast" -> R.drawable.icon_play2
            "quiz" -> R.drawable.icon_test2
            "mindmap" -> R.drawable.icon_thought2
            "info" -> R.drawable.icon_info2
            "translate" -> R.drawable.icon_trans2
            else -> R.drawable.icon_report2
        }
        binding.creationIcon.setImageResource(iconRes)

        binding.creationTitle.text = creation.displayTitle

        /**
         * A null status becomes "", so it reaches the time branch. Only the four named statuses
         * replace the time with a status label.
         */
        val status = creation.status ?: ""
        val displayTime = when (status) {
            "waiting" -> context.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_waiting)
            "processing" -> context.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_processing)
            "failed" -> context.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_failed)
            "stopped" -> context.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_creation_status_stopped)
            else -> {
                // A missing or blank gmtCreate leaves the time text empty.
                val raw = creation.gmtCreate ?: ""
                if (raw.isBlank()) "" else try {
                    // Numeric values below 10^10 are treated as seconds
                    val millis = if (raw.toLongOrNull() != null) {
                        // 1700000000 is below 10^10, so it is read as seconds and becomes
                        // 1700000000000 ms. 1700000000000 is already milliseconds and is kept as
                        // is.
                        raw.toLong().let { if (it < 10000000000L) it * 1000 else it }
                    } else {
                        // Non-numeric text is parsed in the default locale and time zone. A
                        // mismatch throws, and the catch below shows the raw text.
                        SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.getDefault()
                        ).parse(raw)?.time
                    }
                    if (millis != null) {
                        val date = Date(millis)
                        val cal = Calendar.getInstance()
                        val itemCal = Calendar.getInstance().apply { time = date }
                        val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
                        // The current calendar is compared with the item's by year and day of
                        // year.
                        when {
                            cal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR) &&
                                    cal.get(Calendar.DAY_OF_YEAR) ==
                                    itemCal.get(Calendar.DAY_OF_YEAR) ->
                                "今天 ${timeFormat.format(date)}"

                            // "Yesterday" needs the same year. An item from 31 December seen on 1
                            // January therefore falls through to the MM-dd HH:mm form.
                            cal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR) &&
                                    cal.get(Calendar.DAY_OF_YEAR) -
                                    itemCal.get(Calendar.DAY_OF_YEAR) == 1 ->
                                "昨天 ${timeFormat.format(date)}"

                            else ->
                                SimpleDateFormat(
                                    "MM-dd HH:mm",
                                    Locale.getDefault()
                                ).format(date)
                        }
                    } else ""
                } catch (e: Exception) {
                    // Any failure while parsing or formatting shows the original string unchanged.
                    raw
                }
            }
        }
        binding.creationTime.text = displayTime

        /**
         * The tracker is asked by position and its result is cast, so it must return a Boolean for
         * that position.
         */
        val isChecked = checkedTracker.invoke(item.position) as Boolean
        binding.ivCheck.setImageResource(
            if (isChecked) cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_checked else cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_unchecked
        )

        /**
         * A new listener is made on each bind and is given this adapter, the current item and its
         * binding.
         */
        binding.root.setOnClickListener(
            CreationClickListener(
                this,
                item,
                binding
            )
        )
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): CreationViewHolder {
        // attachToRoot is false; the parent only supplies layout params.
        val view = inflater.inflate(cn.pelrodor.ai.notebook.impl.R.layout.nb_item_creation_manage, parent, false)
        // Holds the id of the view being looked up, reported if it is missing
        var missingId = cn.pelrodor.ai.notebook.impl.R.id.creationIcon
        // Views are checked in the order icon, time, title, checkbox, and the first one missing is
        // reported.
        val creationIcon = view.findViewById<ImageView>(missingId)
        if (creationIcon != null) {
            missingId = cn.pelrodor.ai.notebook.impl.R.id.creationTime
            val creationTime = view.findViewById<TextView>(missingId)
            if (creationTime != null) {
                missingId = cn.pelrodor.ai.notebook.impl.R.id.creationTitle
                val creationTitle = view.findViewById<TextView>(missingId)
                if (creationTitle != null) {
                    missingId = cn.pelrodor.ai.notebook.impl.R.id.ivCheck
                    val ivCheck = view.findViewById<ImageView>(missingId)
                    if (ivCheck != null) {
                        // The binding's arguments are in the order icon, checkbox, root, time,
                        // title, which differs from the lookup order. The root must be a
                        // LinearLayout.
                        return CreationViewHolder(
                            ItemCreationManageBinding(
                                creationIcon,
                                ivCheck,
                                view as LinearLayout,
                                creationTime,
                                creationTitle
                            )
                        )
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId still holds that view's id.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(missingId))
    }
}
