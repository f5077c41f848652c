/*
 * A drawer panel that keeps up to 20 search keywords in SPUtils as a JSON string list under
 * "searchHistory", shows them as wrapping tags in a flexbox, and lists results for a chosen
 * keyword in a paged RecyclerView fed by SearchHistoryViewModel. Stored JSON is parsed into
 * history, then layoutTags caches each tag's measured width, computeVisibleRange decides how many
 * tags fit in two collapsed or five expanded rows, and renderTags rebuilds the tag views.
 * Submitting the search box or tapping a tag goes through addHistory, which moves the keyword to
 * the front, saves, relays out and asks the view model to reload. Visibility changes create or
 * destroy a LazyLifecycleOwner that scopes the view model and the LiveData observers, and reset
 * the expanded and edit flags.
 */
package cn.pelrodor.ai.home.impl.ui.drawer

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.LifecycleUtils
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setTextEllipsized
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.home.impl.R
import cn.pelrodor.ai.home.impl.viewmodel.LazyLifecycleOwner
import cn.pelrodor.ai.home.impl.viewmodel.SearchHistoryViewModel

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import app.ui.base.BaseActivity
import app.binding.SearchHistoryBinding
import app.decoration.TopSpacingDecoration
import app.ui.misc.SearchHistoryAdapter
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import app.home.drawer.LayoutResult
import app.home.drawer.SearchHistoryWatcher

class SearchHistoryView(context: Context) : FrameLayout(context, null, 0) {

    /**
     * Receives remoteId, objectId and category from a result row click; nothing happens while it
     * is null.
     */
    var onGotoHistoryCallback: ((String, String, List<String>) -> Unit)? = null
    /**
     * Created by setLifecycleActive(true) and dropped on hide; LiveData observers and
     * viewModel.scope are tied to it, so they end when it receives ON_DESTROY.
     */
    var drawerLifecycleOwner: LazyLifecycleOwner? = null
    private var historyAdapter: SearchHistoryAdapter? = null
    /**
     * Expand button width plus T8 spacing; zero means not yet measured, and layoutTags fills it
     * lazily.
     */
    private var expandButtonWidth = 0
    private var textWatcher: SearchHistoryWatcher? = null
    /**
     * Newest first, in the same order it is saved; addHistory keeps it to at most 20 entries.
     */
    var history: ArrayList<String> = arrayListOf()
    val editMode = ObservableBoolean(false)
    /**
     * Selects between the collapsed and expanded counts in computeVisibleRange; the expand button
     * toggles it.
     */
    internal val expanded = ObservableBoolean(false)
    val hasHistory = ObservableBoolean(false)
    val showExpandButton = ObservableBoolean(false)
    val inputLiveData = MutableLiveData<Boolean>()

    /**
     * Once the wrapped tags need more rows than maxRows, the collapsed layout is cut short and the
     * expand button is shown.
     */
    private val maxRows = 2
    private val maxRowsExpanded = 5
    /**
     * Measured width per tag text including T8 spacing, keyed by text, so duplicate tags share one
     * entry; the edit-mode T18 extra is added at read time, not cached.
     */
    private val tagWidths = mutableMapOf<String, Int>()
    internal val viewModel = SearchHistoryViewModel()
    /**
     * Inflated and attached to this frame during construction; the layout receives this view
     * through setHistoryView, and its lifecycle owner is the context only when that context is a
     * LifecycleOwner.
     */
    val binding: SearchHistoryBinding =
        DataBindingUtil.inflate<SearchHistoryBinding>(
            LayoutInflater.from(context), R.layout.layout_search_history, this, true, null
        ).apply {
        lifecycleOwner = context as? LifecycleOwner
        setHistoryView(this@SearchHistoryView)
    }

    /**
     * Measures a throwaway expand button with unspecified specs so it reports its natural width,
     * then adds the same T8 spacing as the tags.
     */
    private fun getExpandButtonWidth(): Int {
        val tagView = createExpandButton()
        tagView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return tagView.measuredWidth + AndroidUtils.getDimenPx(CommonR.dimen.T8)
    }

