/*
 * Binds one row of a save-to-folder list to a SaveToFolderAdapter item, showing an icon, a
 * divider, the name, the file count and a check icon whose selected state follows
 * item.checkedState. Bit 1 marks a checkedState change, bit 2 a new item, bit 4 a new listener and
 * bit 8 a full invalidate; executeBindings applies only the views whose masks those bits hit. The
 * row and the check icon share onClick, which toggles the item's checked state through
 * SaveToFolderViewHolder when both an item and a listener are present.
 */
package app.binding2

import spaces.adapter.SaveToFolderAdapter
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.MutableLiveData
import androidx.core.content.ContextCompat
import androidx.databinding.adapters.TextViewBindingAdapter as TextAdapter
import callback.ClickListener
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerConstraintLayout
import cn.pelrodor.ai.common.ui.roundedcorner.RoundCornerImageView
import cn.pelrodor.ai.common.util.ClickHelper.setDebouncedClickListener
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo

/**
 * With no id table, the six slots are filled from the layout's tagged views, the same six whose
 * tags init clears.
 */
class SpaceItemBinding private constructor(
  component: DataBindingComponent?,
  view: View,
  bindings: Array<Any?>
) : ItemBaseBinding(
  component,
  view,
  bindings[1] as RoundCornerImageView,
  bindings[5] as View,
  bindings[3] as TextView,
  bindings[2] as TextView,
  bindings[4] as ImageView
),
    ClickListener.Listener {
    // pending rebind bits; -1 marks everything dirty
    var dirtyFlags: Long = -1L

  val mboundView0: RoundCornerConstraintLayout

  /**
   * Ids 2 and 1 go to the check icon and the row; onClick ignores the id, so both clicks act the
   * same.
   */
  val checkIconClickListener: ClickListener

  val mCallback6: ClickListener

  constructor(container: DataBindingComponent?, root: View) : this(container,
      root, ViewDataBinding.mapBindings(container, root, 6, null, null))

  /**
   * invalidateAll at the end swaps the initial -1 for 8, so the first pass binds every view and
   * both listeners.
   */
  init {
    iconView.setTag(null)
    dividerView.setTag(null)
    fileCountView.setTag(null)
    nameView.setTag(null)
      mboundView0 = bindings[0] as RoundCornerConstraintLayout
    mboundView0.setTag(null)
    checkIconView.setTag(null)
    setRootTag(view)
    checkIconClickListener = ClickListener(this, 2)
    mCallback6 = ClickListener(this, 1)
    invalidateAll()
  }

    /**
     * Both the row and the check icon end here. Nothing happens if item or listener is null,
     * although the listener itself is never called.
     */
    override fun onClick(sourceId: Int) {
        val item = this.item
        if (listener != null && item != null) {
            SaveToFolderAdapter.SaveToFolderViewHolder.toggleChecked(item)
        }
    }

  override fun setVariable(variableId: Int, value: Any?): Boolean = false

  override fun executeBindings() {
    var dirtyFlags: Long
    synchronized(this) {
      dirtyFlags = this.dirtyFlags
      this.dirtyFlags = 0
    }

        val item = this.item

        var checkedState: Boolean = false
        var itemSpaceInfo: SimpleSpaceInfo? = null
        var liveDataSelected: Boolean = false
        var drawable: Drawable? = null
        var checkedStateD2: Boolean? = null
        var isDefault = false
        var visibility = 0
        var fileCountText: String? = null
        var name: String? = null

    // 11 is 8|2|1. Example: a checkedState change alone gives 1, so the item block under mask 10
    // is skipped and only the selected state of checkIconView is recomputed.
    if ((dirtyFlags and 11L) != 0L) {

      if ((dirtyFlags and 10L) != 0L) {

                // A null item leaves name and file count null, selected false and the folder not
                // default.
                if (item != null) {
                    // read item.getSpaceInfo()
                    itemSpaceInfo = item.spaceInfo
                    liveDataSelected = item.selected
                    // read item.getFileCountText()
                    fileCountText = item.fileCountText
                    // read item.getName()
                    name = item.name
                }

        if ((dirtyFlags and 10L) != 0L) {
          if (liveDataSelected) {
            dirtyFlags = dirtyFlags or 128L
          }
          else {
            dirtyFlags = dirtyFlags or 64L
          }
        }

                isDefault = if (itemSpaceInfo != null) itemSpaceInfo.isDefault else false

        if ((dirtyFlags and 10L) != 0L) {
          if (isDefault) {
            dirtyFlags = dirtyFlags or 32L
          }
          else {
            dirtyFlags = dirtyFlags or 16L
          }
        }
        // Selected rows hide their divider.
        if ((dirtyFlags and 10L) != 0L) {
          if (liveDataSelected) {
            visibility = View.GONE
          }
          else {
            visibility = View.VISIBLE
          }
        }
        // Default spaces use spaces_default_folder_ic and others use spaces_folder_ic, both loaded
        // from iconView's context.
        if (isDefault) {
          val context: Context = iconView.getContext()
          drawable = ContextCompat.getDrawable(context, R.drawable.spaces_default_folder_ic)
        }
        else {
          val context: Context = iconView.getContext()
          drawable = ContextCompat.getDrawable(context, R.drawable.spaces_folder_ic)
        }
      }


        // Runs for any of bits 8, 2 or 1. Registering under local id 0 follows the current item's
        // LiveData and drops the observer when item is null.
        val liveDataCheckedState = item?.checkedState
        updateLiveDataRegistration(0, liveDataCheckedState)


        if (liveDataCheckedState != null) {
            checkedStateD2 = liveDataCheckedState.value
        }


      // A null value, or a missing LiveData, becomes false.
      checkedState = safeUnbox(checkedStateD2)

    }
    // Apply phase: bit 2 or bit 8 rewrites the icon, the divider and both texts.
    if ((dirtyFlags and 10L) != 0L) {
      iconView.setBackground(drawable)
      dividerView.setVisibility(visibility)
      TextAdapter.setText(fileCountView, fileCountText)
      TextAdapter.setText(nameView, name)
    }
    // Listeners are attached only on a full invalidate: the row gets a debounced listener and the
    // check icon a plain one.
    if ((dirtyFlags and 8L) != 0L) {
      setDebouncedClickListener(mboundView0, mCallback6)
      checkIconView.setOnClickListener(checkIconClickListener)
    }
    if ((dirtyFlags and 11L) != 0L) {
      checkIconView.setSelected(checkedState)
    }
  }

  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      return dirtyFlags != 0L
    }
  }

  /**
   * Assigns 8, which is inside every mask, and replaces any pending bits.
   */
  override fun invalidateAll() {
    synchronized(this) {
      dirtyFlags = 8
    }
    requestRebind()
  }

  /**
   * Only local id 0, the checkedState observer, is handled.
   */
  override fun onFieldChange(
    localFieldId: Int,
    obj: Any?,
    fieldId: Int
  ): Boolean = when (localFieldId) {

    0 -> onChangeItemCheckedState(obj as MutableLiveData<*>, fieldId)
    else -> false
  }

    override fun setItem(
        item: SaveToFolderAdapter.SaveToFolderItem?,
    ) {
        this.item = item
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2L
        }
        notifyPropertyChanged(3)
        requestRebind()
    }

  /**
   * Bit 4 is in no apply mask, so a new listener changes no view; onClick reads the listener
   * directly.
   */
  override fun setListener(listener: SaveToFolderAdapter.SaveToFolderViewHolder?) {
    this.listener = listener
    synchronized(this) {
      dirtyFlags = dirtyFlags or 4L
    }
    notifyPropertyChanged(4)
    requestRebind()
  }

  /**
   * Field id 0 marks bit 1, which on the next pass reaches only the selected state of the check
   * icon.
   */
  private fun onChangeItemCheckedState(item: MutableLiveData<*>, fieldId: Int): Boolean
  {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags = dirtyFlags or 1L
      }
      return true
    }
    return false
  }
}
