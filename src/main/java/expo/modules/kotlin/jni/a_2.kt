/*
 * Lets one NoArgFunction class stand for several deferred actions: invoke casts target to the type
 * its selector expects and runs that action. Some selectors forward to static helpers or
 * constructors, one tears down a WebFragment's web view, one finishes the login controller's
 * Activity, and selector 5 returns the target unchanged. Any selector outside 0 to 6 treats the
 * target as a Host, and a target of the wrong type for its selector throws ClassCastException.
 */
package expo.modules.kotlin.jni

import account.LoginController
import android.app.Activity
import browser.WebFragment
import cn.pelrodor.ai.community.impl.ui.community.InfiniteLoopAdapter
import expo.modules.kotlin.objects.ObjectDefinitionBuilder
import expo.modules.kotlin.records.RecordTypeConverter
import functions.NoArgFunction
import app.community.list.RecContainerAdapter
import vm.Host
import weblayout.BrowserLayout

class a_2(
    val target: Any,
    val selector: Int,
) : NoArgFunction {
    override operator fun invoke(): Any? =
        when (selector) {
            0 -> JavaScriptTypedArray.b(target as JavaScriptTypedArray)
            1 -> ObjectDefinitionBuilder.a(target as Array<Pair<*, *>>)
            2 -> RecordTypeConverter.a(target as RecordTypeConverter<*>)
            3 -> {
                // The web container is always emptied, but only a web view not marked keepAlive is
                // also blanked and stripped of its clients.
                val fragment = target as WebFragment
                (fragment.requireBinding() as BrowserLayout).webContainer.removeAllViews()
                // the web view is torn down unless it is kept alive
                if (!(fragment.requireBinding() as BrowserLayout).webView.keepAlive) {
                    val webView = (fragment.requireBinding() as BrowserLayout).webView
                    // Loading about:blank, stopping, and disabling JavaScript before the clients
                    // are cleared leaves the view on an empty page with no callbacks attached.
                    webView.loadUrl("about:blank")
                    webView.stopLoading()
                    webView.settings.javaScriptEnabled = false
                    webView.setWebViewClient(null)
                    webView.setWebChromeClient(null)
                    webView.removeAllViews()
                }
                Unit
            }
            4 -> {
                val context = (target as LoginController)._context
                // A context that is not an Activity is ignored, so in that case nothing is
                // finished.
                val activity = if (context is Activity) context else null
                activity?.finish()
                Unit
            }
            5 -> target
            6 -> InfiniteLoopAdapter((target as RecContainerAdapter.RecContainerViewHolder).adapter)
            else -> Host.Child(target as Host)
        }
}
