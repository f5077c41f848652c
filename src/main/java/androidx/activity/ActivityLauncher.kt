/*
 * Runs a posted action chosen by opcode against target. Each branch first casts target to the type
 * that action needs, so a target of the wrong type throws ClassCastException only when run
 * executes, not at construction. Opcode 0 works with PendingRunner, which owns an instance and
 * posts it to its executor. The other branches call into camera, login, home, tracking, Lottie,
 * React and player code. Opcodes 10 and 11 also go through ServiceRegistry, EventBus and
 * UTAnalytics, while the later branches mostly hand target to a static runPostedTask helper of the
 * class that owns the work.
 */
package androidx.activity

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.widget.TooltipCompatHandler
import androidx.camera.camera2.internal.Camera2CameraImpl
import androidx.camera.camera2.internal.SynchronizedCaptureSession
import androidx.camera.camera2.internal.compat.CameraManagerCompat
import androidx.camera.core.CloseableImage
import androidx.camera.core.RequestTracker
import androidx.camera.video.VideoEncoderSession
import androidx.fragment.app.FragmentActivity
import androidx.profileinstaller.ProfileInstaller
import app.event.LoginStatusChangedEvent
import event.RefreshTokenEvent
import app.registry.ServiceRegistry
import app.ui.base.SingleFragmentActivity
import app.ui.widget.SingleOptionView
import app.home.mode.ModeManager
import app.web.bridge.JsCallResult
import app.binding.MainFragmentBinding
import app.binding.HomeBinding
import app.binding2.BaseUploadWebDialogBinding
import cn.pelrodor.ai.account.api.AccountApi
import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginFragment
import cn.pelrodor.ai.common.util.ActivityStack
import cn.pelrodor.ai.common.util.gone
import cn.pelrodor.ai.common.util.requestFocusAndShowKeyboard
import cn.pelrodor.ai.common.util.visible
import cn.pelrodor.ai.community.impl.ui.community.CommunityContainerFragment
import cn.pelrodor.ai.doc.impl.DownloadFileUtil
import cn.pelrodor.ai.home.api.model.PageMode
import cn.pelrodor.ai.home.impl.ui.HomeContainerFragment
import cn.pelrodor.ai.home.impl.ui.MainFragment
import cn.pelrodor.ai.home.impl.ui.quicktools.QuickToolsContext
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.scan.impl.ui.ScanOverlayView
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment
import cn.pelrodor.ai.spaces.impl.ui.uploadweb.UploadWebDialog
import ui.main.PodcastPlayerListener
import com.airbnb.android.react.lottie.LottieAnimationViewManagerImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.facebook.react.bridge.CatalystInstanceImpl
import com.facebook.react.modules.core.ReactChoreographer
import com.facebook.react.modules.debug.FpsDebugFrameCallback
import com.facebook.react.uimanager.events.FabricEventDispatcher
import com.google.android.exoplayer2.PlaybackTask
import com.google.android.material.datepicker.DateSelector
import com.ut.mini.UTAnalytics
import tracking.TrackingHelper
import org.greenrobot.eventbus.EventBus
import java.io.InputStream
import java.util.concurrent.Executor
import kotlin.jvm.internal.Ref
import okio.Source
import functions.Callback1

/** Runs one of several posted tasks; [opcode] selects the task and [target] is its subject. */
class ActivityLauncher(val target: Any, val opcode: Int) : Runnable {

    /**
     * Ignores text, ref and label and builds an opcode 14 task with entry as target, so running it
     * removes entry from DownloadFileUtil.downloadSet.
     */
    constructor(text: String?, ref: Ref.ObjectRef<*>?, label: String?, entry: String) : this(entry, 14)

