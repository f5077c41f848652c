/*
 * Bundles startup and view-cleanup actions behind one NoArgFunction: invoke casts target to the
 * type its selector expects and runs one action. Selector 0 sets up UT analytics for the
 * FlowApplication, and PrivacyInitTask defers it until privacy consent. The other selectors open a
 * privacy link, run a MultiSwitchTask, build a Paint or a MultiTypeAdapter, detach a keyboard
 * tracker's layout listener, or clear a RecyclerView's adapter. Services come from
 * ServiceRegistry.firstOf, and selectors 3 and 4 return the object they build while the rest
 * return Unit.
 */
package startup

import analytics.UTApplicationConfig
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.profile.ui.ProfileFunction
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.chat.impl.videocall.ui.AudioWaveView
import cn.pelrodor.ai.legal.impl.PrivacyDialog
import cn.pelrodor.ai.logging.LoggingManager
import com.ut.mini.UTAnalytics
import com.ut.mini.extend.UTExtendSwitch
import app.home.config.HomeConfigStore
import functions.NoArgFunction
import w5.KeyboardHeightTracker
import app.community.list.RecContainerAdapter
import app.community.list.RecItemAdapter
import app.registry.ServiceRegistry
import app.task.MultiSwitchTask
import web.bridge.WebNavigator

class InitAction(val target: Any, val selector: Int) : NoArgFunction<Any?> {
    override operator fun invoke(): Any? =
        when (selector) {
            0 -> {
                val application = target as FlowApplication
                LoggingManager.getOaid(application, null)
                Log.d("LoggingManager", "UT\u521d\u59cb\u5316")
                // The UT switches are turned off before the application is attached to
                // UTAnalytics, so IPv6 detection and OAID/GAID collection are disabled from the
                // start.
                UTExtendSwitch.bDetectIpv6 = false
                UTExtendSwitch.setOaidEnable(false)
                UTExtendSwitch.setGaidEnable(false)
                UTAnalytics.getInstance().setAppApplicationInstance(application, UTApplicationConfig())
                val instance = UTAnalytics.getInstance()
                val userId = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore().getUserId()
                // A logged-out user is reported as an empty id rather than null.
                instance.updateUserAccount("", userId ?: "", "")
                val homeConfigStore = ServiceRegistry.firstOf(HomeConfigStore::class.java)
                val profileFunction = ProfileFunction(13)
                homeConfigStore.showPanel(ProcessLifecycleOwner.get(), { profileFunction.invoke(it) }, true)
                // After this, later logins and logouts keep the analytics account current through
                // UserAccountListener.
                ServiceRegistry.firstOf(AccountApi::class.java).registerListener(UserAccountListener())
                Unit
            }
            1 -> {
                val fragment: Fragment = target as PrivacyDialog
                // The VIEW intent targets the URI built from the WebNavigator's session key.
                val uri = Uri.parse(ServiceRegistry.firstOf(WebNavigator::class.java).getSessionKey(false))
                val intent = Intent("android.intent.action.VIEW", uri)
                try {
                    // Any exception is swallowed, for example ActivityNotFoundException when no
                    // app handles the URI, so the dialog stays open without an error.
                    fragment.startActivity(intent)
                } catch (e: Exception) {
                }
                Unit
            }
            2 -> {
                (target as MultiSwitchTask).invoke()
                Unit
            }
            3 -> {
                val paint = Paint()
                paint.color = (target as AudioWaveView).waveColor
                paint.isAntiAlias = true
                // Returns an anti-aliased Paint in the view's wave colour.
                paint
            }
            4 -> {
                val adapter = com.drakeet.multitype.MultiTypeAdapter()
                // Stable ids require the registered item binder to supply item ids.
                adapter.setHasStableIds(true)
                val holder = target as RecContainerAdapter.RecContainerViewHolder
                // A recommended report opens its community page.
                adapter.register(
                    RecItemAdapter.RecItem::class.java,
                    RecItemAdapter { item ->
                        val webNavigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                        // Clicking a recommended item opens the base URL followed by /community/
                        // and that item's contentId.
                        webNavigator.openWebPage(
                            holder.itemView.context,
                            "${webNavigator.getBaseUrl()}/community/${item.bean?.contentId}",
                            "",
                            false,
                            null,
                        )
                    }
                )
                adapter
            }
            5 -> {
                val tracker = target as KeyboardHeightTracker
                // The listener is removed only if one was set; a missing rootView at that point
                // throws, the same way an unset lateinit would.
                if (tracker.layoutListener != null) {
                    val rootView = tracker.rootView
                        ?: throw UninitializedPropertyAccessException("lateinit property rootView has not been initialized")
                    val viewTreeObserver = rootView.viewTreeObserver
                    // Removing a listener from a ViewTreeObserver that is no longer alive throws
                    // IllegalStateException, so that case is skipped.
                    if (viewTreeObserver != null && viewTreeObserver.isAlive) {
                        val listener = tracker.layoutListener
                            ?: throw UninitializedPropertyAccessException("lateinit property listener has not been initialized")
                        viewTreeObserver.removeOnGlobalLayoutListener(listener)
                    }
                }
                Unit
            }
            else -> {
                (target as RecyclerView).adapter = null
                Unit
            }
        }
}
