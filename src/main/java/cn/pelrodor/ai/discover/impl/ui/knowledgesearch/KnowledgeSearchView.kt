/*
 * Drives a search screen that stores recent queries in SPUtils as a Gson JSON list, shows them as
 * tags in a wrapping flexbox, and shows results from KnowledgeSearchViewModel in a two-column
 * grid. updateLayout measures each tag once and caches the width in tagWidths. computeLayout turns
 * those widths into how many tags fit in two collapsed rows, or in at most five expanded rows, and
 * renderTags inflates that many tags plus an optional expand button. submitSearch moves the query
 * to the front of history, saves it, swaps the history block for the result list and asks the view
 * model to refresh. The searching flag decides whether the empty view follows the result count or
 * the history count, and history is reloaded from storage when the view is built and each time it
 * is attached.
 */
package cn.pelrodor.ai.discover.impl.ui.knowledgesearch

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableBoolean
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.SPUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setTextEllipsized
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.discover.impl.R
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import discover.databinding.KnowledgeSearchBinding
import binder.KnowledgeItemBinder
import cards.KnowledgeBaseCard
import discover.knowledgesearch.KnowledgeSearchViewModel
import discover.knowledgesearch.LayoutResult
import discover.knowledgesearch.OfficialHeaderAdapter
import discover.knowledgesearch.SearchEditorActionListener
import discover.knowledgesearch.SearchSpanSizeLookup
import knowledgesearch.SearchTouchListener
import discover.knowledgesearch.SectionHeaderAdapter
import watcher.SearchTextWatcher
import cn.pelrodor.ai.common.util.R as UtilR

