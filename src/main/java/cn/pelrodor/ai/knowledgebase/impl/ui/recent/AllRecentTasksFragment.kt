/*
 * Shows the recent-tasks list through the shared ListFragment base. A single RecentTasksViewModel,
 * created for this fragment by viewModels(), serves as both the shared and the list view model. It
 * is bound into the layout and supplies the items that the registered binders draw.
 */
package cn.pelrodor.ai.knowledgebase.impl.ui.recent

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.knowledgebase.impl.R
import com.drakeet.multitype.MultiTypeAdapter
import binding.RecentListBinding
import app.list.NoMoreDataBinder
import app.list.PageStateBinder
import cn.pelrodor.ai.common.ui.list.ListViewModel
import common.ui.web.PageListener

/**
 * 全部最近任务列表页
 */
class AllRecentTasksFragment : ListFragment(), PageListener {

    val pullToRefresh: Boolean get() = true

    override fun getLayoutResId(): Int = R.layout.kb_fragment_all_recent_tasks

    /**
     * The delegated property gets a generated private getter whose JVM name would clash with the
     * getSharedViewModel() override, so the getter is renamed.
     */
    @get:JvmName("sharedViewModelValue")
    private val sharedViewModel: RecentTasksViewModel by viewModels()

    override fun getSharedViewModel(): RecentTasksViewModel = sharedViewModel

    override fun getViewModel(): ListViewModel = sharedViewModel

    override fun createAnimator(rootView: View): ViewBinding {
        return RecentListBinding.bind(rootView).apply {
            setViewModel(this@AllRecentTasksFragment.sharedViewModel)
        }
    }

    override fun onLoadingChanged(loading: Boolean) {
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
    }

    fun onPageLoaded() {
    }

    override fun onRetry() {
    }

    /**
     * Each class registered here must match an item type the view model emits: TaskItem from
     * transformResponse, plus the header and footer item classes.
     */
    override fun bindAdapter(adapter: MultiTypeAdapter) {
        adapter.register(RecentTaskAdapter.TaskItem::class.java, RecentTaskAdapter())
        adapter.register(
            PageStateBinder.AdapterConfig::class.java,
            PageStateBinder()
        )
        adapter.register(
            NoMoreDataBinder.NoMoreDataItem::class.java,
            NoMoreDataBinder()
        )
    }
}
