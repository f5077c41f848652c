package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.R
import com.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder for a page-state row of a list (the empty page by default), inflated from
 * [layoutRes]. Subclasses fill in its text and image in onBindViewHolder.
 */
open class PageStateBinder(@LayoutRes val layoutRes: Int = R.layout.common_empty_view) :
    ItemViewBinder<PageStateBinder.AdapterConfig, PageStateBinder.ViewHolder>() {

    /**
     * The list item that stands for the page state. One per type by default.
     */
    open class AdapterConfig : Unique {
        override val id: Long
            get() = javaClass.name.hashCode().toLong()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: AdapterConfig) {
    }
}
