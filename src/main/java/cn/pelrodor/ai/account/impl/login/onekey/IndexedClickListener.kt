/*
 * Routes clicks from many unrelated screens through one View.OnClickListener: each instance holds
 * a target object and an index, and onClick picks the action by index and casts target to the type
 * that action needs. The caller must pair each index with a target of the matching type, because
 * nothing is checked until the click. Most branches only close, dismiss or finish their target.
 * Others swap or toggle state on it, share a document, or open a sheet.
 */
package cn.pelrodor.ai.account.impl.login.onekey

import android.view.View
import androidx.fragment.app.FragmentActivity
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.doc.impl.DocDialog
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.briefing.TimePickerDialog
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
import cn.pelrodor.ai.notebook.impl.ui.sources.ImagePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
import cn.pelrodor.ai.notebook.impl.ui.viewer.MindmapViewerActivity
import cn.pelrodor.ai.notebook.impl.ui.viewer.SpeedPickerDialog
import cn.pelrodor.ai.notebook.impl.ui.widget.VideoPreviewView
import share.ShareProvider
import browser.WebFragment
import ui.webselection.DocumentHost
import community.DocKey
import app.registry.ServiceRegistry
import app.ui.widget.SingleOptionView
import java.io.File
import cn.pelrodor.ai.share.api.ability.shareDoc

/**
 * Click listener shared by several screens; [index] selects which action runs on [target].
 */
