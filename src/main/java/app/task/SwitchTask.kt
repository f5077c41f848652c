/*
 * Dispatches on kind to one of many one-shot UI callbacks, each casting target to the single type
 * its branch expects. Several branches return a value the caller uses: a pager adapter, an icon
 * resource id, an inflated view, a ViewModel factory, a Parcelable, a layout manager or a menu
 * window. The rest run for their side effects and return Unit. Kind 6 has no branch and, like any
 * unmatched kind, returns Unit without touching target. Only kind 11 checks for a null target
 * before using it.
 */
package app.task

import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding2.EmptyStateBinding
import app.core.AppHolder
import app.databinding2.ChatFragmentBinding
import app.registry.ServiceRegistry
import app.rtc.RtcEngineManager
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginPhoneFragment
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.common.bean.PodcastMediaData
import cn.pelrodor.ai.common.ui.dialog.BaseBottomSheetDialogFragment
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListFragmentHolder
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.impl.asr.AsrRecorder
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingDetailFragment
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.chat.getBinding
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.router.impl.RouterActivity
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListFragment
import cn.pelrodor.ai.spaces.impl.ui.history.SpacesChatHistoryFragment
import cn.pelrodor.ai.spaces.impl.ui.spacelist.SpacesListFragment
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSelectorViewModel
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment
import cn.pelrodor.ai.notebook.impl.R as NotebookR
import com.alivc.rtc.AliRtcEngine
import com.facebook.react.ReactInstanceManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import kotlin.jvm.internal.Ref
import videocall.ui.VideoCallBinding
import web.bridge.WebNavigator

/**
 * Runs one of several small callbacks, chosen by [kind], against [target].
 */
