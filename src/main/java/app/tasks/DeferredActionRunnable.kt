package app.tasks

import android.media.ImageReader
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.widget.Toolbar

import app.databinding.VerifyCodeLayoutBinding
import app.launch.LaunchService
import app.registry.ServiceRegistry
import rtc.CallAudioFrameObserver
import databinding.ScanBinding
import app.ui.base.BaseActivity
import app.ui.misc.ActionDispatcher

import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginFragment
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.home.impl.ui.CodeFragment
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.scan.impl.ui.QRScanFragment
import cn.pelrodor.ai.spaces.impl.ui.search.SpacesSearchFileFragment
import cn.pelrodor.ai.ui.SplashActivity
import cn.pelrodor.ai.web.impl.ui.WebPageFragment

import com.facebook.react.views.view.ReactViewGroup

/**
 * Runs one of several deferred actions, selected by [kind], on [target].
 */
class DeferredActionRunnable(val target: Any?, val kind: Int) : Runnable {
    /**
     * Each kind casts target to its own type; a target that does not match its kind throws
     * ClassCastException.
     */
    override fun run() {
        when (kind) {
            0 -> {
                val service = ServiceRegistry.firstOf(LaunchService::class.java)
                val activity = target as SplashActivity
                service.start(activity, ActionCallback(activity, 0))
            }
            2 -> (target as Toolbar).collapseActionView()
            5 -> (target as ImageReader).close()
            12 -> {
                val fragment = target as VerifyCodeLoginFragment
                // A null webView just skips the reload; the overlay views are hidden either way.
                fragment.webView?.reload()
                val shadowLayout = (fragment.binding as VerifyCodeLayoutBinding).verifyShadow
                if (shadowLayout != null) {
                    ViewUtils.hide(shadowLayout)
                }
                val coverView = (fragment.binding as VerifyCodeLayoutBinding).shadowDivider
                if (coverView != null) {
                    ViewUtils.hide(coverView)
                }
            }
            13 -> {
                val fragment = target as CodeFragment
                fragment.hideSoftKeyBoard()
                // This is true only when codeType equals "appBuilder"; any other value, including
                // null, turns it off.
                fragment.isAppEnvironment.set(fragment.codeType == "appBuilder")
            }
            14 -> (target as MainFragment).hideSoftKeyBoard()
            15 -> {
                val overlay = ((target as QRScanFragment).binding as ScanBinding).scanOverlay
                // active is set before the check, so the overlay is marked even when it cannot
                // start yet. It starts only when laid out with a non-zero size.
                overlay.active = true
                if (overlay.hasSize && overlay.width > 0 && overlay.height > 0) {
                    overlay.startAnimation()
                }
            }
            16 -> target as SpacesSearchFileFragment
            // This does nothing when the fragment has no activity or the activity is not a
            // BaseActivity.
            17 -> ((target as WebPageFragment).activity as? BaseActivity)?.dismissLoadingView()
            23 -> {
                val view = target as View
                // Flag 1 is SHOW_IMPLICIT. The !! throws if the service lookup returns null.
                view.context.getSystemService(InputMethodManager::class.java)!!.showSoftInput(view, 1)
            }
            24 -> {
                // A null target is accepted, and the view is detached only when its parent is a
                // ViewGroup.
                val instance = target as ReactViewGroup?
                if (instance != null) {
                    val parent = instance.parent
                    if (parent is ViewGroup) {
                        parent.removeView(instance)
                    }
                }
            }
            28 -> {
                val listener = (target as CallAudioFrameObserver).videoCallHandler
                // This posts only when a holder is set. Its fragment must be a VideoCallFragment
                // or the cast throws, and the dispatch itself runs on the main thread.
                if (listener != null) {
                    val fragment = listener.fragment as VideoCallFragment
                    MainThread.post(Runnable { ActionDispatcher(fragment, 3).invoke() })
                }
            }
        }
    }
}
