/*
 * Snaps a horizontal carousel page by page and restyles its items as they scroll. Each scroll
 * event runs `updateItemTransformations`, which scales, shifts, raises and fades every attached
 * child according to how far its left edge is from the list's start padding edge. For a
 * `LinearLayoutManager`, `findSnapView` and `calculateDistanceToFinalSnap` use the same test, "is
 * the last adapter item visible?". When it is true they align an item's end edge with the end
 * padding edge; otherwise they align its start edge with the start padding edge. Orientation
 * helpers are cached and rebuilt whenever a different layout manager is passed in.
 */
package cn.pelrodor.ai.community.impl.ui.community

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * 轮播用的SnapHelper，滚动时按项目位置调整缩放、阴影和透明度
 */
class CarouselSnapHelper : PagerSnapHelper() {

    /**
     * Cached helpers, replaced in `getHorizontalHelper` and `getVerticalHelper` when the layout
     * manager instance changes.
     */
    private var verticalHelper: OrientationHelper? = null
    private var horizontalHelper: OrientationHelper? = null

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        // `super` installs the snapping first. The listener added after it restyles the items on
        // every scroll delta.
        super.attachToRecyclerView(recyclerView)
        
        // 添加滚动监听器以更新项目变换
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateItemTransformations(recyclerView)
            }
        })
    }
    
    /**
     * 根据项目左边缘与起始位置的距离更新缩放、平移、阴影和透明度
     */
    private fun updateItemTransformations(recyclerView: RecyclerView) {
        // With no layout manager, no item is restyled.
        val layoutManager = recyclerView.layoutManager ?: return
        // The horizontal helper is always used here, even if the list scrolls vertically.
        val orientationHelper = getHorizontalHelper(layoutManager)
        // The reference point is the start edge after padding, not the middle of the list.
        val centerX = orientationHelper.startAfterPadding + 0.0f
        
        val childCount = layoutManager.childCount
        
        for (i in 0 until childCount) {
            val view = layoutManager.getChildAt(i) ?: continue
            val distanceFromCenter = kotlin.math.abs(centerX - view.left)
            // The distance is divided by the content width and capped at 1, so scale runs from 1.0
            // down to 0.75. Example: content width 1000 and a left edge 500px from the start give
            // 1 - 0.5 * 0.25 = 0.875.
            val scale = 1.0f - kotlin.math.min(distanceFromCenter / (recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight), 1.0f) * 0.25f
            view.scaleX = scale
            view.scaleY = scale
            // Shifts the view by half the width lost to scaling. Example: width 200 at scale 0.875
            // gives 12.5px.
            view.translationX = (view.width - view.width * scale) / 2
            // Elevation is 5 at the start edge and falls linearly with no lower bound, so it drops
            // below 0 beyond one content width. Example: 500 of 1000 gives 2.5.
            view.elevation = 5.0f - kotlin.math.abs(distanceFromCenter) / (recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight) * 5.0f
            
            // 检查项目是否完全在可见区域外
            val itemViewRight = view.right
            val itemViewLeft = view.left
            val parentVisibleLeft = recyclerView.paddingLeft
            val parentVisibleRight = recyclerView.width - recyclerView.paddingRight
            
            // 如果item完全在容器外部，则不可见
            if (itemViewRight < parentVisibleLeft || itemViewLeft > parentVisibleRight) {
                view.alpha = 0f
            } else {
                // 检查是否超出容器边缘，未超出时完全不透明
                var alpha = 1.0f
                
                // 超出左侧边缘时按超出距离降低透明度
                if (itemViewLeft < parentVisibleLeft) {
                    // Fades by 1/100 per pixel past the left edge, reaching 0 at 100px. Example:
                    // 30px past gives alpha 0.7.
                    alpha = kotlin.math.max(0f, 1f - (parentVisibleLeft - itemViewLeft) / 100f)
                }
                
                // 超出右侧边缘时按超出距离降低透明度
                if (itemViewRight > parentVisibleRight) {
                    // Takes the lower of the two fades, so a child that overflows both edges gets
                    // the stronger fade.
                    alpha = kotlin.math.min(alpha, kotlin.math.max(0f, 1f - (itemViewRight - parentVisibleRight) / 100f))
                }
                
                view.alpha = alpha
            }
        }
    }

    /**
     * Returns the scroll (dx, dy) that lines the target view up with the padded area. Example:
     * horizontal, last item not visible, `target.left` 120 and start padding 16 give dx 104. A
     * layout manager that scrolls in neither direction gets (0, 0).
     */
    override fun calculateDistanceToFinalSnap(layoutManager: RecyclerView.LayoutManager, targetView: View): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollHorizontally()) {
            if (layoutManager is LinearLayoutManager) {
                // 如果是最后一项且是线性布局，让其滚动到列表末尾
                val itemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                
                // `findLastVisibleItemPosition` also counts partly visible items, so end alignment
                // starts as soon as any part of the last item is on screen.
                if (lastVisibleItem >= itemCount - 1) {
                    out[0] = targetView.right - 
                             getHorizontalHelper(layoutManager).endAfterPadding
                } else {
                    out[0] = targetView.left - 
                             getHorizontalHelper(layoutManager).startAfterPadding
                }
            } else {
                out[0] = targetView.left - 
                         getHorizontalHelper(layoutManager).startAfterPadding
            }
            out[1] = 0
        } else if (layoutManager.canScrollVertically()) {
            out[0] = 0
            if (layoutManager is LinearLayoutManager) {
                val itemCount = layoutManager.itemCount
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                
                if (lastVisibleItem >= itemCount - 1) {
                    out[1] = targetView.bottom - 
                             getVerticalHelper(layoutManager).endAfterPadding
                } else {
                    out[1] = targetView.top - 
                             getVerticalHelper(layoutManager).startAfterPadding
                }
            } else {
                out[1] = targetView.top - 
                         getVerticalHelper(layoutManager).startAfterPadding
            }
        } else {
            out[0] = 0
            out[1] = 0
        }
        
        return out
    }

    /**
     * For a `LinearLayoutManager`, picks the attached child whose relevant edge is closest to the
     * matching padded edge. The strict `<` keeps the earlier child on a tie. Other layout managers
     * use `PagerSnapHelper`'s default.
     */
    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager is LinearLayoutManager) {
            val helper = if (layoutManager.orientation == RecyclerView.HORIZONTAL) {
                getHorizontalHelper(layoutManager)
            } else {
                getVerticalHelper(layoutManager)
            }
            
            val itemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            
            // This is the same last-item test as in `calculateDistanceToFinalSnap`, so the view
            // chosen here and the distance computed there use the same edge.
            if (lastVisibleItem >= itemCount - 1) {
                // 滚动到列表末尾时，找到末端边缘离容器末端最近的项目
                var lastFullyVisibleView: View? = null
                var smallestDistance = Integer.MAX_VALUE
                val childCount = layoutManager.childCount
                
                if (childCount == 0) {
                    return null
                }
                
                val endEdge = helper.endAfterPadding
                
                // Every attached child, including the last one, is a candidate here.
                for (i in 0 until childCount) {
                    val child = layoutManager.getChildAt(i) ?: continue
                    val distanceToEnd = kotlin.math.abs((if (layoutManager.orientation == RecyclerView.HORIZONTAL) child.right else child.bottom) - endEdge)
                    
                    if (distanceToEnd < smallestDistance) {
                        smallestDistance = distanceToEnd
                        lastFullyVisibleView = child
                    }
                }
                
                return lastFullyVisibleView
            }

            // 否则找到左边缘离容器起始位置最近的项目
            var closestView: View? = null
            var smallestDistance = Integer.MAX_VALUE
            val childCount = layoutManager.childCount

            if (childCount == 0) {
                return null
            }

            val startEdge = helper.startAfterPadding

            for (i in 0 until childCount) {
                val child = layoutManager.getChildAt(i)!!
                val distanceToStart = kotlin.math.abs((if (layoutManager.orientation == RecyclerView.HORIZONTAL) child.left else child.top) - startEdge)

                if (distanceToStart < smallestDistance) {
                    smallestDistance = distanceToStart
                    closestView = child
                }
            }

            return closestView
        }
        
        // 默认行为
        return super.findSnapView(layoutManager)
    }
    
    /**
     * Identity (`!==`) comparison means a new layout manager always gets a new helper, even one of
     * equal state.
     */
    private fun getHorizontalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (horizontalHelper == null || horizontalHelper!!.layoutManager !== layoutManager) {
            horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        }
        return horizontalHelper!!
    }

    private fun getVerticalHelper(layoutManager: RecyclerView.LayoutManager): OrientationHelper {
        if (verticalHelper == null || verticalHelper!!.layoutManager !== layoutManager) {
            verticalHelper = OrientationHelper.createVerticalHelper(layoutManager)
        }
        return verticalHelper!!
    }
    
}
