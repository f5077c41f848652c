/*
 * Reacts to the first global layout of the given layout. It reports the layout's height to the
 * PodcastPlayerListener, records it once in HomeRepository, and publishes it as bottomHeight on
 * the shared view model.
 */
package cn.pelrodor.ai.home.impl.ui

import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import cn.pelrodor.ai.home.impl.HomeRepository
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry

internal class ViewHeightListener(
    private val layout: ConstraintLayout,
    private val fragment: MainFragment,
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        // 当UI渲染完成后就从观察者列表移除自身(ViewTreeObserver.OnGlobalLayoutListener)
        if (layout.viewTreeObserver?.isAlive == true) {
            layout.viewTreeObserver?.removeOnGlobalLayoutListener(this)
        }
        ServiceRegistry.firstOf(PodcastPlayerListener::class.java).setProgress(layout.height)
        val chatInputHeight = HomeRepository.chatInputHeight2
        // A value of -1 marks the height as not yet recorded, so only the first measured height is
        // kept and later layouts leave it unchanged.
        if (chatInputHeight == -1) {
            HomeRepository.chatInputHeight2 = layout.height
        }
        // 记录布局的高度
        fragment.getSharedViewModel().bottomHeight.value = layout.height
    }
}
