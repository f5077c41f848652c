/*
 * Runs one of many UI actions picked by an integer kind against an untyped target, so a single
 * Runnable type can be posted to handlers or views for unrelated screens. Kind and target are
 * fixed at construction, and run() dispatches on the kind with a when. A kind with no branch does
 * nothing. Each branch casts the target to the type it expects, so a mismatched pairing throws
 * ClassCastException when run, except in kind 13, where exceptions are caught. Some branches queue
 * more work, either after a delay or on a view.
 */
package androidx.activity

import android.os.Process
import web.bridge.WebNavigator
import functions.Callback1
import cn.pelrodor.ai.account.impl.login.verifycode.VerifyCodeLoginCodeFragment
import cn.pelrodor.ai.account.impl.profile.ui.UserProfileFragment
import cn.pelrodor.ai.chat.impl.videocall.VideoCallFragment
import cn.pelrodor.ai.common.ui.dialog.ToastDialogFragment
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.ScreenUtils
import cn.pelrodor.ai.common.util.ThemeUtils
import cn.pelrodor.ai.common.util.showWithFade
import cn.pelrodor.ai.community.impl.ui.community.CommunityCategoryFragment
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.config.impl.jsb.SetDarkModeJsbHandler
import cn.pelrodor.ai.home.impl.ui.CodeFragment
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.scan.impl.ui.QRScanFragment
import cn.pelrodor.ai.scan.impl.ui.ScanOverlayView
import cn.pelrodor.ai.scan.impl.ui.TempActivity
import cn.pelrodor.ai.web.impl.ui.DocPreviewFragment
import com.google.gson.JsonObject
import org.greenrobot.eventbus.EventBus
import app.event.UserProfileReadyEvent
import app.zenrovan.ValueMapper
import push.message.PushNotifier
import app.registry.ServiceRegistry

public class UiTask(
    target: Any,
    kind: Int,
) : Runnable {
    public val kind: Int = kind
    public val target: Any = target

    public constructor(fragment: QRScanFragment, flag: Boolean) : this(fragment, 18)

    override fun run() {
        when (kind) {
            1 -> {
                // Negative values raise the priority. The change is made to whichever thread calls
                // run() and is not reverted after the wrapped Runnable returns on that same
                // thread.
                Process.setThreadPriority(-16)
                val workerRunnable = target as Runnable
                workerRunnable.run()
            }

            6 -> {
                val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                val param = target as SetDarkModeJsbHandler.SetDarkModeParam
                val json = JsonObject().apply {
                    addProperty("mode", param.mode)
                    addProperty("isDark", ThemeUtils.isDarkMode())
                }
                // isDark is read before applyDarkMode runs, so the page receives the theme state
                // from before the requested mode is applied.
                navigator.sendJsEvent("updateDarkMode", json, ValueMapper(0), false)
                ThemeUtils.applyDarkMode(param.mode)
            }

            8 -> {
                with(target as Callback1<Any?, Any?>) {
                    // Waits 500 ms on the main-thread handler and then runs a kind-10 PostedTask
                    // that wraps this callback.
                    MainThread.mainHandler.postDelayed(app.task.PostedTask(this, 10), 500L)
                }
            }

            9 -> {
                val fragment = target as VerifyCodeLoginCodeFragment
                val passwordInputView = (fragment.binding as app.databinding.VerifyCodeLoginCodeBinding).passwordInput
                if (passwordInputView != null) {
                    // Takes the screen width, subtracts two T24 margins and six T47 widths, and
                    // splits what is left into five equal gaps, truncating the result. For
                    // example, with a width of 1080, T24 of 48 and T47 of 120: (1080 - 96 - 720) /
                    // 5 = 52.8, which becomes 52.
                    val spacing =
                        ((ScreenUtils.screenWidth - 2 * AndroidUtils.getDimenPx(cn.pelrodor.ai.common.util.R.dimen.T24) - 6 * AndroidUtils.getDimenPx(
                            cn.pelrodor.ai.common.util.R.dimen.T47
                        )) / 5).toInt()
                    passwordInputView.setSpacing(spacing)
                }
            }

            10 -> {
                val fragment = target as UserProfileFragment
                // A missing coordinator layout is reported as a height of 0 rather than skipping
                // the event.
                val event = UserProfileReadyEvent((fragment.binding as app.databinding.UserProfileFragmentBinding).coordinatorLayout?.height ?: 0)
                EventBus.getDefault().post(event)
            }

            11 -> {
                target as String
            }

            12 -> {
                val fragment = target as VideoCallFragment
                fragment.showCallingView()
            }

            13 -> {
                // dismissAllowingStateLoss still dismisses after the fragment state has been
                // saved. Any exception, including a bad cast, is swallowed, so run() returns
                // quietly.
                try {
                    (target as ToastDialogFragment).dismissAllowingStateLoss()
                } catch (e: Exception) {
                }
            }

            14 -> {
                val spacing = CommunityCategoryFragment.SMALL_GAP
                target as CommunityCategoryFragment
            }

            15 -> {
                CommunityContainerFragment.smallSpacing
                val fragment = target as CommunityContainerFragment
                // Skips the whole refresh when the fragment is destroyed or detached, and in that
                // case the flag is left unchanged.
                if (!fragment.isDestroyed && !fragment.isDetached) {
                    val observer = fragment.eventSubscriber
                    if (observer.needsRefresh) {
                        // Nothing is queued if recyclerView is null, but the refresh layout below
                        // is still triggered.
                        fragment.recyclerView?.post(app.task.PostedTask(fragment, 13))

                        val binding = fragment.binding
                        val layout = (binding as app.community.databinding.CommunityContainerBaseBinding).refreshLayout
                        layout?.autoRefresh()
                    }
                    // The flag is cleared whether or not a refresh happened, so a later run does
                    // nothing until something sets it again.
                    observer.needsRefresh = false
                }
            }

            16 -> {
                val fragment = target as CodeFragment
                val asrManager = fragment.asrManager
                asrManager.cancelDialog()
            }

            17 -> {
                val defaultTabs = HomeContainerFragment.DEFAULT_TABS
                val fragment = target as HomeContainerFragment
                val currTab = fragment.getSharedViewModel().selectedTab.value
                if (currTab != null) {
                    // Matches tabs by name instead of by identity. If no tab has the selected
                    // name, the selection is left as it is.
                    val index = fragment.tabs.indexOfFirst { it.name == currTab.name }
                    if (index != -1) {
                        (fragment.binding as app.binding.HomeBinding).tabLayout.selectTab(index, false, false)
                    }
                }
            }

            18 -> {
                target as QRScanFragment
            }

            19 -> {
                val view = target as ScanOverlayView

                view.startAnimation()
            }

            20 -> {
                val activity = target as TempActivity
                // Uses the first PushNotifier registered in ServiceRegistry to clear the
                // notifications tied to this activity.
                val notifier = ServiceRegistry.firstOf(PushNotifier::class.java)
                notifier.clearNotifications(activity)
            }

            21 -> {
                val previewView = target as DocPreviewFragment
                val bottomView = previewView.bottomView
                // The fade-in runs only when the preview has a bottom view.
                bottomView?.showWithFade()
            }
        }
    }
}
