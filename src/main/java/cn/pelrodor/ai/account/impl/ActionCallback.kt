/*
 * Routes one-argument callbacks from login, notification, profile, home, notebook, share and
 * spaces screens to handling for that screen, chosen by the id fixed at construction. Each branch
 * casts target to the screen or helper it belongs to and p0 to the payload that screen passes, so
 * an id paired with the wrong target or payload fails with a ClassCastException when invoked. No
 * state is kept between calls beyond the two constructor values. Branches reach shared services
 * through ServiceRegistry, broadcast through EventBus and send analytics hits. Every branch ends
 * by returning Unit except id 27, which returns a Boolean match for a file selector.
 */
package cn.pelrodor.ai.account.impl

import android.app.Activity
import android.content.Intent
import android.util.Range
import android.util.Size
import android.webkit.WebView
import androidx.core.os.bundleOf
import functions.Callback1
import app.event.LoginStatusChangedEvent
import org.greenrobot.eventbus.EventBus
import app.zenrovan.ValueMapper
import app.registry.ServiceRegistry
import tracking.TrackingHelper
import app.ui.misc.ResearchQuestionAdapter
import app.web.bridge.JsCallResult
import account.notification.ui.NotificationRemindAdapter
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.account.AccountRepo
import cn.pelrodor.ai.account.impl.login.LoginProxyActivity
import cn.pelrodor.ai.account.impl.login.StartLoginJsbHandler
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginFragment
import cn.pelrodor.ai.account.impl.notification.NotificationTab
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCenterFragment
import app.databinding.NotificationCenterBinding
import cn.pelrodor.ai.account.impl.notification.ui.NotificationListFragment
import cn.pelrodor.ai.account.impl.profile.ui.EditProfileFragment
import app.databinding.EditProfileFragmentBinding
import cn.pelrodor.ai.account.impl.profile.ui.MessageNotificationFragment
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.AppUtils as ResourceUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.home.impl.ui.CodeFragment
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.home.impl.ui.quicktools.ManusFileTypeController
import cn.pelrodor.ai.home.impl.ui.quicktools.TranslateQuickTool
import cn.pelrodor.ai.knowledgebase.impl.ui.KnowledgeBaseFragment
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateInfographicFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateQuizFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateTranslationFragment
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.spaces.impl.SpacesRepository
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.history.SpacesChatHistoryFragment
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import cn.pelrodor.ai.spaces.impl.ui.spacelist.SpacesListFragment
import cn.pelrodor.ai.spaces.impl.ui.util.buildFileJson
import com.google.gson.JsonObject
import app.databinding2.QuizFragmentBinding
import com.mrousavy.camera.core.types.CameraDeviceFormat
import com.ut.mini.UTAnalytics
import notebook.nav.NotebookNavigator
import spaces.adapter.ChatHistoryItemAdapter
import spaces.adapter.FileSelectorAdapter
import spaces.adapter.FolderItemAdapter
import app.event.SpaceSwitchEvent
import app.event.SpaceUploadCallback
import ui.main.PodcastPlayerListener
import ui.webselection.DocumentHost
import web.bridge.WebNavigator

/**
 * Single-argument callback shared by many screens; [id] selects what is done with [target].
 */
class ActionCallback(val target: Any?, val id: Int) : Callback1<Any?, Any?> {

