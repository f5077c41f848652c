/*
 * A one-time attach listener that asks for window insets once the view joins a window.
 */
package editor.cursor

import android.view.View

/**
 * 临时监听器类，用于处理查看树连接后的插入请求。
 */
internal class InsetsOnAttachListener : View.OnAttachStateChangeListener {
  override fun onViewAttachedToWindow(view: View) {
    // The listener is removed first, so later attaches do not request insets again.
    view.removeOnAttachStateChangeListener(this)
    view.requestApplyInsets()
  }

  override fun onViewDetachedFromWindow(view: View) {
    // 在此处无需执行任何操作
  }
}
