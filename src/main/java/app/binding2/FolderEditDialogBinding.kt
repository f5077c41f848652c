/*
 * Binds the folder create/edit screen: the views found by ViewDataBinding.mapBindings are handed
 * to the base binding, and their texts, hints, visibilities, input filters and click listeners are
 * set from a SpacesManageFragment.ViewModel and a SpacesManageFragment. The setters, the LiveData
 * observer and invalidateAll only set bits in dirtyFlags and ask for a rebind. executeBindings
 * later takes and clears those bits and updates only the views tied to them. Clicks reach onClick
 * through ClickListener instances that carry a numeric action id, which is turned into fragment
 * calls or a delete confirmation dialog.
 */
package app.binding2

import androidx.databinding.adapters.TextViewBindingAdapter as TextBindingAdapter
import android.text.InputFilter
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import callback.ClickListener
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.ClickHelper
import cn.pelrodor.ai.spaces.impl.R
import cn.pelrodor.ai.spaces.impl.ui.manage.DeleteConfirmCallback
import androidx.databinding.DataBindingUtil
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment

/**
 * Each base-class view is cast from a fixed slot of the 17-entry array built by mapBindings, so
 * the slot indices must stay in step with the layout and sViewsWithIds, or construction can fail
 * on a cast.
 */
