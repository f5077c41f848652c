/*
 * Routes view clicks to one of four behaviours chosen by the action code given at construction.
 * Each branch casts parent and the two action params to the types it expects, so a caller must
 * pass the matching objects for its code or onClick throws. Action 0 builds an option list for a
 * content item and hands it to the adapter's listener. Action 1 opens a recommended app's URL in
 * the in-app web page. Action 2 fades the anchored popup, checks connectivity, tracks the click
 * and shows the rename dialog for a space file. Any other code opens a document-preview link
 * either in the in-app web page or in an external app.
 */
package cn.pelrodor.ai.content.impl

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.widget.PopupWindow
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import appconfig.AccountInfoService
import app.registry.ServiceRegistry
import app.ui.widget.OptionIconModel
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.config.api.model.AppBuildRecommend
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.content.api.ContentStatus
import cn.pelrodor.ai.content.api.bean.MyContentBean
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.ui.ObjectActionRunnable
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.binder.SpaceFileAdapter
import cn.pelrodor.ai.spaces.impl.ui.manage.SpacesEditFileNameDialogFragment
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment
import app.core.AppHolder
import web.bridge.WebNavigator

/**
 * The meaning of each constructor slot depends on action; for ACTION_RENAME, for example, parent
 * is the SpacesFragment, actionParams1 the SpaceFileItem and actionParams2 the PopupWindow to
 * close.
 */
