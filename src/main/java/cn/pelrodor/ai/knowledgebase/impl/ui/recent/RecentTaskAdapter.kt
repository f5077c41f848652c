/*
 * Binds recent-task rows for a MultiType list. onCreateViewHolder inflates the row binding, and
 * onBindViewHolder hands each TaskItem to TaskViewHolder.bind, which fills the title and type icon
 * and picks one of three status displays from item.status. Holders are recycled, so bind first
 * clears the status views and cancels any rotation left from the previous item. A spinning icon's
 * animator and detacher stay in holder fields so the next bind can stop them, and a
 * RotationAnimatorDetacher also stops the spin when the icon leaves the window.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import cn.pelrodor.ai.account.impl.profile.ui.DispatchingClickListener
import cn.pelrodor.ai.common.ui.Unique
import databinding.KbItemRecentTaskBinding

class RecentTaskAdapter : ItemViewBinder<RecentTaskAdapter.TaskItem, RecentTaskAdapter.TaskViewHolder>() {

	override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): TaskViewHolder {
		return TaskViewHolder(KbItemRecentTaskBinding.inflate(inflater, parent, false))
	}

	override fun onBindViewHolder(holder: TaskViewHolder, item: TaskItem) {
		holder.bind(item)
	}

	/**
	 * Row model whose id satisfies Unique. bind itself reads title, status, statusText, timeDesc,
	 * source and iconRes, and passes the whole item to the click listener.
	 */
	class TaskItem(
			override val id: Long,
			val title: String,
			val source: String?,
			val statusText: String?,
			summary: String?,
			val subtitle: String?,
			val detailText: String?,
			val progressText: String?,
			val remark: String?,
			val extra: String?,
			val creationId: String,
			val knowledgeBaseName: String?,
			val status: String?,
			val taskType: String?,
			val timeDesc: String,
			val resultUrl: String?,
			val iconRes: Int,
			val errorText: String?
	) : Unique


	class TaskViewHolder(val binding: KbItemRecentTaskBinding) : RecyclerView.ViewHolder(binding.root) {

		/**
		 * The rotation and listener belong to the item currently bound, or are null; they are kept
		 * so the next bind can undo them.
		 */
		private var statusAnimator: ObjectAnimator? = null
		private var statusDetacher: View.OnAttachStateChangeListener? = null

		fun bind(item: TaskItem) {
			binding.apply {
				tvTitle.text = item.title

				// Reset status views
				retryGroup.visibility = View.GONE
				statusGroup.visibility = View.GONE
				tvMeta.visibility = View.GONE
				// Without this, a recycled row would keep spinning for an item that is no longer
				// processing. Rotation is reset to 0 because cancel leaves the icon at whatever
				// angle it had reached.
				statusAnimator?.cancel()
				statusDetacher?.let { ivStatusIcon.removeOnAttachStateChangeListener(it) }
				statusAnimator = null
				statusDetacher = null
				ivStatusIcon.rotation = 0f

				// Update status
				when (item.status) {

					"processing", "waiting" -> {
						// Both "processing" and "waiting" show the status group with a spinner
						// turning once per 1000 ms at constant speed, repeating until cancelled.
						statusGroup.visibility = View.VISIBLE
						tvStatus.text = item.statusText

						val a1 = ObjectAnimator.ofFloat(ivStatusIcon, View.ROTATION, 0f, 360f)
						with(a1) {
							duration = 1000
							interpolator = LinearInterpolator()
							repeatCount = ObjectAnimator.INFINITE
							start()
						}
						// The detacher stops the spin when the icon leaves the window, even if
						// bind is never called again for this holder.
						val detacher = RotationAnimatorDetacher(a1)
						ivStatusIcon.addOnAttachStateChangeListener(detacher)
						statusAnimator = a1
						statusDetacher = detacher
					}

					"stopped" -> {
						// A stopped task shows its statusText in the meta line, not in the status
						// group.
						tvMeta.visibility = View.VISIBLE
						tvMeta.text = item.statusText
						tvMeta.setTextColor(Color.parseColor("#8C8C8C"))
					}

					"failed" -> {
						tvMeta.visibility = View.VISIBLE
						// A failed task shows fixed text in its own color and ignores statusText.
						tvMeta.text = "失败"
						tvMeta.setTextColor(Color.parseColor("#FF2D46"))
					}

					else -> {
						// Any other status, including null, builds the meta line from time and
						// source. For example, timeDesc "2h" and source "Web" give "2h   来自 Web".
						// A blank timeDesc makes the text start with the separator, and a blank
						// source leaves only the time.
						tvMeta.visibility = View.VISIBLE
						val sb = StringBuilder()
						if (item.timeDesc.isNotBlank())
							sb.append(item.timeDesc)
						if (!item.source.isNullOrBlank()) {
							sb.append("   来自 ")
							sb.append(item.source)
						}
						tvMeta.text = sb.toString()
						tvMeta.setTextColor(Color.parseColor("#8C8C8C"))
					}
				}

				ivTypeIcon.setImageResource(item.iconRes)
				// The listener is replaced on every bind, so a click carries the item bound now,
				// not an earlier one.
				itemView.setOnClickListener(DispatchingClickListener(item, 1, this@TaskViewHolder))
			}
		}
	}
}
