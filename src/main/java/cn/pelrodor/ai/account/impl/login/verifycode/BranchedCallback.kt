/*
 * Dispatches one Function1 callback to one of ten bodies chosen by index, covering
 * verification-code, community, home chat, spaces file and search-history screens. Each branch
 * casts value, owner and captured to the types it expects, so whoever creates a BranchedCallback
 * must pair the index with matching objects. Otherwise the first failing cast throws. Branches 5
 * to 8 send a tracking event before updating the UI, so the event goes out whatever the result.
 * The three constructor fields are the only state, and nothing changes between calls.
 */
package cn.pelrodor.ai.account.impl.login.verifycode

import android.util.Log
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import app.ui.base.BaseActivity
import web.bridge.WebNavigator
import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.ui.list.EmptyState
import cn.pelrodor.ai.common.ui.list.ListViewModel
import cn.pelrodor.ai.common.ui.list.LoadMoreAdapter
import cn.pelrodor.ai.common.ui.list.LoadingState
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.postOrSetValue
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.community.impl.ui.community.ToggleLikeAction
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.home.impl.viewmodel.HomeChatViewModel
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditFileNameDialogFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import app.community.list.CommunityArticleAdapter as ArticleAdapter
import app.community.list.CommunityListAdapter as ReportAdapter
import app.event.RefreshSpaceEvent
import app.listener.StatusListener
import ui.main.PodcastPlayerListener
import app.registry.ServiceRegistry
import ui.webselection.DocumentHost

/**
 * Callback whose body is chosen by [index]; [owner] and [captured] are the values
 * the chosen branch works on.
 */
