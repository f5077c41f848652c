/*
 * DispatchingLambda is one callback object that runs one of several unrelated handlers, chosen by
 * the branch number given at construction. The two stored arguments and the invocation argument p1
 * are cast to whatever types that branch expects. The handlers react to attachment picks, space
 * file uploads and renames, version-check configs, temporary-activity routing, list refresh status
 * and JavaScript bridge replies. Several handlers write to LiveData through postOrSetValue, post
 * work to MainThread.mainHandler, or look services up through ServiceRegistry.firstOf. One branch
 * reads and updates VersionChecker.promptDatePref, which is shared with other code.
 */
package cn.pelrodor.ai.config.impl.version

import android.os.Bundle
import android.view.View
import androidx.camera.core.CameraState
import androidx.camera.view.PreviewView
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import push.message.PushNotifier
import app.task.ActivityCallback
import app.task.SwitchTask
import app.ui.misc.ActionDispatcher
import app.ui.misc.HistoryAdapter
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.view.CommonSwitch
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.config.api.model.Config
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.ui.binder.AppBuilderItemBinder
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import cn.pelrodor.ai.scan.impl.ui.DelayedRefreshAction
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import cn.pelrodor.ai.spaces.impl.model.file.SpaceFileBean
import cn.pelrodor.ai.spaces.impl.ui.SpaceAnswerFragment
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import com.drakeet.multitype.MultiTypeAdapter
import app.web2.JsReplyTask
import com.mrousavy.camera.core.CameraSession
import com.mrousavy.camera.react.CameraView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.scan.launcher.ScanLauncher
import app.web.bridge.JsCallResult
import app.web2.JsBridge
import kotlin.jvm.internal.Ref
import community.DocKey
import app.registry.ServiceRegistry
import notebook.nav.NotebookNavigator
import functions.Callback1
import app.ui.base.BaseActivity
import app.event.SpaceUploadCallback
import attachment.AttachmentActions
import app.init.AppBootstrap
import app.home.mode.ModeManager

// Shared callback whose behaviour is selected by [branch].
class DispatchingLambda(val firstArg: Any?, val branch: Int, val secondArg: Any?) : Callback1<Any?, Any?> {

    /**
     * Takes its arguments in reverse order and fixes the branch to 12, so the text becomes
     * secondArg and the activity becomes firstArg.
     */
    constructor(secondArg: String, firstArg: BaseActivity) : this(firstArg, 12, secondArg)

