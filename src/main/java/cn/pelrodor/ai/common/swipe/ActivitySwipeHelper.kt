/*
 * Wraps an activity's content in a sliding pane so a swipe can dismiss it. attach moves the decor
 * view's first child into a MySlidingPaneLayout in front of an empty view, opens the pane, and
 * finishes the activity when the pane closes. The helper also fades the panel as it slides and
 * listens on EventBus to turn swiping on or off. When enabled is set, it hides the soft keyboard
 * of a WebView on touch.
 */
package cn.pelrodor.ai.common.swipe

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import androidx.slidingpanelayout.widget.SlidingPaneLayout
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ViewUtils
import app.event.SwitchSwipeGestureEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.ThreadMode

class ActivitySwipeHelper : SlidingPaneLayout.PanelSlideListener {
    /**
     * Weak references keep the helper from holding the layout or activity alive; onSwitch and
     * onPanelClosed do nothing once these are cleared.
     */
    var paneLayoutRef: WeakReference<MySlidingPaneLayout>? = null
    var activityRef: WeakReference<Activity>? = null

    /**
     * Defaults to false, so the touch callback hides no keyboard until a caller sets it.
     */
    var enabled: Boolean = false

    /**
     * Closing the pane is the dismiss gesture, so the activity is finished.
     */
    override fun onPanelClosed(panel: View) {
        activityRef?.get()?.finish()
    }

    override fun onPanelOpened(panel: View) {
    }

    override fun onPanelSlide(panel: View, slideOffset: Float) {
        // Only offsets above 0.75 change alpha: offset 0.9 gives 0.85 and offset 1 gives 0.75,
        // while at 0.75 or below the alpha is left as it is.
        val d = 1.75 - slideOffset
        if (d >= 1) {
            return
        }

        panel.alpha = d.toFloat()
    }

    fun attach(activity: Activity?) {
        if (activity == null) return
        activity.setTheme(R.style.Theme_AppCompat_Swipe)
        activityRef = WeakReference(activity)

        val paneLayout = MySlidingPaneLayout(activity).apply {
            addPanelSlideListener(this@ActivitySwipeHelper)
            setBackgroundColor(Color.WHITE)
        }
        paneLayoutRef = WeakReference(paneLayout)

        // The empty view fills index 0, the pane the content slides away to reveal.
        val empty = View(activity)
        empty.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        paneLayout.addView(empty, 0)

        val decorView = activity.window.decorView
        // If the decor view has no ViewGroup first child, this returns before the view tree is
        // changed or the helper is registered.
        val decorChild = (decorView as? ViewGroup)?.getChildAt(0) as? ViewGroup
            ?: return

        (decorView as? ViewGroup)?.apply {
            // The content must leave the decor before it can be added under the pane layout, since
            // a view has only one parent.
            removeView(decorChild)
            addView(paneLayout)
            paneLayout.addView(decorChild, 1)
            paneLayout.openPane()
        }

        // Registration lets onSwitch receive SwitchSwipeGestureEvent.
        EventBus.getDefault().register(this)
        // Runs on each touch event that reaches the pane layout's onTouchEvent.
        paneLayout.callback = callback@{
            if (enabled) {
                val web = ViewUtils.findViewOfType(decorChild, WebView::class)
                if (web != null) {
                    val imm: InputMethodManager? =
                        web.context?.applicationContext?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    //隐藏软键盘
                    imm?.hideSoftInputFromWindow(web.windowToken, 0)
                }
            }
        }
    }

    /**
     * Runs on the main thread, so the layout flag is changed there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSwitch(event: SwitchSwipeGestureEvent) {
        val paneLayout = paneLayoutRef?.get()
        if (paneLayout != null) {
            paneLayout.enableScroll = event.enable
        }
    }
}
