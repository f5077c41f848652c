/*
 * Binds the chat screen's header, body, close, history and footer views to a SpaceAnswerFragment
 * and routes their clicks through five numbered ClickCallback instances into onCallback.
 * Construction maps eleven views, clears their tags and creates the callbacks. It then calls m(),
 * which marks bit 2 dirty and requests a rebind; that rebind runs f(), which attaches the
 * debounced listeners. Each click handler reads this.viewModel only when it fires, so the view
 * model can be set or replaced at any time without reattaching listeners, and a null view model
 * turns every click into a no-op.
 */
package app.binding2

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import callback.ClickCallback
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setDebouncedClickListener
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.toggleVisibility
import cn.pelrodor.ai.common.util.withActivity
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment
import com.lihang.ShadowLayout
import com.ut.mini.UTAnalytics
import com.ut.mini.UTHitBuilders
import tracking.TrackingHelper

/**
 * Eleven slots from mapBindings feed the base constructor, and the ids in sViewsWithIds land in
 * slots 5 to 10. Each cast must match the view type the layout puts in that slot, or construction
 * fails with ClassCastException.
 */
class ChatFragmentBinding private constructor(
  component: DataBindingComponent?,
  view: View,
  bindings: Array<Any?>
) : ChatBaseBinding(
  component,
  view,
  bindings[4] as ConstraintLayout,
  bindings[3] as ConstraintLayout,
  bindings[10] as ShadowLayout,
  bindings[1] as ImageView,
  bindings[2] as ImageView,
  bindings[7] as ImageView,
  bindings[8] as ImageView,
  bindings[0] as ConstraintLayout,
  bindings[5] as TextView,
  bindings[6] as TextView,
  bindings[9] as FrameLayout
),
  ClickCallback.Listener {
  // pending rebind bits; -1 marks everything dirty
  var dirtyFlags: Long = -1L

  /**
   * Each callback carries its own id back to onCallback; f() wires 5 to headerLayout, 4 to
   * bodyLayout, 2 to ivClose, 3 to ivHistory and 1 to footerLayout.
   */
  val callback5: ClickCallback

  val callback3: ClickCallback

  val callback4: ClickCallback

  val callback2: ClickCallback

  val callback1: ClickCallback

  constructor(container: DataBindingComponent?, root: View) : this(container,
      root, ViewDataBinding.mapBindings(container, root, 11, null, ChatFragmentBinding.Companion.sViewsWithIds))

  /**
   * dirtyFlags starts at -1 before this block runs; m() at the end overwrites it with 2, so the
   * first f() sees exactly the listener bit.
   */
  init {
    headerLayout.setTag(null)
    bodyLayout.setTag(null)
    ivClose.setTag(null)
    ivHistory.setTag(null)
    footerLayout.setTag(null)
    setRootTag(view)
    // The callbacks are assigned before m() so that the rebind it requests finds them set when f()
    // attaches them.
    callback5 = ClickCallback(this, 5)
    callback3 = ClickCallback(this, 3)
    callback4 = ClickCallback(this, 4)
    callback2 = ClickCallback(this, 2)
    callback1 = ClickCallback(this, 1)
    m()
  }

  /**
   * Dispatches on the id each ClickCallback was built with; an id outside 1 to 5 does nothing.
   */
  override fun onCallback(sourceId: Int) {
    when (sourceId) {
      1 -> {
        // Footer click: calls toggleVisibility on cvClear only while it is VISIBLE, so a hidden
        // cvClear is left as is, then passes true to postOrSetValue for the LiveData held in
        // sessionIdLazy.
        var viewModel: SpaceAnswerFragment? = this.viewModel
        if (viewModel != null) {
          var binding: ChatBaseBinding = viewModel.binding as ChatBaseBinding
          var cvClear: ShadowLayout = binding.cvClear
          if (cvClear.visibility == View.VISIBLE) {
            toggleVisibility(cvClear)
          }
          // The cast to MutableLiveData<Boolean> checks only the MutableLiveData class; the
          // Boolean type argument is erased and not verified at runtime.
          postOrSetValue(viewModel.sessionIdLazy.value as MutableLiveData<Boolean>, true)
        }
      }
      2 -> {
        var viewModel: SpaceAnswerFragment? = this.viewModel
        if (viewModel != null) {
          // Close click: records a control hit for the spaces page and the chat_close_click
          // control, then passes the fragment to withActivity.
          var spaceId: String = "spaces"
          var pageId: String = "chat_close_click"
          var param: MutableMap<String, String> = LinkedHashMap()
          // The map starts with the common tracking parameters; buildControlHit receives it, and
          // each entry is also set as a property on the builder before the hit is sent through the
          // default tracker.
          param.putAll(TrackingEvent.buildCommonParams())
          var ut_builder: UTHitBuilders.UTControlHitBuilder = TrackingHelper.buildControlHit(param, spaceId, pageId)
          for (entry in param.entries) {
            ut_builder.setProperty(entry.key, entry.value)
          }
          UTAnalytics.getInstance().getDefaultTracker().send(ut_builder.build())
          withActivity(viewModel)
        }
      }
      // History icon click opens the chat history.
      3 -> {
        var viewModel: SpaceAnswerFragment? = this.viewModel
        if (viewModel != null) {
          viewModel.openChatHistory()
        }
      }
      // Same action as id 3, reached from bodyLayout.
      4 -> {
        var viewModel: SpaceAnswerFragment? = this.viewModel
        if (viewModel != null) {
          viewModel.openChatHistory()
        }
      }
      // Header click: fades out the web view container, hides cvClear, then passes true to
      // postOrSetValue for the LiveData held in spaceNameLazy; the binding is re-read from the
      // fragment between the two view lookups.
      5 -> {
        var viewModel: SpaceAnswerFragment? = this.viewModel
        if (viewModel != null) {
          var binding: ChatBaseBinding = viewModel.binding as ChatBaseBinding
          var webviewFragmentContainer: FrameLayout = binding.webviewFragmentContainer
          fadeOutAndHide(webviewFragmentContainer)
          binding = viewModel.binding as ChatBaseBinding
          var cvClear: ShadowLayout = binding.cvClear
          setGone(cvClear)
          postOrSetValue(viewModel.spaceNameLazy.value as MutableLiveData<Boolean>, true)
        }
      }
    }
  }

  /**
   * Takes and clears the dirty bits under the lock, then applies them outside it, so a flag set
   * during the apply waits for the next pass. Only bit 2, set by m(), attaches listeners; a pass
   * holding only bit 1 from setViewModel changes no view.
   */
  override fun f() {
    val dirtyFlags: Long
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0
    }
    if ((dirtyFlags and 2L) != 0L) {
      setDebouncedClickListener(headerLayout, callback5)
      setDebouncedClickListener(bodyLayout, callback4)
      setDebouncedClickListener(ivClose, callback2)
      setDebouncedClickListener(ivHistory, callback3)
      setDebouncedClickListener(footerLayout, callback1)
    }
  }

  /**
   * True while any bit is set, for example 1 after setViewModel until f() clears it.
   */
  override fun k(): Boolean {
    synchronized(this) {
      return dirtyFlags != 0L
    }
  }

  /**
   * Replaces all pending bits with 2 rather than OR-ing them, then asks for a rebind, so the next
   * f() reattaches every listener.
   */
  override fun m() {
    synchronized(this) {
      dirtyFlags = 2
    }
    requestRebind()
  }

  /**
   * No observable fields are registered, so a field change never triggers a rebind.
   */
  override fun p(
    localFieldId: Int,
    fieldId: Int,
    obj: Any?
  ): Boolean = false

  /**
   * Stores the fragment before marking bit 1 so that a scheduled rebind reads the new value;
   * clicks pick it up at once because the callbacks read this.viewModel.
   */
  override fun setViewModel(viewModel: SpaceAnswerFragment?) {
    this.viewModel = viewModel
    synchronized(this) {
      dirtyFlags = dirtyFlags or 1L
    }
    notifyPropertyChanged(4)
    requestRebind()
  }

  /**
   * Maps the six views found by id to their slots in the mapBindings array.
   */
  companion object {
    val sViewsWithIds: SparseIntArray? = SparseIntArray().apply {
      put(R.id.tv_name, 5)
      put(R.id.tv_tip, 6)
      put(R.id.iv_slogan1, 7)
      put(R.id.iv_slogan2, 8)
      put(R.id.webview_fragment_container, 9)
      put(R.id.cv_clear, 10)
    }

  }
}