    /**
     * Most branches fall through to return Unit; only 27 returns a computed value. Any id not
     * listed does nothing.
     */
    override fun invoke(p0: Any?): Any? {
        // The id is compared against the literal cases 0 to 27, and each case casts p0 before use,
        // so the caller must pass the payload type that case expects.
        when (id) {
            0 -> {
                // The payload may be null; then token is null and the branch still runs to the
                // end, reporting a logged-out result.
                val data = p0 as LoginData?
                val token = data?.token
                // Only a non-empty token is persisted; a null or empty token leaves stored login
                // data untouched but is still reported below.
                if (!token.isNullOrEmpty()) {
                    ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(data)
                }
                // Subscribers get true only when the token is non-empty, so a token of "" posts
                // false.
                EventBus.getDefault().post(LoginStatusChangedEvent(!token.isNullOrEmpty()))
                // Web pages receive the token wrapped in a JsCallResult whose first flag is true
                // even when the token is null; the result is serialized to JSON and parsed back
                // into an object for the event payload.
                ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                    "iFlowLogin",
                    JsonUtils.parseJsonObject(JsonUtils.toJson(JsCallResult(true, token))),
                    null,
                    false
                )
                (target as DispatchingLambda).invoke(token ?: "")
            }
            // Only action ids 0 and 6 are handled here; any other action id does nothing and
            // leaves the proxy activity open.
            1 -> {
                val params = p0 as LoginResultParams<*>
                with(target as LoginProxyActivity) {
                    when (params.actionId) {
                        0 -> {
                            // Action 0 is a cancel: the caller receives RESULT_CANCELED with no
                            // data intent.
                            setResult(Activity.RESULT_CANCELED)
                            finish()
                        }
                        6 -> {
                            // Rebuilds the params with data narrowed to LoginData, so data of
                            // another type becomes null instead of failing the cast.
                            val resData = LoginResultParams(params.actionId, params.success, params.data as? LoginData, params.code)
                            // When the activity waits to return a result, the outcome goes back
                            // through setResult with the params under login_result. Otherwise only
                            // a success reaches the in-process loginCallback, and a failure is
                            // dropped.
                            if (waitingForCallback) {
                                val resultCode = if (params.success) Activity.RESULT_OK else Activity.RESULT_CANCELED
                                val resultIntent = Intent().apply {
                                    putExtra("login_result", resData)
                                }
                                setResult(resultCode, resultIntent)
                            } else if (params.success) {
                                loginCallback?.invoke(params.data as? LoginData)
                            }

                            // Finishes in both paths, so the proxy activity closes after every
                            // action 6 result.
                            finish()
                        }
                    }
                }
            }
            // Delegates error display to the handler's static helper, passing the JS call result
            // as the payload.
            2 -> StartLoginJsbHandler.showLoginError(target as StartLoginJsbHandler, p0 as JsCallResult)
            // Hands the created WebView to the fragment; p0 must be a WebView.
            3 -> (target as VerifyCodeLoginFragment).webView = p0 as WebView
            4 -> {
                val tab = p0 as NotificationTab
                with(target as NotificationCenterFragment) {
                    // Picks the pager page whose tab category equals the selected tab's category,
                    // then jumps to it without a smooth scroll.
                    val index = pagerAdapter.tabItems.indexOfFirst { it.tab.category == tab.category }
                    (binding as NotificationCenterBinding).viewPager.setCurrentItem(index, false)
                    // Switching to any tab except Audit marks that tab read in the shared view
                    // model; the Audit tab keeps its unread state.
                    if (tab != NotificationTab.Audit) {
                        getSharedViewModel().markTabRead(tab)
                    }
                }
            }
            5 -> {
                val item = p0 as NotificationRemindAdapter.NotificationRemindItem
                with(target as NotificationListFragment) {
                    // The item is marked read under the System tab before any navigation, whether
                    // or not a session link follows.
                    NotificationListFragment.markAsReadAndNotify(NotificationTab.System, item)
                    val notification = item.bean
                    // Without a session id in extra, a click only marks the item read.
                    val cateSign = notification.extra?.sessionId
                    if (cateSign != null) {
                        // refType CODE opens the cloud-cli detail page with the session id as a
                        // query parameter. Any other type opens the answers path, so user u1 and
                        // session s9 give u1/answers/s9.
                        val codeIid = if (notification.refType == "CODE") {
                            "${ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()}/cloud-cli/detail?sessionId=$cateSign"
                        } else {
                            "${ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()}/answers/$cateSign"
                        }

                        // Navigation is skipped while the fragment has no context. The page opens
                        // without top padding and with swipe-to-exit turned off.
                        context?.let {
                            ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                                it,
                                codeIid,
                                "",
                                false,
                                bundleOf("hasPaddingTop" to false, "enableSwipeExit" to false),
                                true
                            )
                        }
                    }
                }
            }
            6 -> {
                // Only true applies the edit; false leaves the profile as it is.
                if (p0 as Boolean) {
                    with(target as EditProfileFragment) {
                        // Copies the current profile with the nickname taken from the edit text,
                        // keeping every other field.
                        sharedViewModel.userProfileLiveData.value?.let { oldValue ->
                            val newValue = oldValue.copy(nickname = (binding as EditProfileFragmentBinding).nicknameEditText.text.toString())
                            sharedViewModel.userProfileLiveData.postOrSetValue(newValue)
                        } ?: run {
                            // With no profile loaded, the value is assigned null directly instead
                            // of building a new profile.
                            sharedViewModel.userProfileLiveData.value = null
                        }
                    }
                }
            }
            // Passes the switch state to the fragment's debouncer under the fixed key 4.
            7 -> (target as MessageNotificationFragment).debouncer.setValue(4, p0 as Boolean)
            8 -> {
                // The local logout runs only when p0 is false; true does nothing.
                if (!(p0 as Boolean)) {
                    with(target as SettingFragment) {
                        // Reset core login state
                        ServiceRegistry.firstOf(AccountApi::class.java).saveLoginData(null)
                        // Clears the cached profile together with the saved login data, so both
                        // hold the logged-out state before the event is posted.
                        AccountRepo.userProfile = null
                        EventBus.getDefault().post(LoginStatusChangedEvent(false))

                        // Send logout event to Js module
                        ServiceRegistry.firstOf(WebNavigator::class.java).sendJsEvent(
                            "iFlowLogout",
                            JsonObject(),
                            ValueMapper(1),
                            false
                        )
                    }
                    // After logout, the podcast player service is attached to the current top
                    // activity.
                    ServiceRegistry.firstOf(PodcastPlayerListener::class.java).attachContext(ActivityStack.getTopActivity())
                }
            }
            9 -> {
                val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)