class ContentActionClickListener(
    val parent: Any?,
    val action:Int,
    val actionParams1:Any?,
    val actionParams2:Any?
) :View.OnClickListener{
    override fun onClick(v: View?) {
        when(action){
            ACTION_SHOW_MENU -> {
                val dialogParent = parent as ContentAdapter.ContentViewHolder
                val menuItems = ArrayList<OptionIconModel>()
                // Delete is always present.
                menuItems.add(OptionIconModel(AppUtils.getStringFormatted(R.string.delete), icon = R.drawable.ic_content_delete))
                val bean = actionParams1 as MyContentBean
                val status = bean.status
                // Share and redraw are each inserted at index 0 only for published items, so
                // [delete] becomes [redraw, delete] and then [share, redraw, delete]. A status
                // code absent from codeToStatusMap looks up as null and gets delete alone.
                if (ContentStatus.codeToStatusMap[status] == ContentStatus.PUBLISHED) {
                    menuItems.add(0, OptionIconModel(AppUtils.getStringFormatted(R.string.redraw), icon = R.drawable.ic_content_redraw))
                    menuItems.add(0, OptionIconModel(AppUtils.getStringFormatted(R.string.share), icon = R.drawable.ic_content_share))
                }
                // With no listener set on the adapter, the click does nothing; the menu view is
                // passed as the anchor, and the ContentItem may be null.
                dialogParent.adapter.listener?.invoke(bean,menuItems,dialogParent.menuView,actionParams2 as ContentAdapter.ContentItem?)
            }
            ACTION_APP_OPEN ->{
                // Fragment.activity is null once the fragment is detached, and in that case the
                // click is ignored.
                val activity = (parent as MainFragment).activity
                if(activity!=null){
                    val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                    val bean = actionParams1 as AppBuildRecommend
                    navigator.openWebPage(
                        activity,
                        bean.url,
                        "",
                        false,
                        bundleOf("hasPaddingTop" to false,
                            "enableSwipeExit" to false,
                            "needHandleKB" to false),
                        true,
                    )
                    // Only a non-empty audit status posts ObjectActionRunnable to the main
                    // handler, 2000 ms after the page is opened; a null or empty status skips it.
                    val auditStatus = actionParams2 as String?
                    if (!auditStatus.isNullOrEmpty()) {
                        MainThread.mainHandler.postDelayed(
                            ObjectActionRunnable(
                                bean,
                                1
                            ), 2000L
                        )
                    }
                }
            }
            ACTION_RENAME ->{
                val fragment = parent as SpacesFragment
                SpacesFragment.PANEL_HEIGHT
                // The shared anchored popup fades to transparent over 275 ms and is then detached
                // from its parent. This happens before the network check, so the popup goes away
                // even when the rename is refused.
                AnchorPopupHelper.popupView?.apply {
                    animate()
                        .alpha(0f)
                        .setDuration(275L)
                        .withEndAction { (this.parent as? android.view.ViewGroup)?.removeView(this) }
                }
                val context = (AppHolder.getInstance() as FlowApplication)
                val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                // If the connectivity service cannot be obtained, the network check is skipped and
                // the rename proceeds.
                if (connectivityManager != null) {
                    val network = connectivityManager.activeNetwork
                    if (network == null) {
                        ToastUtils.showToast(R.string.network_not_available)
                        (actionParams2 as PopupWindow).dismiss()
                        // Each early return dismisses the PopupWindow itself, because the
                        // dismissal at the end of the branch is not reached.
                        return
                    }
                    val networkCapabilities = connectivityManager.getNetworkCapabilities(network)
                    // A network counts as usable only if it reports Wi-Fi, cellular or Ethernet
                    // transport; a network reporting only a VPN transport, for example, is
                    // rejected.
                    if (networkCapabilities == null || (!networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI)
                                && !networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR)
                                && !networkCapabilities.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET))
                    ) {
                        ToastUtils.showToast(R.string.network_not_available)
                        (actionParams2 as PopupWindow).dismiss()
                        return
                    }
                }
                // Tracking comes after the network check, so refused attempts are not counted; the
                // item's subtitle is sent as content_id.
                val event = TrackingEvent("content_rename_click")
                val item = actionParams1 as SpaceFileAdapter.SpaceFileItem
                event.addParam("content_id", item.subtitle)
                event.sendControlHit("spaces")
                val bean = item.fileBean
                // A file item without a fileBean gets no dialog, but the popup is still dismissed
                // below.
                if(bean!=null){
                    val fm = fragment.requireActivity().supportFragmentManager
                    // Falls back to "" when the shared view model has no current space.
                    val spaceId = fragment.getSharedViewModel().currentSpace.value?.spaceId ?: ""
                        val callback = DispatchingLambda(
                            fragment,
                            6,
                            item
                        )
                        val dialog = SpacesEditFileNameDialogFragment()
                        dialog.arguments = bundleOf(
                            "file_bean_bundle_key" to bean,
                            "space_id_bundle_key" to spaceId
                        )
                        // The arguments and the callback are set before show(), so both are in
                        // place when the dialog is created.
                        dialog.onNameConfirmed = callback
                        dialog.show(fm, "SpacesEditFileNameDialogFragment")

                }


                (actionParams2 as PopupWindow).dismiss()
            }
            else ->{
                val fragment = parent as DocPreviewFragment
                val url = actionParams1 as String
                val cleanUrl = url.removePrefix("http://").removePrefix("https://")
                val host = Uri.parse("https://$cleanUrl").host?.lowercase()
                // A null white list counts as not inner, so the link opens externally.
                val isInnerUrl =
                    ServiceRegistry.firstOf(AccountInfoService::class.java).webWhiteList?.any { isHostInDomain(host, it) }
                        ?: false
                if (isInnerUrl) {
                    // isInternal, finishOnBack and callback keep their defaults.
                    ServiceRegistry.firstOf(WebNavigator::class.java).openWebPage(
                        actionParams2 as FragmentActivity,
                        url,
                        fragment.title ?: "",
                        true,
                        bundleOf(
                            "statusLightColor" to "#FFFFFF",
                            "statusDarkColor" to "#000000",
                            "isLegalDomain" to true,
                            "blockCustomScheme" to true
                        )
                    )
                } else {
                    // Links outside the white list go to whichever app handles ACTION_VIEW. Any
                    // exception from startActivity, such as ActivityNotFoundException when no app
                    // handles it, is swallowed, and the click then does nothing.
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    try {
                        fragment.startActivity(intent)
                    } catch (_: Exception) {
                    }
                }
            }
        }
    }
    /**
     * Accepts a host that equals the entry or is a subdomain of it. For example, ".A.b " becomes
     * "a.b", which accepts "a.b" and "x.a.b" but not "xa.b", because the suffix check includes the
     * leading dot.
     */
    private fun isHostInDomain(host: String?, domain: String?): Boolean {
        if (host.isNullOrEmpty() || domain.isNullOrBlank()) return false
        val d = domain.trim().removePrefix(".").lowercase()
        // An entry that is only "." ends up empty here and matches nothing.
        if (d.isEmpty()) return false
        return host == d || host.endsWith(".$d")
    }

    /**
     * Action codes for the constructor; any other value takes the document-preview link branch.
     */
    companion object{
        const val ACTION_SHOW_MENU =0

        const val ACTION_APP_OPEN=1
        const val ACTION_RENAME=2
    }
}
