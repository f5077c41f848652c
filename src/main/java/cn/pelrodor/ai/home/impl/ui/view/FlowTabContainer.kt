/*
 * A horizontal tab bar that splits its width evenly among one FlowTabView per tab. Assigning tabs
 * rebuilds the children, so the tab list and the children always have the same length, which
 * onMeasure and onLayout rely on. selectTab stores the index, rebinds every tab to it at once and
 * posts a TabSelectRunnable per tab; the listener is called only when notify is true.
 */
package cn.pelrodor.ai.home.impl.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup

import androidx.core.view.children

import ui.flowtab.FlowTabView
import ui.flowtab.TabClickListener
import ui.flowtab.TabSelectRunnable
import ui.main.MainTab

class FlowTabContainer(context: Context, attrs: AttributeSet?) : ViewGroup(context, attrs, 0) {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Setting the tabs replaces the tab views: one FlowTabView per MainTab, each selecting its
     * own index when clicked, and the selection is shown again without animation or notifying.
     */
    var tabs: List<Any> = emptyList()
        set(value) {
            field = value
            removeAllViews()
            value.forEachIndexed { index, tab ->
                addView(FlowTabView(context).apply {
                    // Every element must be a MainTab; any other element makes this cast throw
                    // ClassCastException.
                    tabData = tab as MainTab
                    setOnClickListener(TabClickListener(this@FlowTabContainer, index))
                })
            }
            // Clamps the old selection into the new range. For example, a selection of 3 with two
            // new tabs gives coerceIn(0, 1) = 1. An empty list gives 0, which selectTab rejects,
            // so selectedIndex stays unchanged.
            selectTab(selectedIndex.coerceIn(0, (value.size - 1).coerceAtLeast(0)), false, false)
        }

    private var selectedIndex: Int = 0
    private var lastIndex: Int = -1

    private var onTabSelected: ((position: Int) -> Unit)? = null

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Nothing to lay out without tabs; also avoids dividing by zero
        if (tabs.isEmpty()) return
        var left = 0
        // Integer division drops the remainder: 1080 px over 7 tabs gives 154 px each, filling
        // 1078 px and leaving 2 px empty at the right.
        val tabWidth = width / tabs.size
        for (container in children) {
            container.layout(left, 0, left + tabWidth, height)
            left += tabWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (tabs.isEmpty()) {
            setMeasuredDimension(0, 0)
            return
        }

        // Spec sizes are used whatever the measure mode, so each child is forced to exactly one
        // tab's width and the full height.
        val specWidth = MeasureSpec.getSize(widthMeasureSpec)
        val specHeight = MeasureSpec.getSize(heightMeasureSpec)

        val tabWidth = specWidth / tabs.size

        for (container in children) {
            val widthSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY)
            val heightSpec = MeasureSpec.makeMeasureSpec(specHeight, MeasureSpec.EXACTLY)
            container.measure(widthSpec, heightSpec)
        }
        setMeasuredDimension(specWidth, specHeight)
    }

    fun getSelectedIndex() = selectedIndex

    fun selectTab(index: Int, animate: Boolean, notify: Boolean) {
        // Out-of-range indices, including any index while there are no tabs, are ignored without
        // changing state or notifying.
        if (index < 0 || index >= tabs.size) return
        selectedIndex = index
        children.forEachIndexed { position, container ->
            if (container is FlowTabView) {
                container.bindTab(position, index)
                // The bind happens immediately, while the TabSelectRunnable runs later from the
                // view's message queue and receives the animate flag.
                post(TabSelectRunnable(container, position, index, animate))
            }
        }
        if (notify) {
            onTabSelected?.invoke(index)
        }
    }

    fun setOnTabSelectedListener(listener: (Int) -> Unit) {
        onTabSelected = listener
    }

}
