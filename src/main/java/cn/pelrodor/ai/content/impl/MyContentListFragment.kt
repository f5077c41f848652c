/*
 * Shows one category of the user's own content as a two-column staggered list, backed by a
 * MyContentViewModel that also serves as the list view model. The category name comes from the
 * arguments under "list_category_name_bundle_key". It fills the empty-view text, decides whether
 * the empty-view title is clickable, and is passed to the parent fragment on every resume. When an
 * option is chosen, onSelect calls the DocKey service on the IO dispatcher to take down or delete
 * the selected content. Back on the main thread it updates the list, shows a toast and sends a
 * "manusReportStatusUpdate" event through WebNavigator.
 */
package cn.pelrodor.ai.content.impl

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.callback.StringConsumer
import app.registry.ServiceRegistry
import community.DocKey
import app.threading.MainDispatchers
import app.ui.widget.OptionPickerLayout
import app.ui.misc.ActionDispatcher
import androidx.lifecycle.ViewModelProvider
import app.ui.widget.TextActionListener
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.onekey.IndexedClickListener
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.JsonObject
import content.databinding.ContentListBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import web.bridge.WebNavigator

class MyContentListFragment : ListFragment(), TextActionListener {

    /**
     * The getter is renamed because the property's default getter would clash with the
     * getSharedViewModel() override below.
     */
    @get:JvmName("sharedViewModelValue")
    private val sharedViewModel: MyContentViewModel by viewModels {
        // The factory is whatever ActionDispatcher's invoke returns; the cast throws
        // ClassCastException if that result is not a ViewModelProvider.Factory.
        ActionDispatcher(this, 9).invoke() as ViewModelProvider.Factory
    }

    override fun getSharedViewModel(): MyContentViewModel = sharedViewModel

    /**
     * Both getters return the same instance, so list loading and shared state act on one view
     * model.
     */
    override fun getViewModel(): ListViewModel = sharedViewModel


    override fun getLayoutResId(): Int = cn.pelrodor.ai.content.impl.R.layout.my_content_list_fragment

    /**
     * Attaching the view model and the view lifecycle owner lets data-binding expressions in the
     * layout follow LiveData changes.
     */
    override fun createAnimator(view: View): ViewBinding {
        val animator = ContentListBinding.bind(view)
        animator?.setViewModel(sharedViewModel)
        animator?.lifecycleOwner = viewLifecycleOwner
        return animator
    }

    private var position: Int = 0
    var selectedItem: ContentAdapter.ContentItem? = null
    var presenter: OptionPickerLayout? = null
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed, so a
        // recreated view does not stack observers.
        sharedViewModel.listState.observe(viewLifecycleOwner, Observer { CallbackDispatcher(this, 9).invoke(it) })


