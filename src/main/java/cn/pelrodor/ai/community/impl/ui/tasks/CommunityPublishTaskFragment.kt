/*
 * A searchable list fragment for picking a task to publish. Its layout binding is wired to
 * CommunityPublishTaskViewModel, which also serves as the list view model. Text typed in the
 * search field flows into the view model's keyword, and any vertical scroll of the list hides the
 * soft keyboard. Item binders for the empty state, empty search results and task rows are
 * registered at the end of setupKeyboardHelper, so rows can be shown only once that has run.
 */
package cn.pelrodor.ai.community.impl.ui.tasks

import app.community.list.EmptyTaskAdapter
import app.community.list.SearchEmptyAdapter
import app.community.list.TaskItemAdapter
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import app.community.databinding.PublishTaskBaseBinding
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.UiConfig
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.community.impl.R
import cn.pelrodor.ai.community.impl.viewmodel.CommunityPublishTaskViewModel
import com.drakeet.multitype.MultiTypeAdapter
import androidx.viewbinding.ViewBinding
import app.list.PageStateBinder
import app.task.MultiSwitchTask
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher

class CommunityPublishTaskFragment : ListFragment() {
    override fun getLayoutResId(): Int {
        return R.layout.community_publish_task_fragment
    }

    /**
     * Gives the binding both this fragment and the page view model, with the view lifecycle owner
     * so LiveData-bound views update.
     */
    override fun createAnimator(view: View): ViewBinding {
        val taskBinding = PublishTaskBaseBinding.bind(view)
        taskBinding.setFragment(this)
        taskBinding.setViewModel(pageViewModel)
        taskBinding.lifecycleOwner = viewLifecycleOwner
        return taskBinding
    }

    override fun setupKeyboardHelper(root: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(root, savedInstanceState)
        (binding as PublishTaskBaseBinding).contentEt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // Each edit writes the whole current text, not just the change, into keyword.
            override fun afterTextChanged(s: Editable?) {
                pageViewModel.keyword.postOrSetValue(s.toString())
            }
        })
        (binding as PublishTaskBaseBinding).mediaList.itemAnimator = null
        (binding as PublishTaskBaseBinding).mediaList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only vertical movement counts; a purely horizontal scroll leaves the keyboard
                // open.
                if (dy != 0) {
                    val mmkv = UiConfig.uiStore

                    //隐藏键盘
                    activity?.apply {
                        // Uses the window token of the activity's focused view; with no focus or
                        // an inactive input method, nothing is hidden.
                        currentFocus?.let {
                            (getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.let { imm ->
                                if (imm.isActive) {
                                    imm.hideSoftInputFromWindow(it.windowToken, 0)
                                }
                            }
                        }
                    }
                }
            }
        })

        // MultiTypeAdapter picks a binder by item class, so every item type must be registered
        // before the list shows it.
        bindAdapter(pageViewModel.adapter)
    }

    /**
     * Scoped to this fragment, and returned by both getSharedViewModel and getViewModel, so the
     * base classes and the binding share one instance.
     */
    private val pageViewModel: CommunityPublishTaskViewModel by viewModels()

    override fun getSharedViewModel(): CommunityPublishTaskViewModel = pageViewModel

    override fun getViewModel(): ListViewModel {
        return pageViewModel
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
            // The page-state config item renders as the common empty icon with the empty-task
            // text.
            adapter.register(
                PageStateBinder.AdapterConfig::class.java,
                EmptyTaskAdapter(
                    cn.pelrodor.ai.common.util.R.drawable.common_empty_ic,
                    AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.manus_task_empty)
                )
            )

        // Shown when a search yields no tasks, with the empty-search icon and text.
        adapter.register(
            SearchEmptyAdapter.SearchEmptyItem::class.java,
            SearchEmptyAdapter(
                cn.pelrodor.ai.common.util.R.drawable.common_empty_search_ic,
                AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.manus_task_search_result_empty)
            )
        )

        // Each click builds a fresh dispatcher or task bound to this fragment and the clicked
        // item.
        adapter.register(
                TaskItemAdapter.TaskItem::class.java,
                TaskItemAdapter(
                    // A row opens the report's preview; its publish button opens the confirm sheet.
                    { item -> CallbackDispatcher(this@CommunityPublishTaskFragment, 8).invoke(item) },
                    { item -> MultiSwitchTask(this@CommunityPublishTaskFragment, 2, item).invoke() }
                )
            )
    }
}
