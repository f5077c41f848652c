/*
 * Shows a two-level single-choice menu below an anchor view and reports the pick through a
 * TitleStatusUpdater. showOptions pads and loads the main list, restores the choice named by the
 * main and sub tags, and positions the card after layout. Tapping a main option either opens its
 * sub list through selectOption or picks it and ends the menu through notifySelection. Selection
 * lives in the isChosen flags of option objects shared by options and the adapters, plus
 * selectedOption and selectedSubOption, which notifySelection hands to the callback after removing
 * the view. A scroll listener and a posted call keep a custom scrollbar in line with the sub list,
 * and a keyboard-hidden event also ends the menu while the view is attached.
 */
package app.ui.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.event.KeyboardStatusChangeEvent
import cn.pelrodor.ai.account.impl.login.verifycode.BiActionDispatcher
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.home.impl.ui.TitleStatusUpdater
import cn.pelrodor.ai.notebook.impl.ui.sources.ActionClickListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 两级单选菜单，一级选项可带二级选项
 */
class DualOptionView(context: Context) : ConstraintLayout(context) {
    /**
     * Set in init only when the matching RecyclerView exists in the layout; otherwise null, so
     * every use goes through a safe call.
     */
    var mainAdapter: MainOptionAdapter? = null
    var subAdapter: SubOptionAdapter? = null
    /**
     * Views looked up once in init; nullable because the layout may lack any of these ids.
     */
    val mainList: RecyclerView?
    val subList: RecyclerView?
    val container: View?
    val divider: View?
    val subMenuContainer: FrameLayout?
    val scrollbar: View?

    var onSelected: TitleStatusUpdater? = null
    /**
     * Holds the padded list last passed to showOptions, the same objects as mainAdapter.items;
     * resetChoices and selectOption walk it to change flags, which show on the next bind.
     */
    val options = mutableListOf<OptionModel>()

    //默认单个菜单的高度
    private val subItemHeight: Int by lazy { getItemHeight() }
    /**
     * Row count past which a list gets a fixed height and scrolls; also the minimum length
     * showOptions pads the main list to.
     */
    val maxVisibleSubItems = 4

    //当前界面上选中一级分类菜单
    var selectedOption: OptionModel? = null
    //当前界面上选中二级分类菜单
    var selectedSubOption: SubOptionModel? = null

    init {
        inflate(context, R.layout.view_dual_single_option, this)

        // A tap on the root view ends the menu and reports the current selection, which may still
        // be null.
        findViewById<View>(R.id.root)?.setOnClickListener { notifySelection() }
        divider = findViewById(R.id.divider)
        subMenuContainer = findViewById(R.id.sub_menu_container)
        scrollbar = findViewById(R.id.scrollbar)

        val rvMain = findViewById<RecyclerView>(R.id.rv_main)
        rvMain?.also { rv ->
            mainAdapter = MainOptionAdapter { option ->
                // An option with a sub menu opens it; any other option is chosen at once.
                if (option.hasSubMenu) {
                    selectOption(option)
                } else {
                    // Clears every main and sub flag first, so an earlier sub choice can't stay
                    // highlighted next to this one.
                    resetChoices()
                    option.isChosen = true
                    selectedOption = option
                    // Picking a plain main option drops any sub selection, so the callback gets
                    // null as its second argument.
                    selectedSubOption = null
                    notifySelection()
                }
            }
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.addItemDecoration(TopSpacingDecoration())
            rv.adapter = mainAdapter
        }
        mainList = rvMain

        val rvSub = findViewById<RecyclerView>(R.id.rv_sub)
        rvSub?.also { rv ->
            subAdapter = SubOptionAdapter(BiActionDispatcher(this, 3))
            rv.layoutManager = LinearLayoutManager(rv.context)
            rv.addItemDecoration(TopSpacingDecoration())
            rv.adapter = subAdapter
            // Each scroll of the sub list moves the custom scrollbar.
            rv.addOnScrollListener(DualOptionScrollListener(this))

        }
       subList = rvSub
        container = findViewById<View?>(R.id.cv)
    }

    /**
     * One main row. isChosen is changed in place, so the highlight follows the instance shared
     * between options and the adapter; as a data class field it also takes part in equals and
     * hashCode.
     */
    data class OptionModel(
        val title: String = "",
        val tag: String = "",
        //是否单选高亮显示
        var isChosen: Boolean = false,
        val colorLight: Int = 0,
        val colorDark: Int = 0,
        //二级目录的数据
        val subOptions: MutableList<SubOptionModel> = mutableListOf(),
        //是否拥有二级目录
        val hasSubMenu: Boolean = false,
        val isExpanded: Boolean = false
    )

    data class SubOptionModel(
        val title: String = "",
        val tag: String = "",
        var isChosen: Boolean = false,
        val colorLight: Int = 0,
        val colorDark: Int = 0
    )

