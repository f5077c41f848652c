/*
 * DispatchFunction is a single function object that stands in for many different one-argument
 * callbacks, and kind chooses which one runs. target and extra are fixed when the object is built,
 * and p is the value passed when it is invoked. Each branch casts these three values to the types
 * it expects and then acts on fragments, adapters, LiveData or app services. A value of the wrong
 * type for the kind throws ClassCastException before that branch does any work. Callers must build
 * it with the kind that matches the target and extra they supply.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.app.Activity
import android.content.Intent
import android.util.Log
import android.widget.TextView

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData

import web.bridge.WebNavigator

import cn.pelrodor.ai.account.login.model.SendCodeResponseGraph
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.CodeFileAttachment
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.ImageAttachment
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.chat.api.attachment.RemoteImageAttachment
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.community.ItemActionHandler
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.attachment.preview.CodeFilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.FilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.ImagePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteFilePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.RemoteImagePreviewAdapter
import cn.pelrodor.ai.home.impl.ui.attachment.preview.SpaceFileAdapter
import cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.data.model.SearchResultBean
import cn.pelrodor.ai.notebook.impl.data.model.SourceItemBean
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.chat.ChatTabFragment
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.router.impl.push.ActivityTracker
import cn.pelrodor.ai.router.impl.push.PushInitTask
import cn.pelrodor.ai.router.impl.push.AccsPushManager
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerActivity
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter as SpacesFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment

import com.mrousavy.camera.core.CodeScannerPipeline
import com.swmansion.rnscreens.ScreenFragmentWrapper
import com.swmansion.rnscreens.ScreenStack

import kotlin.jvm.internal.Ref

import app.registry.ServiceRegistry
import app.event.RefreshSpaceEvent
import app.databinding2.ChatFragmentBinding
import app.listener.StatusListener
import app.community.list.CommunityArticleAdapter
import app.community.list.CommunityListAdapter
import app.binding2.SearchFileFragmentBinding

/**
 * target and extra are untyped so that one class can serve every branch, and their meaning depends
 * wholly on kind. For example, kind 6 needs a BriefingConfigSheet target and a TextView extra.
 */
