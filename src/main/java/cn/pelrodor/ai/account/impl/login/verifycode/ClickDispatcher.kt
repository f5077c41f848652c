/*
 * Handles clicks by running one of several actions on target, chosen by clickType, and never reads
 * the clicked view. The actions are: resending a verification code, dismissing sheets and dialogs,
 * confirming picked sources, opening source management or picker sheets, submitting a mindmap
 * creation, switching the podcast voice role, closing the scan screen, opening the image picker,
 * clearing a search keyword, toggling tag expansion, and resetting an image-add view. Any other
 * clickType treats target as a no-argument function and calls it.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.os.Bundle
import android.util.Log
import android.view.View
import app.databinding2.CreateMindmapBinding
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.CreationProcessingDialogFragment
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.MindmapCallback
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
import cn.pelrodor.ai.scan.impl.ui.QRScanFragment
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListFragment
import com.facebook.react.views.view.ReactViewGroup
import com.facebook.react.views.view.ReactViewManager
import com.google.gson.Gson
import com.swmansion.rnscreens.ScreenStackHeaderConfig
import imagepicker.ImageAddView

/**
 * Click listener that runs one of several actions, chosen by [clickType], on [target].
 */
class ClickDispatcher(val target: Any?, val clickType: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> {
                val that = target as VerifyCodeLoginCodeFragment
                // This is the same resend action that ActionInvoker type 0 attaches to the
                // countdown label; the fragment itself is passed along with the phone number.
                that.viewModel.sendVerifyCode(that.phoneNumber, that)
            }
            1 -> (target as CreationProcessingDialogFragment).dismiss()
            2 -> (target as InputSheet).dismiss()
            3 -> {
                val that = target as SourcePickerSheet
                // The confirmed list follows the order of that.sources, not the order of
                // selection. Selected ids with no matching source are dropped.
                val currentlySelected = that.adapter.selectedIds.toList().toSet()
                val confirmed = that.sources
                    .filter {
                        it.contentId in currentlySelected
                    }
                // The sheet dismisses even when no confirmation callback is set.
                that.onSourcesConfirmed?.invoke(confirmed)
                that.dismiss()
            }
            4 -> {
                val that = target as SourcesTabFragment
                val items = that.viewModel.sources.value
                // A null or empty source list makes the click do nothing.
                if (!items.isNullOrEmpty()) {
                    val collectionId = that.collectionId
                    val sheet = SourcesManageSheet()
                    sheet.arguments = Bundle().apply {
                        putString("arg_collection_id", collectionId)
                    }
                    // The factory reads that.collectionId each time it runs, not the value copied
                    // for the arguments above.
                    sheet.sourceFactory = { that.viewModel.loadSources(that.collectionId) }
                    sheet.show(that.childFragmentManager, "SourcesManageSheet")
                }
            }
            5 -> (target as CreationManageSheet).dismiss()
            6 -> {
                val that = target as CreateLongVideoReportFragment
                if (that.sources.isEmpty()) {
                    Log.d("CreateLongVideoReportFragment", "openSourcePicker: no available sources yet (still loading?)")
                } else if (that.childFragmentManager.findFragmentByTag("SourcePickerSheet") == null) {
                    val title = that.getString(R.string.nb_create_source_picker_title)
                    val sheet = SourcePickerSheet.newInstance(that.sources, that.selectedSources, title, null)
                    sheet.onSourcesConfirmed = CallbackHandler(that, 12)
                    sheet.show(that.childFragmentManager, "SourcePickerSheet")
                }
            }
            7 -> {
                val that = target as CreateMindmapFragment
                // Sources are checked before the query text, so with neither present the user sees
                // only the missing-source toast.
                if (that.selectedSources.isEmpty()) {
                    ToastUtils.showToast(R.string.nb_create_need_source)
                } else {
                    // Trimming means a whitespace-only query counts as empty.
                    val text = (that.binding as CreateMindmapBinding).etQuery.text.toString().trim()
                    if (text.isEmpty()) {
                        ToastUtils.showToast(R.string.nb_create_submit_failed)
                    } else {
                        val askParamJson = Gson().toJson(
                            mapOf("query" to text)
                        )
                        (that.binding as CreateMindmapBinding).btnSubmit.isEnabled = false
                        // The request is submitted with type XMIND and the query both as plain
                        // text and as JSON: "  Plan  " is sent as "Plan" and {"query":"Plan"}.
                        that.studioViewModel.submitCreation(that.collectionId, "XMIND", text, that.selectedSources, askParamJson, null, MindmapCallback(that, 1))
                    }
                }
            }
            8 -> {
                val that = target as PodcastVoicePickerSheet
                val newRole = 2
                // Tapping the role that is already selected skips the tab update and the list
                // refresh.
                if (that.selectedRole != newRole) {
                    that.selectedRole = newRole
                    that.updateRoleTabs()
                    that.adapter.notifyDataSetChanged()
                }
            }
            9 -> {
                val that = target as QRScanFragment
                // A fragment with no activity makes this a no-op.
                that.activity?.finish()
            }
            10 -> {
                val that = target as SpacesFragment
                // Both popups are dismissed before the picker opens.
                that.moreMenuPopup?.dismiss()
                that.attachPopup?.dismiss()
                that.openImagePicker(1)
            }
            11 -> (target as SpacesSelectorListFragment).getSharedViewModel().keywordInput.value = ""
            15 -> {
                val that = target as KnowledgeSearchView
                val expanded = that.expanded
                // The click flips the expanded flag and redraws the tags to match.
                expanded.set(!expanded.get())
                that.renderTags(null)
            }
            16 -> {
                val that = target as ImageAddView
                // These steps return the view to its empty state, restoring the initial padding
                // and the add icon.
                that.deleteButton?.visibility = View.GONE
                that.previewImage?.visibility = View.GONE
                that.previewImage?.setImageBitmap(null)
                that.container?.setBackgroundResource(cn.pelrodor.ai.common.util.R.drawable.bg_add_image)
                that.applyPadding(that.initialPaddingStart, that.initialPaddingTop, that.initialPaddingEnd, that.initialPaddingBottom)
                that.addIcon?.visibility = View.VISIBLE
                // The listener is passed null for both values, which tells it the image was
                // removed.
                that.onImageChanged?.invoke(null, null)
            }
            else -> (target as (() -> Any?)?)?.invoke()
        }
    }
}
