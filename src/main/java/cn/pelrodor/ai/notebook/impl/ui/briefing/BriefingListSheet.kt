package cn.pelrodor.ai.notebook.impl.ui.briefing

import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.notebook.list.BriefingAdapter
import cn.pelrodor.ai.account.impl.login.onekey.ClickDispatcher
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.impl.R
import com.drakeet.multitype.MultiTypeAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * "AI定时简报"列表弹窗。
 *
 * 列表点击条目后标记已读，并通过 [onItemSelected] 通知外部。
 */
class BriefingListSheet : BaseBottomSheetDialogFragment() {

    override fun isExpandedOnShow(): Boolean = true

    var onItemSelected: ((BriefingDisplayItem) -> Unit)? = null

    /**
     * This is a single lazy snapshot of the "arg_briefings" list that showBriefings passes, so the
     * counts and the list rows always come from the same data.
     */
    private val items: List<BriefingDisplayItem> by lazy {
        arguments?.getParcelableArrayList<BriefingDisplayItem>("arg_briefings") ?: emptyList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.nb_sheet_briefing_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val tvSubtitle = view.findViewById<TextView>(R.id.listSubtitle)
        val recyclerView = view.findViewById<RecyclerView>(R.id.briefingList)
        val emptyView = view.findViewById<View>(R.id.listEmpty)
        val btnConfig = view.findViewById<ImageView>(R.id.btnConfig)

        // 配置按钮
        btnConfig.setOnClickListener(ClickDispatcher(this, 5))

        // 副标题：N 条未读 · 共 M 条
        val unreadCount = items.count { it.unread }
        val totalCount = items.size
        val subtitle = "$unreadCount 条未读 · 共 $totalCount 条"
        val spannable = SpannableString(subtitle)
        val countText = unreadCount.toString()
        // The unread count is at the very start of the subtitle, so the first match is that
        // number. For example, "3 条未读 · 共 12 条" colours index 0 to 1.
        val start = subtitle.indexOf(countText)
        if (start >= 0) {
            spannable.setSpan(
                ForegroundColorSpan(0xFF5057F6.toInt()),
                start,
                start + countText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        tvSubtitle.text = spannable

        // 高度上限：屏幕高度的 80%，超出滚动
        view.post {
            val sheetBehavior = BottomSheetBehavior.from(view.parent as View)
            val screenHeight = resources.displayMetrics.heightPixels
            // The peek height is set to 80% of the screen height before expanding. For example,
            // 2400px gives 1920px.
            sheetBehavior.peekHeight = (screenHeight * 0.8f).toInt()
            sheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
        }

        if (items.isEmpty()) {
            recyclerView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            emptyView.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            val adapter = MultiTypeAdapter()
            adapter.register(BriefingAdapter.BriefingItem::class.java, BriefingAdapter { item ->
                // 标记已读
                if (item.unread) {
                    markBriefingAsRead(item.briefingId)
                }
                // 通知外部
                onItemSelected?.invoke(item)
                dismiss()
            })
            recyclerView.adapter = adapter
            adapter.items = items.map { BriefingAdapter.BriefingItem(it) }
            adapter.notifyDataSetChanged()
        }
    }

    private fun markBriefingAsRead(briefingId: String) {
        // This scope is not tied to the sheet, so markRead keeps running after the sheet is
        // dismissed.
        CoroutineScope(Dispatchers.IO).launch {
            BriefingCache.markRead(briefingId)
        }
    }
}