    override fun run() {
        when(opcode) {
            // Runs under the PendingRunner lock, which drain also takes; that lock is reentrant,
            // so calling drain here does not block. Clearing scheduled first lets a later acquire
            // post this task again. The switch and drain happen only while count is 0 and finished
            // is false: count 0 with finished false fires both, and count 1 skips both.
            0 -> {
                target as PendingRunner
                synchronized(target.lock) {
                    target.scheduled = false
                    if (target.count == 0 && !target.finished) {
                        target.switchLambda.invoke()
                        target.drain()
                    }
                }
            }
            1 -> {
                target as TooltipCompatHandler
                target.show(false)
            }
            2 -> {
                target as RequestTracker.PendingRequests
                target.clear()
            }
            // Notifies each session's state callback that it closed, in the set's insertion order.
            3 -> {
                target as LinkedHashSet<SynchronizedCaptureSession>
                for (session in target) {
                    session.stateCallback.onClosed(session)
                }
            }
            4 -> {
                target as CameraManagerCompat.AvailabilityCallbackExecutorWrapper
                target.wrappedCallback.onCameraAccessPrioritiesChanged()
            }
            5 -> {
                target as Camera2CameraImpl.DeferredTask
                target.execute()
            }
            6 -> {
                target as VideoEncoderSession
                // Completes the session's completer with a null value, finishing its future.
                target.completer.set(null)
            }
            7 -> {
                target as androidx.camera.video.internal.audio.AudioStreamTask
                target.process()
            }
            8 -> {
                target as Context
                // Writes the profile with an executor that runs each task immediately on the
                // current thread, and with diagnostics that discard every report.
                ProfileInstaller.writeProfile(target,
                    Executor { it.run() },
                    ProfileInstaller.EMPTY_DIAGNOSTICS,
                    false)
            }
            9 -> {
                target as CloseableImage
                target.close()
            }
            10 -> {
                target as Callback1<JsCallResult>
                // Opcode 10 answers a JS token-refresh call by reading the current token from the
                // first registered AccountApi.
                var newLoginToken = ServiceRegistry.firstOf(AccountApi::class.java).getLoginStateStore()
                val tokenStr = newLoginToken.currentToken()
                // Only a non-null, non-empty token succeeds; a null or empty token reports failure
                // code 2 to the JS callback and skips saving and both events.
                if (tokenStr != null && (tokenStr.length) > 0) {
                    val topActivity = ActivityStack.getTopActivity()
                    // The token reaches the top activity only when that activity is a
                    // SingleFragmentActivity; any other activity is skipped, but the call still
                    // succeeds.
                    val singleFragmentActivity = (topActivity as? SingleFragmentActivity)
                    if (singleFragmentActivity != null) {
                        val bundle = Bundle()
                        bundle.putString("loginToken", tokenStr)
                        singleFragmentActivity.onFragmentSetup(bundle)
                    }
                    // The success result reaches JS before the token is saved and before the
                    // events are posted.
                    JsCallResult(true, null).also { jsCallResult -> target.invoke(jsCallResult) }
                    if (tokenStr.length > 0) {
                        ServiceRegistry.firstOf(AccountApi::class.java).saveToken(tokenStr)
                    }
                    // Subscribers receive the login-status change, which is true on this path,
                    // before the refresh event.
                    LoginStatusChangedEvent(tokenStr.length > 0).also { t -> EventBus.getDefault().post(t) }
                    RefreshTokenEvent().also { t -> EventBus.getDefault().post(t) }
                } else {
                    target.invoke(JsCallResult.JsCallResultFactory.failure(2, "刷新token失败", null))
                }
            }

            11 -> {
                val fragment = target as OneKeyLoginFragment


                // Opcode 11: a detached fragment has a null activity, so no back press happens,
                // but the cancel click is still tracked.
                val activity = fragment.activity
                activity?.onBackPressed()
                // If the common params contain a type key, it replaces the local one, because
                // later entries win in Map.plus.
                val p = mapOf(
                    Pair("type", "0"),
                ).plus(TrackingEvent.buildCommonParams())
                val builder = TrackingHelper.buildControlHit(p, "login", "login_cancel_click")
                // Copies every parameter onto the hit; a non-String value throws
                // ClassCastException at the cast.
                for (entry in p.entries) {
                    builder.setProperty(entry.key, entry.value as String?)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())

            }
            12 -> {
                target as FragmentActivity
                target.supportFinishAfterTransition()
            }
            13 -> {
                // Opcode 13 scrolls the list smoothly back to position 0 and reuses the lazily
                // created scroller; a null list or layout manager skips the scroll.
                val fragment = target as CommunityContainerFragment
                val list = fragment.recyclerView
                val smoothScroller = fragment.scrollHelper.smoothScrollerLazy.value
                smoothScroller.targetPosition = 0
                list?.layoutManager?.startSmoothScroll(smoothScroller)
            }
            14 -> {
                target as String
                // This is also the branch that the secondary constructor's tasks reach.
                DownloadFileUtil.downloadSet.remove(target)
            }
            15 -> {
                target as HomeContainerFragment
                // Passes the home tab layout's current height to the player listener through
                // onSeek.
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onSeek((target.binding as HomeBinding).tabLayout.height)
            }
            16 -> {
                // Acts only when the fragment is a MainFragment. In text mode it shows the input
                // bar. Otherwise, when URL_SUMMARY is the chosen mode, it switches to text mode,
                // hides the hint for empty input and shows it when the input has text. Any other
                // mode does nothing.
                target as QuickToolsContext
                (target.fragment as? MainFragment)?.let { mainFragment ->
                    if (mainFragment.sharedViewModel.pageMode.value == PageMode.TEXT_MESSAGE) {
                        mainFragment.showInputBar()
                    } else if (ModeManager.modeCodeChoice == "URL_SUMMARY") {
                        mainFragment.sharedViewModel.pageMode.value = PageMode.TEXT_MESSAGE

                        val text = (mainFragment.binding as MainFragmentBinding).inputEditText.text
                        if (text.isNullOrEmpty()) {
                            (mainFragment.binding as MainFragmentBinding).hintView.gone()
                        } else {
                            (mainFragment.binding as MainFragmentBinding).hintView.visible()
                        }
                    }
                }
            }
            17 -> {
                val rect = Rect()
                val singleOptionView = (target as SingleOptionView)
                // Fills rect with the view's visible bounds in global coordinates before passing
                // it to the player listener.
                singleOptionView.getGlobalVisibleRect(rect)
                ServiceRegistry.firstOf(PodcastPlayerListener::class.java).onBoundsChanged(rect)
            }
            18 -> {
                target as ScanOverlayView
                target.startAnimation()
            }
            19 -> {
                target as SpacesFragment
            }
            20 -> {
                target as UploadWebDialog
                // runCatching drops any exception thrown while focusing the URL field and showing
                // the keyboard.
                kotlin.runCatching {
                    (target.binding as BaseUploadWebDialogBinding).urlEt.requestFocusAndShowKeyboard()
                }
            }
            21 -> {
                target as LottieAnimationView
                // Opcodes 21 to 28 hand target to a helper or method of the class that owns the
                // work, and that code decides what runs.
                LottieAnimationViewManagerImpl.runPostedTask(target)

            }
            22 -> {
                target as okio.Source
                LottieCompositionFactory.runSourceTask(target);

            }
            23 -> {
                target as InputStream
                LottieCompositionFactory.runStreamTask(target);
            }
            24 -> {
                target as CatalystInstanceImpl
                CatalystInstanceImpl.runPostedTask(target)

            }
            25 -> {
                target as ReactChoreographer
                ReactChoreographer.runPostedTask(target)

            }
            26 -> {
                target as FpsDebugFrameCallback
                FpsDebugFrameCallback.runPostedTask(target)
            }
            27 -> {
                target as FabricEventDispatcher
                FabricEventDispatcher.runPostedTask(target)

            }
            28 -> {
                target as PlaybackTask
                target.perform()

            }
            else -> {
                // Every opcode outside 0 to 28, negatives included, lands here and needs an
                // EditText target.
                target as EditText
                DateSelector.runPostedTask(target);
            }
        }

    }
}
