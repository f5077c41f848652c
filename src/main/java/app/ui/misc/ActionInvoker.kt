/*
 * Implements one reusable callback whose integer type code picks among unrelated handlers:
 * code-task history clicks, community report and like actions, attachment filtering and removal,
 * quick-tool registration, busy-state updates, collection renaming and space-file deletion. Each
 * branch casts the two captured values and the invocation argument to the types it expects. An
 * invoker whose type does not match its captured objects therefore throws ClassCastException when
 * invoked. Each branch ends by returning Unit.
 */
package app.ui.misc

import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.community.list.CommunityArticleAdapter
import app.community.list.CommunityListAdapter
import app.databinding2.NotebookBinding
import app.registry.ServiceRegistry
import attachment.AttachmentItem
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.account.impl.login.verifycode.BranchedCallback
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityLikeToggle
import cn.pelrodor.ai.config.api.model.Mode
import cn.pelrodor.ai.home.api.model.CodeTaskStatus
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.ui.attachment.contract.AttachmentPanelViewDelegate
import cn.pelrodor.ai.home.impl.ui.binder.PhoneItemBinder
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import com.ut.mini.UTAnalytics
import event.CollectionRenamedEvent
import org.greenrobot.eventbus.EventBus
import tracking.TrackingHelper
import attachmentconfig.AttachmentTypes
import web.bridge.WebNavigator