class BranchedCallback<T>(
    @JvmField val owner: Any?,
    @JvmField val index: Int,
    @JvmField val captured: Any?
) : Function1<T, Unit> {
    /**
     * The type of value depends on index, and none of the casts is checked against T. An index
     * outside 0..8, including a negative one, runs the else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: T) {
        when (index) {
            0 -> {
                val checkId = value as String
                ToastUtils.showToast(R.string.code_send_success)
                // owner may be null, and the parent is notified only if it implements
                // StatusListener. The success toast is shown even when no parent hears the result.
                val fragment = owner as BaseFragment?
                val parent = fragment?.parentFragment as? StatusListener
                // Result code 2 carries the phone number, which captured must hold as a String,
                // and the checkId returned by the send call.
                parent?.onResult(
                    2,
                    bundleOf("phoneNumber" to captured as String, "checkId" to checkId)
                )
            }
            1 -> {
                val loginData = value as LoginData
                // Nothing opens if the fragment has no activity or its activity is not a
                // BaseActivity.
                val activity = (owner as CommunityCategoryFragment).activity as? BaseActivity
                if (activity != null) {
                    // The link is the WebNavigator base URL plus /articles/, the docId and
                    // version=2.0; docId 42 gives base/articles/42?version=2.0. The dialog options
                    // turn on copy and turn off space download and save.
                    ServiceRegistry.firstOf(DocumentHost::class.java).openLink(
                        activity,
                        "${ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()}/articles/${(captured as ArticleAdapter.ArticleItem).bean.docId}?version=2.0",
                        bundleOf("dialogCopy" to true, "dialogSpaceDownload" to false, "dialogSave" to false),
                        ""
                    )
                }
            }
            2 -> {
                val itemInfo = value as ArticleAdapter.ArticleItem
                val fragment = owner as CommunityCategoryFragment
                val activity = fragment.activity
                if (activity is BaseActivity) {
                    // The like toggle is handed to doAfterLogin rather than run directly, and it
                    // gets the adapter passed in captured.
                    fragment.doAfterLogin(ToggleLikeAction(fragment, itemInfo, captured as LoadMoreAdapter))
                }
            }
            3 -> {
                val loginData = value as LoginData
                val activity = (owner as CommunityContainerFragment).activity as? BaseActivity
                if (activity != null) {
                    // Same flow as branch 1, but the path is /community/ followed by the report's
                    // contentId, with no version parameter.
                    ServiceRegistry.firstOf(DocumentHost::class.java).openLink(
                        activity,
                        "${ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()}/community/${(captured as ReportAdapter.CommunityReportItem).report?.contentId}",
                        bundleOf("dialogCopy" to true, "dialogSpaceDownload" to false, "dialogSave" to false),
                        ""
                    )
                }
            }
            4 -> {
                val inputEmpty = value as Boolean
                val viewModel = captured as HomeChatViewModel
                // A null page mode counts as TEXT_MESSAGE and a null busy flag counts as false.
                val mode = viewModel.pageMode.value ?: PageMode.TEXT_MESSAGE
                val isBusy = viewModel.isBusy.value ?: false
                (owner as MutableLiveData<Boolean>).postOrSetValue(!inputEmpty && mode == PageMode.TEXT_MESSAGE && isBusy)
            }
            5 -> {
                val success = value as Boolean
                val event = TrackingEvent("content_delete_confirm")
                // The owner list is joined with commas, so ids 3 and 7 give "3,7".
                event.addParam("content_ids", (owner as ArrayList<*>).joinToString(separator = ","))
                // succ is the reverse of the boolean: "0" on success and "1" on failure. Branches
                // 6, 7 and 8 do the same.
                event.addParam("succ", if (success) "0" else "1")
                event.sendControlHit("spaces")

                val fragment = captured as SpacesFragment
                if (success) {
                    ToastUtils.showToast(R.string.spaces_file_delete_success)
                    // On success the selection is cleared, then the list reloads, then the page
                    // mode returns to NORMAL, and then the podcast player is stopped.
                    fragment.getSharedViewModel().clearSelection()
                    fragment.getSharedViewModel().refresh(true)
                    fragment.getSharedViewModel().pageMode.postOrSetValue(cn.pelrodor.ai.spaces.impl.model.PageMode.NORMAL)
                    ServiceRegistry.firstOf(PodcastPlayerListener::class.java).stop()
                }
                // Runs on both outcomes, so the layout is reapplied after a failed delete as well.
                fragment.applyLayoutForState()
            }
            6 -> {
                val success = value as Boolean
                val event = TrackingEvent("content_delete_confirm")
                // Single-file delete: the key is content_id, not content_ids. A file item with no
                // fileBean sends a null id.
                event.addParam("content_id", (owner as SpaceFileAdapter.SpaceFileItem).fileBean?.contentId)
                event.addParam("succ", if (success) "0" else "1")
                event.sendControlHit("spaces")

                if (success) {
                    ToastUtils.showToast(R.string.spaces_file_delete_success)
                }
                (captured as SpacesFragment).refreshPageState()
            }
            7 -> {
                val success = value as Boolean
                val event = TrackingEvent("content_rename_confirm")
                event.addParam("succ", if (success) "0" else "1")
                event.sendControlHit("spaces")

                if (success) {
                    val dialog = owner as SpacesEditFileNameDialogFragment
                    // The new name is the base name from captured plus the dialog's suffix:
                    // "report" and "pdf" give "report.pdf". The dialog closes only on success; on
                    // failure it stays open and a toast is shown.
                    dialog.onNameConfirmed?.invoke("${captured as String}.${dialog.suffix}")
                    dialog.dismiss()
                } else {
                    ToastUtils.showToast(R.string.network_not_available)
                }
            }
            8 -> {
                val success = value as Boolean
                val event = TrackingEvent("content_delete_confirm")
                // Same tracking as branch 6, but for a file deleted from the search page.
                event.addParam("content_id", (owner as SpaceFileAdapter.SpaceFileItem).fileBean?.contentId)
                event.addParam("succ", if (success) "0" else "1")
                event.sendControlHit("spaces")

                val fragment = captured as SpacesSearchFileFragment
                if (success) {
                    ToastUtils.showToast(R.string.spaces_file_delete_success)
                    // The refresh event is posted only on success and carries the space the
                    // deleted file was in (the search page spans spaces, so it has no space id).
                    org.greenrobot.eventbus.EventBus.getDefault().post(RefreshSpaceEvent((owner as SpaceFileAdapter.SpaceFileItem).fileBean?.collectionId ?: ""))
                }
                // Runs on both outcomes: no items give EmptyState(), otherwise LoadingState.
                if (fragment.getSharedViewModel().adapter.items.isEmpty()) {
                    fragment.getSharedViewModel().listState.postOrSetValue(EmptyState())
                } else {
                    fragment.getSharedViewModel().listState.postOrSetValue(LoadingState())
                }
            }
            else -> {
                // status may be null. A null matches none of the checks below, so only the log
                // line runs.
                val status = value as ListViewModel.LoadStatus?
                val searchView = owner as SearchHistoryView
                Log.d("DBG", "status: $status, size: ${searchView.viewModel.adapter.items.size}")
                val layout = captured as SmartRefreshLayout

                if (status == ListViewModel.LoadStatus.REFRESH_SUCCESS || status == ListViewModel.LoadStatus.REFRESH_FAILED) {
                    (layout.context as? BaseActivity)?.dismissLoadingView()
                    // The refresh layout is shown and the content layout is toggled only while
                    // inputLiveData holds true. The refresh spinner is stopped in every case.
                    if (searchView.inputLiveData.value == true) {
                        searchView.binding?.refreshLayout?.setVisible()
                        // A null adapter makes itemCount null, which is not equal to 0, so the
                        // content layout is hidden.
                        val isEmpty = searchView.binding?.historyList?.adapter?.itemCount == 0
                        if (isEmpty) {
                            searchView.binding?.contentLayout?.rootView?.setVisible()
                        } else {
                            searchView.binding?.contentLayout?.rootView?.setGone()
                        }
                    }
                    layout.finishRefresh()
                }

                if (status == ListViewModel.LoadStatus.LOAD_MORE_FAILED || status == ListViewModel.LoadStatus.LOAD_MORE_SUCCESS) {
                    if (searchView.inputLiveData.value == true) {
                        searchView.binding?.refreshLayout?.setVisible()
                    }
                    // Stops the load-more footer on either load-more outcome. A refresh status
                    // never reaches this.
                    layout.finishLoadMore()
                }

                if (status == ListViewModel.LoadStatus.REFRESH_SUCCESS || status == ListViewModel.LoadStatus.LOAD_MORE_SUCCESS) {
                    // binding must be non-null here, or the !! throws.
                    val text = searchView.binding!!.searchInput.text?.toString() ?: ""
                    // After a successful refresh or load-more, the list is redrawn only while the
                    // search box has text.
                    if (text.isNotEmpty()) {
                        searchView.viewModel.adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }
}
