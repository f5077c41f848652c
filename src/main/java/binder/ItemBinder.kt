package binder

import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder

/**
 * The MultiType item binder as the list adapters write it without type arguments: any item, any
 * holder. Binders that name their item and holder types extend ItemViewBinder<Item, Holder>.
 */
typealias ItemBinder = ItemViewBinder<Any, RecyclerView.ViewHolder>
