/*
 * One View.OnClickListener class serves many screens: the kind fixed at construction picks a
 * branch, and that branch casts target and extra to the types it expects. A mismatched pairing
 * throws ClassCastException only when the view is clicked. Branches open web pages or the notebook
 * viewer, show processing or upload dialogs, update the briefing sheet, switch the search screen
 * to multi-select, edit the search history, start the photo permission flow, or forward the click
 * to a popup dialog's own listener. Nothing is shared between instances; each click reads only the
 * three constructor fields and the clicked view.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import adapter.NotebookTaskAdapter
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import app.core.AppHolder
import app.ui.base.BaseActivity
import cn.pelrodor.ai.account.impl.login.verifycode.ActionInvoker
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.PhotoUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.discover.impl.ui.knowledgesearch.KnowledgeSearchView
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.CreationProcessingDialogFragment
import cn.pelrodor.ai.knowledgebase.impl.ui.recent.RecentTaskAdapter
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.notebook.api.BriefingDisplayItem
import cn.pelrodor.ai.notebook.api.ViewerParams
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingConfigSheet
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingDetailFragment
import cn.pelrodor.ai.spaces.impl.model.PageMode
import cn.pelrodor.ai.spaces.impl.ui.SpacesAttachmentHandler
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialog
import com.ut.mini.UTAnalytics
import app.binding2.SearchFileFragmentBinding
import notebook.nav.NotebookNavigator
import app.registry.ServiceRegistry
import tracking.TrackingHelper
import web.bridge.WebNavigator
import app.ui.widget.ButtonSheet
import app.ui.widget.PopupDialog

/**
 * Shared click listener; [kind] selects which screen's action runs on [target] and [extra].
 */
