/*
 * Turns several unrelated callbacks into one Function1, whose behaviour is chosen by an integer
 * case index fixed at construction. The receiver object and one extra argument are captured at the
 * same time. When the callback fires, invoke gets a single value and routes it to the branch for
 * that index. That branch casts the captured owner, the payload and the value to its own types,
 * then updates UI state, view models or adapters, or calls the share SDK or the event bus. A
 * private extension on CommunityContainerFragment backs the favourite toggle, and two ViewBinding
 * extensions expose the filter views. The index and the captured objects must be built together,
 * because every cast is checked only at run time.
 */
package cn.pelrodor.ai.community.impl.ui.community

import android.app.Activity
import android.net.Uri
import android.view.View
import androidx.lifecycle.MutableLiveData
import app.community.list.CommunityListAdapter
import app.ui.widget.OptionModel
import app.ui.widget.SingleOptionView
import cn.pelrodor.ai.chat.api.attachment.SpaceFileAttachment
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.content.api.ContentStatus
import cn.pelrodor.ai.content.impl.MyContentContainerFragment
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.binder.CliItemBinder
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContract
import cn.pelrodor.ai.home.impl.ui.quicktools.ToolInvokeAction
import cn.pelrodor.ai.home.impl.viewmodel.QuickToolsViewModel
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesManageSheet
import cn.pelrodor.ai.share.api.ability.HotModel
import cn.pelrodor.ai.share.impl.ability.HotAdapter
import cn.pelrodor.ai.share.impl.ability.ShareDelegate
import cn.pelrodor.ai.spaces.impl.ui.binder.IUploadItem
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.xingin.xhssharesdk.core.XhsShareSdk
import com.xingin.xhssharesdk.model.sharedata.XhsImageInfo
import com.xingin.xhssharesdk.model.sharedata.XhsImageResourceBean
import com.xingin.xhssharesdk.model.sharedata.XhsNote
import app.event.RefreshSpaceEvent
import org.greenrobot.eventbus.EventBus

/**
 * Used by branch 0. It hands the shared view model a completion lambda, so the row at the item's
 * layout position is redrawn only after the toggle call finishes.
 */
private fun CommunityContainerFragment.toggleFavorite(adapter: LoadMoreAdapter, item: CommunityListAdapter.CommunityReportItem) {
    // The server toggles the favourite; the row is redrawn once it answers.
    getSharedViewModel().toggleFavorite(item) { adapter.notifyItemChanged(item.layoutPosition) }
}

/**
 * Shared callback that runs one of several actions, chosen by [caseIndex], on [owner] and [payload].
 */
