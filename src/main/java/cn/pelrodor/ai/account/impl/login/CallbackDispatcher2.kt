/*
 * Routes one callback argument to one of many unrelated UI and service handlers, picked by an
 * integer kind fixed at construction. Each instance holds one target object, such as a fragment,
 * view, context, adapter item, string or refresh layout, and is itself a Kotlin function (Any?) ->
 * Any?, so it can be passed wherever a one-argument lambda is expected. Each branch casts the
 * target and the argument to the types it expects, then forwards to the target's methods, updates
 * its bindings or starts a screen. Most branches return Unit, but kinds 20 and 27 return a
 * Boolean. Any kind without its own branch, including 21 to 24, falls into the branch that treats
 * the target as a SmartRefreshLayout.
 */
package cn.pelrodor.ai.account.impl.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.task.SwitchTask
import app.core.AppHolder
import app.databinding2.ChatFragmentBinding
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.DispatchFunction
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginFragment
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeSender
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.chat.impl.videocall.VideoCallState
import cn.pelrodor.ai.chat.impl.videocall.bean.RtcAuthBean
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R as CommonR
import cn.pelrodor.ai.common.util.hideKeyboard
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.community.impl.ui.community.CommunityActionHandler
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishTaskFragment
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.doc.impl.DocInputView
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.knowledgebase.impl.R as KnowledgeBaseR
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.R as NotebookR
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingDetailActivity
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateQuizFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.scan.impl.ui.ScanLoginEnsureFragment
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.fileselector.SpacesSelectorListFragment
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import com.alivc.rtc.AliRtcEngine
import com.facebook.react.bridge.Callback
import com.mrousavy.camera.core.CameraConfiguration
import com.mrousavy.camera.core.types.CameraDeviceFormat
import com.mrousavy.camera.core.types.Video
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack
import com.swmansion.rnscreens.gamma.tabs.TabScreen
import app.community.list.CommunityListAdapter
import app.community.list.TaskItemAdapter
import community.DocKey
import org.greenrobot.eventbus.EventBus
import app.home.drawer.SessionInfo
import app.binding.HomeBinding
import java.util.Locale
import app.web.bridge.JsCallResult
import kotlin.jvm.internal.Ref
import ui.main.MainTab
import ui.main.PodcastPlayerListener
import notebook.nav.NotebookNavigator
import app.ui.base.BaseActivity
import app.registry.ServiceRegistry
import app.rtc.RtcEngineManager
import app.tasks.DeferredActionRunnable
import databinding.ScanLoginEnsureBinding
import cards.KnowledgeBaseCard
import app.event.SpaceSwitchEvent
import spaces.adapter.FileSelectorAdapter
import spaces.adapter.FolderSelectorAdapter
import spaces.adapter.SaveToFolderAdapter
import spaces.adapter.SelectableItem

/**
 * The kind must match the type stored in target and the type of the argument later passed to
 * invoke, because every branch uses hard casts; a mismatch throws ClassCastException at call time
 * rather than at construction.
 */
