/*
 * Shows a list of hot topics, each row a title plus a nested, flex-wrapping list of that topic's
 * tags rendered by HotTagAdapter. Callers fill the public items list and then notify the adapter.
 * Tag taps go through a CallbackDispatcher2 that wraps a CommunityActionHandler built from this
 * adapter and the row's item.
 */
package cn.pelrodor.ai.share.impl.ability

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher2
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.share.api.ability.HotModel
import cn.pelrodor.ai.share.impl.R
import com.google.android.flexbox.FlexboxLayoutManager

class HotAdapter(bg: String, callback: ((String, String) -> Unit)?): RecyclerView.Adapter<RecyclerView.ViewHolder>()  {
    private val background = bg
    val onVerifyCallback = callback
    val items = ArrayList<HotModel>()

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as HotViewHolder

        if (items.isEmpty()) {
            return
        }

        val item = items[position]
        val listener = CommunityActionHandler(this, 5, item)

        viewHolder?.titleText?.text = item.desc
        viewHolder?.tagList?.run {
            // A fresh tag adapter is built on every bind. It holds the same HotTagModel objects as
            // the row, so the chosen flags it sets survive rebinding.
            val tagAdapter = HotTagAdapter(this@HotAdapter.background, CallbackDispatcher2(listener, 15))
            tagAdapter.items.addAll(item.tag)
            adapter = tagAdapter
            layoutManager = FlexboxLayoutManager(context)
            // A recycled row keeps its decorations, so the spacing is added only once. Without the
            // count check, every rebind would stack another left gap.
            if (itemDecorationCount == 0) addItemDecoration(UniformLeftSpacingDecoration())
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_hot, parent, false)
        return HotViewHolder(view)
    }
}
