/*
 * Adapts a single Callback1 implementation to many unrelated callbacks. The constructor fixes a
 * target object and an integer kind. Each invoke call casts its argument and the target to the
 * types that kind expects, then acts on them. The cases cover login results sent to a web page,
 * notification likes, account and settings screens, notebook creation forms, sharing, spaces
 * search and saving, RTC messages, and rendering type projections as text. No state is kept beyond
 * the two constructor fields, so one instance always runs the same branch, and a kind paired with
 * the wrong target or argument type fails at the cast.
 */
package cn.pelrodor.ai.account.impl.login

import app.databinding.AccountSettingFragmentBinding
import app.databinding.FragmentSettingBinding
import android.app.Activity
import android.content.Intent
import android.util.Range
import android.view.View
import android.widget.TextView
import app.ui.base.BaseActivity
import functions.Callback1
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.api.bean.UserProfileBean
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.account.impl.notification.ui.NotificationCallbackHandler
import cn.pelrodor.ai.account.impl.notification.ui.NotificationListFragment
import cn.pelrodor.ai.account.impl.profile.ui.AccountSettingFragment
import cn.pelrodor.ai.account.impl.profile.ui.DispatchingClickListener
import cn.pelrodor.ai.account.impl.profile.ui.SettingFragment
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.chat.impl.videocall.artc.bean.RtcData
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.util.FragmentUtils
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.community.impl.ui.tasks.CommunityPublishConfirmFragment
import cn.pelrodor.ai.content.impl.MyContentListFragment
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.doc.impl.DocInputView
import cn.pelrodor.ai.home.impl.ui.CodeActivity
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.sources.SearchResultsDialog
import cn.pelrodor.ai.notebook.impl.ui.studio.CreationManageSheet
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateHappyHorseFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateLongVideoReportFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreateMindmapFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePodcastFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.create.CreatePptFragment
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import cn.pelrodor.ai.share.impl.ability.ShareDelegate
import cn.pelrodor.ai.share.impl.ability.ShareDialogFragment
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesManageFragment
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SaveResultOrLoadingAction
import cn.pelrodor.ai.spaces.impl.ui.savetolist.SpacesSaveToListFragment
import cn.pelrodor.ai.spaces.impl.viewmodel.SpacesSearchViewModel
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment
import com.facebook.react.bridge.ReadableArray
import com.mrousavy.camera.core.CameraConfiguration
import com.mrousavy.camera.core.types.CameraDeviceFormat
import com.swmansion.rnscreens.ScreenStack
import com.swmansion.rnscreens.ScreenStackFragmentWrapper
import com.swmansion.rnscreens.ScreenViewManager
import appconfig.AccountInfoService
import app.event.LoginStatusChangedEvent
import java.net.URLEncoder
import app.web.bridge.JsCallResult
import kotlin.jvm.internal.Ref
import kotlin.reflect.KVariance
import kotlin.reflect.KTypeProjection
import app.databinding2.FragmentCreatePodcastBinding
import app.databinding2.FragmentCreatePptBinding
import account.notification.ui.NotificationCommentAdapter
import app.registry.ServiceRegistry
import app.rtc.RtcEngineManager
import web.bridge.WebNavigator

