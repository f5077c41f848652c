/*
 * Routes one View.OnClickListener class to five unrelated click handlers, chosen by the action
 * number, and reads owner, firstView and secondView differently in each branch. Action 0 toggles
 * thumbs-down feedback on a SearchResultsDialog. Action 1 runs the delete flow for a space file
 * from its popup menu. Action 2 toggles a search result row, action 3 runs a menu callback and
 * toggles a drawer, and any other number forwards a sub-option click to its adapter. Each branch
 * casts its three arguments without checking, so a mismatched combination throws
 * ClassCastException on click.
 */
package cn.pelrodor.ai.notebook.impl.ui.sources

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import app.core.AppHolder
import app.databinding2.ItemSearchResultBinding
import app.home.drawer.DrawerViews
import app.notebook.list.SearchResultAdapter
import app.ui.widget.DualOptionView
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.ui.dialog.ConfirmDialog
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.SpaceFileActionHandler
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter

import com.ut.mini.UTAnalytics
import tracking.TrackingHelper

class ActionClickListener(
    private val owner: Any,
    private val action: Int,
    private val firstView: Any,
    private val secondView: Any
) : android.view.View.OnClickListener {
    override fun onClick(v: android.view.View?) {
        when (action) {
            0 -> {
                val dialogFragment = owner as SearchResultsDialog
                val btnThumbUp = firstView as ImageView
                val btnThumbDown = secondView as ImageView
                // Thumb state moves only toward -1 or back to 0: from 1 or 0 it becomes -1, and
                // from -1 it returns to 0, matching the dialog's own thumbs-down handler; icons
                // refresh before the callback hears the new value.
                dialogFragment.thumbState = if (dialogFragment.thumbState == -1) 0 else -1
                dialogFragment.updateThumbs(btnThumbUp, btnThumbDown)
                dialogFragment.feedbackCallback?.invoke(dialogFragment.thumbState)
            }

            1 -> {
                val fragment = owner as SpacesFragment
                val spaceFileItem = firstView as SpaceFileAdapter.SpaceFileItem
                val popupWindow = secondView as PopupWindow

                // Any anchored popup view fades to transparent over 275 ms and detaches from its
                // parent once the fade ends.
                AnchorPopupHelper.popupView?.let { popupView ->
                    popupView.animate().alpha(0.0f).setDuration(275L)
                        .withEndAction { (popupView.parent as? android.view.ViewGroup)?.removeView(popupView) }
                }

                // Without a usable network the delete cannot go through, so only a toast is shown
                val connectivityManager = (AppHolder.getInstance() as FlowApplication)
                    .getSystemService("connectivity") as? ConnectivityManager
                // If no ConnectivityManager comes back, both checks are skipped and the delete
                // flow goes ahead.
                if (connectivityManager != null) {
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork == null) {
                        ToastUtils.showToast(R.string.network_not_available)
                        popupWindow.dismiss()
                        return
                    }
                    val capabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                    // A network that reports none of Wi-Fi, cellular or Ethernet transport counts
                    // as unavailable, as does one with no capabilities.
                    if (capabilities == null ||
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                        !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    ) {
                        ToastUtils.showToast(R.string.network_not_available)
                        popupWindow.dismiss()
                        return
                    }
                }

                // Two hits go out before the dialog appears: first the delete click with the
                // item's content id, then a dialog-show hit built from the common parameters and
                // sent through the default UT tracker.
                TrackingEvent("content_delete_click")
                    .apply { addParam("content_id", spaceFileItem.fileBean?.contentId) }
                    .sendControlHit("spaces")
                val params = LinkedHashMap<String, Any?>().apply { putAll(TrackingEvent.buildCommonParams()) }
                val builder = TrackingHelper.buildControlHit(params, "spaces", "spaces_content_delete_dialog_show")
                for (entry in params.entries) {
                    android.support.v4.media.StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
                // The confirm dialog lives in the fragment's child fragment manager, and its
                // result goes to a new SpaceFileActionHandler for this item.
                fragment.childFragmentManager.let { fragmentManager ->
                    ConfirmDialog.Launcher.show(
                        fragmentManager,
                        AppUtils.getStringFormatted(R.string.spaces_file_delete_title),
                        AppUtils.getStringFormatted(R.string.spaces_file_delete_content),
                        AppUtils.getStringFormatted(R.string.spaces_file_delete_confirm),
                        resultListener = { SpaceFileActionHandler(spaceFileItem, fragment).invoke(it) }
                    )
                }
                // The popup is dismissed on every path through this branch, here after the dialog
                // has been launched.
                popupWindow.dismiss()
            }

            2 -> {
                val adapterRef = owner as SearchResultAdapter
                val item = firstView as SearchResultAdapter.SearchResultItem
                val binding = secondView as ItemSearchResultBinding

                // The toggle runs first and the checker is read afterwards, so the checkbox shows
                // the state after this click; with SearchResultsDialog, unselected index 3 is
                // added, shows checked, and the header counts update in the same callback.
                adapterRef.sourceSelection.invoke(item.position)

                val isSelected = adapterRef.selectionChecker.invoke(item.position) == true
                binding.checkView.setImageResource(
                    if (isSelected) cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_checked
                    else cn.pelrodor.ai.notebook.impl.R.drawable.nb_search_item_checkbox_unchecked
                )
            }

            3 -> {
                val menuClick = owner as () -> Any?
                val views = firstView as DrawerViews
                menuClick.invoke()
                // The menu callback has already run even when the drawer layout is null; only the
                // drawer toggle is skipped then.
                views.drawerLayout?.run {
                    if (isDrawerOpen(secondView as View)) closeDrawer(secondView) else openDrawer(secondView)
                }
            }

            else -> {
                val subOptionAdapter = owner as DualOptionView.SubOptionAdapter
                val optionModel = firstView as DualOptionView.OptionModel
                val subOptionModel = secondView as DualOptionView.SubOptionModel
                subOptionAdapter.clickListener.invoke(optionModel, subOptionModel)
            }
        }
    }
}