        // A missing argument falls back to an empty string, so formatting the empty text below
        // still works.
        val categoryName = arguments?.getString("list_category_name_bundle_key") ?: ""
        val binding = binding as ContentListBinding
        binding.emptyView?.descriptionView?.text =
            AppUtils.getStringFormatted(R.string.empty_content_txt, categoryName)
        activity?.let {
            binding.emptyView?.titleView?.let { titleView ->
                // Only the publish category gets a click action; the others clear it
                var clickListener: View.OnClickListener? = null
                // The branches compare against localized strings, so the argument must hold the
                // displayed category name; a name matching none keeps the layout's visibility and
                // leaves the listener null.
                when (categoryName) {
                    AppUtils.getStringFormatted(R.string.publish) -> {
                        titleView.visibility = View.VISIBLE
                        titleView.text = AppUtils.getStringFormatted(R.string.go_publish)
                        clickListener = IndexedClickListener(it, 1)
                    }

                    AppUtils.getStringFormatted(R.string.collection) -> {
                        titleView.visibility = View.GONE
                    }

                    AppUtils.getStringFormatted(R.string.my_like) -> {
                        titleView.visibility = View.GONE
                    }
                }
                // This runs in every case, so any listener set on an earlier pass is replaced or
                // cleared.
                titleView.setOnClickListener(clickListener)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Saved state wins over arguments, so a recreated fragment keeps the position written in
        // onSaveInstanceState; both missing gives 0.
        val bundle = savedInstanceState ?: arguments
        position = bundle?.getInt("position", 0) ?: 0
    }

    /**
     * Closing the picker needs no action.
     */
    override fun onDismiss(actionName: String) {
    }

    override fun onSelect(actionName: String) {
        // With no selected item nothing is sent.
        val item = selectedItem ?: return
        if (actionName == AppUtils.getStringFormatted(R.string.redraw)) {
            lifecycleScope.launch(MainDispatchers.mainDispatcher) {// 主线程执行
                withContext(MainDispatchers.ioDispatcher) { // 子线程执行
                    val data = ServiceRegistry.firstOf(DocKey::class.java)
                        .takeDownReport(item.bean.contentId ?: "")
                    withContext(MainDispatchers.mainDispatcher) {// 主线程执行
                        if (data.isSuccess()) {
                            // A takedown reloads the whole list, while a delete only removes the
                            // item locally.
                            sharedViewModel.refresh(true)
                            ToastUtils.showToast(R.string.redraw_success)

                            // The web side receives sessionId set to the content id and status
                            // "taken_down".
                            ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                                "manusReportStatusUpdate",
                                JsonObject().apply {
                                    addProperty("sessionId", item.bean.contentId ?: "")
                                    addProperty("status", "taken_down")
                                },
                                { },
                                false
                            )
                        } else {
                            ToastUtils.showToast(R.string.redraw_fail)
                        }

                    }
                }
            }
        } else if (actionName == AppUtils.getStringFormatted(R.string.delete)) {
            lifecycleScope.launch(MainDispatchers.mainDispatcher) {// 主线程执行
                withContext(MainDispatchers.ioDispatcher) { // 子线程执行
                    val data = ServiceRegistry.firstOf(DocKey::class.java)
                        .deleteReport(item.bean.contentId ?: "")

                    withContext(MainDispatchers.mainDispatcher) {// 主线程执行
                        if (data.isSuccess()) {
                            // The list item is dropped without reloading, so other items keep
                            // their places.
                            sharedViewModel.removeItem(item)
                            ToastUtils.showToast(R.string.delete_success)

                            // Same event as for a takedown, with status "deleted".
                            ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                                "manusReportStatusUpdate",
                                JsonObject().apply {
                                    addProperty("sessionId", item.bean.contentId ?: "")
                                    addProperty("status", "deleted")
                                },
                                { },
                                false
                            )
                        } else {
                            ToastUtils.showToast(R.string.delete_fail)
                        }
                    }
                }
            }
        }
    }

    override fun bindAdapter(adapter: MultiTypeAdapter) {
        // Every bind creates a new ContentAdapter binder, with OptionsPopupInvoker wired in as its
        // listener.
        val listener = OptionsPopupInvoker(this)
        val itemBinder = ContentAdapter().apply {
            this.listener = listener
        }
        adapter.register(itemBinder)
        // Two vertical columns, with item prefetch turned off.
        recyclerView?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            isItemPrefetchEnabled = false
        }
        recyclerView?.addItemDecoration(SpacingItemDecoration())
        recyclerView?.itemAnimator = null // 禁用动画
        recyclerView?.isNestedScrollingEnabled = true
        // This tells RecyclerView that adapter changes do not resize the RecyclerView itself.
        recyclerView?.setHasFixedSize(true)
    }

    /**
     * On every resume the category name is passed to the parent if the parent is a StringConsumer;
     * a missing name is passed as an empty string.
     */
    override fun onResume() {
        super.onResume()
        (parentFragment as? StringConsumer)?.accept(arguments?.getString("list_category_name_bundle_key") ?: "")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the value that onCreate restores first when the fragment is recreated.
        outState.putInt("position", position)
    }
}
