/*
 * Turns code sessions into RecyclerView rows. CodeHistoryItem computes every shown value once, at
 * construction, from the session and its JSON extra info, and falls back to empty strings when
 * that info is missing or cannot be parsed. On each bind, the binder fills the texts, picks the
 * status icon, re-anchors the status text depending on whether the loading icon is shown, and
 * attaches the click handler, which also receives the item's status.
 */
package app.ui.misc

import binder.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import app.binding.CodeTaskItemBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.RelativeTimeFormat
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setOnSafeClickListener
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.home.api.model.CodeSession
import cn.pelrodor.ai.home.api.model.CodeSessionExtra
import cn.pelrodor.ai.home.api.model.CodeTaskStatus
import cn.pelrodor.ai.home.impl.ui.TaskItemClickHandler
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CodeTaskHistoryBinder(
    private val codeType: String,
    private val onClick: TaskItemClickHandler
) : ItemBinder() {

    class CodeHistoryViewHolder(
        view: View,
        val codeType: String,
        val onClick: TaskItemClickHandler
    ) : RecyclerView.ViewHolder(view) {

        /**
         * The binding is made once per inflated view and reused on every later bind of this
         * holder.
         */
        val binding = CodeTaskItemBinding.bind(view).also {
            it.lifecycleOwner = view.activity
        }
    }

    /**
     * All fields are fixed in init, so changes made to the session after construction never reach
     * the row.
     */
    class CodeHistoryItem(val session: CodeSession) : Unique {
        val prompt: String
        val createdDate: String
        val description: String
        val status: CodeTaskStatus
        val sessionId: String
        val codeEnv: String

        init {
            // A null extInfo, a null parse result or any parse exception each yield an empty
            // prompt.
            prompt = session.extInfo?.let {
                try {
                    JsonUtils.gson.fromJson<CodeSessionExtra>(it, object : TypeToken<CodeSessionExtra>() {}.type)
                        ?.let { ext: CodeSessionExtra ->
                            return@let ext.prompt
                        }.orEmpty()
                } catch (e: Exception) {
                    ""
                }
            }.orEmpty()

            val gmtCreate = session.gmtCreate
            // Recent sessions show only the time of day, older ones the date
            createdDate = if (!RelativeTimeFormat.isToday(gmtCreate)) {
                val format = SimpleDateFormat("MM-dd", Locale.CHINA)
                format.format(Date(gmtCreate))
            } else {
                val format = SimpleDateFormat("HH:mm", Locale.CHINA)
                format.format(Date(gmtCreate))
            }

            // Each part is empty when missing: repository demo with no branch gives demo/, an
            // unparseable extInfo gives a lone slash, and only a null extInfo gives an empty
            // string.
            description = session.extInfo?.let {
                val repository: String = try {
                    JsonUtils.gson.fromJson<CodeSessionExtra>(
                        it,
                        object : TypeToken<CodeSessionExtra>() {}.type
                    )?.let { ext: CodeSessionExtra ->
                        return@let ext.repository ?: ""
                    } ?: ""
                } catch (e: Exception) {
                    ""
                }

                val branch: String = try {
                    JsonUtils.gson.fromJson<CodeSessionExtra>(
                        it,
                        object : TypeToken<CodeSessionExtra>() {}.type
                    )?.let { ext: CodeSessionExtra ->
                        return@let ext.originBranchName
                    } ?: ""
                } catch (e: Exception) {
                    ""
                }
                "$repository/$branch"
            }.orEmpty()

            // Latest chat; chats without a positive creation time are never picked
            val lastChat = session.chats?.maxByOrNull { it.gmtCreate }?.takeIf { it.gmtCreate > 0 }
            // No chats, or a latest chat with a creation time of zero or less, leave this empty,
            // so the status is CLOSED.
            val lastTasks = lastChat?.tasks.orEmpty()
            // Checks the latest chat's tasks in priority order: tasks COMPLETE and PROCESSING give
            // PROCESSING. INIT is chosen only when no task is running or complete, and tasks with
            // only unknown statuses fall to CLOSED.
            status = when {
                lastTasks.isEmpty() -> CodeTaskStatus.CLOSED

                lastTasks.any {
                    it.status == CodeTaskStatus.PROCESSING.status
                } -> CodeTaskStatus.PROCESSING

                lastTasks.any {
                    it.status == CodeTaskStatus.COMPLETE.status
                } -> CodeTaskStatus.COMPLETE

                lastTasks.any {
                    it.status == CodeTaskStatus.INIT.status
                } -> CodeTaskStatus.INIT

                else -> CodeTaskStatus.CLOSED
            }

            sessionId = session.sessionId.orEmpty()

            // A parse failure becomes null here, so codeEnv ends up empty and the constructor does
            // not throw.
            val extInfo: CodeSessionExtra? = session.extInfo?.let {
                try {
                    JsonUtils.gson.fromJson<CodeSessionExtra>(
                        it,
                        object : TypeToken<CodeSessionExtra>() {}.type
                    )
                } catch (e: Exception) {
                    null
                }
            }
            codeEnv = extInfo?.codeEnv.orEmpty()
        }

        /**
         * The class overrides neither hashCode nor equals, so this id follows object identity: two
         * items built from the same session get different ids.
         */
        override val id: Long
            get() = hashCode().toLong()
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view: View =
            inflater.inflate(cn.pelrodor.ai.home.impl.R.layout.item_code_task_history, parent, false)
        return CodeHistoryViewHolder(view, codeType, onClick)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        val viewHolder = holder as CodeHistoryViewHolder
        val codeItem = item as CodeHistoryItem
        viewHolder.binding?.let {
            // statusText shows the prompt, descText the creation date and timeText the
            // repository/branch description.
            it.statusText?.text = codeItem.prompt
            it.descText?.text = codeItem.createdDate
            it.timeText?.text = codeItem.description
            // Only the appBuilder code type hides the description.
            it.timeText?.visibility = if (viewHolder.codeType == "appBuilder") {
                View.GONE
            } else {
                View.VISIBLE
            }

            // Without a title icon, the rest of the block is skipped, including the constraint
            // changes and the click listener.
            val titleIcon = it.titleIcon ?: return@let
            val id = titleIcon.id
            val itemView = viewHolder.itemView
            // The set is cloned from the row's current constraints on every bind. When the root is
            // not a ConstraintLayout, the set is null and every connect and applyTo below does
            // nothing.
            val constraintSet = if (itemView is ConstraintLayout) {
                ConstraintSet().apply { clone(itemView) }
            } else {
                null
            }

            when (codeItem.status) {
                CodeTaskStatus.CLOSED -> {
                    titleIcon.setImageResource(R.drawable.ic_code_task_fail)

                    // Holders are recycled, so a row last bound as PROCESSING still ends its
                    // status text at the loading icon. This re-anchors it to the parent's end
                    // before the icon is hidden.
                    it.statusText?.id?.let { statusLoading ->
                        constraintSet?.connect(statusLoading, ConstraintSet.START, id, ConstraintSet.END)
                        constraintSet?.connect(statusLoading, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                    (viewHolder.itemView as? ConstraintLayout)?.let { constraintSet?.applyTo(it) }

                    it.loadingIcon?.setGone()
                }

                CodeTaskStatus.PROCESSING -> {
                    val statusLoading = it.statusText?.id
                    val loadingIcon = it.loadingIcon?.id

                    // The text's end is tied to the loading icon only when both views exist.
                    if (statusLoading != null && loadingIcon != null) {
                        constraintSet?.connect(statusLoading, ConstraintSet.START, id, ConstraintSet.END)
                        constraintSet?.connect(statusLoading, ConstraintSet.END, loadingIcon, ConstraintSet.START)
                    }

                    (viewHolder.itemView as? ConstraintLayout)?.let { constraintSet?.applyTo(it) }
                    it.loadingIcon?.setVisible()

                    titleIcon.setImageResource(R.drawable.ic_code_task)
                }

                // Finished and not-yet-started sessions share the plain icon and full-width text.
                // Only CLOSED uses the failure icon.
                CodeTaskStatus.COMPLETE, CodeTaskStatus.INIT -> {
                    titleIcon.setImageResource(R.drawable.ic_code_task)

                    it.statusText?.id?.let { statusLoading ->
                        constraintSet?.connect(statusLoading, ConstraintSet.START, id, ConstraintSet.END)
                        constraintSet?.connect(statusLoading, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    }
                    (viewHolder.itemView as? ConstraintLayout)?.let { constraintSet?.applyTo(it) }

                    it.loadingIcon?.setGone()
                }

                else -> {}
            }

            // codeEnv is empty when extInfo was missing or unparseable, and the handler receives
            // it as is.
            setOnSafeClickListener(viewHolder.itemView) {
                // A running session opens as running, any other as finished.
                viewHolder.onClick(codeItem, codeItem.status == CodeTaskStatus.PROCESSING, codeItem.codeEnv)
            }
        }
    }
}
