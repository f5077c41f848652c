/*
 * Runs one of several actions, chosen by the integer kind `actionId`, against `capturedThis`. Each
 * branch first casts `capturedThis` to one specific fragment, activity, holder or delegate, so a
 * kind paired with the wrong receiver throws ClassCastException, and an unknown kind returns Unit.
 * Some branches only have side effects and return Unit. Others return a value, such as a string, a
 * view, an adapter, a layout manager, a filter array or a factory, so one class serves both as a
 * callback and as a value producer. The class holds no state beyond its two constructor values.
 */
package app.ui.misc

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import app.attachment.ui.AttachmentTypeAdapter
import app.web2.JsBridge
import app.decoration.TopSpacingDecoration
import app.home.drawer.HistoryLongClickListener
import app.home.drawer.PopupInitializer
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import app.event.LoginStatusChangedEvent
import app.list.NoMoreDataBinder
import app.list.PageStateBinder
import push.message.PushNotifier
import app.registry.ServiceRegistry
import app.binding2.BaseSpacesManageFragmentBinding
import app.ui.base.BaseActivity
import videocall.ui.VideoCallBinding
import web.bridge.WebNavigator
import app.binding.HomeBinding
import binding.BrowserLayout
import com.drakeet.multitype.MultiTypeAdapter
import com.google.gson.JsonObject
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.wrapper.RefreshFooterWrapper
import com.scwang.smart.refresh.layout.wrapper.RefreshHeaderWrapper
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginPhoneFragment
import cn.pelrodor.ai.account.impl.profile.ui.AccountDeleteFragment
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.common.ui.dialog.InputDialog
import cn.pelrodor.ai.common.ui.list.ListFragment
import cn.pelrodor.ai.common.ui.list.ListFragmentHolder
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.LifecycleUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.buildLengthFilter
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.community.impl.ui.PodcastPlayerDialogFragment
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishPreviewDialogFragment
import cn.pelrodor.ai.content.impl.MyContentListFragment
import cn.pelrodor.ai.home.impl.ui.HomeActivity
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AddAttachmentClick
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.AddSourceSheet
import cn.pelrodor.ai.notebook.impl.ui.sources.InputSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.rn.impl.DynamicReactNativeActivity
import cn.pelrodor.ai.router.impl.RouterActivity
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import cn.pelrodor.ai.web.impl.ui.AnswerDialogFragment
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment
import cn.pelrodor.ai.web.impl.ui.WebPageFragment
import org.greenrobot.eventbus.EventBus

/**
 * Runs one of several no-arg callbacks, chosen by [actionId], against [capturedThis].
 */