// Shared callback whose behaviour is selected by [type]; [view0] and [view1] are the captured values.
class ActionInvoker(
    val view0: Any?,
    val type: Int,
    val view1: Any?
) :
    (Any?) -> Any {
    /**
     * Any code outside 0 to 8 falls through to the space-file deletion branch, which casts the
     * argument to Boolean.
     */
    override fun invoke(p1: Any?): Any {
        when (type) {
            0 -> {
                val holder = view0 as CodeTaskHistoryBinder.CodeHistoryViewHolder
                // Nothing happens when the holder has no click handler; otherwise the handler gets
                // the item, whether its status is PROCESSING, and its code environment.
                holder.onClick?.let { onClick ->
                    val item = view1 as CodeTaskHistoryBinder.CodeHistoryItem
                    onClick.invoke(item, item.status == CodeTaskStatus.PROCESSING, item.codeEnv)
                }
            }
            1 -> {
                val fragment = view0 as CommunityCategoryFragment
                val item = view1 as CommunityArticleAdapter.ArticleItem
                val webNavigator =
                    ServiceRegistry.firstOf(WebNavigator::class.java)
                val context = fragment.requireContext()
                // A null user id is replaced with an empty string, and the document id fills both
                // the first and the third argument.
                val url =
                    fragment.eventReceiver.buildReportUrl(item.bean.docId, item.bean.userId ?: "", item.bean.docId)
                webNavigator.openWebPage(
                    context,
                    url,
                    "",
                    false,
                    extras = bundleOf("statusLightColor" to "#F6FCFF", "statusDarkColor" to "#181822")
                )
            }
            // The argument is the new like state; only this item's row is refreshed, with the
            // update_status payload, and nothing is refreshed when the adapter is null.
            2 -> {
                (view0 as CommunityArticleAdapter.ArticleItem).toggleLike(p1 as Boolean)
                (view1 as LoadMoreAdapter?)?.notifyItemChanged((view0.position), "update_status")
            }
            3 -> {
                val item = p1 as CommunityListAdapter.CommunityReportItem
                val adapter = view1 as LoadMoreAdapter
                val fragment = view0 as CommunityContainerFragment
                // The toggle for the reported item, built with the fragment and adapter, is handed
                // to doAfterLogin rather than run directly.
                fragment.doAfterLogin(CommunityLikeToggle(fragment, item, adapter))
            }
            4 -> {
                // Filters the caller's list in place: candidates come from the shared view model's
                // current upload items and are removed from the argument list by equality.
                val p1Casted = p1 as MutableList<AttachmentItem>
                val binder = view0 as MainFragment
                val enabledAttachments = binder.getSharedViewModel().attachmentContract.uploadItems.value
                val mode = view1 as Mode?

                // Drop attachments whose type the selected mode does not accept.
                if (enabledAttachments != null) {
                    // An item counts as unsupported only when the mode declares a file-type list
                    // that lacks the item's type; a null mode or a null list removes nothing.
                    val unsupported = enabledAttachments.filter { item ->
                        val fileTypes = mode?.uploadConfig?.fileTypes
                        fileTypes != null && !fileTypes.contains(item.attachment.attachmentType?.type ?: "")
                    }
                    for (item in unsupported) {
                        p1Casted.remove(item)
                    }
                }

                // A null mode makes both comparisons false, so this second filter runs only for a
                // mode with one of the two listed app codes.
                if (mode?.appCode == "" || mode?.appCode == "SEARCH_CHATBOT") {
                    binder.getSharedViewModel().attachmentContract.uploadItems.value?.let { attachments ->
                        val blocked = attachments.filter {
                            // The extension is the text after the last dot, lower-cased, or empty
                            // when there is no dot; for example notes.PDF gives pdf, which is then
                            // checked against AttachmentTypes.EXTENSIONS.
                            it.attachment.fileInfo.fileName.substringAfterLast('.', "").lowercase() in AttachmentTypes.EXTENSIONS
                        }
                        for (item in blocked) {
                            p1Casted.remove(item)
                        }
                    }
                }
            }
            5 -> {
                val uploadManager = p1 as MutableList<AttachmentItem>
                val item = view0 as AttachmentItem
                uploadManager.remove(item)
                val binder = view1 as AttachmentPanelViewDelegate
                // The job is cancelled before its map entry is removed, because the job is looked
                // up through that map; the stored upload response is then cleared by file id.
                binder.uploadJobs[item]?.cancel()
                binder.uploadJobs.remove(item)
                binder.model.attachmentContract.uploadResponses.remove(item.attachment.fileId)
            }
            6 -> {
                (view0 as QuickToolsContract).registerQuickToolClickEvent(
                    PhoneItemBinder.Item::class.java,
                    CallbackDispatcher(view1 as BaseFragment, 10)
                )
            }
            7 -> {
                val quickToolsViewModel = view1 as QuickToolsViewModel
                // Posts true only when the model is busy, voice input is not explicitly allowed
                // and the page is TEXT_MESSAGE; for example busy true, voice allowed null and
                // TEXT_MESSAGE give true, while any other page mode gives false.
                val pageMode = p1 as PageMode
                (view0 as MutableLiveData<Boolean>).postOrSetValue(
                    quickToolsViewModel.isBusy.value == true &&
                    quickToolsViewModel.isVoiceInputAllowed.value != true &&
                    pageMode == PageMode.TEXT_MESSAGE
                )
            }
            8 -> {
                // On success view1 holds the new name, which is broadcast with the collection id
                // over EventBus and also written into the header title.
                if (p1 as Boolean) {
                    ToastUtils.showToastText("修改成功")
                    EventBus.getDefault().post(
                        CollectionRenamedEvent(
                            (view0 as NotebookFragment).getCollectionId2(),
                            view1 as String
                        )
                    )
                    ((view0 as NotebookFragment).binding as NotebookBinding).nbHeaderTitle.setText(view1 as String)
                } else {
                    ToastUtils.showToastText("修改失败，请重试")
                }
            }
            else -> {
                // false starts deletion through the shared view model with a callback built from
                // the file item and the fragment; true only sends a spaces content_delete_cancel
                // tracking hit.
                if (!(p1 as Boolean)) {
                    (view0 as SpacesSearchFileFragment).getSharedViewModel().deleteFile(view1 as SpaceFileAdapter.SpaceFileItem,
                        BranchedCallback(view1, 8, view0))
                } else {
                    // The common parameters are copied into an insertion-ordered map, each entry
                    // is set on the hit builder, and then the hit is sent.
                    val params = TrackingEvent.buildCommonParams().toMap(LinkedHashMap())
                    val builder = TrackingHelper.buildControlHit(params, "spaces", "content_delete_cancel")
                    for (entry in params.entries) {
                        android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                    }
                    UTAnalytics.getInstance().defaultTracker.send(builder.build())
                }
            }
        }
        return Unit
    }
}
