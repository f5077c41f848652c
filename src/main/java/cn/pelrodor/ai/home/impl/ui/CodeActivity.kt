/*
 * Hosts one CodeFragment, built from the bundle that Launcher.start stores under key_arguments. It
 * dismisses the soft keyboard when the user taps away from the focused field or the podcast
 * player. Back depends on the fragment's isSessionRunning flag.
 */
package cn.pelrodor.ai.home.impl.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.os.bundleOf
import app.ui.base.SingleFragmentActivity
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AndroidUtils
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import web.bridge.WebViewHost

class CodeActivity : SingleFragmentActivity<BaseFragment>() {

  object Launcher {

    /**
     * A null context makes this a no-op. A null codeType is still put into the bundle.
     */
    fun start(context: Context?, codeType: String?) {
      if (context == null) {
        return
      }
      val starter = Intent(context, CodeActivity::class.java).apply {
        putExtra("key_arguments", bundleOf(Pair("codeType", codeType)))
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so only
        // such contexts get it.
        if (context !is Activity) {
          addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
      }
      context.startActivity(starter)
    }
  }


  override fun onLayoutResourceChanged(layoutId: Int) {
    (fragmentRef.get() as CodeFragment?)?.let { fragment ->
      val imePx = layoutId
      val cf = fragment.webFragment
      if (cf is WebViewHost) {
        cf.loadUrl(AndroidUtils.pxToDp(imePx.toFloat()).toString())
      }
    }
  }

  override fun createFragment(): BaseFragment {
    // Reads back the bundle Launcher.start stores, so codeType reaches CodeFragment as its
    // arguments. A launch without it gives null arguments.
    val arguments = intent.getBundleExtra("key_arguments")
    return CodeFragment().apply {
      this.arguments = arguments
    }
  }

  override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
    // Only the initial press is checked, so moves and releases never dismiss the keyboard.
    if(event?.action==MotionEvent.ACTION_DOWN) {
      val focusedView = currentFocus
      if (focusedView is EditText) {
        // Bounds stays an empty Rect when any of the three parents is missing or not a View, so
        // every tap then counts as outside the field.
        val bounds = Rect()
        // Bounds of the container three view levels above the focused field
        (((focusedView.parent as? View)?.parent as? View)?.parent as? View)?.getGlobalVisibleRect(bounds)
        // 检查用户是否点击在输入框外部
        if (!bounds.contains(event.rawX.toInt(), event.rawY.toInt()) &&
            // 检查用户是否点击在音频播放器外侧
            !ServiceRegistry.firstOf(PodcastPlayerListener::class.java).visibleRect.contains(event.rawX.toInt(), event.rawY.toInt())
        ) {
          focusedView.clearFocus()
          val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
          inputMethodManager.hideSoftInputFromWindow(focusedView.windowToken, 0)
        }
      }
    }

    // The event is always passed on, so the tap still reaches its target after the keyboard is
    // dismissed.
    return super.dispatchTouchEvent(event)
  }

  override fun isStatusBarTintEnabled() = false

  // Back only updates the input state of a running session; otherwise it uses the default handling
  override fun onBackPressed() {
    val fragment = fragmentRef.get() as CodeFragment?
    // With no running session, Back falls through to the default handling.
    if (fragment != null && fragment.isSessionRunning.get()) {
      fragment.setRefreshing(false)
    } else {
      super.onBackPressed()
    }
  }

  override fun isLoginProxy() = true

  companion object {
    const val DEFAULT_INDEX = 0
  }
}