    /**
     * Each branch casts firstArg, secondArg and p1 to the types it expects, so pairing a branch
     * number with other argument types throws ClassCastException. All branches return Unit. Any
     * unlisted branch inverts the switch's
     * checked state, treating null as false, and passes it to firstArg if that is not null.
     */
    override fun invoke(p1: Any?): Any? {
        when (branch) {
            5 -> {
                // On every call the icons are hidden. Only the first call clears firstLaunch and
                // schedules the history session 200 ms later, so later calls never queue a second
                // open.
                val pageReady = firstArg as SpaceAnswerFragment
                pageReady.hideIcons()
                if (pageReady.firstLaunch) {
                    pageReady.firstLaunch = false
                    MainThread.mainHandler.postDelayed({ pageReady.openHistorySession(secondArg as SpaceUploadCallback) }, 200)
                }
            }
            1 -> {
                val clickAttachItem = firstArg as AttachmentPanelViewDelegate
                // With no upload slots left, no picker opens; uploadRunnable is run after 500 ms
                // instead.
                if (clickAttachItem.remainingUploadSlots() <= 0) {
                    MainThread.mainHandler.postDelayed(clickAttachItem.uploadRunnable, 500)
                } else {
                    val attachmentType = secondArg as AttachmentType
                    // The picker may be absent for this type, and then each pick call below is
                    // skipped by the safe call.
                    val it = clickAttachItem.pickers[attachmentType]
                    if (attachmentType == AttachmentType.SPACE_FILE) {
                        // Space files skip the mode's extension config, and only the number of
                        // remaining slots limits the selection.
                        it?.pick(AcceptFileTypes(maxItemCount = clickAttachItem.remainingUploadSlots()))
                    } else {
                        val uploadConfig = ModeManager.findMode().uploadConfig
                        val type = attachmentType.type
                        // The extension list comes from the first fileExtensions entry whose type
                        // matches. A missing upload config, a missing entry or an empty list all
                        // end in the toast below.
                        val supportTypes = uploadConfig?.fileExtensions?.find { uploadTypeExtension -> uploadTypeExtension.type == type }?.supportTypes ?: emptyList()
                        if (supportTypes.isEmpty()) {
                            ToastUtils.showToast(R.string.servie_not_available)
                        } else {
                            when (attachmentType) {
                                // The remaining slot count is read again here and passed with the
                                // allowed extensions, so the picker is limited to both.
                                AttachmentType.FILE, AttachmentType.CODE_FILE, AttachmentType.PHOTO, AttachmentType.CODE_PHOTO, AttachmentType.CAMERA, AttachmentType.CODE_CAMERA -> it?.pick(AcceptFileTypes(supportTypes, clickAttachItem.remainingUploadSlots()))
                                // A video call also needs a non-empty extension list for its type,
                                // because it sits behind the same check.
                                AttachmentType.VIDEO_CALL -> ServiceRegistry.firstOf(AttachmentActions::class.java).startVideoCallWithPermissions(clickAttachItem.requireFragment().requireContext(), 1)
                                else -> {
                                }
                            }
                        }
                    }
                }
            }
            3 -> {
                // The LiveData in firstArg receives true only for VOICE_MESSAGE and false for
                // every other mode.
                val isVoice = p1 as PageMode
                @Suppress("UNCHECKED_CAST")
                (firstArg as MutableLiveData<Boolean>).postOrSetValue(isVoice == PageMode.VOICE_MESSAGE)
            }
            6 -> {
                // p1 is the new file name, and a null name leaves the list unchanged.
                val fileName = p1 as String?
                if (fileName != null) {
                    val viewModel = (firstArg as SpacesFragment).getSharedViewModel()
                    // The !! throws if the clicked item has no fileBean.
                    val fileBean = (secondArg as SpaceFileAdapter.SpaceFileItem).fileBean!!
                    val target = (fileBean.contentId)
                    val items = viewModel.adapter.items
                    // The adapter entry is matched by contentId, not by identity, so the
                    // replacement targets whichever list item currently holds this content.
                    val existingItem = items.filterIsInstance<SpaceFileAdapter.SpaceFileItem>().find { spaceFileItem -> spaceFileItem.fileBean?.contentId == target }
                    if (existingItem != null) {
                        val pageMode = viewModel.pageMode
                        // With no current space, an empty space id is used.
                        val mutableList = (viewModel.currentSpace.value?.spaceId ?: "")
                        // The name is split at the last dot, so "report.v2.pdf" gives the name
                        // "report.v2" and the type "pdf".
                        val name = fileName.substringBeforeLast(".", fileName)
                        val type = fileName.substringAfterLast(".")
                        // The new item copies the existing item's fileBean with only fileName
                        // changed. It is marked UPLOAD_SUCCESS before it replaces the old item in
                        // the view model.
                        val newItem = SpaceFileAdapter.SpaceFileItem(pageMode, SpaceFileAttachment(mutableList, name, type), existingItem.fileBean?.copy(fileName = fileName), null)
                        newItem.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                        viewModel.replaceItem(existingItem, newItem)
                    }
                }
            }
            7 -> {
                // A null SpaceFileBean means the upload failed.
                val spaceFile = p1 as SpaceFileBean?
                val updateUploadStatus = (firstArg as SpaceFileAdapter.SpaceFileItem).status
                // The item's status is set before the dispatcher runs, so observers already see
                // success or failure when it receives the result.
                if (spaceFile != null) {
                    updateUploadStatus.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                } else {
                    ToastUtils.showToast(R.string.spaces_upload_file_failed)
                    updateUploadStatus.postOrSetValue(IUploadItem.Status.UPLOAD_FAILED)
                }
                (secondArg as CallbackDispatcher).invoke(spaceFile)
            }
            0 -> {
                val config = p1 as Config?
                val versionCheck = config?.versionCheck
                // A config without versionCheck shows nothing.
                if (versionCheck != null) {
                    val updateFlag = versionCheck.updateFlag
                    if (updateFlag == 0) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // With flag 0 the dialog waits until cycle milliseconds have passed since
                        // the last prompt. With cycle 86400000 and a last prompt 90000000 ms ago,
                        // the difference is at least the cycle, so the dialog shows and the time
                        // is saved.
                        if (currentTimeMillis - VersionChecker.promptDatePref >= versionCheck.cycle) {
                            VersionChecker.showUpdateDialog(firstArg as BaseActivity, versionCheck, secondArg as ActionDispatcher, false)
                            // The timestamp is saved only after a dialog was shown, so skipped
                            // checks do not restart the wait.
                            VersionChecker.promptDatePref = currentTimeMillis
                        }
                    } else if (updateFlag == 1) {
                        // Flag 1 shows the dialog on every config, with true instead of false and
                        // no time check. Any other flag shows nothing.
                        VersionChecker.showUpdateDialog(firstArg as BaseActivity, versionCheck, secondArg as ActionDispatcher, true)
                    }
                }
            }
            2 -> {
                (firstArg as QuickToolsContract).registerQuickToolClickEvent(AppBuilderItemBinder.Item::class.java, CallbackHandler(secondArg as BaseFragment, 8))
            }
            4 -> {
                val bundle = firstArg as Bundle
                val activity = secondArg as TempActivity
                // A missing tempType falls to the else branch below, which clears notifications
                // and does not finish the activity.
                val tempType = bundle.getString("tempType")
                when (tempType) {
                    "scanlogin" -> ServiceRegistry.firstOf(ScanLauncher::class.java).goScanLogin(activity, bundle.getString("device") ?: "", bundle.getString("location") ?: "", bundle.getString("qrCodeId") ?: "", SwitchTask(activity, 18), DelayedRefreshAction(activity))
                    "appbuilder" -> {
                        // For appbuilder the activity finishes straight after starting SDK init.
                        // The scanlogin path does not finish it here.
                        ServiceRegistry.firstOf(AppBootstrap::class.java).initSdk(activity, bundle.getString("androidBundleUrl") ?: "")
                        activity.finish()
                    }
                    "route" -> when (bundle.getString("path")) {
                        "knowledge" -> {
                            val shareId = bundle.getString("shareId") ?: ""
                            // A missing or empty shareId finishes the activity and does not open
                            // the share.
                            if (shareId.length > 0) {
                                ServiceRegistry.firstOf(NotebookNavigator::class.java).share(activity, shareId, jump = ActivityCallback(activity, 20))
                            } else {
                                activity.finish()
                            }
                        }
                        "message" -> {
                            // A path not listed here does nothing and leaves the activity open.
                            ServiceRegistry.firstOf(AccountApi::class.java).launchAuthPage(activity, bundle.getString("type") ?: "")
                            activity.finish()
                        }
                        "publish" -> {
                            ServiceRegistry.firstOf(DocKey::class.java).startPublishTask(activity)
                            activity.finish()
                        }
                    }
                    else -> ServiceRegistry.firstOf(PushNotifier::class.java).clearNotifications(activity)
                }
            }
            12 -> {
                // The hot query text is passed as a dialog argument with hotType "hot", and the
                // dialog is shown under the tag "HotDialog".
                val dialog = MagicShareDialog()
                dialog.arguments = bundleOf("hotQuery" to (secondArg as String), "hotType" to "hot")
                dialog.showIfAbsent(firstArg as BaseActivity, "HotDialog", false)
            }
            10 -> {
                // The whole list is swapped and the adapter is notified of a full change, not of
                // per-item changes.
                val adapter = firstArg as MultiTypeAdapter
                @Suppress("UNCHECKED_CAST")
                adapter.items = secondArg as List<Any>
                adapter.notifyDataSetChanged()
            }
            14 -> {
                val loadStatus = p1 as ListViewModel.LoadStatus?
                if (loadStatus != null) {
                    val view = firstArg as HistoryView
                    // A null status is ignored. Refresh outcomes also show the list, hide loading
                    // and finish the refresh layout.
                    if (loadStatus == ListViewModel.LoadStatus.IDLE || loadStatus == ListViewModel.LoadStatus.LOAD_MORE) {
                        // IDLE and LOAD_MORE only re-enable the popup window and leave the other
                        // views untouched.
                        view.canShowPopupWindow = true
                    }
                    if (loadStatus == ListViewModel.LoadStatus.REFRESH_SUCCESS || loadStatus == ListViewModel.LoadStatus.REFRESH_FAILED) {
                        view.historyList?.visibility = View.VISIBLE
                        view.canShowPopupWindow = true
                        view.loadingView?.visibility = View.GONE
                        (secondArg as SmartRefreshLayout).finishRefresh()
                        // The empty placeholder depends on the list adapter's item count after the
                        // refresh. With zero items it is shown, otherwise it is hidden.
                        if (view.historyList?.adapter?.itemCount == 0) {
                            view.llEmpty?.visibility = View.VISIBLE
                        } else {
                            view.llEmpty?.visibility = View.GONE
                        }
                        // Every history item is flagged for both the hide and the show animation.
                        // Entries of other types are skipped.
                        view.historyViewModel.adapter.items?.filterIsInstance<HistoryAdapter.HistoryItem>()?.forEach { item ->
                            item.needsHideAnim = true
                            item.needsShowAnim = true
                        }
                    }
                }
            }
            11 -> {
                val data = p1 as JsCallResult
                val bridge = firstArg as JsBridge
                // The reply is posted to the web view only while the bridge still has one,
                // otherwise the result is dropped.
                val webView = bridge.webViewRef?.get()
                if (webView != null) {
                    webView.post(JsReplyTask(bridge, data, secondArg as String))
                }
            }
            else -> {
                // secondArg must be a CommonSwitch. A null checked state counts as false, so the
                // callback receives true, and a null callback is skipped.
                @Suppress("UNCHECKED_CAST")
                (firstArg as Callback1<Boolean, Any?>?)?.invoke(!((secondArg as CommonSwitch).checked ?: false))
            }
        }
        // Callback1 returns a value, so every branch ends by returning Unit.
        return Unit
    }
}