internal class FolderEditDialogBinding private constructor(
  bindingComponent: DataBindingComponent?,
  view: View,
  os: Array<Any?>
) : BaseSpacesManageFragmentBinding(bindingComponent, view, os[3] as ImageView, os[4] as TextView, os[2] as TextView, os[10] as FrameLayout, os[7] as EditText, os[16] as TextView, os[5] as EditText, os[8] as TextView, os[14] as TextView, os[6] as ImageView, os[9] as TextView),
    ClickListener.Listener {
  /**
   * Bits of pending work: 0x1 is the description-length LiveData, 0x2 the view model, 0x4 the
   * fragment and 0x8 a full rebind, while higher bits are only added inside executeBindings; the
   * -1 start value lasts until init calls invalidateAll.
   */
  var dirtyFlags: Long = -1L

  val titleTv2: TextView

  val deleteListener: ClickListener

  val closeListener: ClickListener

  val confirmListener: ClickListener

  val clearListener: ClickListener

  val backListener: ClickListener

  constructor(bindingComponent: DataBindingComponent?, view: View) : this(
    bindingComponent,
    view,
    ViewDataBinding.mapBindings(bindingComponent, view, 17, null, sViewsWithIds)
  )

  /**
   * The tags used by mapBindings to find views are cleared afterwards, and the views in slots
   * 11–16 are only cast, never bound.
   */
  init {
    val view4: ImageView = os[12] as ImageView
    val layout1: ConstraintLayout = os[15] as ConstraintLayout
    val layout2: ConstraintLayout = os[13] as ConstraintLayout
    val layout3: ConstraintLayout = os[11] as ConstraintLayout
    this.backIv.setTag(null)
    this.titleTv.setTag(null)
    this.saveTv.setTag(null)
    this.loadingContainer.setTag(null)
    this.descriptionEt.setTag(null)
    this.folderNameEt.setTag(null)
    this.descCountTv.setTag(null)
    val layout4: ConstraintLayout = os[0] as ConstraintLayout
    layout4.setTag(null)
    this.titleTv2 = os[1] as TextView
    this.titleTv2.setTag(null)
    this.clearIv.setTag(null)
    this.moreTv.setTag(null)
    this.setRootTag(view)
    // The number given to each ClickListener is the action id that onClick switches on.
    this.deleteListener = ClickListener(this, 5)
    this.closeListener = ClickListener(this, 3)
    this.confirmListener = ClickListener(this, 1)
    this.clearListener = ClickListener(this, 4)
    this.backListener = ClickListener(this, 2)
    // Leaves only the 0x8 bit set, so the first executeBindings fills every bound view and
    // attaches the click listeners.
    this.invalidateAll()
  }

  override fun executeBindings() {
    // Flags are read and cleared under the same lock the setters use, so a change arriving during
    // this pass sets fresh bits for the next one.
    var dirtyFlag: Long = synchronized(this) {
      val flags: Long = this.dirtyFlags
      this.dirtyFlags = 0L
      flags
    }
    val obj: SpacesManageFragment.ViewModel? = this.mCallback
    val fragment: SpacesManageFragment? = this.mFragment
    var descriptionCount: String? = null
    var isEditMode = false
    var descriptionHint: String? = null
    var editVisibility = 0
    var createVisibility = 0
    var confirmText: String? = null
    var nameHint: String? = null
    var titleText: String? = null
    // 0xB is 0x1|0x2|0x8: the description LiveData is read and registered again when its value
    // changes, when the view model changes or on a full rebind.
    if ((dirtyFlag and 0xBL).compareTo(0L) != 0) {
      val descriptionLength = obj?.descriptionLength
      // Registering it as field 0 is what makes onFieldChange(0, …) run when its value changes.
      updateLiveDataRegistration(0, descriptionLength)
      descriptionCount = descriptionLength?.value as String?
      if ((dirtyFlag and 0xAL).compareTo(0L) != 0) {
        if (obj != null) {
          descriptionHint = obj.descriptionHint
          isEditMode = obj.isEditMode
        } else {
          isEditMode = false
          descriptionHint = null
        }
        if ((dirtyFlag and 0xAL).compareTo(0L) != 0) {
          // Edit mode ORs in 0x2AAA0, which contains 0x20 and 0x20000, so spaceDesc and spaceName
          // are both read below; create mode ORs in 0x15550, which contains neither bit, so both
          // stay null.
          dirtyFlag = dirtyFlag or if (isEditMode) 0x2AAA0L else 0x15550L
        }
        // 0 is View.VISIBLE and 8 is View.GONE, so backIv and loadingContainer show only in edit
        // mode and titleTv only in create mode.
        editVisibility = if (isEditMode) 0 else 8
        confirmText = if (isEditMode) {
          this.saveTv.getResources().getString(cn.pelrodor.ai.common.util.R.string.spaces_confirm_edit)
        } else {
          this.saveTv.getResources().getString(cn.pelrodor.ai.common.util.R.string.spaces_confirm_create)
        }
        nameHint = if (isEditMode) {
          this.folderNameEt.getResources().getString(cn.pelrodor.ai.common.util.R.string.spaces_edit_folder_name_hint)
        } else {
          this.folderNameEt.getResources().getString(cn.pelrodor.ai.common.util.R.string.spaces_folder_name_hint)
        }
        titleText = if (isEditMode) {
          this.titleTv2.getResources().getString(cn.pelrodor.ai.common.util.R.string.spaces_edit_folder)
        } else {
          this.titleTv2.getResources().getString(cn.pelrodor.ai.common.util.R.string.spaces_create_folder)
        }
        createVisibility = if (isEditMode) 8 else 0
      }
    }
    var nameFilters: Array<InputFilter>? = null
    var descFilters: Array<InputFilter>? = null
    // 0xC is 0x4|0x8: the filters are read from the fragment's lazies only when the fragment
    // changes or on a full rebind, and a null fragment leaves both filter arrays null.
    if ((dirtyFlag and 0xCL).compareTo(0L) != 0) {
      if (fragment != null) {
        descFilters = fragment.cancelHandlerLazy.value
        nameFilters = fragment.createHandlerLazy.value
      }
    }
    var descText: String? =
      if ((dirtyFlag and 0x20L).compareTo(0L) != 0 && obj != null) obj.spaceDesc else null
    var nameText: String? =
      if ((dirtyFlag and 0x20000L).compareTo(0L) != 0 && obj != null) obj.spaceName else null
    // In create mode both texts become empty strings and the fields are cleared; for example a
    // view model with isEditMode false gives descText "" and nameText "".
    if ((dirtyFlag and 0xAL).compareTo(0L) != 0) {
      if (!isEditMode) descText = ""
      if (!isEditMode) nameText = ""
    } else {
      nameText = null
      descText = null
    }
    if ((dirtyFlag and 0xAL).compareTo(0L) != 0) {
      this.backIv.setVisibility(editVisibility)
      this.titleTv.setVisibility(createVisibility)
      TextBindingAdapter.setText(this.saveTv, confirmText)
      this.loadingContainer.setVisibility(editVisibility)
      TextBindingAdapter.setText(this.descriptionEt, descText)
      this.folderNameEt.setHint(nameHint)
      TextBindingAdapter.setText(this.folderNameEt, nameText)
      TextBindingAdapter.setText(this.descCountTv, descriptionHint)
      TextBindingAdapter.setText(this.titleTv2, titleText)
    }
    // The listener objects are created once in init and never change, so they are attached only on
    // a full rebind.
    if ((dirtyFlag and 0x8L).compareTo(0L) != 0) {
      ClickHelper.setDebouncedClickListener(this.backIv, this.backListener)
      ClickHelper.setDebouncedClickListener(this.titleTv, this.closeListener)
      ClickHelper.setDebouncedClickListener(this.saveTv, this.confirmListener)
      ClickHelper.setDebouncedClickListener(this.loadingContainer, this.deleteListener)
      ClickHelper.setDebouncedClickListener(this.clearIv, this.clearListener)
    }
    if ((dirtyFlag and 0xCL).compareTo(0L) != 0) {
      this.descriptionEt.setFilters(nameFilters)
      this.folderNameEt.setFilters(descFilters)
    }
    if ((dirtyFlag and 0xBL).compareTo(0L) != 0) TextBindingAdapter.setText(this.moreTv, descriptionCount)
  }

  /**
   * Any nonzero bit means executeBindings still has views to update.
   */
  override fun hasPendingBindings(): Boolean {
    synchronized(this) {
      if (this.dirtyFlags == 0L) return false
    }
    return true
  }

  override fun invalidateAll() {
    synchronized(this) {
      this.dirtyFlags = 0x8L
    }
    this.requestRebind()
  }

  /**
   * Only field 0, the description-length LiveData, is observed: for property id 0 it marks 0x1 so
   * that moreTv is bound again, and any other field returns false.
   */
  override fun onFieldChange(
    p0: Int,
    p2: Any?,
    p1: Int
  ): Boolean {
    var changed = false
    when (p0) {
      0 -> {
        val liveData = p2 as MutableLiveData<String>?
        if (p1 == 0) {
          synchronized(this) {
            this.dirtyFlags = this.dirtyFlags or 0x1L
            changed = true
          }
        }
      }
      else -> return false
    }
    return changed
  }

  /**
   * Marks 0x2 so the next pass reloads the mode texts and registers the LiveData of the new view
   * model.
   */
  override fun setCallback(callback: SpacesManageFragment.ViewModel?) {
    this.mCallback = callback
    synchronized(this) {
      val l = this.dirtyFlags or 0x2L
      this.dirtyFlags = l
    }
    this.notifyPropertyChanged(3)
    this.requestRebind()
  }

  /**
   * Marks 0x4 so the next pass reads the input filters again from the new fragment.
   */
  override fun setFragment(fragment: SpacesManageFragment?) {
    this.mFragment = fragment
    synchronized(this) {
      this.dirtyFlags = this.dirtyFlags or 0x4L
    }
    this.notifyPropertyChanged(4)
    this.requestRebind()
  }

  /**
   * Always returns false, so variables can only be set through setCallback and setFragment.
   */
  override fun setVariable(variableId: Int, value: Any?): Boolean = false

  /**
   * Action ids match those given in init: 1 is saveTv, 2 is backIv, 3 is titleTv, 4 is clearIv and
   * 5 is loadingContainer; when mFragment is null a click does nothing.
   */
  override fun onClick(action: Int) {
    when (action) {
      1 -> {
        mFragment?.saveSpace()
      }
      2 -> {
        mFragment?.onCancelClicked()
      }
      3 -> {
        mFragment?.onCancelClicked()
      }
      4 -> {
        val fragment: SpacesManageFragment? = this.mFragment
        if (fragment != null) {
          (fragment.binding as BaseSpacesManageFragmentBinding).folderNameEt.text?.clear()
        }
      }
      5 -> {
        val fragment: SpacesManageFragment? = this.mFragment
        if (fragment != null) {
          val childFragmentManager: FragmentManager = fragment.childFragmentManager
          // The dialog is shown in the fragment's child FragmentManager, and DeleteConfirmCallback
          // receives its result.
          ConfirmDialog.Launcher.show(
            childFragmentManager,
            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_file_delete_title),
            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_file_delete_content),
            AppUtils.getStringFormatted(cn.pelrodor.ai.common.util.R.string.spaces_file_delete_confirm),
            resultListener = DeleteConfirmCallback(fragment)
          )
        }
      }
    }
  }

  companion object {
    @JvmField
    val sViewsWithIds: SparseIntArray = SparseIntArray()
    init {
      sViewsWithIds.put(R.id.topBar, 11)
      sViewsWithIds.put(R.id.coverIv, 12)
      sViewsWithIds.put(R.id.folderNameContainer, 13)
      sViewsWithIds.put(R.id.nameTv, 14)
      sViewsWithIds.put(R.id.folderDescriptionContainer, 15)
      sViewsWithIds.put(R.id.descriptionTv, 16)
    }
  }
}