// Runs one of several callbacks, chosen by [kind], against [target].
class CallbackHandler(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : Callback1<Any?, Any?> {

    /**
     * Most cases return Unit. Kinds 8, 9 and 10 return a Boolean, kind 21 returns a List and kind
     * 28 returns a String, so callers must know which kind they hold to use the result.
     */
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                // A null LoginData is treated like an empty token, so the page still receives a
                // result and the logged-out state is posted.
                val data = p1 as LoginData?
                val token = data?.token ?: ""
                // Login data is stored only when a non-empty token arrived; an empty token skips
                // saving, but the JS event below still fires.
                if (token.length > 0) {
                    ServiceRegistry.firstOf(AccountApi::class.java)
                        .saveLoginData(data)
                }
                // The web page learns the outcome through the iFlowLogin event, which carries a
                // JsCallResult whose payload is the token. The StartLoginJsbHandler target is
                // wrapped in ActionCallback kind 2 as the event's callback.
                ServiceRegistry.firstOf(WebNavigator::class.java)
                    .sendJsEvent(
                        "iFlowLogin",
                        JsonUtils.parseJsonObject(
                            JsonUtils.toJson(JsCallResult(true, token))
                        ),
                        ActionCallback(target as StartLoginJsbHandler, 2),
                        false,
                    )
                // Other listeners learn the new login state through EventBus: true when a
                // non-empty token was received, false otherwise.
                val hasToken = token.length > 0
                val event = LoginStatusChangedEvent(hasToken)
                org.greenrobot.eventbus.EventBus.getDefault().post(event)
                Unit
            }
            1 -> {
                // The comment item is passed to toggleLike together with a
                // NotificationCallbackHandler kind 0 bound to that same item, so the completion
                // can refer back to it.
                val item = p1 as NotificationCommentAdapter.NotificationCommentItem
                (target as NotificationListFragment)
                    .viewModel
                    .toggleLike(
                        item,
                        NotificationCallbackHandler(item, 0),
                    )
                Unit
            }
            2 -> {
                // The profile may be null; then the email shows "-" and the phone text is set to
                // an empty string.
                val userProfile = p1 as UserProfileBean?
                val binding = (target as AccountSettingFragment)
                    .binding as AccountSettingFragmentBinding
                val phoneText = binding.phoneText
                phoneText?.setVisible()
                val emailText = binding.emailText
                emailText?.setVisible()
                val emailText2 = binding.emailText
                // An email that is null or has length 0 is shown as "-"; any non-empty mail is
                // shown unchanged.
                emailText2?.setText(
                    userProfile?.mail.let { email ->
                        if (email != null && email.length > 0) email else null
                    } ?: "-"
                )
                val phoneText2 = binding.phoneText
                // Unlike the email, a missing phone becomes an empty string rather than a dash.
                phoneText2?.setText(
                    userProfile?.phone ?: ""
                )
                Unit
            }
            3 -> {
                // The activity entry is shown only when both the title and the URL of
                // mineActivityInfo are non-empty; otherwise the else branch hides the entry and
                // its divider.
                val accountInfoService = p1 as AccountInfoService
                val info = accountInfoService.mineActivityInfo
                val title = info.title
                val fragment = target as SettingFragment
                if (title != null && title.length > 0 && info.url.let { it != null && it.length > 0 }) {
                    val entryTitle = info.title
                    val subTitle = info.subTitle
                    val entryUrl = info.url
                    if (entryTitle != null && entryUrl != null) {
                        val binding = fragment.binding as FragmentSettingBinding
                        binding.activityEntry?.setVisibility(View.VISIBLE)
                        binding.activityDivider?.setVisibility(View.VISIBLE)
                        binding.activityTitle?.setText(entryTitle)
                        // An empty subtitle leaves whatever text the subtitle view already holds.
                        if (subTitle != null && subTitle.length > 0) {
                            binding.activitySubtitle?.setText(subTitle)
                        }
                        // The click URL starts from the configured URL and gains query parameters
                        // from the current user profile; with no profile it stays unchanged.
                        val builder = StringBuilder(entryUrl)
                        val bean = ServiceRegistry.firstOf(AccountApi::class.java).getUserProfile()
                        if (bean != null) {
                            val eduAuthenticateEmail = bean.eduAuthenticateEmail
                            // The '?' is added once, and only when at least one of the two
                            // parameters will follow it.
                            if (eduAuthenticateEmail != null && eduAuthenticateEmail.length > 0 ||
                                bean.memberEndTime > 0L
                            ) {
                                builder.append('?')
                            }
                            val eduEmail = bean.eduAuthenticateEmail
                            val hasEduEmail = eduEmail != null && eduEmail.length > 0
                            if (hasEduEmail) {
                                // The email is URL-encoded as UTF-8, so characters such as '@' or
                                // '+' are escaped inside the query.
                                builder.append("eduAuthenticateEmail=" + URLEncoder.encode(eduEmail, "UTF-8"))
                            }
                            val memberEndTime = bean.memberEndTime
                            // Example: an edu email plus memberEndTime 1700 gives
                            // url?eduAuthenticateEmail=<encoded>&vipExpireTime=1700. With no
                            // email, the same time gives url?vipExpireTime=1700.
                            if (memberEndTime > 0L) {
                                if (hasEduEmail) {
                                    builder.append('&')
                                }
                                builder.append("vipExpireTime=" + memberEndTime)
                            }
                        }
                        // The built URL is passed, together with the fragment, to
                        // DispatchingClickListener kind 0, which handles taps on the entry.
                        binding.activityEntry?.setOnClickListener(
                            DispatchingClickListener(fragment, 0, builder)
                        )
                    }
                } else {
                    val binding = fragment.binding as FragmentSettingBinding
                    val entryView = binding.activityEntry
                    entryView?.setVisibility(View.GONE)
                    val entryDivider = binding.activityDivider
                    entryDivider?.setVisibility(View.GONE)
                }
                Unit
            }
            4 -> {
                // The result is forwarded first, and the dialog is dismissed whether or not a
                // resultCallback was set.
                val result = p1 as Boolean
                val fragment = target as CommunityPublishConfirmFragment
                val callback = fragment.resultCallback
                callback?.invoke(result)
                fragment.dismiss()
                Unit
            }
            5 -> {
                // The presenter view is detached from its parent and the field is cleared, so a
                // repeated call finds null and does nothing.
                val fragment = target as MyContentListFragment
                fragment.presenter?.removeFromParent()
                fragment.presenter = null
                Unit
            }
            6 -> {
                val query = p1 as String
                // Empty queries are dropped; a non-empty one is sent with false as the second
                // argument to sendMessage.
                if (query.length > 0) {
                    (target as DocInputView).sendMessage(query, false)
                }
                Unit
            }
            7 -> {
                // The argument is a header view, and the target for this kind is the bonus text
                // itself rather than a screen object. A header without tv_bonus is left unchanged.
                val header = p1 as View
                val bonusView: TextView? =
                    header.findViewById(cn.pelrodor.ai.common.util.R.id.tv_bonus)
                bonusView?.setText(target as String)
                Unit
            }
            8 -> {
                // CodeActivity is opened with "appBuilder" only while the fragment is attached to
                // an activity.
                val activity = (target as BaseFragment).activity
                if (activity != null) {
                    CodeActivity.Launcher
                        .start(activity, "appBuilder")
                }
                // This case always returns false, whether or not the activity was started.
                false
            }
            // Returns whether the given id is among the dialog's selected ids.
            9 -> {
                (target as SearchResultsDialog).selectedIds
                    .contains(p1 as Int)
            }
            // Returns whether the given id is among the sheet's creationItems.
            10 -> {
                (target as CreationManageSheet).creationItems
                    .contains(p1 as Int)
            }
            11 -> {
                // The picked sources replace the fragment's selection and its source count is
                // refreshed. Kinds 12 and 13 do the same for the long-video report and mind map
                // forms, each with its own refresh method.
                val result = p1 as List<SourceItemBean>
                val ids = result.map { bean -> bean.contentId ?: "" }
                val target11 = target as CreateHappyHorseFragment
                target11.selectedSources = result
                target11.updateSourceCount()
                Unit
            }
            12 -> {
                val result = p1 as List<SourceItemBean>
                val ids = result.map { bean -> bean.contentId ?: "" }
                val target12 = target as CreateLongVideoReportFragment
                target12.selectedSources = result
                target12.updateSourcesText()
                Unit
            }
            13 -> {
                val result = p1 as List<SourceItemBean>
                val ids = result.map { bean -> bean.contentId ?: "" }
                val target13 = target as CreateMindmapFragment
                target13.selectedSources = result
                target13.updateSourceCountText()
                Unit
            }
            // A non-empty result string counts as a successful submission: a success toast is
            // shown and the hosting activity finishes. A null or empty result re-enables the
            // submit button for a retry and shows the failure toast.
            14 -> {
                val ac = p1 as String?
                val tc = target as CreatePodcastFragment
                if (ac != null && ac.length != 0) {
                    val message = tc.getString(R.string.nb_create_submit_success)
                    ToastUtils.showToastMessage(message)
                    val act = tc.activity
                    act?.finish()
                } else {
                    (tc.binding as FragmentCreatePodcastBinding)
                        .submitButton
                        .setEnabled(true)
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                }
                Unit
            }
            // Same flow as kind 14, but for the PPT form, using its btnSubmit button.
            15 -> {
                val ac = p1 as String?
                val tc = target as CreatePptFragment
                if (ac != null && ac.length != 0) {
                    val message = tc.getString(R.string.nb_create_submit_success)
                    ToastUtils.showToastMessage(message)
                    val act = tc.activity
                    act?.finish()
                } else {
                    (tc.binding as FragmentCreatePptBinding)
                        .btnSubmit
                        .setEnabled(true)
                    ToastUtils.showToast(R.string.nb_create_submit_failed)
                }
                Unit
            }
            16 -> {
                // Schedules UiTask kind 20 for the activity on the main handler, 1000 ms from now.
                val tc = target as TempActivity
                MainThread.mainHandler
                    .postDelayed(
                        androidx.activity.UiTask(tc, 20),
                        1000L,
                    )
                Unit
            }
            17 -> {
                val code = p1 as Int
                // Only code 40501 leads to a relaunch; any other code does nothing.
                if (code == 40501) {
                    // A missing reference, or one whose activity is gone, ends the case early with
                    // Unit.
                    val activityRef = (target as ShareDelegate).activityRef ?: return Unit
                    val activity = activityRef.get() as Activity? ?: return Unit
                    // An intent for the activity's own class is started with fixed flags, opening
                    // the same screen again.
                    val intent = Intent(activity, activity.javaClass)
                    intent.setFlags(603979776)
                    activity.startActivity(intent)
                }
                Unit
            }
            18 -> {
                val itemData = p1 as String
                (target as ShareDialogFragment).showXhsTitle(itemData)
                Unit
            }
            19 -> {
                val confirmed = p1 as Boolean
                // Cancel and confirm are each tracked under the "spaces" control, and only the
                // cancel path also calls FragmentUtils.withActivity on the fragment.
                if (!confirmed) {
                    TrackingEvent("info_change_cancel").sendControlHit("spaces")
                    FragmentUtils.withActivity(target as SpacesManageFragment)
                } else {
                    TrackingEvent("info_change_confirm").sendControlHit("spaces")
                }
                Unit
            }
            20 -> {
                val success = p1 as Boolean
                // The save outcome is applied to the fragment through SaveResultOrLoadingAction,
                // which runs on the main thread.
                MainThread.runOnMainThread(
                    SaveResultOrLoadingAction(success, target as SpacesSaveToListFragment)
                )
                Unit
            }
            21 -> {
                val query = p1 as String
                // A blank query short-circuits to an empty list, so no items are built.
                if (query.isBlank()) {
                    emptyList<Any>()
                } else {
                    // A file bean becomes a SpaceFileItem only when the view model's keyword is
                    // non-empty. With an empty keyword, every bean maps to null and the matches
                    // stay empty.
                    val vm = target as SpacesSearchViewModel
                    val matches = vm.files
                        .mapNotNull { bean: SpaceFileBean ->
                            val keyword = vm.keyword.value
                            if (!keyword.isNullOrEmpty()) {
                                val fileName = bean.fileName ?: ""
                                // "report.pdf" gives name "report" and extension "pdf".
                                val name = fileName.substringBeforeLast(".", fileName)
                                // A name without a dot keeps the whole name and gets no extension;
                                // for example, "notes" gives the name "notes".
                                val ext = fileName.substringAfterLast(".", "")
                                val spaceFileItem = SpaceFileAdapter.SpaceFileItem(
                                    vm.pageMode,
                                    SpaceFileAttachment(bean.collectionId, name, ext),
                                    bean,
                                )
                                // Search results are existing files, so each item is marked
                                // UPLOAD_SUCCESS.
                                spaceFileItem.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                                spaceFileItem
                            } else {
                                null
                            }
                        }
                        .filter { item ->
                            item.fileName.contains(query, true)
                        }
                    // Item names are matched against the query ignoring case, so "Rep" matches
                    // "report". When nothing matches, the result is a one-element list holding the
                    // lazyAdapter value instead.
                    if (matches.isEmpty()) listOf(vm.lazyAdapter.value)
                    else matches
                }
            }
            22 -> {
                val ac = p1 as Boolean
                // A true result makes the preview go back or finish; false leaves it open.
                if (ac) {
                    (target as DocPreviewFragment).goBackOrFinish(false)
                }
                Unit
            }
            27 -> {
                val json = p1 as String
                val manager = target as RtcEngineManager
                try {
                    // The JSON message is parsed into RtcData and handed to the delegate's handle
                    // method. Any exception during parsing or handling is swallowed below.
                    val data = JsonUtils.getGson().fromJson<RtcData>(
                        json,
                        object : com.google.gson.reflect.TypeToken<RtcData>() {}.type,
                    )
                    manager.delegate.value.handle(data)
                } catch (e: Exception) {
                    // Messages that cannot be parsed are ignored.
                }
                Unit
            }
            28 -> {
                // A null variance marks the star projection and renders as "*". Otherwise the
                // type's string gets the prefix for its variance; for example, OUT on a type
                // rendering as T gives "out T", and INVARIANT gives plain "T".
                val projection = p1 as KTypeProjection
                val variance = projection.variance
                if (variance == null) {
                    "*"
                } else {
                    val javaType = projection.type
                    // The type renders through toString() (TypeReference keeps its own rendering
                    // private).
                    val typeStr = javaType.toString()
                    when (variance) {
                        KVariance.INVARIANT -> typeStr
                        KVariance.IN -> "in $typeStr"
                        KVariance.OUT -> "out $typeStr"
                    }
                }
            }
            else -> {
                // Every kind not handled above, including 23 to 26, lands here. A null status does
                // nothing.
                val status = p1 as ListViewModel.LoadStatus?
                if (status != null) {
                    // Only finished refreshes, whether successful or failed, are acted on. The
                    // loading view is dismissed, and if searching is still true it is shown again
                    // and the empty state is updated.
                    if (status == ListViewModel.LoadStatus.REFRESH_SUCCESS ||
                        status == ListViewModel.LoadStatus.REFRESH_FAILED
                    ) {
                        val searchView = target as KnowledgeSearchView
                        // A context that is not a BaseActivity skips both loading view calls but
                        // still updates the empty state while searching.
                        val baseActivity = searchView.context as? BaseActivity
                        baseActivity?.dismissLoadingView()
                        if (searchView.searching.value == true) {
                            baseActivity?.showLoadingView(true)
                            searchView.updateEmptyState()
                        }
                    }
                }
                Unit
            }
        }
    }
}