class CommunityActionHandler(
    val owner: Any?,
    val caseIndex: Int,
    val payload: Any?,
) : Function1<Any?, Any?> {
    /**
     * Every branch returns Unit. Each branch casts owner,
     * payload and value to its own types, so a mismatched caseIndex throws ClassCastException.
     */
    override fun invoke(value: Any?): Any? {
        // Any index outside 0..7, negatives included, falls into the else branch, which reads the
        // value as a list load status.
        when (caseIndex) {
            0 -> {
                val item = value as CommunityListAdapter.CommunityReportItem
                val adapter = payload as LoadMoreAdapter
                val fragment = owner as CommunityContainerFragment
                // The favourite toggle runs inside doAfterLogin, so it goes through the fragment's
                // login gate rather than running directly.
                fragment.doAfterLogin({
                    fragment.toggleFavorite(adapter, item)
                })
                return Unit
            }

            1 -> {
                // A null selection keeps the previous selectedFilter, so the branch redraws
                // whatever filter is current.
                val selected = value as OptionModel?
                (owner as MyContentContainerFragment).run {
                    selected?.let { selectedFilter = it }
                    // A missing filter and the ALL status both reset the view: default label,
                    // light_8 tint and an empty status filter. For example, a selection whose tag
                    // equals ContentStatus.ALL.code clears the filtering rather than filtering by
                    // that code.
                    if (selectedFilter == null || selectedFilter?.tag == ContentStatus.ALL.code) {
                        binding.tvFilter?.text = AppUtils.getStringFormatted(R.string.filter)
                        val colorUnSelected = AppUtils.getAppColor(R.color.light_8)
                        binding.tvFilter?.setTextColor(colorUnSelected)
                        binding.filterButton?.setColorFilter(colorUnSelected)
                        applyStatusFilter("")
                        (payload as SingleOptionView).removeFromParent()
                        filterPopup = null
                        return Unit
                    }
                    val colorBrand = AppUtils.getAppColor(R.color.brand_l)
                    // A selected filter with a null title still shows the default filter label,
                    // but in the brand colour.
                    binding.tvFilter?.text = selectedFilter?.title ?: AppUtils.getStringFormatted(R.string.filter)
                    binding.tvFilter?.setTextColor(colorBrand)
                    binding.filterButton?.setColorFilter(colorBrand)
                    // A null tag becomes an empty string, the same value the reset path passes.
                    applyStatusFilter(selectedFilter?.tag.orEmpty())
                    (payload as SingleOptionView).removeFromParent()
                    filterPopup = null
                }
                return Unit
            }

            2 -> {
                // The value is ignored here. The branch registers, for CLI items, a
                // ToolInvokeAction built from the captured fragment and the code 0.
                val fragment = payload as BaseFragment
                (owner as QuickToolsContract).registerQuickToolClickEvent(
                    CliItemBinder.Item::class.java,
                    ToolInvokeAction(
                        fragment,
                        0
                    ))
                return Unit
            }

            3 -> {
                val hasImage = value as Boolean
                (payload as QuickToolsViewModel).run {
                    // A missing page mode counts as TEXT_MESSAGE.
                    val mode = pageMode.value ?: PageMode.TEXT_MESSAGE
                    // Send is enabled only when voice input is not allowed, the mode is
                    // TEXT_MESSAGE and hasImage is true. For example, with isVoiceInputAllowed
                    // null, a null mode and hasImage true, the owner LiveData gets true; any other
                    // mode gives false.
                    val sendEnabled = if (isVoiceInputAllowed.value != true && mode == PageMode.TEXT_MESSAGE) hasImage else false
                    (owner as MutableLiveData<Boolean>).postOrSetValue(sendEnabled)
                }
                return Unit
            }

            4 -> {
                // The value reports whether deleting the sources listed in owner succeeded. On
                // success the toast shows the count taken from ids.size.
                if (value as Boolean) {
                    val ids = owner as List<String>
                    val sheet = payload as SourcesManageSheet
                    ToastUtils.showToastText(sheet.getString(cn.pelrodor.ai.notebook.impl.R.string.nb_delete_sources_success, ids.size))
                    val adapter = sheet.adapter
                    // The ids go into a set for lookups. A source without a contentId is compared
                    // as an empty string, so it is removed only if the ids include an empty
                    // string.
                    val removeIds = ids.toSet()
                    val selectedIds = adapter.selectedIds
                    selectedIds.removeAll(removeIds)
                    val sources = adapter.sources
                    sources.removeAll { (it.contentId ?: "") in removeIds }
                    // The whole list is redrawn because rows may be removed from anywhere. The
                    // selection callback then gets the remaining selected count and source count.
                    adapter.notifyDataSetChanged()
                    adapter.onSelectionChanged(selectedIds.size, sources.size)
                    // sourceFactory runs, when set, after the local removal. The sheet closes once
                    // no sources remain.
                    sheet.sourceFactory?.invoke()
                    if (sheet.adapter.sources.size == 0) sheet.dismiss()
                } else {
                    // On failure only a toast is shown, and the adapter and the selection are left
                    // untouched.
                    ToastUtils.showToastText("删除失败，请重试")
                }
                return Unit
            }

            5 -> {
                // Passes the hot model's key and the URL from value to the adapter's verify
                // callback. Nothing happens if no callback is set.
                val baseWebUrl = value as String
                val adapter = owner as HotAdapter
                payload as HotModel
                adapter.onVerifyCallback?.invoke(payload.key, baseWebUrl)
                return Unit
            }

            6 -> {
                // Builds a note with the title and content from the delegate's share params, or
                // null for each if no params are set, and a single image at the given uri.
                val uri = value as Uri
                val note = XhsNote()
                val title = (owner as ShareDelegate).shareParams?.title
                note.setTitle(title)
                val content = (owner as ShareDelegate).shareParams?.content
                note.content = content
                val list = ArrayList<XhsImageResourceBean>()
                list.add(XhsImageResourceBean(uri))
                note.setImageInfo(XhsImageInfo(list))
                // The SDK share callback is set to null before shareNote is called with the
                // payload activity.
                XhsShareSdk.setShareCallback(null)
                XhsShareSdk.shareNote(payload as Activity, note)
                return Unit
            }

            7 -> {
                // A null title means no rename took place, so nothing is refreshed.
                val newTitle = value as String? ?: return Unit
                val fileVm = owner as SpacesSearchFileFragment
                // A RefreshSpaceEvent carrying the current query, or an empty string if it is
                // null, is posted before the local lists are patched. The fileBean!! on the next
                // lines throws if the item has no file.
                EventBus.getDefault().post(RefreshSpaceEvent(fileVm.getSharedViewModel().query ?: ""))
                val item = payload as SpaceFileAdapter.SpaceFileItem
                val renamedFile = item.fileBean!!
                val contentId = renamedFile.contentId
                val files = fileVm.getSharedViewModel().files
                // Only the first file with the same contentId is replaced by a renamed copy. If
                // none matches, the files list stays as it is.
                val oldFile = files.firstOrNull { it.contentId == contentId }
                if (oldFile != null) {
                    files[files.indexOf(oldFile)] = oldFile.copy(
                        fileName = newTitle
                    )
                }
                // 同步新名称到列表中对应的文件项，并标记为上传成功
                fileVm.getSharedViewModel().adapter.items.filterIsInstance<SpaceFileAdapter.SpaceFileItem>().firstOrNull { it.fileBean?.contentId == contentId }?.let { target ->
                    val suffix = newTitle.substringBeforeLast(".", newTitle)
                    // For a title such as report.pdf, suffix holds "report" and name holds "pdf".
                    // A title without a dot puts the whole title in both.
                    val name = newTitle.substringAfterLast(".")
                    val newFileAttachment = target.fileBean?.copy(
                        fileName = newTitle
                    )
                    // A new item is built instead of changing target. It uses the shared view
                    // model's page mode, an attachment made from the query and the split title,
                    // and the renamed file.
                    val uploadItem = SpaceFileAdapter.SpaceFileItem(
                        fileVm.getSharedViewModel().pageMode,
                        SpaceFileAttachment(fileVm.getSharedViewModel().query ?: "", suffix, name),
                        newFileAttachment
                    )
                    // The status is set to UPLOAD_SUCCESS before replaceItem swaps the new item in
                    // for target.
                    uploadItem.status.postOrSetValue(IUploadItem.Status.UPLOAD_SUCCESS)
                    fileVm.getSharedViewModel().replaceItem(target, uploadItem)
                }
                return Unit
            }

            else -> {
                // A null status does nothing.
                val status = value as ListViewModel.LoadStatus? ?: return Unit
                when (status) {
                    // Only when a load-more attempt has ended, whether it failed or succeeded, is
                    // the history list shown and the refresh layout's load-more indicator stopped.
                    // Other statuses are ignored.
                    ListViewModel.LoadStatus.LOAD_MORE_FAILED, ListViewModel.LoadStatus.LOAD_MORE_SUCCESS -> {
                        (owner as HistoryView).historyList?.visibility = View.VISIBLE
                        (payload as SmartRefreshLayout).run { finishLoadMore() }
                    }
                    else -> Unit
                }
                return Unit
            }
        }
    }
}

/** The filter label and icon of MyContentContainerFragment's binding (branch 1). */
private val androidx.viewbinding.ViewBinding.tvFilter: android.widget.TextView
    get() = (this as content.databinding.ContentContainerBinding).tvFilter

/**
 * Both extensions cast any binding to ContentContainerBinding, so they throw ClassCastException on
 * any other binding.
 */
private val androidx.viewbinding.ViewBinding.filterButton: android.widget.ImageView
    get() = (this as content.databinding.ContentContainerBinding).filterButton