class CallbackDispatcher2(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
) : (Any?) -> Any? {
    /**
     * Most branches return Unit. Kinds 20 and 27 return a Boolean match.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Kind 0 forwards the JS call result to StartLoginJsbHandler.showLoginError together with
        // the handler held as target.
        0 -> {
            StartLoginJsbHandler.showLoginError(target as StartLoginJsbHandler, p1 as JsCallResult)
            Unit
        }
        1 -> {
            // JsBridge.getCaptchaVerifyParam hands the captcha result over as a plain String.
            val args = p1 as? Array<*> ?: arrayOf(p1)
            val f = target as VerifyCodeLoginFragment
            // An empty array skips the error path, but the deferred action below is still posted.
            if (args.isNotEmpty()) {
                (args[0] as? String)?.let { json ->
                    VerifyCodeSender.lastPhone = json
                    f.onError(json)
                }
            }
            // Posting to the main handler runs DeferredActionRunnable with code 12 on the main
            // thread in a later message, after this callback has returned.
            MainThread.mainHandler.post(DeferredActionRunnable(f, 12))
            Unit
        }
        2 -> {
            // A null bean skips the join entirely and releases the shared engine instead.
            val auth = p1 as RtcAuthBean?
            if (auth != null) {
                val f = target as VideoCallFragment
                // The call state moves to JOINING_CHANNEL before the engine is touched, so it is
                // already set when the join is attempted.
                f.getSharedViewModel().setCallState(VideoCallState.JOINING_CHANNEL)
                val artcManager = RtcEngineManager.Holder.getInstance()
                // onJoined is built here but invoked only after a successful join and audio setup;
                // if joinChannel fails it never runs and the state stays at JOINING_CHANNEL.
                val onJoined = SwitchTask(f, 3)
                // When the manager reports initialized, the engine gets a default video encoder
                // configuration and the rear camera; otherwise it is put into audio-only mode.
                if (artcManager.initialized) {
                    artcManager.engine.setAudioOnlyMode(false)
                    artcManager.engine.setVideoEncoderConfiguration(AliRtcEngine.AliRtcVideoEncoderConfiguration())
                    AliRtcEngine.AliEngineCameraCapturerConfiguration()
                    val configuration = AliRtcEngine.AliEngineCameraCapturerConfiguration()
                    configuration.cameraDirection = AliRtcEngine.AliRtcCameraDirection.CAMERA_REAR
                    artcManager.engine.setCameraCapturerConfiguration(configuration)
                } else {
                    artcManager.engine.setAudioOnlyMode(true)
                }
                // A return value of 0 from joinChannel is treated as success; any other value
                // skips all publishing and observer setup.
                if (artcManager.engine.joinChannel(auth.artcToken, auth.channelId, auth.userId, null) == 0) {
                    // Local audio is published and local video is not. Captured and remote-user
                    // audio frames are both enabled with one shared config, and then the manager's
                    // own observer is registered to receive them.
                    artcManager.engine.publishLocalVideoStream(false)
                    artcManager.engine.publishLocalAudioStream(true)
                    val config = AliRtcEngine.AliRtcAudioFrameObserverConfig()
                    artcManager.engine.enableAudioFrameObserver(
                        true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceProcessCaptured, config)
                    artcManager.engine.enableAudioFrameObserver(
                        true, AliRtcEngine.AliRtcAudioSource.AliRtcAudioSourceRemoteUser, config)
                    artcManager.engine.registerAudioFrameObserver(artcManager.audioFrameObserver)
                    val volumeResult = artcManager.engine.setPlayoutVolume(140)
                    // A nonzero result from setPlayoutVolume is only logged under the ArtcManager
                    // tag, and the join still completes through onJoined.
                    if (volumeResult != 0) {
                        Log.e(
                            "ArtcManager",
                            "\u8c03\u6574\u97f3\u91cf\u5230140\u5931\u8d25, \u9519\u8bef\u7801: $volumeResult")
                    }
                    onJoined.invoke()
                }
            } else {
                RtcEngineManager.Holder.getInstance().release()
            }
            Unit
        }
        3 -> {
            val item = p1 as CommunityListAdapter.CommunityReportItem
            val f = target as CommunityContainerFragment
            val contentId = item.report?.contentId
            // Reports without a content id, null or empty, are ignored. When the fragment is
            // detached, the application instance is used as the context.
            if (!contentId.isNullOrEmpty()) {
                f.openCommunityDetail(f.activity ?: AppHolder.getInstance() as FlowApplication, contentId, true)
            }
            Unit
        }
        4 -> {
            val item = p1 as TaskItemAdapter.TaskItem
            val f = target as CommunityPublishTaskFragment
            val sid = item.sessionId
            val manus = item.manusUrl
            // The confirm dialog appears only when both the session id and the URL are non-blank.
            // Its result goes to a CallbackDispatcher built with kind 5 and this fragment.
            if (sid.isNotBlank() && manus.isNotBlank()) {
                val docKey = ServiceRegistry.firstOf(DocKey::class.java)
                docKey.showConfirmDialog(
                    f.parentFragmentManager, sid, manus, item.title, true,
                    { CallbackDispatcher(f, 5).invoke(it) },
                )
            }
            Unit
        }
        5 -> {
            val append = p1 as Boolean
            // Only true hides the keyboard of the input field; false does nothing.
            if (append) {
                (target as DocInputView).etInput?.hideKeyboard()
            }
            Unit
        }
        6 -> {
            val tab = p1 as MainTab
            val f = target as HomeContainerFragment
            // Tabs are matched by name, not identity. An index of -1 leaves the pager where it is,
            // and the page change is not animated.
            val index = f.pagerAdapter.items.indexOfFirst { it.tab.name == tab.name }
            (ServiceRegistry.firstOf(PodcastPlayerListener::class.java)).setTaskId(tab.name)
            if (index >= 0) {
                (f.binding as HomeBinding).viewPager.setCurrentItem(index, false)
            }
            val tabIndex = f.tabs.indexOfFirst { it.name == tab.name }
            // The tab strip is reselected only when the tab exists and differs from the current
            // selection. Example: if pager index 2 and tab index 2 are both already showing, only
            // the pager call runs.
            if (tabIndex != -1 && tabIndex != (f.binding as HomeBinding).tabLayout.getSelectedIndex()) {
                (f.binding as HomeBinding).tabLayout.selectTab(tabIndex, false, false)
            }
            (f.binding as HomeBinding).drawerLayout?.apply {
                // Every tab switch leaves the drawer locked closed, with swipe-to-open disabled.
                canScrollToOpen = false
                setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            }
            Unit
        }
        7 -> {
            val tasks = p1 as List<Any>
            val f = target as KnowledgeBaseFragment
            val recyclerView = f.requireView().findViewById<RecyclerView>(KnowledgeBaseR.id.rvRecentTasks)
            // An empty list hides the recent-tasks list without touching the adapter, so the
            // adapter keeps its previous items.
            if (tasks.isEmpty()) {
                recyclerView.visibility = View.GONE
            } else {
                recyclerView.visibility = View.VISIBLE
                f.adapter.items = tasks
                f.adapter.refresh()
                // The second refresh runs after loaded becomes true, so the adapter is redrawn
                // with that flag set.
                f.adapter.loaded = true
                f.adapter.refresh()
            }
            Unit
        }
        8 -> {
            val item = p1 as BriefingDisplayItem
            val ctx = target as Context
            val intent = Intent(ctx, BriefingDetailActivity::class.java).apply {
                putExtra("key_briefing", item)
            }
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, such as the application.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            ctx.startActivity(intent)
            Unit
        }
        9 -> {
            // Kind 9 treats a null list as empty. Sources whose lowercased status, with null read
            // as empty, is in PENDING_UPLOAD_STATUSES are left out, and so are blank content ids.
            val sources = (p1 as List<SourceItemBean>?) ?: emptyList()
            val f = target as ChatTabFragment
            val selectable = sources.filter { s ->
                (s.status ?: "").lowercase(Locale.ROOT) !in ChatTabFragment.PENDING_UPLOAD_STATUSES
            }
            val available = selectable.map { it.contentId ?: "" }.filter { it.isNotEmpty() }
            // Example: known {a,b}, selected [b,x], available [a,b,c]. Then newIds is [c], kept is
            // [b], the selection becomes [b,c] and known becomes {a,b,c}; x drops out because it
            // is no longer available.
            val newIds = available.filter { it !in f.knownSourceIds }
            val oldSelected = f.selectedIds ?: mutableListOf()
            val kept = oldSelected.filter { it in available }
            // distinct keeps first occurrences, so earlier selections stay in front of newly
            // appeared sources.
            f.selectedIds = (kept + newIds).distinct().toMutableList()
            f.knownSourceIds = available.toSet()
            val label = f.selectedIds!!.size
            (f.binding as ChatFragmentBinding).sourceChipLabel.text =
                f.getString(NotebookR.string.nb_chat_source_chip_format, label)
            // With no selectable sources, sourcesReady is left unchanged and no chat page is
            // loaded. Otherwise the page loads only if it is visible.
            if (selectable.isEmpty()) {
                (f.binding as ChatFragmentBinding).bottomContainer.setVisible()
                (f.binding as ChatFragmentBinding).sourceBar.setGone()
            } else {
                (f.binding as ChatFragmentBinding).bottomContainer.setGone()
                (f.binding as ChatFragmentBinding).sourceBar.setVisible()
                f.sourcesReady = true
                if (f.pageVisible) {
                    f.loadChatPage()
                }
            }
            Unit
        }
        10 -> {
            // Kinds 10 and 12 replace the selection with exactly the list given and then refresh
            // the label.
            val sources = p1 as List<SourceItemBean>
            val ids = sources.map { it.contentId ?: "" }
            val f = target as CreateInfographicFragment
            f.selectedSources = sources
            f.updateSourcesLabel()
            Unit
        }
        11 -> {
            // Kinds 11 and 13 store the full list, null read as empty. The selection defaults to
            // all sources only while nothing is selected, so an earlier choice survives a reload.
            val sources = (p1 as List<SourceItemBean>?) ?: emptyList()
            val f = target as CreatePodcastFragment
            f.sources = sources
            if (f.selectedSources.isEmpty()) {
                f.selectedSources = f.sources
            }
            f.updateSourceCount()
            Unit
        }
        12 -> {
            val sources = p1 as List<SourceItemBean>
            val ids = sources.map { it.contentId ?: "" }
            val f = target as CreateQuizFragment
            f.selectedSources = sources
            f.updateSourcesLabel()
            Unit
        }
        13 -> {
            val sources = (p1 as List<SourceItemBean>?) ?: emptyList()
            val f = target as CreateTranslationFragment
            f.sources = sources
            if (f.selectedSources.isEmpty()) {
                f.selectedSources = f.sources
            }
            f.updateSourceCountText()
            Unit
        }
        14 -> {
            val count = p1 as Int
            // Counts outside 0..3 are ignored. At 0 the button becomes fully opaque (the fragment
            // sets the confirm click itself when its countdown ends);
            // from 1 to 3 the count is appended to its label.
            if (count in 0..3) {
                val f = target as ScanLoginEnsureFragment
                if (count == 0) {
                    val fragmentBinding = (f.binding) as ScanLoginEnsureBinding
                    fragmentBinding.confirmBtn?.alpha = 1f
                    fragmentBinding.confirmBtn?.text = AppUtils.getStringFormatted(CommonR.string.to_login_ensure)
                } else {
                    // Example: count 2 yields the ensure label followed by 2 between the two
                    // escaped characters.
                    val fragmentBinding = (f.binding) as ScanLoginEnsureBinding
                    fragmentBinding.confirmBtn?.text =
                        AppUtils.getStringFormatted(CommonR.string.to_login_ensure) + "\uff08$count\uff09"
                }
            }
            Unit
        }
        15 -> {
            (target as CommunityActionHandler).invoke(p1 as String)
            Unit
        }
        16 -> {
            (target as ShareDialogFragment).onShareChannelClick(p1 as String)
            Unit
        }
        17 -> {
            (target as SpacesSelectorListFragment).getSharedViewModel()
                .selectFolder(p1 as FolderSelectorAdapter.FolderSelectorItem)
            Unit
        }
        18 -> {
            val isFinish = p1 as Boolean
            val f = target as SpacesSaveToListFragment
            // false opens the podcast screen with the "spaces" argument, then posts a
            // SpaceSwitchEvent for the first save-to-folder item whose space id equals the view
            // model's. If no item matches, no event is posted. true closes the fragment.
            if (!isFinish) {
                val targetSpaceId = f.getSharedViewModel().spaceId
                (ServiceRegistry.firstOf(PodcastPlayerListener::class.java))
                    .openPodcast(f.requireContext(), "spaces")
                val spaceInfo = f.getSharedViewModel().adapter.items.firstNotNullOfOrNull { item ->
                    (item as? SaveToFolderAdapter.SaveToFolderItem)
                        ?.takeIf { it.spaceInfo.spaceId == targetSpaceId }
                }
                if (spaceInfo != null) {
                    EventBus.getDefault().post(SpaceSwitchEvent(spaceInfo.spaceInfo, true))
                }
            } else {
                FragmentUtils.finish(f)
            }
            Unit
        }
        19 -> {
            val f = p1 as Boolean
            // Deletion runs only when the flag is false.
            if (!f) {
                val fragment = target as SpacesSearchFileFragment
                // Only items that are SelectableItem, have checkedState exactly true and are
                // SpaceFileItem contribute their content ids. A null checkedState counts as
                // unchecked.
                val selected = fragment.getSharedViewModel().adapter.items
                    .filterIsInstance<SelectableItem>()
                    .mapNotNull { item ->
                        if (item.checkedState.value == true) {
                            (item as? SpaceFileAdapter.SpaceFileItem)?.fileBean?.contentId
                        } else null
                    }
                if (selected.isNotEmpty()) {
                    // Each call gets its own ArrayList copy of the ids. The result goes to a
                    // DispatchFunction with code 12 and this fragment.
                    fragment.getSharedViewModel().deleteMultipleFiles(ArrayList(selected)) { DispatchFunction(ArrayList(selected), 12, fragment).invoke(it) }
                }
            }
            Unit
        }
        20 -> {
            // Kind 20 returns whether the bean and the target's file bean share a content id,
            // which makes it usable as a match predicate.
            val item = p1 as SpaceFileBean
            item.contentId == (target as FileSelectorAdapter.FileSelectorItem).fileBean.contentId
        }
        25 -> {
            val item = p1 as KnowledgeBaseCard.Item
            val view = target as KnowledgeSearchView
            val navigator = ServiceRegistry.firstOf(NotebookNavigator::class.java)
            val source = item.kbId
            // Ids are routed by prefix. "mykb_abc" opens a personal notebook with id "abc", and
            // "official_xyz" shares "xyz"; any other id does nothing.
            when {
                source.startsWith("mykb_") -> {
                    navigator.openNotebook(
                        view.context,
                        NotebookParams(NotebookSource.Personal(source.removePrefix("mykb_"), item.kbName)))
                }
                source.startsWith("official_") -> {
                    navigator.share(view.context, source.removePrefix("official_"), item.kbName)
                }
            }
            Unit
        }
        26 -> {
            (target as BaseActivity).onLayoutResourceChanged(p1 as Int)
            Unit
        }
        27 -> {
            val item = p1 as SessionInfo
            (target as String) == item.sessionId
        }
        else -> {
            val b = p1 as Boolean
            val layout = target as SmartRefreshLayout
            // The flag switches load-more on or off, and finishLoadMore then ends any load in
            // progress.
            layout.setEnableLoadMore(b)
            layout.finishLoadMore()
            Unit
        }
    }
}