    init {
        val gson = Gson()
        val value = SPUtils.getString("searchHistory", "")
        history.clear()
        // A missing, empty or unparsable stored value leaves history empty, and a JSON null also
        // yields an empty list.
        if (value != null && value.isNotEmpty()) {
            try {
                history.addAll(gson.fromJson(value, object : TypeToken<List<String>>() {}.type) ?: emptyList())
            } catch (e: Exception) { }
        }
        expanded.set(false)
        hasHistory.set(history.isNotEmpty())
        // Deferred because the tags layout has no width before its first layout pass; layoutTags
        // re-posts itself while the width is still not positive.
        post { layoutTags() }
        // Must run before the observe call below, since drawerLifecycleOwner stays null until
        // setLifecycleActive creates it.
        setLifecycleActive(true)
        drawerLifecycleOwner?.let { lo ->
            inputLiveData.observe(lo) {
                showExpandButton.set(false)
            }
        }
        // The observer above hides the expand button for every emitted value, true or false,
        // including this one.
        inputLiveData.postOrSetValue(false)
        binding.tagsLayout.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
        post { layoutTags() }
        post {
            binding.tagsLayout.run {
                // One density unit truncated to whole pixels, e.g. density 2.75 gives 2px of
                // padding on each side.
                val padding = resources.displayMetrics.density.toInt()
                setPadding(padding, padding, padding, padding)
            }
        }
        // Returning false leaves the touch unconsumed; a down anywhere on this view only drops
        // focus and hides the keyboard.
        setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                v.clearFocus()
                binding.searchInput.hideKeyboard()
            }
            false
        }
        // Only the IME search action is handled: the trimmed text goes to addHistory, which
        // ignores blank text and otherwise starts a search.
        binding.searchInput?.let { editText ->
            editText.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    addHistory(editText.text.toString().trim())
                    editText.hideKeyboard()
                    editText.isCursorVisible = false
                    true
                } else false
            }
        }
        setupRecyclerView()
    }

    fun layoutTags() {
        if (history.isEmpty()) {
            showExpandButton.set(false)
            renderTags(null)
            return
        }

        // Inner width without padding; until the flexbox has been laid out this is zero or
        // negative and the call retries on the next frame.
        val containerWidth = binding.tagsLayout.width - binding.tagsLayout.paddingLeft - binding.tagsLayout.paddingRight
        if (containerWidth <= 0) {
            post { layoutTags() }
            return
        }

        // Only uncached texts are inflated and measured, using the tag layout of the current edit
        // mode.
        history.forEach { tag ->
            if (!tagWidths.containsKey(tag)) {
                val tagView = createTagView(tag)
                tagView.measure(
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                )
                tagWidths[tag] = tagView.measuredWidth + AndroidUtils.getDimenPx(CommonR.dimen.T8)
            }
        }
        if (expandButtonWidth == 0) {
            expandButtonWidth = getExpandButtonWidth()
        }
        val visibleRange = computeVisibleRange(containerWidth)
        showExpandButton.set(visibleRange.needExpandButton)
        renderTags(visibleRange)
    }

    /**
     * Returns the 1-based row of tag pos under greedy wrapping. pos must be a valid index of
     * history. Like computeVisibleRange, this adds the edit-mode T18 allowance.
     */
    fun getRowIndex(pos: Int, containerWidth: Int): Int {
        var totalWidth = 0
        var row = 1
        if (pos >= 0) {
            // Uses the same greedy rule as computeVisibleRange; e.g. widths 60, 50, 40 in width
            // 100 put pos 2 on row 2 (60, then 110 overflows and restarts at 50, then 90).
            for (i in 0 until pos + 1) {
                val tagWidth = tagWidthFor(history[i])
                totalWidth += tagWidth
                if (totalWidth > containerWidth) {
                    row++
                    totalWidth = tagWidth
                }
            }
        }
        Log.d("OPIU", "pos: $pos, text: ${history[pos]}")
        return row
    }

    /**
     * An unmeasured tag counts as zero width.
     */
    private fun tagWidthFor(tag: String): Int =
        (tagWidths[tag] ?: 0) + if (editMode.get()) AndroidUtils.getDimenPx(CommonR.dimen.T18) else 0

    fun computeVisibleRange(containerWidth: Int): LayoutResult {
        if (history.isEmpty()) {
            return LayoutResult(0, false, 0)
        }
        // rows needed to show every tag
        var currentRow = 1
        var currentWidth = 0
        // A tag that would overflow the current row starts a new one: with width 100 and widths
        // 60, 50, 30, 80, row 1 holds 60, 50 starts row 2 and 30 joins it at 80, and 80 starts row
        // 3, so totalRows is 3.
        history.forEach { tag ->
            var baseWidth = tagWidths[tag] ?: 0
            if (editMode.get()) {
                baseWidth += AndroidUtils.getDimenPx(CommonR.dimen.T18)
            }
            if (currentWidth + baseWidth > containerWidth) {
                currentRow++
                currentWidth = baseWidth
            } else {
                currentWidth += baseWidth
            }
        }
        val totalRows = currentRow
        var end = history.size
        val needExpandButton: Boolean
        // Collapsed trimming only applies when wrapping needs more than maxRows; otherwise end
        // stays history.size and no expand button is shown.
        if (totalRows > maxRows) {
            // collapsed: tags that fit into maxRows, leaving room for the expand button
            end = 0
            currentRow = 1
            currentWidth = 0
            for (index in history.indices) {
                val tag = history[index]
                var baseWidth = tagWidths[tag] ?: 0
                if (editMode.get()) {
                    baseWidth += AndroidUtils.getDimenPx(CommonR.dimen.T18)
                }
                if (currentWidth + baseWidth > containerWidth) {
                    currentRow++
                    currentWidth = baseWidth
                } else {
                    currentWidth += baseWidth
                }
                // Stops at the first tag that would start a third row, so end counts only the tags
                // before it.
                if (currentRow > maxRows) {
                    break
                }
                if (currentRow == maxRows) {
                    // When the last collapsed row has no room left for the button, end is
                    // recounted: tags on earlier rows are all kept, and last-row tags only while
                    // their summed width plus the button fits. E.g. width 100, button 30, widths
                    // 60, 50, 30, 20, 90: at 30 the row reaches 80 and 110 overflows, so end
                    // becomes 2.
                    if (currentWidth + expandButtonWidth > containerWidth) {
                        currentWidth = 0
                        end = 0
                        for (i in 0 until index) {
                            val row = getRowIndex(i, containerWidth)
                            if (row == maxRows) {
                                currentWidth += tagWidthFor(history[i])
                                if (currentWidth + expandButtonWidth > containerWidth) {
                                    break
                                }
                            } else if (row >= maxRows) {
                                continue
                            }
                            end = i + 1
                        }
                        break
                    }
                }
                end = index + 1
            }
            needExpandButton = true
        } else {
            needExpandButton = false
        }
        var expandedEnd = history.size
        // Same procedure with maxRowsExpanded, except that the final tag may fill the fifth row
        // without reserving room for the button.
        if (totalRows > maxRowsExpanded) {
            // expanded: tags that fit into maxRowsExpanded, leaving room for the expand button
            expandedEnd = 0
            currentRow = 1
            currentWidth = 0
            for (index in history.indices) {
                val tag = history[index]
                var baseWidth = tagWidths[tag] ?: 0
                if (editMode.get()) {
                    baseWidth += AndroidUtils.getDimenPx(CommonR.dimen.T18)
                }
                if (currentWidth + baseWidth > containerWidth) {
                    currentRow++
                    currentWidth = baseWidth
                } else {
                    currentWidth += baseWidth
                }
                if (currentRow > maxRowsExpanded) {
                    break
                }
                if (currentRow == maxRowsExpanded) {
                    if (index < history.size - 1 && currentWidth + expandButtonWidth > containerWidth) {
                        currentWidth = 0
                        expandedEnd = 0
                        for (i in 0 until index) {
                            val row = getRowIndex(i, containerWidth)
                            if (row == maxRowsExpanded) {
                                currentWidth += tagWidthFor(history[i])
                                if (currentWidth + expandButtonWidth > containerWidth) break
                            } else if (row >= maxRowsExpanded) {
                                continue
                            }
                            expandedEnd = i + 1
                        }
                        break
                    }
                }
                expandedEnd = index + 1
            }
        }
        // Both counts of LayoutResult carry the same value. renderTags reads displayCount and
        // needExpandButton.
        val visibleEnd = if (expanded.get()) expandedEnd else end
        return LayoutResult(visibleEnd, needExpandButton, visibleEnd)
    }

    /**
     * The arrow reflects expanded when the button is created; a click flips expanded and rebuilds
     * every tag view, so a new button with the other arrow replaces this one.
     */
    fun createExpandButton(): View {
        return LayoutInflater.from(context)
            .inflate(CommonR.layout.item_expand_button, binding.tagsLayout, false).apply {
                findViewById<ImageView>(CommonR.id.ivArrow).setImageResource(if (expanded.get()) CommonR.drawable.ic_search_history_arrow_up else CommonR.drawable.ic_search_history_arrow_down)
                setOnClickListener {
                    expanded.set(expanded.get().not())
                    layoutTags()
                }
            }
    }

    fun createTagView(text: String): View {
        // An empty tag is displayed with the xinliu string, and the click handlers below receive
        // this display text.
        val disp = text.ifEmpty { AppUtils.getStringFormatted(CommonR.string.xinliu) }
        return LayoutInflater.from(context).inflate(
            if (editMode.get()) CommonR.layout.item_search_tag_edit else CommonR.layout.item_search_tag_normal,
            binding.tagsLayout, false
        ).apply {
            findViewById<TextView>(CommonR.id.tv_tag).also {
                setTextEllipsized(it, disp)
            }
            if (editMode.get()) {
                // Delete removes the first matching entry and its cached width, relays out,
                // persists, and leaves edit mode once the list is empty.
                findViewById<View>(R.id.iv_delete).setOnClickListener {
                    history.remove(disp)
                    tagWidths.remove(disp)
                    layoutTags()
                    saveHistory()
                    if (history.isEmpty()) {
                        editMode.set(false)
                    }
                }
            } else {
                // Tapping a tag outside edit mode searches it again, moving it to the front.
                setOnClickListener { addHistory(disp) }
            }
        }
    }

    /**
     * Rebuilds the flexbox from scratch on every call; a null range is computed from the current
     * inner width, as addHistory does.
     */
    fun renderTags(range: LayoutResult?) {
        binding.tagsLayout.removeAllViews()

        if (history.isEmpty()) {
            showExpandButton.set(false)
            return
        }

        val range = range ?: computeVisibleRange(binding.tagsLayout.let {
            it.width - it.paddingLeft - it.paddingRight
        })
        // displayCount never exceeds history.size, since every count is taken from a loop over
        // history indices.
        for (i in 0 until range.displayCount) {
            binding.tagsLayout.addView(createTagView(history[i]))
        }
        if (range.needExpandButton) {
            binding.tagsLayout.addView(createExpandButton())
        }
    }

    fun addHistory(text: String) {
        if (text.isBlank()) return
        // Emitting true hides the expand button through the observer registered on
        // drawerLifecycleOwner.
        inputLiveData.postOrSetValue(true)
        editMode.set(false)
        renderTags(null)
        // Removing before inserting at 0 deduplicates, so re-searching an existing keyword moves
        // it to the front instead of adding a copy.
        history.remove(text)
        history.add(0, text)
        // Keeps the 20 newest entries; e.g. with 21 entries the oldest, at index 20, is dropped.
        if (history.size > 20) {
            history = history.take(20).toMutableList() as ArrayList<String>
        }
        saveHistory()
        // Clearing widths makes the posted layoutTags remeasure every tag in normal mode, since
        // editMode was just turned off.
        tagWidths.clear()
        post { layoutTags() }
        binding.emptyLayout?.setGone()
        (context as? BaseActivity)?.showLoadingView(true)
        viewModel.apply {
            // keyword is set before refresh so the reload uses it; the footer's load-more listener
            // later calls refresh(false) with keyword still set.
            keyword = text
            refresh(true)
        }
    }

    fun refreshHistory(layoutTag: Boolean) {
        val gson = Gson()
        val value = SPUtils.getString("searchHistory", "")
        // A parse failure yields an empty list, which then clears the tags.
        val newList: List<String> = if (value != null && value.isNotEmpty()) {
            try {
                gson.fromJson(value, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            }
        } else emptyList()
        // List equality compares elements, so an unchanged stored list skips the relayout unless
        // layoutTag forces it.
        if (newList == history && !layoutTag) return
        history.clear()
        history.addAll(newList)
        layoutTags()
        hasHistory.set(history.isNotEmpty())
    }

    /**
     * Runs from init and again on each show; the adapter check limits the wiring to once, while
     * the observers further down are added on every call, tied to the current
     * drawerLifecycleOwner.
     */
    fun setupRecyclerView() {
        binding.apply {
            val refreshLayout: SmartRefreshLayout? = this.refreshLayout
            if (historyList.adapter == null) {
                val recyclerView: RecyclerView? = historyList
                recyclerView?.run {
                    adapter = viewModel.adapter
                    layoutManager = LinearLayoutManager(context)
                    addItemDecoration(TopSpacingDecoration())
                    (context as? LifecycleOwner)?.let { owner ->
                        LifecycleUtils.runOnDestroy(owner) { adapter = null }
                    }
                }
                // Result rows and the end-of-list footer are registered as item types on the view
                // model's adapter, and clicks on result rows go to onGotoHistoryCallback.
                val dispatcher = viewModel.adapter
                SearchHistoryAdapter { remoteId, objectId, category ->
                    onGotoHistoryCallback?.invoke(remoteId, objectId, category)
                }.also { historyAdapter = it }.let {
                    dispatcher.register(SearchHistoryAdapter.HistoryItem::class.java as Class<Any>, it)
                }
                dispatcher.register(NoMoreItemsAdapter.NoMoreItem::class.java, NoMoreItemsAdapter())
                refreshLayout?.run {
                    setEnableRefresh(false)
                    // The loading layout becomes the footer with T300 and T40 sizes, and load more
                    // fetches the next page; the elvis branch applies only when inflation gives
                    // null.
                    LayoutInflater.from(context).inflate(R.layout.layout_loading, null)?.let {
                        setRefreshFooter(RefreshFooterWrapper(it),
                            AndroidUtils.getDimenPx(CommonR.dimen.T300),
                            AndroidUtils.getDimenPx(CommonR.dimen.T40)
                        )
                        setOnLoadMoreListener {
                            viewModel.refresh(false)
                        }
                        finishLoadMore()
                        setNoMoreData(false)
                    } ?: run {
                        setEnableLoadMoreWhenContentNotFull(false)
                    }
                }
            }
            if (refreshLayout != null) { // 订阅列表加载状态
                drawerLifecycleOwner?.let {
                    // Any load status value ends the footer's loading state.
                    viewModel.loadStatus?.observe(it) {
                        refreshLayout.finishLoadMore()
                    }
                    // false shows the no-more-data footer; true resets it and re-enables load
                    // more.
                    viewModel.hasMore?.observe(it) { hasMore ->
                        if (!hasMore) {
                            refreshLayout.setNoMoreData(true)
                        } else {
                            refreshLayout.setNoMoreData(false)
                            refreshLayout.setEnableLoadMore(true)
                        }
                    }
                }
            }
            viewModel.onDataChanged = {
            }
        }
    }

    /**
     * Writes under the same key that init and refreshHistory read, and updates hasHistory.
     */
    fun saveHistory() {
        val json = Gson().toJson(history)
        SPUtils.putString("searchHistory", json)
        hasHistory.set(history.isNotEmpty())
    }

    /**
     * Creating the owner moves it to STARTED so LiveData observers on it receive values, and hands
     * its lifecycleScope to the view model; deactivating sends ON_DESTROY, which removes those
     * observers and cancels that scope, and the next show creates a fresh owner.
     */
    fun setLifecycleActive(active: Boolean) {
        if (active) {
            if (drawerLifecycleOwner == null) {
                drawerLifecycleOwner =  LazyLifecycleOwner().apply {
                    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
                    viewModel.scope = lifecycleScope
                }
            }
        } else {
            drawerLifecycleOwner?.lifecycleRegistry?.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            drawerLifecycleOwner = null
        }
    }

    /**
     * Every attach collapses the tags and reloads history, relaying out only when the stored list
     * differs.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        expanded.set(false)
        refreshHistory(false)
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (changedView.equals(this)) {
            setLifecycleActive(visibility == View.VISIBLE)
            if (visibility == View.VISIBLE) {
                // The flags are captured before the reset so the tags are relaid out when expanded
                // or edit mode was on, even if the stored list is unchanged.
                val prevExpand = expanded.get()
                val prevEditMode = editMode.get()
                expanded.set(false)
                editMode.set(false)
                refreshHistory(expanded.get() != prevExpand || editMode.get() != prevEditMode)
                // Registered again because hiding destroyed the previous owner and removed its
                // observer.
                drawerLifecycleOwner?.let { lo ->
                    inputLiveData.observe(lo) {
                        showExpandButton.set(false)
                    }
                }
                setupRecyclerView()
                inputLiveData.postOrSetValue(false)
                binding.searchInput.setText("")
            } else {
                try {
                    binding.searchInput?.hideKeyboard()
                } catch (e: Exception) {
                }
            }
            if (visibility == View.VISIBLE) {
                // One watcher is created and reused; it is added on show and removed on hide so it
                // is not attached again on each cycle.
                if (textWatcher == null) {
                    textWatcher = SearchHistoryWatcher(this)
                }
                textWatcher?.let {
                    binding.searchInput?.addTextChangedListener(it)
                }
            } else {
                textWatcher?.let {
                    binding.searchInput?.removeTextChangedListener(it)
                }
            }
        }
    }
}