class SwitchTask(
    val target: Any?,
    val kind: Int,
) : () -> Any? {

    @Suppress("UNCHECKED_CAST", "CAST_NEVER_SUCCEEDS", "USELESS_ELVIS", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun invoke(): Any? {
        val t = target
        // The kind picks the branch; any other kind returns Unit. A target of the wrong type throws
        // ClassCastException.
        // Branches run only for their side effects and return Unit.
        return when (kind) {
            // The privacy policy page opens only while the fragment still has an activity; a
            // detached fragment does nothing. The status-bar colors go into the bundle as hex
            // strings.
            1 -> {
                (t as VerifyCodeLoginPhoneFragment?)!!.activity
                    ?.let {
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        // The session key comes from a second firstOf lookup of WebNavigator
                        // called with true. It is passed ahead of the localized policy title.
                        webNavigator.openWebPage(
                            it,
                            ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(true),
                            t.getString(R.string.privacy_policy),
                            true,
                            bundleOf("statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000"),
                        )
                    }
                Unit
            }
            2 -> {
                t as NotificationCenterFragment
                val tabItems = t.tabItems
                val tabs = t.tabs
                // Each entry in tabs becomes a TabItem appended to tabItems. The pager adapter is
                // then built over that same list and returned.
                tabItems.addAll(tabs.map { NotificationCenterFragment.TabPagerAdapter.TabItem(it) })
                NotificationCenterFragment.TabPagerAdapter(t, t.tabItems)
            }
            3 -> {
                // Only callType 1 sets up local video. Any other call type returns Unit with
                // nothing started.
                if ((t as VideoCallFragment?)!!.callType == 1) {
                    val rtcEngineManager = RtcEngineManager.Holder.getInstance()
                    val localSurfaceContainer = (t.binding as VideoCallBinding).localSurfaceContainer
                    val context = t.requireContext()
                    val aliRtcVideoCanvas = AliRtcEngine.AliRtcVideoCanvas()
                    // The engine's preview starts first. A surface view created by the engine then
                    // becomes the canvas view and fills the container, since -1 is MATCH_PARENT
                    // for both width and height.
                    rtcEngineManager.engine.startPreview()
                    aliRtcVideoCanvas.view = rtcEngineManager.engine.createRenderSurfaceView(context)
                    aliRtcVideoCanvas.renderMode = AliRtcEngine.AliRtcRenderMode.AliRtcRenderModeAuto
                    localSurfaceContainer.addView(aliRtcVideoCanvas.view, FrameLayout.LayoutParams(-1, -1))
                    // If the view is not a SurfaceView, both z-order calls are skipped. Otherwise
                    // it is drawn on top as a media overlay above other surfaces.
                    val obj = aliRtcVideoCanvas.view as? SurfaceView
                    obj?.setZOrderOnTop(true)
                    val obj2 = aliRtcVideoCanvas.view as? SurfaceView
                    obj2?.setZOrderMediaOverlay(true)
                    aliRtcVideoCanvas.backgroundColor = 0xFF0000
                    // The canvas is bound to the camera track before publishing, so the stream
                    // that goes out is the local camera.
                    rtcEngineManager.engine.setLocalViewConfig(aliRtcVideoCanvas, AliRtcEngine.AliRtcVideoTrack.AliRtcVideoTrackCamera)
                    rtcEngineManager.engine.publishLocalVideoStream(true)
                }
                Unit
            }
            4 -> {
                val bottomSheetDialogFragment = t as BaseBottomSheetDialogFragment
                // The drag callback is attached only for sheets that expand on show, and only when
                // the content's parent is a FrameLayout, because BottomSheetBehavior.from reads
                // the behavior from that container.
                if (bottomSheetDialogFragment.isExpandedOnShow()) {
                    val view = bottomSheetDialogFragment.view
                    val frameLayout = view?.parent as? FrameLayout
                    if (frameLayout != null) {
                        val behavior = BottomSheetBehavior.from(frameLayout)
                        val callback = BaseBottomSheetDialogFragment.DraggingExpandCallback(bottomSheetDialogFragment)
                        // setBottomSheetCallback replaces any callback already set on this
                        // behavior.
                        behavior.setBottomSheetCallback(callback)
                    }
                }
                Unit
            }
            // Returns the icon resource id stored in the dialog's arguments. requireArguments
            // throws if the dialog has none, and an absent key yields 0.
            5 -> (t as ConfirmDialog?)!!.requireArguments().getInt("icon_res_id_bundle_key")
            // Inflating with a null root returns the loading view detached from any parent, with
            // no parent layout params applied.
            7 -> LayoutInflater.from((t as ListFragment?)!!.context).inflate(R.layout.common_loading_view, null as ViewGroup?)
            8 -> {
                val fragment = (t as ListFragmentHolder?)!!.fragment
                val viewGroup = fragment?.view as? ViewGroup
                // Returns null when the holder has no fragment or the fragment's view is not a
                // ViewGroup. Otherwise the layout is inflated against that view for its layout
                // params but not attached.
                viewGroup?.let { LayoutInflater.from(it.context).inflate(R.layout.common_list_loading_layout, it, false) }
            }
            // The target itself is the message, shown through the application context.
            9 -> Toast.makeText(AppHolder.getInstance() as FlowApplication?, t as String?, 0).show()
            10 -> {
                // If the fragment has no arguments or no podcast entry, the !! on the next line
                // throws, so the factory never receives null.
                val existingMediaData = (t as PodcastPlayerDialogFragment?)!!.arguments?.getParcelable<PodcastMediaData>("podcast_media_data")
                PodcastPlayerDialogFragment.PodcastPlayerViewModel.PodcastPlayerViewModelFactory(existingMediaData!!)
            }
            11 -> {
                val baseActivity = t as BaseActivity?
                if (baseActivity != null) {
                    // Account setup runs only with a non-null activity; a null target simply
                    // returns Unit.
                    ServiceRegistry.firstOf(AccountApi::class.java).init(baseActivity)
                }
                Unit
            }
            // Returns null when the fragment has no arguments or no briefing entry. The !! guards
            // only against a null fragment.
            12 -> (t as BriefingDetailFragment?)!!.arguments?.getParcelable<BriefingDisplayItem>("arg_briefing")
            13 -> {
                t as ChatTabFragment
                if ((t.getBinding() as ChatFragmentBinding).chatInput.inputLocked) {
                    // Switch the input back to text mode.
                    val chatInput = (t.getBinding() as ChatFragmentBinding).chatInput
                    // The flag is checked again here, so the view swap runs only when the input
                    // really changes mode.
                    if (chatInput.inputLocked) {
                        chatInput.inputLocked = false
                        ViewUtils.gone(chatInput.overlayView)
                        ViewUtils.gone(chatInput.pressToTalkText)
                        ViewUtils.visible(chatInput.inputEdit)
                        ViewUtils.visible(chatInput.textModeView)
                        val modeSwitchIcon = chatInput.modeSwitchIcon
                        modeSwitchIcon.setImageResource(NotebookR.drawable.nb_ic_chat_mic)
                        modeSwitchIcon.setColorFilter(chatInput.context.getColor(NotebookR.color.nb_ink_1))
                        chatInput.restoreTextInput()
                        chatInput.updateActionState()
                    }
                } else {
                    // Switch the input to voice mode and start recognition if it isn't running.
                    val chatInput = (t.getBinding() as ChatFragmentBinding).chatInput
                    // Locking first means this block runs once per switch to voice. The
                    // recognition check below still runs on every call in this path.
                    if (!chatInput.inputLocked) {
                        chatInput.inputLocked = true
                        val inputEdit = chatInput.inputEdit
                        ViewUtils.hideKeyboard(inputEdit)
                        ViewUtils.gone(inputEdit)
                        ViewUtils.gone(chatInput.textModeView)
                        val pressToTalkText = chatInput.pressToTalkText
                        ViewUtils.visible(pressToTalkText)
                        pressToTalkText.setText(R.string.chat_voice_press_to_talk)
                        ViewUtils.gone(chatInput.overlayView)
                        val modeSwitchIcon = chatInput.modeSwitchIcon
                        modeSwitchIcon.setImageResource(R.drawable.common_keyboard_ic)
                        modeSwitchIcon.setColorFilter(chatInput.context.getColor(NotebookR.color.nb_ink_1))
                        chatInput.updateActionState()
                    }
                    val asrRecorder = t.asrRecorder
                    // Recognition starts only while the static AsrRecorder.isRecognizing flag is
                    // false, so a repeat call does not start a second run. The fragment is passed
                    // along with its context.
                    if (!AsrRecorder.isRecognizing) {
                        val requireContext = t.requireContext()
                        asrRecorder.startRecognition(requireContext, t)
                    }
                }
                Unit
            }
            14 -> {
                val buildSourceTextInputDialog = t as AddSourceSheet
                // The text callback runs before the sheet is dismissed. A null callback still
                // dismisses the sheet.
                buildSourceTextInputDialog.onTextClick?.invoke()
                buildSourceTextInputDialog.dismiss()
                Unit
            }
            15 -> {
                t as SourcesTabFragment
                // Only triggers the load for the fragment's collection id through its view model;
                // nothing is returned from it.
                t.viewModel.loadSources(t.collectionId)
                Unit
            }
            // Returns the instance held in the Ref. A null element throws the lateinit-style
            // exception instead of returning null.
            16 -> (t as Ref.ObjectRef<ReactInstanceManager?>?)!!.element
                ?: throw UninitializedPropertyAccessException("lateinit property instanceManager has not been initialized")
            17 -> {
                (t as RouterActivity?)!!.finish()
                Unit
            }
            18 -> {
                t as TempActivity
                t.finish()
                Unit
            }
            // Returns the dialog's root frame; a null dialog throws through !!.
            19 -> (t as MagicShareDialog?)!!.rootFrame
            20 -> {
                t as SpaceAnswerFragment
                t.hideIcons()
                Unit
            }
            21 -> {
                t as SpacesFragment
                // The getContext result is discarded. requireContext below throws if the fragment
                // is detached.
                t.getContext()
                // A three-column vertical grid is built and returned. The fragment's own
                // linearLayoutManager is only read and is not what this branch returns.
                val linearLayoutManager = GridLayoutManager(t.requireContext(), 3)
                linearLayoutManager.orientation = RecyclerView.VERTICAL
                // Also creates the fragment's own list layout manager.
                t.linearLayoutManager
                linearLayoutManager
            }
            22 -> {
                // The fallback of 5 applies when the fragment has no arguments bundle.
                val existingLimit = (t as SpacesSelectorListFragment?)!!.arguments?.getInt("max_item_count") ?: 5
                SpacesSelectorViewModel.ViewModelFactory(existingLimit)
            }
            23 -> {
                t as SpacesChatHistoryFragment
                // Builds an empty-state view bound to the fragment's view lifecycle, with the
                // chat-history-empty text and the empty-search icon. Its root is returned
                // unattached.
                val findViewById = EmptyStateBinding.inflate(t.layoutInflater)
                findViewById.lifecycleOwner = t.viewLifecycleOwner
                val text = findViewById.emptyText
                val stringFormatted = AppUtils.getStringFormatted(R.string.spaces_chat_history_empty)
                text.setText(stringFormatted)
                findViewById.emptyIcon.setImageDrawable(AppUtils.getDrawableById(R.drawable.common_empty_search_ic))
                val view2 = findViewById.root
                view2
            }
            24 -> {
                // A missing bundle or a missing id both become an empty string before the factory
                // is built.
                val text2 = (t as SpacesListFragment?)!!.arguments?.getString("current_space_id_bundle_key") ?: ""
                SpacesListFragment.SpacesListViewModel.SpacesListViewModelFactory(text2)
            }
            // Returns the fragment's menu window; a null fragment throws through !!.
            25 -> (t as DocPreviewFragment?)!!.menuWindow
            else -> Unit
        }
    }
}