class DispatchFunction(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?,
) : (Any?) -> Any? {
    /**
     * Every branch returns Unit (13 and 14 were library lambdas no app code builds). Any kind
     * outside 0–14 falls into the last branch, which expects p to be a Throwable.
     */
    override fun invoke(p: Any?): Any? {
        when (kind) {
            0 -> {
                // p may be null, so every bundle value may be null, but result code 1 is still
                // delivered.
                val sendCodeResponse = p as SendCodeResponseGraph?
                (target as BaseFragment?)?.let { base ->
                    (base.parentFragment as? StatusListener)?.apply {
                        // The result only goes out when the parent fragment implements
                        // StatusListener; in any other case the response is dropped without
                        // notice.
                        onResult(
                            1, bundleOf(
                                Pair("imageCode", sendCodeResponse?.question),
                                Pair("checkId", sendCodeResponse?.id),
                                Pair("phoneNumber", extra as String?)
                            )
                        )
                    }
                }
                return Unit
            }
            1 -> {
                val isFavorite = p as Boolean
                val adapterSnapshot = target as CommunityArticleAdapter.ArticleItem
                // The favorite state is changed on the item first so that the rebind triggered by
                // the notify below reads the new value.
                adapterSnapshot.toggleFavorite(isFavorite)
                (extra as LoadMoreAdapter?)?.notifyItemRangeChanged(adapterSnapshot.position, 1, "update_status")
                return Unit
            }
            2 -> {
                val itemSnapshot = p as CommunityArticleAdapter.ArticleItem
                val adapter = extra as LoadMoreAdapter
                val fragment = target as CommunityCategoryFragment
                // The action is deferred through doAfterLogin, so ItemActionHandler runs only once
                // the user is logged in.
                fragment.doAfterLogin(
                    ItemActionHandler(
                        fragment,
                        itemSnapshot,
                        adapter,
                        0
                    )
                )
                return Unit
            }
            3 -> {
                val loginData = p as LoginData?
                val wvNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                val fragment = target as CommunityContainerFragment
                // If the fragment is detached its context is null, and the branch ends without
                // opening anything.
                val ctx = fragment.context ?: return Unit
                val reportItem = extra as CommunityListAdapter.CommunityReportItem
                // This opens the report page with an empty title, passes false as the fourth
                // argument, and gives fixed light and dark status bar colours in the bundle.
                wvNavigator.openWebPage(
                    ctx,
                    fragment.eventSubscriber.buildReportUrl(
                        reportItem.report.docId,
                        reportItem.report.userId,
                        reportItem.report.docId
                    ),
                    "",
                    false,
                    bundleOf(
                        Pair("statusLightColor", "#F6FCFF"),
                        Pair("statusDarkColor", "#181822")
                    ),
                )
                return Unit
            }
            4 -> {
                val list = p as MutableList<Any?>
                val attachment = target as Attachment
                // Picks the preview item type that matches the attachment's runtime class, and the
                // first matching "is" check wins. Any type not listed throws before the list or
                // ref is touched.
                val adapter = when (attachment) {
                    is FileAttachment -> FilePreviewAdapter.FileItem2(attachment)
                    is SpaceFileAttachment -> SpaceFileAdapter.SpaceFileItem(attachment)
                    is RemoteImageAttachment -> RemoteImagePreviewAdapter.RemoteImageItem(attachment)
                    is RemoteFileAttachment -> RemoteFilePreviewAdapter.RemoteFileItem(attachment)
                    is ImageAttachment -> ImagePreviewAdapter.ImageItem2(attachment)
                    is CodeFileAttachment -> CodeFilePreviewAdapter.CodeFileItem(attachment)
                    else -> throw IllegalArgumentException("Unsupported attachment type")
                }
                (extra as Ref.ObjectRef<Any?>).element = adapter
                // The item is inserted at index 0, so the newest attachment shows first.
                list.add(0, adapter)
                return Unit
            }
            5 -> {
                val pageMode = p as PageMode
                extra as HomeChatViewModel
                (target as MutableLiveData<Boolean>).postOrSetValue(
                    pageMode == PageMode.TEXT_MESSAGE
                )
                return Unit
            }
            6 -> {
                val timeStr = p as String
                (target as BriefingConfigSheet).reminderTime = timeStr
                (extra as TextView).let {
                    it.text = timeStr
                }
                return Unit
            }
            7 -> {
                val sources = p as List<SourceItemBean>
                val items: MutableList<String> = mutableListOf()
                // A null contentId becomes "" rather than being skipped, so the count always
                // equals sources.size. For example, three sources where one has a null id give
                // three entries, one of them "".
                items += sources.map {
                    it.contentId ?: ""
                }
                val fragment = target as ChatTabFragment
                (fragment.binding as ChatFragmentBinding).let {
                    it.chatInput.selectedContentIds = items
                    // The chip label is formatted with the number of selected ids.
                    it.sourceChipLabel.text = fragment.getString(
                        cn.pelrodor.ai.notebook.impl.R.string.nb_chat_source_chip_format,
                        items.size
                    )
                }
                return Unit
            }
            8 -> {
                val selectedCount = p as Int
                val fragment = target as SourcesTabFragment
                fragment.viewModel.reviewSearchResult(
                    selectedCount,
                    (extra as SearchResultBean).id ?: "",
                    fragment.collectionId,
                )
                return Unit
            }
            9 -> {
                // Initialize the push module and register its activity lifecycle callbacks
                val app = extra as FlowApplication

                val shouldInitialize = p as Boolean
                // When p is false, the push module is not set up and no callbacks are registered.
                if (!shouldInitialize) return Unit
                target as PushInitTask
                Log.i("PushInitTask", "\u63a8\u9001\u6a21\u5757\u521d\u59cb\u5316")
                // The lifecycle callbacks are registered only if init returned without throwing.
                // Any exception is printed and swallowed, so app start goes on.
                try {
                    val registrar = AccsPushManager()
                    registrar.init(app)
                    app.registerActivityLifecycleCallbacks(ActivityTracker())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return Unit
            }
            10 -> {
                val sessionId = p as String
                (target as SpaceAnswerFragment).let { answerFragment ->
                    if ((answerFragment.spaceSessionId?.length ?: 0) > 0) return@let
                    // An empty incoming id is also ignored. A value such as "s1" is stored and
                    // returned as the "spaceSessionId" extra with RESULT_OK, but only if the host
                    // activity is a SpaceAnswerActivity.
                    if (sessionId.length > 0) {
                        answerFragment.spaceSessionId = sessionId
                        ((extra as Fragment).activity as? SpaceAnswerActivity)?.let {
                            val theResult = Intent().putExtra("spaceSessionId", sessionId)
                            it.setResult(Activity.RESULT_OK, theResult)
                        }
                    }
                }
                return Unit
            }
            11 -> {
                val fileBean = p as SpaceFileBean?
                val status = (target as SpacesFileAdapter.SpaceFileItem).status
                // A null bean counts as a failed upload, which shows a toast and sets the status
                // to UPLOAD_FAILED. A non-null bean sets UPLOAD_SUCCESS.
                if (fileBean != null) {
                    status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                } else {
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.spaces_upload_file_failed)
                    status.postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
                }
                (extra as (Any?) -> Any?).invoke(fileBean)
                return Unit
            }
            12 -> {
                val isSuccess = p as Boolean

                TrackingEvent("content_delete_confirm")
                    .apply {
                        // The ids are joined with commas, so [a, b] becomes "a,b". The hit is sent
                        // whether or not the delete succeeded.
                        addParam("content_ids", (target as ArrayList<*>).joinToString(","))
                        addParam("succ", if (isSuccess) "0" else "1")
                    }
                    .sendControlHit("spaces")

                if (isSuccess) {
                    // The search page spans spaces, so the refresh event names no space.
                    org.greenrobot.eventbus.EventBus.getDefault().post(RefreshSpaceEvent())

                    // On success the selection is cleared, the list is reloaded, the page goes
                    // back to NORMAL mode, and the bottom action bar is hidden and emptied.
                    ToastUtils.showToast(cn.pelrodor.ai.common.util.R.string.spaces_file_delete_success)
                    (extra as SpacesSearchFileFragment).let {
                        it.getSharedViewModel().clearSelection()
                        it.getSharedViewModel().refresh(true)
                        it.getSharedViewModel().pageMode.postOrSetValue(cn.pelrodor.ai.spaces.impl.model.PageMode.NORMAL)
                        (it.binding as SearchFileFragmentBinding).bottomActionContainer.apply {
                            setGone()
                            removeAllViews()
                        }
                    }
                }
                return Unit
            }
            13 -> {
                val sortedCodes = p as List<*>
                return Unit
            }
            14 -> {
                val fragmentWrapper = p as ScreenFragmentWrapper
                val webThis = target as Ref.ObjectRef<*>
                val screenStack = extra as ScreenStack
                return Unit
            }
            else -> {
                // p must be a non-null Throwable, because otherwise the cast throws and the unlock
                // below never runs.
                val cause = p as Throwable
                // Releases the mutex lock without an owner
                (target as kotlinx.coroutines.sync.Mutex).unlock(null)
                return Unit
            }
        }
    }
}