                with(target as UserProfileFragment) {
                    // Opens account settings only while the fragment has a context; the bundle
                    // sets the page's light and dark status bar colors.
                    context?.let { context ->
                        webNavigator.openWebPage(
                            context,
                            "${ServiceRegistry.firstOf(WebNavigator::class.java).getUserId()}/accountSettings",
                            "",
                            false,
                            bundleOf("statusLightColor" to "#F6FCFF", "statusDarkColor" to "#181822")
                        )
                    }
                }
            }
            // true shows the running hint and false the finished hint; if hintView is null,
            // nothing is set.
            10 -> {
                (target as CodeFragment).binding2.hintView?.setHint(
                    ResourceUtils.getString(
                        if (p0 as Boolean) cn.pelrodor.ai.common.util.R.string.cli_hint_running
                        else cn.pelrodor.ai.common.util.R.string.cli_hint_finished
                    )
                )
            }
            11 -> {
                with(target as HomeContainerFragment) {
                    // An index outside the tab list returns Unit early, so no tracking is sent and
                    // no tab is handled.
                    val tab = tabs.getOrNull(p0 as Int) ?: return Unit
                    // The tab name is merged with the common tracking params; on a duplicate key
                    // the common params win, because they are on the right of +.
                    val params = mapOf("name" to tab.name) + TrackingEvent.buildCommonParams()
                    val builder = TrackingHelper.buildControlHit(params, "home", "tab_select")
                    // Each param is copied onto the hit builder under its own key before the hit
                    // is built.
                    for (entry in params.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                    }
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                    // The tracking hit is sent before the tab switch runs.
                    handleTabSelected(tab)
                }
            }
            12 -> {
                val item = p0 as ResearchQuestionAdapter.QuestionItem
                with(target as ManusFileTypeController) {
                    // Selecting a question fills the input with its query and hides the tools list
                    // and its top divider.
                    chatInputEt.setText(item.query)
                    binding.toolsList.setGone()
                    binding.topDivider.setGone()
                }
            }
            13 -> {
                val json = p0 as JsonObject
                with(target as TranslateQuickTool) {
                    // Mutates the caller's request JSON in place: the source language is always
                    // auto, and the target is the tool's current targetLang.
                    json.addProperty("fromLang", "auto")
                    json.addProperty("toLang", targetLang)
                }
            }
            // Closes the notebook through the navigator with the fragment's context;
            // requireContext throws if the fragment is not attached.
            14 -> ServiceRegistry.firstOf(NotebookNavigator::class.java).close((target as KnowledgeBaseFragment).requireContext())
            15 -> {
                val newSessionId = p0 as String?
                with(target as ChatTabFragment) {
                    // A null or empty id keeps the current sessionId.
                    if (!newSessionId.isNullOrEmpty()) sessionId = newSessionId
                    // voiceCancelled is set in every case, but the chat page reloads only while
                    // voice is active.
                    voiceCancelled = true
                    if (voiceActive) {
                        loadChatPage()
                    }
                }
            }
            16 -> {
                // On success the toast is shown and the hosting activity finishes; a null or empty
                // result leaves the screen open with a failure toast.
                val result = p0 as String?
                with(target as CreateHappyHorseFragment) {
                    // Any non-empty result counts as a successful submit (handleCreateResult has
                    // already re-enabled the submit button).
                    if (result != null && result.isNotEmpty()) {
                        ToastUtils.showToastMessage(getString(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_success))
                        activity?.finish()
                    } else {
                        ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_failed)
                    }
                }
            }
            17 -> {
                with(target as CreateInfographicFragment) {
                    // A null list is treated as empty. An existing selection is kept; only an
                    // empty one defaults to every source.
                    sources = (p0 as List<SourceItemBean>?) ?: emptyList()
                    if (selectedSources.isEmpty()) {
                        selectedSources = sources
                    }
                    updateSourcesLabel()
                }
            }
            18 -> {
                with(target as CreateLongVideoReportFragment) {
                    // Same handling as the infographic screen: null means empty and an existing
                    // selection is kept.
                    sources = (p0 as List<SourceItemBean>?) ?: emptyList()
                    if (selectedSources.isEmpty()) {
                        selectedSources = sources
                    }
                    updateSourcesText()
                }
            }
            19 -> {
                val result = p0 as String?
                with(target as CreateQuizFragment) {
                    // Unlike the horse screen, the failure path here re-enables the submit button
                    // itself before the failure toast.
                    if (result != null && result.isNotEmpty()) {
                        ToastUtils.showToastMessage(getString(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_success))
                        activity?.finish()
                    } else {
                        (binding as QuizFragmentBinding).btnSubmit.isEnabled = true
                        ToastUtils.showToast(cn.pelrodor.ai.notebook.impl.R.string.nb_create_submit_failed)
                    }
                }
            }
            20 -> {
                with(target as CreateTranslationFragment) {
                    // p0 must be a non-null String; the label refresh follows so the labels show
                    // the new target.
                    targetLanguage = p0 as String
                    updateLanguageLabels()
                }
            }
            21 -> {
                // The title and dialog are captured before posting, so the toast and animation
                // stop run later on the main thread whichever thread invoked this.
                val title = p0 as String
                val shareDialog = target as MagicShareDialog
                // The body of DispatchRunnable kind 20 (its file stays out of the build): toast the
                // title, then stop the generate button's animation.
                MainThread.mainHandler.post {
                    ToastUtils.showToastText(title)
                    // generateButton may be null, and then only the toast shows; otherwise the
                    // animation stops with the SHAKE style.
                    shareDialog.generateButton?.stopAnimation(
                        cn.pelrodor.ai.common.ui.view.transition.TransitionButton.StopAnimationStyle.SHAKE, null
                    )
                }
            }
            // Passes the string straight to the dialog's title display.
            22 -> (target as ShareDialogFragment).showXhsTitle(p0 as String)
            23 -> {
                val item = p0 as ChatHistoryItemAdapter.ChatHistoryItem2
                // The click is tracked with the session id before the selection is broadcast and
                // the fragment closes.
                TrackingEvent("history_click").apply {
                    addParam("sessionId", item.sessionId)
                    sendControlHit("spaces")
                    val bean = item.chatHistoryBean
                    // Broadcasts the chosen history's specialId, sameQKey and sessionId for
                    // subscribers to act on.
                    EventBus.getDefault().post(
                        SpaceUploadCallback(
                            bean.specialId,
                            bean.sameQKey,
                            bean.sessionId
                        )
                    )
                    // Closing comes last, after the event is posted.
                    FragmentUtils.close(target as SpacesChatHistoryFragment)
                }
            }
            24 -> {
                with(target as SpacesSaveToListFragment) {
                    // true closes the screen without saving; false saves into the selected space.
                    if (p0 as Boolean) {
                        FragmentUtils.close(this)
                    } else {
                        saveFileToSelectedSpace()
                    }
                }
            }
            25 -> {
                val file = p0 as SpaceFileAdapter.SpaceFileItem
                // The document opens even when values are missing: a missing download URL, content
                // id, space name or session id each falls back to an empty string.
                TrackingEvent("content_click").apply {
                    addParam("content_id", file.subtitle)
                    sendControlHit("spaces")
                    (target as SpacesSearchFileFragment).activity?.let { activity ->
                        ServiceRegistry.firstOf(DocumentHost::class.java).openDocument(
                            activity,
                            file.fileBean?.extra?.downloadUrl ?: "",
                            file.fileType.toDocType(),
                            file.fileName,
                            file.fileBean?.contentId ?: "",
                            file.buildFileJson(SpacesRepository.lastSelectedSpace?.name ?: ""),
                            SpacesRepository.lastSelectedSpace?.sessionId ?: "",
                            ""
                        )
                    }
                }
            }
            26 -> {
                val space = p0 as FolderItemAdapter.SpaceItem
                // Posts the switch with the second flag false, then tracks it with the space id
                // and closes the list.
                EventBus.getDefault().post(SpaceSwitchEvent(space.spaceInfo, false))
                TrackingEvent("spaces_switch_success").apply {
                    addParam("space_id", space.spaceInfo.spaceId)
                    sendCustomHit()
                }
                FragmentUtils.close(target as SpacesListFragment)
            }
            // Matches by contentId only: a bean and a selector item count as the same file when
            // their content ids are equal, whatever their other fields hold.
            27 -> return (p0 as SpaceFileBean).contentId == (target as FileSelectorAdapter.FileSelectorItem).fileBean.contentId
        }
        // Shared exit for every id except 27 and the early return in the tab-selection branch.
        return Unit
    }
}
