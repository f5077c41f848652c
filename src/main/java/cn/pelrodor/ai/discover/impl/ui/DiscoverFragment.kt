/*
 * Shows the discover list as a grid with a header followed by featured notebook cards.
 * DiscoverViewModel serves as both the list and the shared view model, and owns the adapter whose
 * items drive span sizes. bindAdapter maps each item type to a binder, and a header tap runs a
 * DeferredAction.
 */
package cn.pelrodor.ai.discover.impl.ui

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.fragment.FragmentViewModel
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.discover.impl.R
import com.drakeet.multitype.MultiTypeAdapter
import discover.databinding.RecyclerBinding
import items.HeaderBinder
import binder.KnowledgeItemBinder
import cards.KnowledgeBaseCard
import common.ui.web.PageListener
import cn.pelrodor.ai.account.impl.login.verifycode.DeferredAction

class DiscoverFragment : ListFragment(), PageListener {
    override fun getLayoutResId(): Int = R.layout.discover_fragment
    private val viewModel: DiscoverViewModel by viewModels()
    override val autoLoad = true

    /**
     * Binds the inflated view and sets this fragment as lifecycle owner, so the layout's
     * observable data follows the fragment's lifecycle.
     */
    override fun createAnimator(view: View): ViewBinding {
        return RecyclerBinding.bind(view).apply {
            setViewModel(this@DiscoverFragment.viewModel)
            lifecycleOwner = this@DiscoverFragment
        }
    }

    override fun getViewModel(): ListViewModel = viewModel

    override fun getSharedViewModel(): FragmentViewModel = viewModel

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        // The lookup is installed only when the layout manager is a GridLayoutManager. A position
        // beyond the adapter items gives null and so span 1, while the header at position 0 gets
        // span 2.
        val glm = recyclerView?.layoutManager as? GridLayoutManager
        glm?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // 1. 拿到当前 position 绑定的数据实体
                val item = viewModel.adapter.items.getOrNull(position)

                // 2. 判断实体类型，如果是 HeaderItem，返回 2，否则返回 1
                return if (item is HeaderBinder.HeaderItem) 2 else 1
            }
        }
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(HeaderBinder.HeaderItem::class.java, HeaderBinder { DeferredAction(this, 7).invoke() })

        adapter.register(KnowledgeBaseCard.Item::class.java, KnowledgeItemBinder { _, _ -> })
    }

    override fun onLoadingChanged(isLoading: Boolean) {
    }

    override fun onRetry() {
    }

    fun onPageShow() {
    }
}
