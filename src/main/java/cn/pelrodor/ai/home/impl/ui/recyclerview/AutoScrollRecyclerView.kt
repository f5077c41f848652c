/*
 * Keeps a RecyclerView scrolling by itself in a loop. Each AutoScrollTask run starts one linear
 * smoothScrollBy, and when the scroll state returns to idle the listener runs the task again.
 * startAutoScroll starts the loop after 200 ms. A touch down stops it, and a release resumes it
 * 1000 ms later, with pendingAction holding that restart while a fling is still running. The task
 * checks autoScrolling and started on every run.
 */
package cn.pelrodor.ai.home.impl.ui.recyclerview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.common.util.density
import app.registry.ServiceRegistry
import app.core.AppHolder
import s7.FileSizeFormatter
import v4.DisclaimProvider
import java.lang.ref.WeakReference

class AutoScrollRecyclerView : RecyclerView {
    /**
     * Posted from startAutoScroll, the touch handlers and the idle listener. A run posts nothing
     * itself; it only starts a scroll whose end leads back to the idle listener.
     */
    var autoScrollTask: AutoScrollTask? = AutoScrollTask(this)
    private var pendingAction: Runnable? = null
    private var autoScrolling = false
    private var started = false
    private var firstRun = true
    private var scrollState = RecyclerView.SCROLL_STATE_IDLE
    private var downX = 0f
    private var hasMoved = false
    private var scroll = 1000

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    init {
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                scrollState = newState
                // The deferred restart runs before the task, so a restart left by a finger release
                // is posted once the fling settles. The direct task run continues the loop only
                // while autoScrolling and started are both set.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingAction?.run()
                    pendingAction = null
                    autoScrollTask?.run()
                }
            }
        })
    }

    fun startAutoScroll(bool: Boolean) {
        // Until the disclaimer is accepted this returns early, so neither flag is set and no task
        // is posted.
        if (!ServiceRegistry.firstOf(DisclaimProvider::class.java).isAccepted()) {
            return
        }
        if (autoScrolling) {
            autoScrolling = false
            removeCallbacks(autoScrollTask)
            pendingAction = null
            removeCallbacks(autoScrollTask)
        }
        started = true
        autoScrolling = true
        // Only the first call with true runs prepare(). Later calls, and any call with false, just
        // post the task.
        if (bool && firstRun) {
            firstRun = false
            val task = autoScrollTask
            AppContext.get().prepare()
            postDelayed(task, 200)
        } else {
            postDelayed(autoScrollTask, 200)
        }
    }

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            // A finger down halts the loop: the task's flag check fails at its next run and any
            // parked restart is dropped.
            MotionEvent.ACTION_DOWN -> {
                autoScrolling = false
                removeCallbacks(autoScrollTask)
                pendingAction = null
            }
            // Posted, so the flag change and the scrollState check below run after
            // super.onTouchEvent has processed the release.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> post {
                autoScrolling = true
                // If a scroll is still moving, the restart is parked in pendingAction for the idle
                // listener to post.
                if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                    postDelayed(autoScrollTask, 1000)
                } else {
                    pendingAction = Runnable {
                        postDelayed(autoScrollTask, 1000)
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev == null) return super.dispatchTouchEvent(ev)
        
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                hasMoved = true
            }
            MotionEvent.ACTION_MOVE -> {
                hasMoved = true
            }
            MotionEvent.ACTION_UP -> {
                // A release within 5 px horizontally of the down point counts as a tap. For
                // example, down at x=100 and up at x=103 gives a deltaX of 3. Vertical travel is
                // not checked.
                val deltaX = Math.abs(ev.x - downX)
                if (hasMoved && deltaX <= 5f) {
                    // 处理点击事件
                    val child = findChildViewUnder(ev.x, ev.y)
                    if (child != null) {
                        val position = getChildAdapterPosition(child)
                        if (position != RecyclerView.NO_POSITION) {
                            // 找到对应的adapter和viewHolder
                            val adapter = adapter
                            if (adapter != null) {
                                val holder = findViewHolderForAdapterPosition(position)
                                // Rebinds the tapped item at its adapter position before the click
                                // is delivered to the child.
                                adapter.onBindViewHolder(holder!!, position)
                            }
                            
                            // 触发点击
                            child.performClick()
                        }
                    }
                }
                hasMoved = false
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setScroll(scroll: Int) {
        this.scroll = scroll
    }

    fun setSpeed(speed: Int) {
        autoScrollTask?.speed = speed
    }

    /**
     * Auto scrolling task; holds the view weakly and scrolls it with smoothScrollBy.
     */
    class AutoScrollTask(recyclerView: AutoScrollRecyclerView) : Runnable {
        private val recyclerView: WeakReference<AutoScrollRecyclerView> = WeakReference(recyclerView)
        var speed = 20 //setting the default value.

        override fun run() {
            val recyclerView = this.recyclerView.get()
            // Stop if the view is gone or auto scrolling is off.
            if (recyclerView == null || !recyclerView.autoScrolling || !recyclerView.started) return

            // Extract num pixels to scroll by.
            val numPixels = FileSizeFormatter.roundToInt(speed * 2000 / 1000f * density)
            // Example: speed 20 gives 20 * 2000 / 1000 = 40, which is multiplied by density and
            // rounded. At density 3 that is 120 px along both x and y over 2000 ms. The idle state
            // that follows runs this task again.
            recyclerView.smoothScrollBy(numPixels, numPixels, LinearInterpolator(), 2000)
        }
    }
}
