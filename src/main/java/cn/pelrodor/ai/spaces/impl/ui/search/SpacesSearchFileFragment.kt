/*
 * Runs the file search screen. A text field feeds the keyword to SpacesSearchViewModel, and a
 * RecyclerView shows either file items in a three-column grid or empty-state items as a plain
 * list. All wiring happens in setupKeyboardHelper: the page-show hit, the text watcher, the
 * decorations, the adapter binders and the multi-select bar. Selection changes arrive over the
 * event bus and replace the shared selectedIds set, which SearchFileActionProvider later reads.
 */
package cn.pelrodor.ai.spaces.impl.ui.search

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.SearchFileFragmentBinding
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.contract.MultiSelectActions
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSearchViewModel
import app.quanetor.GridSpacingItemDecoration
import spaces.adapter.EmptySpaceItem
import app.list.PageStateBinder
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.event.SelectionChangedEvent
import androidx.viewbinding.ViewBinding

class SpacesSearchFileFragment : BaseFragment() {

    /**
     * Drives the multi-select UI, and is shown during setup with SearchFileActionProvider as its
     * action.
     */
    internal val selectionBinder = MultiSelectActions()

    override fun getLayoutResId(): Int = R.layout.spaces_search_file_fragment

    override fun usesEventBus(): Boolean {
        return true
    }

    override fun createAnimator(rootView: View): ViewBinding {
        return SearchFileFragmentBinding.bind(rootView).also {
            it.setFragment(this)
            it.setViewModel(getSharedViewModel())
            it.lifecycleOwner = this
        }
    }

    private val linearLayoutManager by lazy {
        LinearLayoutManager(context).apply {
            orientation = RecyclerView.VERTICAL
        }
    }

    private val gridLayoutManager by lazy {
        GridLayoutManager(context, 3).apply {
            orientation = RecyclerView.VERTICAL
            // also creates the list layout manager
            linearLayoutManager
        }
    }

    private val itemDecoration by lazy {
        GridSpacingItemDecoration(SMALL_SPACING_PX, MARGIN_PX)
    }

    /**
     * Created through ViewModelFactoryProducer. getSharedViewModel returns this same instance to
     * the binding, the adapter callbacks and the helper classes.
     */
    private val searchViewModel by viewModels<SpacesSearchViewModel>(factoryProducer = ViewModelFactoryProducer(this))

    override fun getSharedViewModel(): SpacesSearchViewModel = searchViewModel

    override fun setupKeyboardHelper(rootView: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(rootView, savedInstanceState)
        TrackingEvent("spaces_search_page_show").sendOriginalHit("spaces_search")
        (binding as SearchFileFragmentBinding).searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // The keyword is posted first, and keywordState is read afterwards. An empty list
                // also passes the all() check, so it too switches to the list layout.
                getSharedViewModel().keyword.postOrSetValue(s.toString())
                // Only empty-state items: show them as a plain list without grid spacing
                if ((getSharedViewModel().keywordState.value as? List<Any>)?.all { it is EmptySpaceItem.EmptySpaceId } == true) {
                    (binding as SearchFileFragmentBinding).recyclerView.run {
                        layoutManager = linearLayoutManager
                        removeItemDecoration(itemDecoration)
                        // After removing the lazy decoration, this drops whichever decoration is
                        // now first, such as the spacing decoration added during setup.
                        if (itemDecorationCount > 0) {
                            removeItemDecorationAt(0)
                        }
                    }
                    return
                }
                (binding as SearchFileFragmentBinding).recyclerView.run {
                    layoutManager = gridLayoutManager
                    // The lazy decoration is added only when none is attached, so repeated
                    // keystrokes do not stack spacing.
                    if (itemDecorationCount == 0) {
                        addItemDecoration(itemDecoration)
                    }
                }
            }

        })


        // Gives the gap between three fixed-width columns after 20 dp side margins. For example,
        // on a 1080-pixel screen where 20 dp is 60 px and itemWidthPx is 270, the gap is (1080 −
        // 120 − 810) / 2 = 75.
        val spaceDecoration = (ScreenUtils.screenWidth - AndroidUtils.dpIntToPx(20) * 2 - itemWidthPx * 3) / 2
        (binding as SearchFileFragmentBinding).recyclerView.addItemDecoration(
            GridSpacingItemDecoration(spaceDecoration, AndroidUtils.dpIntToPx(20))
        )
        (binding as SearchFileFragmentBinding).recyclerView.itemAnimator = null
        showSoftInputFor((binding as SearchFileFragmentBinding).searchInput)
        // The cast lets the empty-state id class be registered under the adapter's config type.
        @Suppress("UNCHECKED_CAST")
        getSharedViewModel().adapter.register(
            EmptySpaceItem.EmptySpaceId::class.java as Class<PageStateBinder.AdapterConfig>,
            EmptySpaceItem(
                cn.pelrodor.ai.common.util.R.drawable.common_empty_search_ic,
                AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_search_result_is_empty)
            )
        )
        // File items get three callbacks: one that opens the file, a no-op, and a menu callback.
        // The menu callback shows a delete popup whose click handler is a SearchFileClickListener
        // for that item.
        getSharedViewModel().adapter.register(
            SpaceFileAdapter.SpaceFileItem::class.java,
            SpaceFileAdapter(
                { item -> getSharedViewModel().openFile(requireContext(), item) },
                { },
                { anchor, item ->
                    AnchorPopupHelper.showDeleteMenu(anchor) { popupWindow ->
                        SearchFileClickListener(this, item, popupWindow)
                    }
                }
            )
        )
        selectionBinder.show(getSharedViewModel(), this, SearchFileActionProvider(this))
    }

    companion object {

        /**
         * Fixed cell width used in the column spacing formula in setup.
         */
        @JvmField val itemWidthPx = AndroidUtils.dpIntToPx(90)
        val STROKE_PX = AndroidUtils.dpIntToPx(2)
        val SMALL_SPACING_PX: Int = AndroidUtils.dpIntToPx(16)
        val MARGIN_PX: Int = AndroidUtils.dpIntToPx(20)
    }

    /**
     * Adds the event's id to the selection when selected and removes it otherwise, then assigns a
     * fresh mutable set. Delivery on the main thread allows the direct value assignment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectedMessageChanged(event: SelectionChangedEvent) {
        getSharedViewModel().selectedIds.value = getSharedViewModel().selectedIds.value.let {
            when {
                it == null -> null
                event.selected -> it + event.id
                else -> it - event.id
            }
        }.orEmpty().toMutableSet()
    }
}
