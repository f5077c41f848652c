/*
 * Binds a row that holds a horizontal set of category tabs. The item maps each category from the
 * bean to a tab item. The view holder gives itself and the item to the data-binding layout and
 * keeps a lazily built MultiTypeAdapter that renders those tabs through CategoryTabAdapter.
 */
package app.community.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.community.databinding.CategoryContainerBinding
import binder.ItemBinder
import cn.pelrodor.ai.common.ui.Unique
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction
import com.drakeet.multitype.MultiTypeAdapter
import cn.pelrodor.ai.common.util.getActivity
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.bean.CommunityCategoryContainerBean

class CategoryContainerAdapter : ItemBinder() {

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, item: Any) {
        holder as CategoryContainerViewHolder
        item as CategoryContainerItem
        holder.binding.run {
            // executePendingBindings applies the new item at once rather than on the next frame,
            // so a recycled row never shows the previous item.
            setItem(item)
            executePendingBindings()
        }

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.community_category_container_layout, parent, false)
        return CategoryContainerViewHolder(view)
    }

    class CategoryContainerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The adapter is built only on first access. setHasStableIds has to run here, before any
         * observer registers, or RecyclerView throws.
         */
        val lazyCategories = lazy {
            MultiTypeAdapter().apply {
                setHasStableIds(true)
                // A tab opens its category's article list.
                register(CategoryTabAdapter.CategoryTabItem::class.java as Class<Any>, CategoryTabAdapter(ProfileFunction(17)))
            }
        }
        val binding = CategoryContainerBinding.bind(view).apply {
            setHolder(this@CategoryContainerViewHolder)
            // Using the Activity as lifecycle owner lets LiveData expressions in the layout update
            // while it is alive.
            lifecycleOwner = view.getActivity()
        }
    }



    class CategoryContainerItem(categoryItems: CommunityCategoryContainerBean) :
        Unique {

        /**
         * The class doesn't override hashCode, so the id is identity-based: a new item built from
         * the same bean gets a different id.
         */
        override val id: Long get() = hashCode().toLong()

        /**
         * The tabs are mapped once at construction, so later changes to the bean's categories are
         * not reflected.
         */
        val tabs = categoryItems.categories.map {
            CategoryTabAdapter.CategoryTabItem(it)
        }
    }

}
