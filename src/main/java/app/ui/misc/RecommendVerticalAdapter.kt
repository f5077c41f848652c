/*
 * Binds recommendation entries to rows inflated from item_recommend_vertical. Each holder's data
 * binding is created with the holder as presenter and the hosting activity as lifecycle owner.
 * Each bind sets the row's preview item and flushes the binding at once, so the row is up to date
 * before it is drawn.
 */
package app.ui.misc

import binder.ItemBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.RoundImageItemBinding
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.activity
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.ui.HomeEventHandler

class RecommendVerticalAdapter(val listener: HomeEventHandler) : ItemBinder() {

    /**
     * The id comes from hashCode, which is not overridden here, so two wrappers around the same
     * HotItem normally get different ids.
     */
    class RecommendItem(val recItem: HotItem) : Unique {
        override val id: Long
            get() = hashCode().toLong()
    }

    class RecommendViewHolder(view: View, val onClickListener: HomeEventHandler) : RecyclerView.ViewHolder(view) {
        val binding: RoundImageItemBinding = RoundImageItemBinding.bind(view).apply {
            setPresenter(this@RecommendViewHolder)
            lifecycleOwner = view.activity
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        return RecommendViewHolder(inflater.inflate(R.layout.item_recommend_vertical, parent, false), listener)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as RecommendViewHolder
        item as RecommendItem
        holder.binding.apply {
            setPreviewItem(item)
            executePendingBindings()
        }
    }
}
