/*
 * Hosts the knowledge search screen. It binds the layout's FrameLayout root and
 * KnowledgeSearchView, passes the view lifecycle's scope and list-state updates to the view model,
 * then focuses the search box with the keyboard shown. Back presses first leave an active search
 * and close the page only when none is active.
 */
package discover.knowledgesearch

import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.discover.impl.R
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import androidx.viewbinding.ViewBindings
import discover.databinding.SearchViewBinding

class KnowledgeSearchFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.discover_knowledge_search_fragment

    override fun createAnimator(view: View): ViewBinding {
        val id = R.id.knowledgeSearchView
        // A missing search view fails fast with its resource name rather than with a later null
        // error.
        val searchView = ViewBindings.findChildViewById<KnowledgeSearchView>(view, id)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        return SearchViewBinding(view as FrameLayout, searchView)
    }

    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        
        // 初始化搜索视图
        val binding = binding as SearchViewBinding
        val owner = viewLifecycleOwner
        val searchView = binding.searchView
        val viewModel = searchView.viewModel
        // With this set, getViewModelScope returns the view lifecycle's scope instead of
        // viewModelScope.
        viewModel.scope = owner.lifecycleScope
        viewModel.listState.observe(owner) { searchView.onListStateChanged(it) }

        // Posting defers focusing the box and forcing the keyboard visible until the view's
        // pending work has run.
        view.post {
            (this.binding as SearchViewBinding).searchView.binding.etSearch.requestFocus()
            val softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            activity?.window?.setSoftInputMode(softInputMode)
        }

        // 监听返回键
            requireActivity()
                .onBackPressedDispatcher
                .addCallback(owner, object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // 搜索状态下先退出搜索
                        val searching = (this@KnowledgeSearchFragment.binding as SearchViewBinding).searchView.searching
                        // A null value counts as not searching.
                        if (searching.value == true) {
                            // 重置状态
                            searching.postOrSetValue(false)
                        } else {
                            // 否则关闭页面
                            isEnabled = false
                            // Disabling this callback first lets the repeated back press reach the
                            // next handler instead of coming back here.
                            requireActivity().onBackPressedDispatcher.onBackPressed()
                        }
                    }
                })

    }

}
