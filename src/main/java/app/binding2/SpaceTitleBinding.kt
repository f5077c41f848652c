/*
 * Binds one chat history row to a ChatHistoryItemAdapter item, showing its title inside a frame
 * container that takes a debounced click and a long click. Bit 1 marks a new item, bit 2 a new
 * listener and bit 4 a full invalidate. executeBindings sets the title on bit 4 or bit 1 and
 * attaches listeners only on bit 4. Both click handlers read item and listener when they fire, so
 * a new listener needs no view update.
 */
package app.binding2

import spaces.adapter.ChatHistoryItemAdapter
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter as TextAdapter
import callback.ClickListener
import callback.LongClickCallback
import cn.pelrodor.ai.common.util.ClickHelper.setDebouncedClickListener

class SpaceTitleBinding private constructor(
  component: DataBindingComponent?,
  view: View,
  bindings: Array<Any?>
) : TextActionBinding(
  component,
  view,
  bindings[1] as TextView
),
    ClickListener.Listener,
    LongClickCallback.Listener {
    // pending rebind bits; -1 marks everything dirty
    var dirtyFlags: Long = -1L

  /**
   * Root frame; both click listeners are attached to it.
   */
  val container: FrameLayout

  val clickCallback: ClickListener

  val longClickCallback: LongClickCallback

  constructor(container: DataBindingComponent?, root: View) : this(container,
      root, ViewDataBinding.mapBindings(container, root, 2, null, null))

  /**
   * invalidateAll replaces the initial -1 with 4, so the first pass sets the title and attaches
   * both listeners.
   */
  init {
    container = bindings[0] as FrameLayout
    container.setTag(null)
    titleView.setTag(null)
    setRootTag(view)
    clickCallback = ClickListener(this, 2)
    longClickCallback = LongClickCallback(this)
    invalidateAll()
  }

  /**
   * Ignores the id; when a listener is present, the current item, which may be null, goes to
   * clickListener.
   */
  override fun onClick(sourceId: Int) {
    val item = this.item
    val listener = this.listener
    if (listener != null) {
            listener.clickListener.invoke(item)
    }
  }
    /**
     * Consumes the long click only when a listener exists, passing the holder binding's root view
     * and the current item to longClickListener.
     */
    override fun onLongClick(sourceId: Int): Boolean {
        var res = false
        val listener = this.listener
        val item = this.item
        if (listener != null) {
            listener.longClickListener.invoke(listener.binding.root, item)
            res = true
        }
        return res
    }

  override fun setVariable(variableId: Int, value: Any?): Boolean = false

  override fun executeBindings() {
    val dirtyFlags: Long
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0
    }

        val item = this.item

        // 5 is 4|1; a null item sets a null title.
        if ((dirtyFlags and 5L) != 0L) {

            TextAdapter.setText(titleView, item?.title)
        }

    if ((dirtyFlags and 4L) != 0L) {

      container.setOnLongClickListener(longClickCallback)
      setDebouncedClickListener(container, clickCallback)
    }
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return dirtyFlags != 0L
    }
  }

  override fun invalidateAll() {
    synchronized(this) {
      dirtyFlags = 4
    }
    requestRebind()
  }

  /**
   * No LiveData is observed, so field changes never trigger a rebind.
   */
  override fun onFieldChange(localFieldId: Int,
      obj: Any?,
      fieldId: Int): Boolean {
    return false
  }

    override fun setItem(
        item: ChatHistoryItemAdapter.ChatHistoryItem2?,
    ) {
        this.item = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

  /**
   * Bit 2 is in no apply mask; only the click handlers see the new listener.
   */
  override fun setListener(listener: ChatHistoryItemAdapter.ChatHistoryItemViewHolder?) {
    this.listener = listener
    synchronized(this) {
      dirtyFlags = dirtyFlags or 2L
    }
    notifyPropertyChanged(4)
    requestRebind()
  }
}
