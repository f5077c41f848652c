/*
 * Binds the row that closes a paged list. The item is a data-free marker, and the holder only
 * inflates the shared no-more-items layout, so binding changes nothing on screen.
 */
package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.common.util.R
import com.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder for the "no more items" row at the end of a paged list.
 */
class NoMoreDataBinder : ItemViewBinder<NoMoreDataBinder.NoMoreDataItem, NoMoreDataBinder.ViewHolder>() {

    open class NoMoreDataItem : Unique {
        /**
         * The id is the hash of the runtime class name, so two instances of one class share an id.
         */
        override val id: Long
            get() = javaClass.name.hashCode().toLong()
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
        ViewHolder(inflater.inflate(R.layout.common_list_no_more_items_layout, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, item: NoMoreDataItem) {
    }
}