class IndexedClickListener(val target: Any, val index: Int) : View.OnClickListener {
    /**
     * Each branch casts target to the type that index expects, so pairing an index with the wrong
     * target throws ClassCastException on click. Any index above 19 falls through to the final
     * branch, which requires target to be a SingleOptionView.
     */
    override fun onClick(view: View) {
        // Index 17 has no branch of its own, so like any index above 19 it reaches the final
        // branch and needs a SingleOptionView target.
        when (index) {
            0 -> {
                // OneKeyLoginUi: close button.
                val ui = target as OneKeyLoginUi
                // Both calls use safe calls, so a missing helper or callback skips only its own
                // step.
                ui.helper?.quitLoginPage()
                ui.callback?.close()
            }
            1 -> {
                // This cast smart-casts target, so the next line can pass it as a
                // FragmentActivity.
                target as FragmentActivity
                // The publish task runs on the first DocKey that ServiceRegistry returns.
                ServiceRegistry.firstOf(DocKey::class.java).startPublishTask(target)
            }
            2 -> {
                // DocDialog: share the cached copy of the local document if there is one,
                // otherwise hand the document URL to the share provider.
                target as cn.pelrodor.ai.doc.impl.DocDialog
                // The local copy is shared only when docPath is non-empty, the file exists, and a
                // cached file resolves under "knowledge" that exists and has a length above zero.
                // Each failed check falls back to sharing docUrl. For example, an empty docPath
                // with a non-empty docUrl goes straight to handleUrl.
                if (target.docPath.isNotEmpty()) {
                    val localFile = File(target.docPath)
                    if (localFile.exists()) {
                        // Only the file name of docPath is looked up, so the cached file can sit
                        // in a different folder from the original.
                        val cached = ServiceRegistry.firstOf(DocumentHost::class.java)
                            .resolveFile(localFile.name, "knowledge")
                        if (cached != null && cached.exists() && cached.length() > 0L) {
                            shareDoc(target.activity, cached)
                        } else if (target.docUrl.isNotEmpty()) {
                            ServiceRegistry.firstOf(ShareProvider::class.java)
                                .handleUrl(target.docUrl)
                        }
                    } else if (target.docUrl.isNotEmpty()) {
                        ServiceRegistry.firstOf(ShareProvider::class.java)
                            .handleUrl(target.docUrl)
                    }
                } else if (target.docUrl.isNotEmpty()) {
                    ServiceRegistry.firstOf(ShareProvider::class.java)
                        .handleUrl(target.docUrl)
                }
                // The dialog is dismissed on every path, even when docUrl is empty and nothing was
                // shared.
                target.dismiss()
            }
            3 -> {
                // BriefingConfigSheet: run the extra callback, then dismiss.
                target as cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
                (target.extraCallback as? () -> Any?)?.invoke()
                // If extraCallback is null or not a no-argument function, the cast yields null and
                // only this dismiss runs.
                target.dismiss()
            }
            4 -> {
                // TimePickerDialog: dismiss only.
                target as cn.pelrodor.ai.notebook.impl.ui.briefing.TimePickerDialog
                target.dismiss()
            }
            5 -> {
                // NotebookChatInputView: voice mode toggle.
                target as cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
                // The callback receives the current inputLocked value and decides the toggle
                // itself. Nothing here changes inputLocked.
                target.onToggleVoiceMode?.invoke(target.inputLocked)
            }
            6 -> {
                // ImagePickerSheet: run the camera action, then dismiss.
                target as cn.pelrodor.ai.notebook.impl.ui.sources.ImagePickerSheet
                // The camera action runs before dismiss, so it still has the sheet available.
                target.cameraAction?.invoke()
                target.dismiss()
            }
            7 -> {
                // SourcesManageSheet: btnSelectAll -- toggle between selectAll/clear based on current state.
                target as cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
                // Select-all acts as a toggle. When every item is already selected, a tap clears
                // them all. Otherwise it selects all, including when only some items are selected.
                if (target.adapter.isAllSelected()) target.adapter.deselectAll() else target.adapter.selectAll()
            }
            8 -> {
                // StudioTabFragment: showCreationManageSheet -- open CreationManageSheet when creations exist.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
                val creations = target.viewModel.creations.value
                // The tag lookup keeps repeated taps from stacking a second sheet. A null or empty
                // creations list opens nothing.
                if (!creations.isNullOrEmpty() && target.childFragmentManager.findFragmentByTag("CreationManageSheet") == null) {
                    // Fails if the collection id has not been set yet.
                    target.collectionId
                    val sheet = cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet()
                    // The sheet gets the list value read above, not a live reference to the
                    // LiveData-style holder.
                    sheet.creations = creations
                    // The sheet is given the fragment with index 15 through CallbackDispatcher.
                    sheet.loginHelper = CallbackDispatcher(target, 15)
                    // The same tag as in the lookup above must be used here, or the duplicate
                    // check would never match.
                    sheet.show(target.childFragmentManager, "CreationManageSheet")
                }
            }
            9 -> {
                // CreateInfographicFragment: size-9:16 selector tile.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
                // This branch always selects 9:16. Other sizes are not set from here.
                target.selectedSize = "9:16"
                target.updateSizeSelection()
            }
            10 -> {
                // CreateLongVideoReportFragment: btnBack.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached when the click arrives.
                target.requireActivity().finish()
            }
            11 -> {
                // CreateMindmapFragment: btnBack.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapFragment
                target.requireActivity().finish()
            }
            12 -> {
                // CreatePodcastFragment: btnBack.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
                target.requireActivity().finish()
            }
            13 -> {
                // CreateTranslationFragment: swapLanguages.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
                // Swaps the two values through a temporary. For example, source A and target B
                // become source B and target A. The labels are then refreshed to show the new
                // pair.
                val temp = target.sourceLanguage
                target.sourceLanguage = target.targetLanguage
                target.targetLanguage = temp
                target.updateLanguageLabels()
            }
            14 -> {
                // PodcastVoicePickerSheet.
                target as cn.pelrodor.ai.notebook.impl.ui.studio.create.PodcastVoicePickerSheet
                // Both voice selections go to the listener together, before the sheet closes. A
                // null listener means only the dismiss happens.
                target.listener?.invoke(target.selectedVoice1, target.selectedVoice2)
                target.dismiss()
            }
            15 -> {
                // MindmapViewerActivity.
                (target as MindmapViewerActivity).finish()
            }
            16 -> {
                // Speed picker dialog.
                target as cn.pelrodor.ai.notebook.impl.ui.viewer.SpeedPickerDialog
                target.dismiss()
            }
            18 -> {
                // WebFragment: back button.
                target as WebFragment
                // Navigation is delegated to the fragment's own goBack.
                target.goBack()
            }
            19 -> {
                // VideoPreviewView: play/pause toggle.
                target as cn.pelrodor.ai.notebook.impl.ui.widget.VideoPreviewView
                // Without a player the click does nothing.
                val player = target.player ?: return
                // The choice rests on isPlaying alone, so a player that is not playing for any
                // reason is told to play. One that is playing is told to stop.
                if (player.isPlaying) player.setPlayWhenReady(false)
                else player.setPlayWhenReady(true)
            }
            else -> {
                (target as SingleOptionView).dismiss()
            }
        }
    }
}