    /**
     * Loads optionList, restores the choice named by mainTag and subTag, stores the callback and
     * shows the card under anchor. An empty list returns at once, leaving the view untouched and
     * onSelected unset.
     */
    fun showOptions(
        optionList: MutableList<OptionModel>,
        anchor: View?,
        mainTag: String?,
        subTag: String?,
        onSelected: TitleStatusUpdater?
    ) {
        if (optionList.isEmpty()) {
            return
        }

        var showSub = false
        // 选项不足时在顶部补空选项
        if (!optionList.isEmpty()) {
            // Pads the caller's list in place with blank options at the top up to
            // maxVisibleSubItems: 2 options give diff 2, so two blanks go in at index 0 and the
            // list becomes 4 long with the real options last.
            val diff = maxVisibleSubItems - optionList.size
            if (diff > 0) {
                for (i in 1..diff) {
                    optionList.add(0, OptionModel())
                }
            }
        }
        options.clear()
        options.addAll(optionList)

        try {
            // After padding the list has at least 4 rows, so only longer lists get a fixed height:
            // with 6 options and a measured row of 48 px the list is 192 px plus paddings and
            // scrolls. The row height is measured from the sub option layout, and any exception
            // here is swallowed, leaving the height unchanged.
            if (optionList.size > maxVisibleSubItems) {
                mainList?.layoutParams?.height =
                    subItemHeight * maxVisibleSubItems + mainList!!.paddingTop + subList!!.paddingBottom
            } else {
                mainList?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        } catch (e: Exception) {
        }

        /**
         * The adapter gets the same objects as options, not copies.
         */
        mainAdapter?.items?.clear()
        mainAdapter?.items?.addAll(optionList)
        mainAdapter?.notifyDataSetChanged()

        /**
         * Marks every option whose tag equals mainTag; each match also becomes selectedOption, so
         * with duplicate tags the last one wins.
         */
        mainTag?.let { currentTag ->
            outerLoop@for (i in optionList) {
                if (i.tag == currentTag) {
                    i.isChosen = true
                    selectedOption = i

                    if (!i.hasSubMenu) {
                        continue@outerLoop
                    }

                    // Sub options are matched only inside a main option that has a sub menu; a
                    // match opens that sub list at once through selectOption, which also clears
                    // the other main flags.
                    subTag?.let {
                        for (v in i.subOptions) {
                            if (v.tag == it) {
                                v.isChosen = true
                                selectedSubOption = v
                                showSub = true
                            }
                        }
                    }
                    if (showSub) {
                        selectOption(i)
                    }
                }
            }
        }
        /**
         * Without a restored sub choice, the sub panel, divider and scrollbar start hidden.
         */
        if (!showSub) {
            subMenuContainer?.visibility = GONE
            divider?.visibility = GONE
            scrollbar?.visibility = GONE
        }
        this.onSelected = onSelected

        /**
         * Kept invisible until the posted block runs after layout, so getLocationInWindow returns
         * final positions and the card never appears at the wrong spot first.
         */
        container?.apply {
            visibility = INVISIBLE
            post {
                // Placed just below the anchor, then shown.
                if (anchor != null) {
                    val anchorPos = IntArray(2)
                    val ownPos = IntArray(2)
                    anchor.getLocationInWindow(anchorPos)
                    this@DualOptionView.getLocationInWindow(ownPos)
                    // Anchor bottom minus this view's top, both in window coordinates: an anchor
                    // at 100 with height 48 over this view at 0 gives 148. With a null anchor the
                    // card stays where the layout put it.
                    translationY = (anchorPos[1] + anchor.height - ownPos[1]).toFloat()
                }
                visibility = VISIBLE
            }
        }
    }

    /**
     * Clears isChosen on all main and sub options but leaves the selected fields alone and does
     * not notify the adapters.
     */
    fun resetChoices() {
        options.forEach {
            it.isChosen = false
            it.subOptions.forEach { sub -> sub.isChosen = false }
        }
    }

    /**
     * Removes this view from its parent, then calls onSelected with the current main and sub
     * selection; either may be null, and nothing is reported if onSelected was never set.
     */
    fun notifySelection() {
        removeFromParent()
        onSelected?.invoke(selectedOption, selectedSubOption)
    }


    /**
     * Makes option the only chosen main row, loads its sub options into the sub list and shows the
     * sub panel. Sub flags are left as they are, so a restored sub choice stays highlighted.
     */
    fun selectOption(option: OptionModel) {
        options.forEach { it.isChosen = false }
        option.isChosen = true
        mainAdapter?.notifyDataSetChanged()

        val subs = option.subOptions

        // parentOption is set before the rows bind, since SubOptionAdapter binds nothing while it
        // is null.
        subAdapter?.parentOption = option
        subAdapter?.items?.clear()
        subAdapter?.items?.addAll(subs)
        subAdapter?.notifyDataSetChanged()

        // More than 4 sub options get a fixed height of 4 rows plus paddings and a visible
        // scrollbar; fewer wrap their content and hide the bar.
        if (subs.size > maxVisibleSubItems) {
            val height = subItemHeight * maxVisibleSubItems + subList!!.paddingTop + subList!!.paddingBottom
            subList?.layoutParams?.height = height
            scrollbar?.visibility = VISIBLE
        } else {
            subList?.layoutParams?.height = ViewGroup.LayoutParams.WRAP_CONTENT
            scrollbar?.visibility = GONE
        }

        subMenuContainer?.visibility = VISIBLE
        divider?.visibility = VISIBLE
        // Resets the bar to the top; the posted update runs after the new height is laid out,
        // since scroll range and extent read earlier would be stale.
        scrollbar?.translationY = 0f
        post { updateScrollbar() }
    }


    /**
     * Inflates one sub option row into a throwaway FrameLayout so its layout params resolve, then
     * measures it with UNSPECIFIED specs to get its natural height; runs once, through the lazy
     * subItemHeight.
     */
    private fun getItemHeight(): Int {
        val parent = FrameLayout(context)
        val item = LayoutInflater.from(parent.context).inflate(R.layout.item_dual_sub_option, parent, false)
        val viewHolder = SubOptionViewHolder(item)
        viewHolder.itemView.measure(
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
        )
        return viewHolder.itemView.measuredHeight
    }


    /**
     * Binds main rows from items and passes each tap to clickListener with the bound option; the
     * highlight is read from isChosen on every bind.
     */
    class MainOptionAdapter(val clickListener: (OptionModel) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<OptionModel>()

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as OptionViewHolder
            val item = items[position]

            vh.titleView?.text = item.title
            // An arrow shows only on rows that open a sub menu.
            if (item.hasSubMenu) {
                vh.arrowView?.visibility = View.VISIBLE
                vh.arrowView?.setImageResource(R.drawable.ic_arrow_right)
            } else {
                vh.arrowView?.visibility = View.GONE
            }
            // The second flag passed to TabStyler is false only for rows with a sub menu.
            if (item.hasSubMenu) {
                TabStyler.applyTabStyle(item.isChosen, false, vh.titleView, vh.itemView)
            } else {
                TabStyler.applyTabStyle(item.isChosen, true, vh.titleView, vh.itemView)
            }

            // Set again on every bind, since a recycled holder would otherwise report the item it
            // showed before.
            vh.itemView.setOnClickListener { clickListener(item) }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.item_dual_single_option, parent, false)
            return OptionViewHolder(item)
        }
    }

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
        val arrowView: ImageView? = itemView.findViewById(R.id.iv_arrow)
    }


    /**
     * Binds the sub rows of parentOption; each row's tap goes to an ActionClickListener built from
     * this adapter, the parent option and that row's item.
     */
    class SubOptionAdapter(val clickListener: BiActionDispatcher) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        val items = mutableListOf<SubOptionModel>()
        var parentOption: OptionModel? = null

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val vh = holder as SubOptionViewHolder
            val item = items[position]
            // Rows bind only after selectOption has set parentOption.
            parentOption?.also {
                vh.titleView?.text = item.title
                TabStyler.applyTabStyle(item.isChosen, true, vh.titleView, vh.itemView)
                vh.itemView.setOnClickListener(ActionClickListener(this, 4, it, item))
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val item = LayoutInflater.from(parent.context).inflate(R.layout.item_dual_sub_option, parent, false)
            return SubOptionViewHolder(item)
        }
    }

    class SubOptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView? = itemView.findViewById(R.id.tv_title)
    }

    /**
     * Pairs with the unregister in onDetachedFromWindow, so the bus holds no reference to a
     * detached view and events reach it only while it is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this)
    }

    /**
     * Runs on the main thread; a keyboard-hidden event ends the menu just as a root tap does,
     * reporting the current selection.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBackPress(e: KeyboardStatusChangeEvent) {
        if (!e.isShow) {
            notifySelection()
        }
    }

    /**
     * Moves the bar along the sub list in proportion to its scroll. It does nothing when either
     * view is missing or the bar is hidden, and it hides the bar when the content fits.
     */
    fun updateScrollbar() {
        val subLst = subList
        val bar = scrollbar

        if (subLst == null || bar == null) {
           return
        }
        if (bar.visibility != View.VISIBLE) {
            return
        }
        val scrollRange = subLst.computeVerticalScrollRange()  // 总内容高度
        val scrollExtent = subLst.computeVerticalScrollExtent()  // 可见区域高度
        val scrollOffset = subLst.computeVerticalScrollOffset()  // 当前滚动偏移

        if (scrollRange <= scrollExtent) {
            bar.visibility = View.GONE
            return
        }
        // Example: range 400, extent 200 and offset 50 give progress 0.25; a 200 px list with a 40
        // px bar then gives translationY 40. The return above keeps the divisor above zero.
        val progress = scrollOffset.toFloat() / (scrollRange - scrollExtent)
        val containerHeight = subLst.height
        // Uses the bar's declared layout height, not its measured height.
        val scrollbarHeight = bar.layoutParams.height
        bar.translationY = (containerHeight - scrollbarHeight) * progress
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this)
    }
}
