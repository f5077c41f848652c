/*
 * Drawer layout that lets a rightward swipe starting in the left part of the screen open the start
 * drawer, alongside DrawerLayout's own edge dragging. onInterceptTouchEvent records the down
 * point, and on move decides whether to take over the gesture by setting dragging. onTouchEvent
 * then follows the finger until it passes a set distance, and opens the drawer. Content views
 * under the down point that are tagged "notIntercept" keep their gestures. Both measure specs are
 * forced to EXACTLY.
 */
package cn.pelrodor.ai.common.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ScreenUtils

class MyDrawerLayout(context: Context, attrs: AttributeSet) : DrawerLayout(context, attrs, 0) {

    private var startX = 0f
    private var startY = 0f
    private var dragging = false
    /**
     * Minimum travel in pixels before a move counts as a swipe, so taps and small jitter are not
     * taken over.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    var canScrollToOpen: Boolean = true
    /**
     * Compared with the down x in pixels: on a 1080-pixel-wide screen, a swipe must start at x 540
     * or less.
     */
    var interceptThreshold = ScreenUtils.screenWidth * 0.5 // 开启拦截的阈值

    // 收集坐标所在的视图及其可见子视图
    private fun collectHitViews(view: View, x: Float, y: Float, list: ArrayList<View>) {
        // x and y are in the parent's coordinates, and each recursion subtracts this view's left
        // and top so that children are tested in their parent's space. A view that does not
        // contain the point ends that branch.
        if (x < view.left || x >= view.right || y < view.top || y >= view.bottom) return
        list.add(view)
        if (view is ViewGroup) {
            val count = view.childCount
            for (i in 0 until count) {
                val child = view.getChildAt(i)
                if (child.visibility == View.VISIBLE) {
                    collectHitViews(child, x - view.left, y - view.top, list)
                }
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // With swipe-to-open turned off, only the stock drawer behavior applies.
        if (!canScrollToOpen) return super.onInterceptTouchEvent(ev)
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // Each new gesture starts undecided.
                dragging = false
            }

            MotionEvent.ACTION_MOVE -> {
                var dx = ev.x - startX
                val dy = ev.y - startY
                if (startX <= interceptThreshold) {
                    var hit = false
                    val list = ArrayList<View>()
                    val childCount = childCount
                    for (i in 0 until childCount) {
                        val child = getChildAt(i)
                        if (child.visibility == View.VISIBLE) {
                            val lp = child.layoutParams as? DrawerLayout.LayoutParams
                            // Only content children are searched, because drawers carry a non-zero
                            // gravity in their layout params.
                            if (lp == null || lp.gravity == 0) {
                                collectHitViews(child, startX, startY, list)
                            }
                        }
                    }
                    // 带有 notIntercept 标记的视图不拦截
                    for (view in list) {
                        val tag = view.tag
                        if (tag is String && tag == "notIntercept") {
                            hit = true
                            break
                        }
                    }

                    // Taking over needs a closed start drawer, movement past touchSlop, a mostly
                    // horizontal direction and a rightward sign. With a slop of 8, dx 12 and dy 5
                    // intercept, while dx -12 or dy 20 do not.
                    if (!isDrawerOpen(GravityCompat.START) && !hit) {
                        if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                            if (dx > 0) {
                                dragging = true
                                return true
                            }
                        }
                    }
                }
            }
        }
        // Once dragging is set, later events keep being intercepted; otherwise DrawerLayout's own
        // drag handling still sees each event.
        return if (dragging) true else super.onInterceptTouchEvent(ev)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // DrawerLayout expects exact measure specs, so the given sizes are passed on as EXACTLY
        // whatever mode the parent used.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(heightMeasureSpec),
                MeasureSpec.EXACTLY
            ),
        )
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (dragging) {
            when (ev.action) {
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    // Lifting before the distance is reached leaves the drawer closed.
                    dragging = false
                    return true
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = ev.x - startX
                    // Distance is measured from the down point, not from where interception began.
                    // After opening, dragging is cleared so that later events go to the stock
                    // handling.
                    if (dx > AndroidUtils.getDimenPx(R.dimen.T40)) {
                        openDrawer(GravityCompat.START)
                        dragging = false
                    }
                    return true
                }
            }
            // Any other action during a drag is consumed.
            return true
        }
        return super.onTouchEvent(ev)
    }
}