class KnowledgeSearchView(
    context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs, 0) {

    // 属性
    val viewModel: KnowledgeSearchViewModel = KnowledgeSearchViewModel()
    val binding: KnowledgeSearchBinding
    /**
     * Most recent query first; it is a var because submitSearch may replace it with a trimmed
     * copy.
     */
    var history = mutableListOf<String>()
    /**
     * When set, tags inflate with the edit layout and a delete icon, and computeLayout adds the
     * T18 dimension to each tag width.
     */
    val editMode = ObservableBoolean(false)
    /**
     * Toggled by the expand button and reset on attach; it picks which of computeLayout's two
     * counts is displayed.
     */
    val expanded = ObservableBoolean(false)
    val hasHistory = ObservableBoolean(false)
    /**
     * Becomes true in submitSearch; while true, the empty view tracks the adapter's item count
     * instead of history.
     */
    val searching = MutableLiveData<Boolean>()

    private var textWatcher: SearchTextWatcher? = null

    // 常量
    private val collapsedRowLimit = 2
    private val expandedRowLimit = 5
    /**
     * After a new query is inserted, history is cut to this many entries, so a 21st query drops
     * the oldest.
     */
    private val maxHistorySize = 20

    // 布局状态
    val showExpandButton = ObservableBoolean(false)
    /**
     * Measured tag width plus the T8 margin, keyed by tag text; filled lazily in updateLayout and
     * cleared in submitSearch, and a tag missing from it counts as zero width.
     */
    private val tagWidths = mutableMapOf<String, Int>()
    /**
     * Zero means not yet measured; updateLayout measures it once and keeps the value.
     */
    private var expandButtonWidth = 0

    /**
     * Rebuilds the flexbox from scratch: with a null layout it computes one from the current inner
     * width, then adds the first displayCount entries and the button if one is needed.
     */
    fun renderTags(layout: LayoutResult?) {
        binding.flowLayout.removeAllViews()

        if (history.isEmpty()) {
            showExpandButton.set(false)
            return
        }

        val flowLayout = binding.flowLayout
        val displayLayout = layout ?: computeLayout(
            flowLayout.width - flowLayout.paddingLeft - flowLayout.paddingRight
        )

        // displayCount never exceeds history.size, because both counts in computeLayout come from
        // loops over history.indices.
        for (i in 0 until displayLayout.displayCount) {
            flowLayout.addView(createTagView(history[i]))
        }

        if (displayLayout.needExpandButton) {
            flowLayout.addView(createExpandButton())
        }
    }

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.discover_layout_knowledge_search, this, true, null)
        // LiveData bindings only get a lifecycle owner when the context is one; otherwise it stays
        // null.
        binding.lifecycleOwner = context as? LifecycleOwner
        binding.setSearchView(this)

        // 初始化历史
        SPUtils.getString("knowledgeSearchHistory", "").let {
            history.clear()
            if (!it.isNullOrEmpty()) {
                try {
                    val type = object : TypeToken<List<String>>() {}.type
                    val list: List<String> = Gson().fromJson<List<String>>(it, type) ?: emptyList()
                    history.addAll(list)
                } catch (e: Exception) {
                    // 解析失败时忽略错误
                }
            }
        }

        // 设置初始状态
        expanded.set(false)
        hasHistory.set(history.isNotEmpty())
        updateEmptyState()
        // Deferred because updateLayout needs the flexbox's laid-out width, and it reposts itself
        // while that width is still zero.
        post(::updateLayout)

        (context as? LifecycleOwner)?.let {
            // Each change of searching re-evaluates the empty view; there is no observer when the
            // context is not a LifecycleOwner.
            searching.observe(it) {
                updateEmptyState()
            }
        }
        searching.postOrSetValue(false)

        // 配置FlexboxLayout
        binding.flowLayout.apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }

        post { this@KnowledgeSearchView.updateLayout() }

        // Two-column grid whose span sizes come from a SearchSpanSizeLookup built with this view.
        binding.rvResult.layoutManager = GridLayoutManager(context, 2).apply { spanSizeLookup = SearchSpanSizeLookup(this@KnowledgeSearchView) }
        binding.rvResult.adapter = viewModel.adapter
        viewModel.adapter.let {
            // The unchecked casts register both header item classes under Class<Any>.
            @Suppress("UNCHECKED_CAST")
            it.register(SectionHeaderAdapter.MyKbHeaderItem::class.java as Class<Any>, SectionHeaderAdapter())
            @Suppress("UNCHECKED_CAST")
            it.register(OfficialHeaderAdapter.OfficialHeaderItem::class.java as Class<Any>, OfficialHeaderAdapter())
            it.register(KnowledgeBaseCard.Item::class.java, KnowledgeItemBinder { item, _ ->
            })
        }

        // 触摸监听
        setOnTouchListener(SearchTouchListener())

        // 搜索框输入法动作监听
        binding.etSearch?.setOnEditorActionListener(SearchEditorActionListener(this))

        // 焦点监听
        binding.etSearch?.setOnFocusChangeListener { _, _ ->
        }

        // 搜索输入框文本变化监听
        binding.also { b ->
            val watcher = textWatcher ?: SearchTextWatcher(this, 1)
            textWatcher = watcher
            b.etSearch?.addTextChangedListener(watcher)
        }
    }

    /**
     * Inflates a throwaway expand button, measures it unconstrained and adds the T8 margin, the
     * same way tag widths are cached.
     */
    private fun getExpandButtonWidth(): Int {
        createExpandButton().apply {
            measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        }.let {
            return it.measuredWidth + AndroidUtils.getDimenPx(UtilR.dimen.T8)
        }
    }

    /**
     * The arrow reflects the current expanded state; a click flips the state, relays out at once
     * and again after the posted frame.
     */
    private fun createExpandButton(): View {
        return LayoutInflater.from(context).inflate(UtilR.layout.item_expand_button, binding.flowLayout, false).apply {
            findViewById<ImageView>(UtilR.id.ivArrow).setImageResource(if (expanded.get()) UtilR.drawable.ic_search_history_arrow_up else UtilR.drawable.ic_search_history_arrow_down)
            setOnClickListener {
                expanded.set(!(expanded.get()))
                updateLayout()
                this@KnowledgeSearchView.post { updateLayout() }
            }
        }
    }

    /**
     * An empty text shows the formatted placeholder string; in edit mode the delete icon removes
     * the tag, saves the list and relays out, otherwise tapping the tag searches for it.
     */
    private fun createTagView(text: String): View {
        val display = if (text.isEmpty()) AppUtils.getStringFormatted(UtilR.string.xinliu) else text
        return LayoutInflater.from(context)
            .inflate(
                if (editMode.get()) UtilR.layout.item_search_tag_edit
                else UtilR.layout.item_search_tag_normal, binding.flowLayout, false
            ).apply {
                setTextEllipsized(findViewById<TextView>(UtilR.id.tv_tag), display)
                if (editMode.get()) {
                    findViewById<View>(R.id.iv_delete)?.setOnClickListener {
                        history.remove(display)
                        // Written straight to storage, the same JSON form saveHistory uses.
                        SPUtils.putString("knowledgeSearchHistory", Gson().toJson(history))
                        hasHistory.set(history.isNotEmpty())
                        updateLayout()
                        this@KnowledgeSearchView.updateEmptyState()
                    }
                } else {
                    setOnClickListener { submitSearch(display) }
                }
            }
    }

    /**
     * The search list's state changed (KnowledgeSearchFragment observes the view model): the
     * loading view shown by submitSearch goes away and the empty view follows the results.
     */
    fun onListStateChanged(state: ListState?) {
        if (state !is LoadingState) {
            (context as? BaseActivity)?.dismissLoadingView()
        }
        updateEmptyState()
    }

    internal fun updateEmptyState() {
        // For example, searching with zero results shows llEmpty even when history exists, while
        // not searching shows it only for empty history.
        val isEmpty = if (searching.value == true) viewModel.adapter.getItemCount() == 0
        else history.isEmpty()
        binding.run {
            if (isEmpty) llEmpty?.root.setVisible()
            else llEmpty?.root.setGone()
        }
    }

    fun updateLayout() {
        if (history.isEmpty()) {
            showExpandButton.set(false)
            renderTags(null)
            return
        }

        // Usable width inside the flexbox padding.
        val cont = binding.flowLayout.run { width - paddingLeft - paddingRight }
        if (cont <= 0) {
            // Before the first layout pass the width is zero, so it retries on the next message
            // until the view has a size.
            post { updateLayout() }
            return
        }

        for (tag in history) {
            if (tag !in tagWidths) {
                val tagView = createTagView(tag)
                // Each uncached tag is inflated off-screen with the current edit-mode layout and
                // measured without constraints.
                tagView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
                tagWidths[tag] = tagView.measuredWidth + AndroidUtils.getDimenPx(UtilR.dimen.T8)
            }
        }

        if (expandButtonWidth == 0) {
            // Measured only once; later layouts reuse the value.
            expandButtonWidth = getExpandButtonWidth()
        }
        val layout = computeLayout(cont)
        // True exactly when the tags wrap to more than two rows.
        showExpandButton.set(layout.needExpandButton)
        renderTags(layout)
    }

    /**
     * Simulates greedy row wrapping of the cached widths across contWidth in three passes: total
     * rows, tags that fit in two rows with room left for the expand button, and tags that fit in
     * five rows.
     */
    private fun computeLayout(contWidth: Int): LayoutResult {
        if (history.isEmpty()) return LayoutResult(0, false, 0)
        val padding = 0
        var currWidth = padding
        var rows = 1
        // A tag that would push the row past contWidth starts a new row, so a tag wider than
        // contWidth still takes a row by itself.
        for (i in history.indices) {
            var tagW = tagWidths[history[i]] ?: 0
            if (editMode.get()) tagW += AndroidUtils.getDimenPx(UtilR.dimen.T18)
            val next = currWidth + tagW
            if (next > contWidth) {
                rows++
                currWidth = tagW
            } else {
                currWidth = next
            }
        }

        val needExpand = rows > collapsedRowLimit
        var collapseCount = history.size
        var currperMaxScan = 0

        // Collapsed count: without more than two rows, every tag shows.
        if (rows > collapsedRowLimit) {
            collapseCount = 0
            currWidth = padding
            var collapsedRows = 1
            for (i in history.indices) {
                var tagW = tagWidths[history[i]] ?: 0
                if (editMode.get()) tagW += AndroidUtils.getDimenPx(UtilR.dimen.T18)
                val next = currWidth + tagW
                if (next > contWidth) {
                    collapsedRows++
                    currWidth = tagW
                } else {
                    currWidth = next
                }
                // Stops once a tag spills onto the third row, leaving collapseCount at the tags
                // before it.
                if (collapsedRows > collapsedRowLimit) break
                // 最后一行放不下展开按钮时，回退到能与按钮同排的标签数
                if (collapsedRows == collapsedRowLimit && currWidth + expandButtonWidth > contWidth) {
                    // Recount from the start: row 1 tags all count, and row 2 tags count while
                    // their summed width plus the button fits. With contWidth 300, 100-wide tags
                    // and an 80-wide button, the sixth tag fills row 2, so the recount keeps tags
                    // one to five and the button sits beside them.
                    collapseCount = 0
                    var rowWidth = 0
                    for (j in 0 until i) {
                        val rowj = rowOf(j, contWidth)
                        if (rowj == collapsedRowLimit) {
                            rowWidth += tagWidths[history[j]] ?: 0
                            if (expandButtonWidth + rowWidth > contWidth) break
                        } else if (rowj > collapsedRowLimit) {
                            continue
                        }
                        collapseCount = j + 1
                    }
                    break
                }
                // The tag fits within the collapsed rows, so it is included.
                collapseCount = i + 1
            }
        }

        var expandRows = 1
        currWidth = padding
        // Expanded count: only limited when the tags need more than five rows; otherwise every tag
        // shows.
        if (rows > expandedRowLimit) {
            for (i in history.indices) {
                var tagW = tagWidths[history[i]] ?: 0
                if (editMode.get()) tagW += AndroidUtils.getDimenPx(UtilR.dimen.T18)
                val next = currWidth + tagW
                if (next > contWidth) {
                    expandRows++
                    currWidth = tagW
                } else {
                    currWidth = next
                }
                if (expandRows > expandedRowLimit) break
                // The button is not reserved room on the final tag, so a last tag that exactly
                // fills row five is kept.
                if (expandRows == expandedRowLimit && i < history.size - 1 && currWidth + expandButtonWidth > contWidth) {
                    var maxEx = 0
                    var rowWidth = 0
                    for (j in 0 until i) {
                        val rowj = rowOf(j, contWidth)
                        if (rowj == expandedRowLimit) {
                            rowWidth += tagWidths[history[j]] ?: 0
                            if (expandButtonWidth + rowWidth > contWidth) break
                        } else if (rowj > expandedRowLimit) {
                            continue
                        }
                        maxEx = j + 1
                    }
                    // Same recount as the collapsed case, applied to row five.
                    currperMaxScan = maxEx
                    break
                }
                currperMaxScan = i + 1
            }
        } else if (needExpand) {
            currperMaxScan = history.size
        } else {
            currperMaxScan = history.size
        }

        // In the eight-tag example above, collapsed shows 5 tags and expanded shows all 8;
        // totalCalculatedCount carries the same value.
        val displayCount = if (expanded.get()) currperMaxScan else collapseCount
        val collapseReveal = if (expanded.get()) currperMaxScan else collapseCount
        return LayoutResult(displayCount = displayCount, needExpandButton = needExpand, totalCalculatedCount = collapseReveal)
    }

    /**
     * Returns the 1-based row of index by replaying the wrap without the edit-mode extra; an index
     * past the end gets the final row count.
     */
    private fun rowOf(index: Int, contWidth: Int): Int {
        var rows = 1
        var currWidth = 0
        for (idx in history.indices) {
            currWidth += tagWidths[history[idx]] ?: 0
            if (currWidth > contWidth) {
                rows++
                currWidth = tagWidths[history[idx]] ?: 0
            }
            if (idx == index) return rows
        }
        return rows
    }

    fun submitSearch(query: String) {
        // Blank queries are ignored, so nothing changes.
        if (query.isBlank()) return
        searching.postOrSetValue(true)
        editMode.set(false)
        renderTags(null)
        history.remove(query)
        // Moves an existing identical query to the front, so searching "a" with history [b, a]
        // gives [a, b].
        history.add(0, query)
        if (history.size > maxHistorySize) {
            history = history.take(maxHistorySize).toMutableList()
        }
        saveHistory()
        // Forces every tag to be remeasured in the posted updateLayout, now in normal mode.
        tagWidths.clear()
        post { updateLayout() }
        binding.run {
            llHistory.setGone()
            llEmpty?.root.setGone()
            rvResult.setVisible()
        }
        (context as? BaseActivity)?.showLoadingView(true)
        // The keyword must be set before refresh so the new request uses it.
        viewModel.keyword = query
        viewModel.refresh(true)
    }

    /**
     * Persists the list and brings hasHistory and the empty view in line with it.
     */
    fun saveHistory() {
        SPUtils.putString("knowledgeSearchHistory", Gson().toJson(history))
        hasHistory.set(history.isNotEmpty())
        updateEmptyState()
    }

    /**
     * Collapses the tags and reloads history from storage, so lists saved elsewhere under the same
     * key show up; the layout is only redone when the stored list differs from the in-memory one.
     */
    override fun onAttachedToWindow() {
        super<FrameLayout>.onAttachedToWindow()
        expanded.set(false)
        SPUtils.getString("knowledgeSearchHistory", "").let {
            val newHistory: List<String> = if (!it.isNullOrEmpty()) try {
                Gson().fromJson<List<String>>(it, object : TypeToken<List<String>>() {}.type) ?: emptyList()
            } catch (e: Exception) {
                emptyList()
            } else {
                emptyList()
            }
            if (newHistory != history) {
                history.clear()
                history.addAll(newHistory)
                updateLayout()
                hasHistory.set(history.isNotEmpty())
                updateEmptyState()
            }
        }
    }
}
