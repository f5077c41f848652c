/*
 * Binds a RecyclerView row that holds a list of community categories. CategoryListItem turns a
 * CategoryListBean into CategoryItemBinder items, and the layout gets the ViewHolder through
 * setHolder. The ViewHolder owns a lazily built adapter in which each category click opens
 * CommunityCategoryActivity.
 */
package cn.pelrodor.ai.community.impl.ui.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import base.BaseItemBinder

import bean.CategoryListBean

import cn.pelrodor.ai.common.util.ActivityProvider
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryActivity

import com.drakeet.multitype.MultiTypeAdapter

import databinding.CommunityCategoryContainerLayoutBinding

import model.IdentifiableItem

class CommunityCategoryContainerBinder: BaseItemBinder<
        CommunityCategoryContainerBinder.CategoryListItem,
        CommunityCategoryContainerBinder.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val rootView = inflater.inflate(R.layout.community_category_container_layout, parent, false)
        return ViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CategoryListItem) {
        holder.binding.setItem(item)
        holder.binding.executePendingBindings()
    }

    /**
     * Every category in the bean is mapped eagerly, when the item is constructed.
     */
    class CategoryListItem(categoryItems: CategoryListBean): IdentifiableItem {
        val items = categoryItems.categories.map {
            CategoryItemBinder.Item(it)
        }

        /**
         * The id comes from hashCode, which this class does not override, so it follows object
         * identity: a new item built from the same bean gets a different id.
         */
        override fun getId() = hashCode().toLong()
    }

    class ViewHolder(rootView: View): RecyclerView.ViewHolder(rootView) {

        /**
         * The holder is exposed to the layout, which is how the layout can reach categoryAdapter.
         */
        val binding = CommunityCategoryContainerLayoutBinding.bind(rootView).apply {
            setHolder(this@ViewHolder)
            setLifecycleOwner(ViewUtils.findLifecycleOwner(rootView))
        }

        /**
         * The adapter is created on first access and then reused for every item this holder binds.
         */
        val categoryAdapter by lazy {

            MultiTypeAdapter().apply {
                setHasStableIds(true)
                register(CategoryItemBinder.Item::class.java, CategoryItemBinder {  item ->
                    ActivityProvider.currentActivity()?.let {
                        CommunityCategoryActivity.start(it, item.name)
                    }
                })
            }
        }

    }

}
