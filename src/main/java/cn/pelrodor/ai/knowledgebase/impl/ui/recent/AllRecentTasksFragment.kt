package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.knowledgebase.impl.R
import com.drakeet.multitype.MultiTypeAdapter
import binding.RecentListBinding
import listitem.FooterItemBinder
import listitem.HeaderItemBinder
import common.ui.web.PageListener

/**
 * 全部最近任务列表页
 */
class AllRecentTasksFragment : ListFragment(), PageListener {

    override val pullToRefresh: Boolean get() = true

    override val layoutId: Int get() = R.layout.kb_fragment_all_recent_tasks

    /**
     * viewModels() scopes this instance to the fragment, so the loaded list and page counter
     * survive rotation.
     */
    override val sharedViewModel: RecentTasksViewModel by viewModels()

    /**
     * This returns the same instance as sharedViewModel, so the base class and the layout binding
     * observe one model.
     */
    override val viewModel: RecentTasksViewModel get() = sharedViewModel

    override fun createAnimator(rootView: View): ViewBinding {
        return RecentListBinding.bind(rootView).apply {
            viewModel = this@AllRecentTasksFragment.sharedViewModel
            pageListener = this@AllRecentTasksFragment
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
    }

    override fun onPageLoaded() {
    }

    /**
     * Register every item class that transformResponse, createHeaderItem and createFooterItem
     * produce. The adapter fails on any class without a binder.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(RecentTaskAdapter.TaskItem::class.java, RecentTaskAdapter())
        adapter.register(
            HeaderItemBinder.AdapterConfig::class.java,
            HeaderItemBinder()
        )
        adapter.register(
            FooterItemBinder.FooterItem::class.java,
            FooterItemBinder()
        )
    }
}