class DispatchingClickListener(
    @JvmField val target: Any?,
    @JvmField val kind: Int,
    @JvmField val extra: Any?
) : View.OnClickListener {
    /**
     * Each branch uses unchecked casts (as), so target and extra must match the types that kind
     * expects, or the click throws.
     */
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val fragment = target as SettingFragment
                // A detached fragment has no activity, so the click then opens nothing.
                val fragmentActivity = fragment.activity
                if (fragmentActivity != null) {
                    val webNav = ServiceRegistry.firstOf(WebNavigator::class.java)
                    // The URL is read from the builder at click time, so anything appended to it
                    // after the listener was created but before the click is included.
                    val urlToOpen = extra as StringBuilder
                    // All three page options are passed as false.
                    val bundle = androidx.core.os.bundleOf(
                        "hasPaddingTop" to false, "enableSwipeExit" to false, "needHandleKB" to false
                    )
                    webNav.openWebPage(
                        fragmentActivity, urlToOpen.toString(), "", false, bundle, true
                    )
                }
            }
            1 -> {
                val item = target as RecentTaskAdapter.TaskItem
                val holder = extra as RecentTaskAdapter.TaskViewHolder
                val status = item.status
                // Statuses other than these three are ignored. A "success" item with no viewer
                // type (subtitle) opens nothing.
                when (status) {
                    "success" -> {
                        val taskId = item.subtitle
                        if (taskId != null) {
                            // The subtitle becomes the first viewer argument. Nullable text fields
                            // are turned into empty strings with orEmpty, while title and
                            // creationId are passed through as they are.
                            val viewerParams = ViewerParams(
                                taskId, item.title, item.detailText.orEmpty(), item.progressText.orEmpty(), item.remark.orEmpty(),
                                item.extra.orEmpty(), item.creationId, item.knowledgeBaseName.orEmpty(), item.taskType.orEmpty(), item.errorText.orEmpty()
                            )
                            val notebookNav = ServiceRegistry.firstOf(NotebookNavigator::class.java)
                            notebookNav.openViewer(holder.itemView.context, viewerParams)
                        }
                    }
                    "processing", "waiting" -> {
                        // The safe cast means a context that is not a FragmentActivity shows no
                        // dialog and gives no error.
                        val activity = holder.itemView.context as? androidx.fragment.app.FragmentActivity
                        if (activity != null) {
                            val dialog = CreationProcessingDialogFragment()
                            val args = android.os.Bundle()
                            args.putString("arg_title", item.title)
                            args.putString("arg_notebook_name", item.knowledgeBaseName)
                            args.putString("arg_collection_id", item.extra)
                            // Here the file-type argument takes the item's resultUrl, whereas kind
                            // 7 fills it from fileType.
                            args.putString("arg_file_type", item.resultUrl)
                            dialog.arguments = args
                            // The dialog's go-to-notebook button runs ActionInvoker with kind 3 for
                            // this item. The notebook branch below uses kind 5.
                            dialog.onDismissCallback = ActionInvoker(item, 3, activity)::invoke
                            // Kind 7 uses the same fragment tag for its dialog.
                            dialog.show(activity.supportFragmentManager, "CreationProcessingDialog")
                        }
                    }
                }
            }
            2 -> {
                val sheet = target as BriefingConfigSheet
                // The frequency is set before both refreshes, so the chips and the save button
                // both see "daily".
                sheet.frequency = "daily"
                sheet.updateFrequencyChips(extra as View)
                sheet.updateSaveButton(extra)
            }
            3 -> {
                // Null text becomes "" and whitespace is trimmed. For example, a title of "   "
                // becomes empty, and saveConfig is not called.
                val titleText = (target as android.widget.EditText).text?.toString()?.trim() ?: ""
                if (titleText.isNotEmpty()) {
                    (extra as BriefingConfigSheet).saveConfig(titleText)
                }
            }
            4 -> {
                val item = target as BriefingDisplayItem
                val frag = extra as BriefingDetailFragment
                // requireContext throws if the fragment is no longer attached when the button is
                // clicked.
                android.util.Log.d("BriefingDetailFragment", "Import to knowledge base clicked for: ${item.title}")
                android.widget.Toast.makeText(frag.requireContext(), "导入知识库功能开发中", android.widget.Toast.LENGTH_SHORT).show()
            }
            5 -> {
                val fragment = target as SpacesFragment
                val popupWindow = extra as android.widget.PopupWindow
                // The connectivity check runs before any dialog is shown. If no
                // ConnectivityManager is returned, the check is skipped and the upload dialog
                // still opens.
                val context = AppHolder.getInstance() as cn.pelrodor.ai.application.FlowApplication
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
                if (connectivityManager != null) {
                    val network = connectivityManager.activeNetwork
                    if (network == null) {
                        ToastUtils.showToast(R.string.network_not_available)
                        popupWindow.dismiss()
                        return
                    }
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    // A network counts as usable only if it has Wi-Fi, cellular or Ethernet
                    // transport. Null capabilities, or a network with none of the three, shows the
                    // toast, dismisses the popup and ends the click.
                    if (networkCapabilities == null ||
                        !networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) &&
                        !networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET)
                    ) {
                        ToastUtils.showToast(R.string.network_not_available)
                        popupWindow.dismiss()
                        return
                    }
                }

                val activity = fragment.activity
                if (activity != null) {
                    kotlin.run {
                        val fragmentManager = activity.supportFragmentManager
                        // Showing a DialogFragment after the state is saved would throw
                        // IllegalStateException, so the dialog is skipped, but the popup is still
                        // dismissed below.
                        if (fragmentManager.isStateSaved()) {
                            return@run
                        }
                        // The tag lookup stops a second upload dialog from being stacked on one
                        // that is already showing.
                        if (fragmentManager.findFragmentByTag("SpacesUploadWebUrlDialogFragment") == null) {
                            val callback = SpacesAttachmentHandler(fragment, 1)
                            val dialogFragment = UploadWebDialog().apply {
                                arguments = androidx.core.os.bundleOf("initial_url_bundle_key" to "")
                                attachmentCallback = callback
                                onLoadCompletedListener = null
                            }
                            dialogFragment.show(fragmentManager, "SpacesUploadWebUrlDialogFragment")
                        }
                    }
                }
                // This line is reached whenever the network check passes, whether or not the
                // dialog was shown, so the popup closes in every such case.
                popupWindow.dismiss()
            }
            6 -> {
                // Fade out the currently shown anchor view, if any
                val anchorView = AnchorPopupHelper.currentView
                if (anchorView != null) {
                    // The anchor fades over 275 ms. It is removed only after the animation ends,
                    // and only if its parent is a ViewGroup.
                    anchorView.animate().alpha(0.0f).setDuration(275L)
                        .withEndAction { (anchorView.parent as? ViewGroup)?.removeView(anchorView) }
                }
                val fragment = target as SpacesSearchFileFragment

                // Event tracking
                val properties = LinkedHashMap<String, String>()
                // The common parameters go into the map first. They are then set one by one on the
                // event built from that same map before it is sent.
                properties.putAll(TrackingEvent.buildCommonParams())
                val trackerEvent = TrackingHelper.buildControlHit(properties, "spaces", "content_multi_click")
                properties.forEach { (key, value) ->
                    trackerEvent.setProperty(key, value)
                }
                UTAnalytics.getInstance().defaultTracker.send(trackerEvent.build())

                // Multi-select mode is set through the shared view model before the selection bar
                // is attached below.
                fragment.getSharedViewModel().pageMode.setValue(PageMode.MULTI_SELECT)
                val view = fragment.selectionBinder.binding?.root
                if (view != null) {
                    val binding = fragment.binding as SearchFileFragmentBinding
                    val container = binding.bottomActionContainer
                    // The selection root must not already have a parent, or addView throws. The
                    // bar is attached only when the selection binding exists.
                    container.addView(view)
                    container.setVisible()
                }
                (extra as PopupWindow).dismiss()
            }
            7 -> {
                val item = target as NotebookTaskAdapter.Item
                val holder = extra as NotebookTaskAdapter.ViewHolder
                // A group item opens its list of briefings. A single item is handled according to
                // its status.
                if (item.isGroup) {
                    val notebookNav = ServiceRegistry.firstOf(NotebookNavigator::class.java)
                    notebookNav.showBriefings(holder.itemView.context, item.briefings)
                } else {
                    // Statuses are matched against fixed Chinese labels. Completed ("已完成") or an
                    // empty status opens the viewer, generating ("生成中") or waiting ("等待中") shows
                    // the processing dialog, and any other status does nothing.
                    when (item.status) {
                        "已完成", "" -> {
                            val itemId = item.id
                            if (itemId != null) {
                                // The argument order differs from kind 1: the id comes first,
                                // followed by title, subtitle, source and the remaining fields in
                                // this order.
                                val viewerParams = ViewerParams(
                                    itemId, item.title, item.subtitle, item.source, item.extra,
                                    item.taskType, item.remark, item.notebookName,
                                    item.collectionId, item.resultUrl
                                )
                                val notebookNav = ServiceRegistry.firstOf(NotebookNavigator::class.java)
                                notebookNav.openViewer(holder.itemView.context, viewerParams)
                            }
                        }
                        "生成中", "等待中" -> {
                            val activity = holder.itemView.context as? androidx.fragment.app.FragmentActivity
                            activity?.let {
                                val dialog = CreationProcessingDialogFragment()
                                val args = Bundle().apply {
                                    putString("arg_title", item.title)
                                    putString("arg_notebook_name", item.notebookName)
                                    putString("arg_collection_id", item.collectionId)
                                    putString("arg_file_type", item.fileType)
                                }
                                dialog.arguments = args
                                // The dismiss callback runs ActionInvoker with kind 5 for this
                                // item, not the kind 3 used by the recent-task branch.
                                dialog.onDismissCallback = ActionInvoker(item, 5, it)::invoke
                                dialog.show(it.supportFragmentManager, "CreationProcessingDialog")
                            }
                        }
                    }
                }
            }
            8 -> {
                val searchView = target as KnowledgeSearchView
                val keyword = extra as String
                // Removing a keyword that is not in the history changes nothing, but the history
                // is still saved and the tags are re-rendered.
                searchView.history.remove(keyword)
                searchView.saveHistory()
                searchView.renderTags(null)
            }
            9 -> {
                val sheet = target as ButtonSheet
                // The sheet's overlay is hidden before the permission check starts, so it does not
                // stay over whatever the check shows.
                sheet.overlay.hide()
                PhotoUtils.checkPermissionsAndLaunch(extra as BaseActivity, 2)
            }
            else -> {
                // Every kind other than 0 to 9 lands here, so target must be a PopupDialogBuilder
                // and extra its PopupDialog.
                val params = (target as PopupDialog.PopupDialogBuilder).params
                if (params.dismissOnClick) {
                    (extra as PopupDialog).dismiss()
                }
                // The dialog is dismissed first when dismissOnClick is set, so the builder's own
                // listener runs afterwards with the same clicked view.
                params.onClickListener?.onClick(view)
            }
        }
    }
}
