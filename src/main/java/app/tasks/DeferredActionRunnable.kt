package app.tasks

import android.content.ComponentName
import android.content.Context
import android.media.ImageReader
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.camera.camera2.internal.b3_2
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.o0_2
import androidx.camera.video.Recorder
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.x0_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.LocaleListCompat
import androidx.core.os.LocaleListPlatformWrapper
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.m0_2

import app.databinding.VerifyCodeLayoutBinding
import app.launch.LaunchService
import app.registry.ServiceRegistry
import rtc.CallAudioFrameObserver
import app.scan.databinding.ScanBinding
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

import com.airbnb.android.react.lottie.LottieAnimationViewManagerImpl
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import com.airbnb.lottie.LottieTask
import com.facebook.react.uimanager.ViewManagerRegistry
import com.facebook.react.views.view.ReactViewGroup
import com.swmansion.gesturehandler.core.FlingGestureHandler
import com.swmansion.gesturehandler.core.HoverGestureHandler
import com.swmansion.gesturehandler.react.RNGestureHandlerModule

import expo.modules.gl.GLView

import java.util.ArrayList
import java.util.zip.ZipInputStream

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
            1 -> {
                // Hands the stored app locales over to the framework once on API 33+
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 33) {
                    val context = target as Context
                    val name = ComponentName(
                        context,
                        "androidx.appcompat.app.AppLocalesMetadataHolderService"
                    )
                    // An enabled state of 1 (COMPONENT_ENABLED_STATE_ENABLED) means the locales
                    // were already handed over. Checking it first and setting it afterwards makes
                    // the hand-over happen once.
                    if (context.packageManager.getComponentEnabledSetting(name) != 1) {
                        val locales: LocaleListCompat
                        if (sdk >= 33) {
                            var localeManager: Any? = null
                            // The first still-referenced delegate whose g() result is non-null
                            // supplies the "locale" system service.
                            for (ref in AppCompatDelegate.g_4) {
                                val delegate = ref.get() ?: continue
                                val delegateContext = delegate.g()
                                if (delegateContext != null) {
                                    localeManager = delegateContext.getSystemService("locale")
                                    break
                                }
                            }
                            locales = if (localeManager != null) {
                                val list = AppCompatDelegate.b_2.a(localeManager)
                                LocaleListCompat(LocaleListPlatformWrapper(list))
                            } else {
                                LocaleListCompat.b
                            }
                        } else {
                            locales = AppCompatDelegate.c ?: LocaleListCompat.b
                        }
                        // Stored tags are pushed only when the list read above is empty, so
                        // locales already held by the framework are kept.
                        if (locales.a.a.isEmpty()) {
                            val tags = androidx.core.app.g_2.b(context)
                            val systemService = context.getSystemService("locale")
                            if (systemService != null) {
                                AppCompatDelegate.b_2.b(systemService, AppCompatDelegate.a_2.a(tags))
                            }
                        }
                        // Flag 1 (DONT_KILL_APP) keeps the process alive while the marker
                        // component is enabled.
                        context.packageManager.setComponentEnabledSetting(name, 1, 1)
                    }
                }
                // This is set on every run, including below API 33 and when the hand-over was
                // skipped.
                AppCompatDelegate.f = true
            }
            2 -> (target as Toolbar).collapseActionView()
            3 -> {
                val owner = target as o0_2
                // The pending value is read and cleared under owner.u's monitor, so it reaches f
                // at most once.
                synchronized(owner.u) {
                    owner.w_3 = null
                    val pending = owner.v
                    if (pending != null) {
                        owner.v = null
                        owner.f(pending)
                    }
                }
            }
            4 -> (target as CallbackToFutureAdapter.c_2<*>).cancel(true)
            5 -> (target as ImageReader).close()
            6 -> {
                val recorder = target as Recorder
                val request = recorder.y
                    ?: throw AssertionError("surface request is required to retry initialization.")
                recorder.h(request, recorder.z, false)
            }
            7 -> (target as x0_2).r()
            8 -> {
                val encoder = target as EncoderImpl
                w.h_2.a(encoder.a(), b3_2(encoder, 1), encoder.h)
            }
            9 -> Fragment.b0(target as Fragment)
            10 -> {
                val owner = target as m0_2
                val registry = owner.f
                // ON_PAUSE is dispatched only when b is zero. ON_STOP follows only when a is also
                // zero and c was set, and d records that.
                if (owner.b == 0) {
                    owner.c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (owner.a == 0 && owner.c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    owner.d = true
                }
            }
            11 -> (target as SurfaceRequest).d()
            12 -> {
                val fragment = target as VerifyCodeLoginFragment
                // A null webView just skips the reload; the overlay views are hidden either way.
                fragment.webView?.reload()
                val shadowLayout = (fragment.requireBinding() as VerifyCodeLayoutBinding).shadowLayout
                if (shadowLayout != null) {
                    ViewUtils.hide(shadowLayout)
                }
                val coverView = (fragment.requireBinding() as VerifyCodeLayoutBinding).coverView
                if (coverView != null) {
                    ViewUtils.hide(coverView)
                }
            }
            13 -> {
                val fragment = target as CodeFragment
                fragment.hideSoftKeyBoard()
                // This is true only when source equals "appBuilder"; any other value, including
                // null, turns it off.
                fragment.appBuilderMode.set(fragment.source == "appBuilder")
            }
            14 -> (target as MainFragment).hideSoftKeyBoard()
            15 -> {
                val overlay = ((target as QRScanFragment).requireBinding() as ScanBinding).scanOverlay
                // ready is set before the check, so the overlay is marked even when it cannot
                // start yet. It starts only when enabled and laid out with a non-zero size.
                overlay.ready = true
                if (overlay.enabled && overlay.width > 0 && overlay.height > 0) {
                    overlay.start()
                }
            }
            16 -> target as SpacesSearchFileFragment
            // This does nothing when the fragment has no activity or the activity is not a
            // BaseActivity.
            17 -> ((target as WebPageFragment).activity as? BaseActivity)?.closeLoadingView()
            18 -> LottieAnimationViewManagerImpl.a(target as LottieAnimationView)
            19 -> LottieCompositionFactory.g(target as ZipInputStream)
            20 -> LottieDrawable.p(target as LottieDrawable)
            21 -> LottieTask.a(target as LottieTask<*>)
            22 -> ViewManagerRegistry.b(target as ArrayList<*>)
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
            25 -> FlingGestureHandler.b(target as FlingGestureHandler)
            26 -> HoverGestureHandler.b(target as HoverGestureHandler)
            27 -> RNGestureHandlerModule.a(target as RNGestureHandlerModule)
            28 -> {
                val listener = (target as CallAudioFrameObserver).listener
                // This posts only when a listener is set. listener.b must be a VideoCallFragment
                // or the cast throws, and the dispatch itself runs on the main thread.
                if (listener != null) {
                    val fragment = listener.b as VideoCallFragment
                    MainThread.post(ActionDispatcher(fragment, 3))
                }
            }
            else -> GLView.a(target as GLView)
        }
    }
}
