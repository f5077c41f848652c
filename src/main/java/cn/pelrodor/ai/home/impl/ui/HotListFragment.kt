/*
 * Shows hot items from the parent fragment in a flexbox-wrapped RecyclerView. If the parent is a
 * `HotListHost`, `initViews` reads its list: an already-loaded value is appended to the adapter
 * straight away, otherwise a `HotListObserver` is registered. The adapter's callback shows the
 * activity's loading state, waits, then hands a bundle to the parent through `ActionHandler`.
 * `initViews` casts `mBinding` to `HotListBinding`, so it relies on `bindView` having returned
 * that binding first.
 */
package cn.pelrodor.ai.home.impl.ui

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import bgdrawable.BackgroundDrawable
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.config.api.model.HotItem
import cn.pelrodor.ai.home.impl.R
import com.google.android.flexbox.FlexboxLayoutManager
import fragmentaction.ActionHandler
import hotadapter.HotListAdapter
import hotbinding.HotListBinding
import hotdecoration.HotItemDecoration
import hothost.HotListHost
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HotListFragment : BaseFragment() {

    companion object {
        const val DEFAULT_POSITION = 0
    }

    /**
     * Null until `initViews` creates it, hence the safe calls on every use.
     */
    private var adapter: HotListAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_hot_list

    override fun bindView(view: View): ViewBinding {
        val binding = HotListBinding.bind(view)
        binding.setFragment(this)
        // Binding to the view's lifecycle, not the fragment's, stops bound data from updating a
        // view that has been destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        super.initViews(view, savedInstanceState)
        // Each call of this callback launches its own coroutine, so repeated calls each show
        // loading and each later forward a bundle.
        adapter = HotListAdapter {
            (activity as? BaseActivity)?.showLoading(true)
            lifecycleScope.launch(Dispatchers.Main) {
                // Runs in the fragment's `lifecycleScope`, so destroying the fragment cancels the
                // wait and the parent never receives the bundle.
                delay(5000)
                (activity as? BaseActivity)?.dismissLoading()
                // 延时后向父页面回传测试数据
                (parentFragment as? ActionHandler)?.handleAction(1, bundleOf(
                    Pair("image", "https://img.example/hot/test-image.jpg"),
                    Pair("content", "#测试内容"),
                    Pair("title", "测试标题")
                ))
            }
        }
        (parentFragment as? HotListHost)?.getHotList()?.let {
            // A null value means the list is not loaded yet, so the observer fills the list later;
            // otherwise the list is shown and filled now.
            if (it.value == null) {
                it.observe(viewLifecycleOwner, HotListObserver(this))
            } else {
                ViewUtils.show((mBinding as HotListBinding).recyclerView)
                (it.value as? List<HotItem>)?.let { items ->
                    adapter?.items?.addAll(items)
                    // The whole list is appended in one step, so the adapter is told that
                    // everything changed.
                    adapter?.notifyDataSetChanged()
                }
            }
        }
        // The adapter may already hold items here, and attaching it now lets the RecyclerView draw
        // them.
        val binding = mBinding as HotListBinding
        binding.recyclerView.adapter = adapter
        // Flexbox lays items out in rows that wrap, unlike a linear list.
        binding.recyclerView.layoutManager = FlexboxLayoutManager(activity)
        binding.recyclerView.addItemDecoration(HotItemDecoration())
        (mBinding as HotListBinding).container.background = BackgroundDrawable()
    }
}