class ActionDispatcher(val capturedThis: Any?, val actionId: Int) : () -> Any? {
    /**
     * The `when` is evaluated anew on every call, so side effects repeat each time, and the
     * value-producing kinds (5, 12, 13, 20, 21, 22) build a new object on every call.
     */
    override operator fun invoke(): Any? {
        return when (actionId) {
            0 -> {
                // Kind 0 passes false to drop the row's selected styling.
                val `this` = capturedThis as HistoryAdapter.HistoryViewHolder
                `this`.applySelectedStyle(false)
                Unit
            }
            1 -> {
                val `this` = capturedThis as VerifyCodeLoginPhoneFragment
                // `getActivity()` is null once the fragment is detached, and then no page opens,
                // though the kind still returns Unit.
                val context = `this`.getActivity()
                if (context != null) {
                    // Opens the user-terms page with the session key fetched with a false flag,
                    // shown by the navigator's own flag true, and fixed white and black status bar
                    // colours passed in a bundle.
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        context,
                        ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(false),
                        `this`.getString(R.string.user_terms),
                        true,
                        bundleOf("statusLightColor" to "#FFFFFF", "statusDarkColor" to "#000000")
                    )
                }
                Unit
            }
            2 -> {
                val `this` = capturedThis as AccountDeleteFragment
                // Kind 2 runs in order: the stored login data is cleared, then
                // `LoginStatusChangedEvent(false)` is posted, then "iFlowLogout" is sent to web
                // content with an empty JSON object and a no-op callback. The event is posted only
                // after `saveLoginData(null)` has been called.
                ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(null)
                EventBus.getDefault().post(LoginStatusChangedEvent(false))
                ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent("iFlowLogout", JsonObject(), { }, false)
                // `withActivity` runs last, after every logout notification has gone out.
                cn.pelrodor.ai.common.util.FragmentUtils.withActivity(`this`)
                Unit
            }
            3 -> {
                val `this` = capturedThis as VideoCallFragment
                // Kind 3 switches the call screen from listening to controls: it shows the
                // controls, hides the listening layout, stops the speaking wave, and flags the
                // listening wave as stopped before hiding it.
                val binding = `this`.binding as VideoCallBinding
                binding.controlsLayout.setVisible()
                binding.listeningLayout.setGone()
                binding.speakingWave.stopAnimation()
                binding.listeningWave.isStopped = true
                binding.listeningWave.setGone()
                Unit
            }
            4 -> {
                val `this` = capturedThis as InputDialog
                // `requireArguments()` throws IllegalStateException when the dialog has no
                // arguments bundle, and the result is null when the tips key is absent.
                `this`.requireArguments().getString("tips_text_bundle_key")
            }
            5 -> {
                val `this` = capturedThis as ListFragment
                // The error view is inflated with a null root, so the XML root's layout params are
                // not applied until whoever receives the view attaches it.
                LayoutInflater.from(`this`.context).inflate(R.layout.common_error_view, null)
            }
            6 -> {
                val `this` = capturedThis as ListFragmentHolder
                // Returns null when the holder has no fragment, the fragment has no view yet, or
                // the view has no `smartRefreshLyt`.
                `this`.fragment?.view?.findViewById<SmartRefreshLayout>(R.id.smartRefreshLyt)
            }
            7 -> {
                val `this` = capturedThis as PodcastPlayerDialogFragment
                // `LiveData.setValue` must run on the main thread, and observers of
                // `isPlayingLiveData` receive false.
                `this`.viewModel.isPlayingLiveData.value = false
                Unit
            }
            8 -> {
                val `this` = capturedThis as CommunityPublishPreviewDialogFragment
                // Null when the arguments bundle or the session id key is missing.
                `this`.arguments?.getString("arg_session_id")
            }
            9 -> {
                val `this` = capturedThis as MyContentListFragment
                val arguments = `this`.arguments
                val categoryName = arguments?.getString("list_category_name_bundle_key")
                // The `!!` throws NullPointerException unless the fragment's arguments carry
                // `list_category_name_bundle_key`.
                cn.pelrodor.ai.content.impl.MyContentViewModel.MyContentViewModelFactory(categoryName!!)
            }
            10 -> {
                val `this` = capturedThis as HomeActivity
                // Kind 10 only raises the `hasHttpCalls` flag.
                `this`.hasHttpCalls = true
                Unit
            }
            11 -> {
                val `this` = capturedThis as HomeContainerFragment
                val tabs = HomeContainerFragment.DEFAULT_TABS
                // Kind 11 readies the history drawer on each call: it shows the loading view and
                // the list, clears the chosen item and hides the empty view. The whole branch does
                // nothing when `historyView` is null.
                val binding = `this`.binding as HomeBinding
                val historyView = binding.historyView
                if (historyView != null) {
                    historyView.loadingView?.visibility = View.VISIBLE
                    historyView.chosenItem = null
                    historyView.historyList?.visibility = View.VISIBLE
                    historyView.llEmpty?.visibility = View.GONE
                    val currentAdapter = historyView.historyList?.adapter
                    val viewModel = historyView.historyViewModel
                    // A null adapter marks the first display, so adapter, layout manager,
                    // decoration, binders and refresh header and footer are set up once, while
                    // later calls only scroll to the top and reload. The observers and the
                    // EventBus registration further down sit outside this check and run on every
                    // call.
                    if (currentAdapter == null) {
                        // First display: attach the adapter, item types and refresh header/footer
                        historyView.historyList?.let { list ->
                            list.adapter = viewModel.adapter
                            list.layoutManager = LinearLayoutManager(list.context)
                            list.addItemDecoration(TopSpacingDecoration())
                            // When the drawer owner is destroyed the list's adapter is set to
                            // null, so the RecyclerView lets go of it.
                            historyView.drawerLifecycleOwner?.let { owner ->
                                LifecycleUtils.runOnDestroy(owner) { list.adapter = null }
                            }
                        }
                        val adapter = viewModel.adapter
                        // MultiType picks a binder by the item's class, so each item class the
                        // view model emits needs a registration here. The history binder reads
                        // `checkVisible` through a lambda, so it sees the current value at each
                        // bind rather than a copy.
                        @Suppress("UNCHECKED_CAST")
                        adapter.register(
                            HistoryAdapter.HistoryItem::class.java as Class<Any>,
                            HistoryAdapter(
                                { item, position -> historyView.onItemClick(item, position) },
                                HistoryLongClickListener(historyView),
                                { historyView.checkVisible }
                            )
                        )
                        adapter.register(TimeItemAdapter.TimeItem::class.java as Class<Any>, TimeItemAdapter { })
                        adapter.register(PageStateBinder.AdapterConfig::class.java, PageStateBinder())
                        adapter.register(NoMoreDataBinder.NoMoreDataItem::class.java, NoMoreDataBinder())
                        historyView.smartRefreshLayout?.let { refreshLayout ->
                            refreshLayout.setEnableOverScrollBounce(false)
                            // The header and footer are each a separate inflation of
                            // `layout_loading`, sized with the T300 and T40 dimens. If an
                            // inflation gives null, that pull direction is disabled instead of
                            // being left without a view.
                            val header = LayoutInflater.from(refreshLayout.context)
                                .inflate(cn.pelrodor.ai.home.impl.R.layout.layout_loading, null)
                            if (header != null) {
                                refreshLayout.setRefreshHeader(
                                    RefreshHeaderWrapper(header),
                                    AndroidUtils.getDimenPx(R.dimen.T300),
                                    AndroidUtils.getDimenPx(R.dimen.T40)
                                )
                                // Pull-to-refresh reloads with `loadData(true)`, while the footer
                                // pages on with `loadData(false)`.
                                refreshLayout.setOnRefreshListener { viewModel.loadData(true) }
                            } else {
                                refreshLayout.setEnableRefresh(false)
                            }
                            val footer = LayoutInflater.from(refreshLayout.context)
                                .inflate(cn.pelrodor.ai.home.impl.R.layout.layout_loading, null)
                            if (footer != null) {
                                refreshLayout.setRefreshFooter(
                                    RefreshFooterWrapper(footer),
                                    AndroidUtils.getDimenPx(R.dimen.T300),
                                    AndroidUtils.getDimenPx(R.dimen.T40)
                                )
                                refreshLayout.setOnLoadMoreListener { viewModel.loadData(false) }
                                // With auto load-more off, the next page loads only when the
                                // footer is pulled.
                                refreshLayout.setEnableAutoLoadMore(false)
                            } else {
                                refreshLayout.setEnableLoadMore(false)
                            }
                        }
                        // First load, using the same true argument as a pull-to-refresh.
                        viewModel.loadData(true)
                    } else {
                        // For a reused adapter the list jumps to the first row before the full
                        // reload.
                        historyView.historyList?.scrollToPosition(0)
                        viewModel.loadData(true)
                    }
                    val refreshLayout = historyView.smartRefreshLayout
                    val host = historyView.drawerLifecycleOwner
                    // Each `loadStatus` value goes to `DispatchingLambda` kind 14 together with
                    // the refresh layout. Any `hasMore` change ends the footer's load-more state
                    // whatever its value. Both observers need a refresh layout and a lifecycle
                    // owner, and are skipped without them.
                    if (refreshLayout != null && host != null) {
                        viewModel.loadStatus.observe(host) { DispatchingLambda(historyView, 14, refreshLayout).invoke(it) }
                        viewModel.hasMore.observe(host) { refreshLayout.finishLoadMore() }
                    }
                    if (host != null) {
                        // Changes to the checked session ids go to `PopupInitializer` kind 0, but
                        // only when a lifecycle owner exists.
                        historyView.checkedSessionIds.observe(host) { PopupInitializer(historyView, 0).invoke(it) }
                    }
                    // Registers `historyView` with the default EventBus so its subscriber methods
                    // receive events.
                    EventBus.getDefault().register(historyView)
                }
                Unit
            }
            12 -> {
                val `this` = capturedThis as AttachmentPanelViewDelegate
                val adapter = MultiTypeAdapter()
                // Stable ids are set before the adapter is returned, because RecyclerView.Adapter
                // rejects this change once it has observers.
                adapter.setHasStableIds(true)
                @Suppress("UNCHECKED_CAST")
                adapter.register(AttachmentTypeAdapter.AttachmentTypeItem::class.java as Class<Any>, AttachmentTypeAdapter(AddAttachmentClick(`this`, 1)))
                adapter
            }
            13 -> {
                val `this` = capturedThis as ManusFileTypeController
                val adapter = MultiTypeAdapter()
                adapter.setHasStableIds(true)
                // Question items are the only registered class, and a click on one hands the
                // question to `onQuestionClicked`.
                adapter.register(
                    ResearchQuestionAdapter.QuestionItem::class.java as Class<Any>,
                    ResearchQuestionAdapter { question ->
                        `this`.onQuestionClicked(question)
                    }
                )
                adapter
            }
            14 -> {
                val `this` = capturedThis as NotebookFragment
                // Kind 14 opens a text-input sheet. Its listener is set before `show`, and every
                // action, whatever its `type`, sends the payload, which may be null, to
                // `handleTextUpload`.
                val sheet = InputSheet().apply {
                    arguments = Bundle().apply {
                        putString("input_kind", "text")
                    }
                }
                sheet.listener = object : InputSheet.Listener {
                    override fun onAction(type: String, payload: String?) {
                        `this`.handleTextUpload(payload)
                    }
                }
                // Shown through the child fragment manager under the tag "input_text", so the
                // sheet belongs to the notebook fragment.
                sheet.show(`this`.childFragmentManager, "input_text")
                Unit
            }
            15 -> {
                val `this` = capturedThis as AddSourceSheet
                // The file callback runs, if one is set, before the sheet is dismissed.
                `this`.onFileClick?.invoke()
                `this`.dismiss()
                Unit
            }
            16 -> {
                val aspectRatios = CreateHappyHorseFragment.ASPECT_RATIOS
                val `this` = capturedThis as CreateHappyHorseFragment
                // Kind 16 registers the pick-image callback before launching the picker with
                // request code 1, so a result has a receiver. Nothing happens when the activity is
                // null or is not a BaseActivity.
                val activity = `this`.activity as? BaseActivity
                if (activity != null) {
                    activity.addBitmapCallback(`this`.pickImageCallback)
                    PhotoUtils.checkPermissionsAndLaunch(activity, 1)
                }
                Unit
            }
            17 -> {
                // Nothing constructs kind 17. It listed the style/tone/length/voice option rows of
                // an older podcast form; the current form (FragmentCreatePodcastBinding) has
                // duration/dialogue/voice rows instead, so there is nothing to list.
                capturedThis as CreatePodcastFragment
                // The cast still throws if the receiver is not a CreatePodcastFragment.
                emptyList<android.widget.TextView>()
            }
            18 -> {
                val `this` = capturedThis as DynamicReactNativeActivity
                val flags = DynamicReactNativeActivity.defaultErrorCode
                val pushService = ServiceRegistry.firstOf(PushNotifier::class.java)
                // The activity finishes only when push is disabled for it, and otherwise nothing
                // happens.
                if (!pushService.isPushEnabled(`this`)) {
                    `this`.finish()
                }
                Unit
            }
            19 -> {
                val `this` = capturedThis as RouterActivity
                // Kind 19 finishes the router activity unconditionally.
                `this`.finish()
                Unit
            }
            20 -> {
                val `this` = capturedThis as SpacesManageFragment
                val binding = `this`.binding as BaseSpacesManageFragmentBinding
                // Returns a one-element array holding a 20-character length filter for the folder
                // name field. Assigning it through `setFilters` replaces any filters the field
                // had.
                arrayOf<InputFilter>(buildLengthFilter(20, binding.folderNameEt, `this`))
            }
            21 -> {
                val `this` = capturedThis as SpacesSaveToListFragment
                // Kind 21 inflates the centred loading view with no parent.
                LayoutInflater.from(`this`.context).inflate(cn.pelrodor.ai.common.util.R.layout.layout_center_loading, null)
            }
            22 -> {
                val `this` = capturedThis as SpacesSearchFileFragment
                val manager = LinearLayoutManager(`this`.context)
                // VERTICAL is already LinearLayoutManager's default, and here it is set
                // explicitly.
                manager.orientation = LinearLayoutManager.VERTICAL
                manager
            }
            23 -> {
                val `this` = capturedThis as DocPreviewFragment
                // The popup state is reset to 0 (placed at the selection) before the selection is
                // cleared, so anything reacting to the clear already sees it.
                `this`.selectionState.state = 0
                `this`.clearSelection()
                Unit
            }
            24 -> {
                val `this` = capturedThis as AnswerDialogFragment
                // Kind 24 schedules dismissal 200 ms ahead on the main handler, while the header
                // and both slogans fade out in the meantime. `dismissAllowingStateLoss` does not
                // throw if state has been saved by then.
                MainThread.handler.postDelayed({ `this`.dismissAllowingStateLoss() }, 200L)
                `this`.headerView?.fadeOutAndHide()
                `this`.sloganView1?.fadeOutAndHide()
                `this`.sloganView2?.fadeOutAndHide()
                // A null background, or one that is not a GradientDrawable, keeps its colour.
                val drawable = `this`.rootView?.background as? GradientDrawable
                drawable?.setColor(AppUtils.getColor(R.color.cF6FCFF))
                Unit
            }
            25 -> {
                val `this` = capturedThis as WebPageFragment
                val webView = (`this`.binding as BrowserLayout).webView
                // Kind 25 scans `bridgesByView` for the entry whose weakly held key still points
                // to this fragment's WebView. A cleared reference gives null and cannot match.
                // Only the first match is handled, because of the `break`. `iterator.remove()`
                // deletes the entry without breaking the iteration. The two JavaScript interfaces
                // are removed whether or not a match was found.
                val iterator = JsBridge.bridgesByView.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    val boundWebView = entry.key?.get()
                    if (boundWebView == webView) {
                        // The bridge is looked up and dropped from the ready set and the kept
                        // tasks before iterator.remove() deletes its map entry.
                        JsBridge.readyBridges.remove(JsBridge.bridgesByView[entry.key])
                        JsBridge.onDestroyTasks.remove(JsBridge.bridgesByView[entry.key])
                        // Clears the bridge's own WebView reference so the bridge object no longer
                        // points at the view.
                        entry.value?.webViewRef = null
                        iterator.remove()
                        break
                    }
                }
                (`this`.binding as BrowserLayout).webView.removeJavascriptInterface("XinLiu")
                (`this`.binding as BrowserLayout).webView.removeJavascriptInterface("Captcha")
                Unit
            }
            else -> Unit
        }
    }
}
