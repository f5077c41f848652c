/*
 * Adapts a single target object to many callback interfaces, so one instance can be handed to
 * camera, player, picker, login and UI APIs. Methods that switch on tag cast target differently
 * per branch. attachCompleter gives a future completer to the target, often by scheduling work on
 * the target's executor, and returns a debug label. onActivityResult routes login results or
 * picked URIs to their handlers. apply either builds a timeout-bounded future or unwraps an
 * existing one. The other overrides cast target to one fixed type and forward the call, so tag and
 * target type must match or a ClassCastException follows.
 */
package androidx.camera.camera2.internal

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.hardware.camera2.CameraCharacteristics
import android.net.Uri
import android.util.Size
import android.view.View

import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter

import app.notifee.core.Worker

import capture.CaptureCompletion
import capture.CaptureTask

import characteristics.CharacteristicsProvider

import cn.pelrodor.ai.common.loginawarecontext.LoginData
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.home.impl.ui.drawer.SearchHistoryView
import cn.pelrodor.ai.share.impl.ability.ShareSheetDialog

import com.facebook.react.common.ShakeDetector
import com.facebook.react.devsupport.DevSupportManagerBase
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIBlock
import com.google.common.util.concurrent.ListenableFuture
import com.mrousavy.camera.core.CodeScannerPipeline
import com.mrousavy.camera.core.extensions.ResolutionSelector_forSizeKt

import events.EventDispatcher

import expo.modules.kotlin.AppContext
import expo.modules.kotlin.Filter
import expo.modules.kotlin.allocators.ObjectConstructor
import expo.modules.kotlin.allocators.ObjectConstructorFactory
import expo.modules.kotlin.views.FilteredReadableMap

import functions.ViewHierarchyCallback

import futures.AsyncTransform
import futures.TimeoutResolver

import loginevents.LoginRefreshEvent
import loginflow.LoginLauncher

import mediaload.LoadData

import picker.MultiUriHandler
import picker.SingleUriHandler

import playbackevents.PlayerEventListener

import refreshcallbacks.OnRefreshListener
import refreshview.Refreshable

import requestoptions.RequestOptionsController

import resolution.ResolutionFilter

import shared.ListenerEvent

import tasks.TaskListeners

import java.util.concurrent.TimeUnit

class m_2 : CallbackToFutureAdapter.Resolver<Any?>, CharacteristicsProvider, AsyncTransform,
    ShakeDetector.ShakeListener, ListenerEvent, ResolutionFilter, UIBlock, ObjectConstructor<Any?>,
    Filter<String>, ActivityResultCallback<Any?>, TaskListeners.FailureListener, OnRefreshListener {

    /**
     * Selects the branch in onPlayerEvent, attachCompleter, onActivityResult and apply; the other
     * methods ignore it.
     */
    val tag: Int
    val target: Any?

    constructor(target: Any?, tag: Int) {
        this.target = target
        this.tag = tag
    }

    constructor(eventTime: PlayerEventListener.EventSnapshot?, target: Any?, tag: Int) {
        this.target = target
        this.tag = tag
    }

    /**
     * Any tag other than 18 requires target to be LoadData, or the cast throws.
     */
    override fun onPlayerEvent(listener: com.google.android.exoplayer2.v0_2.b_2) {
        when (tag) {
            18 -> {
            }

            else -> {
                val loadType = (target as LoadData).type
            }
        }
    }

    /**
     * The returned string is the label CallbackToFutureAdapter shows in the future's toString, not
     * a result value.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (tag) {
            0 -> {
                val session = target as u_2
                // The completer travels inside the runnable, so the future is completed from the
                // session's executor, not from this call.
                val runnable = n_2(session, 0, completer)
                session.c.execute(runnable)
                return "updateSessionConfigAsync"
            }

            3 -> {
                val surface = target as DeferrableSurface
                // The completer is stored while holding the monitor of surface.a, so any code
                // synchronising on that object sees the assignment.
                synchronized(surface.a) { surface.d = completer }
                return StringBuilder().append("DeferrableSurface-termination(").append(surface)
                    .append(")").toString()
            }

            4 -> {
                val surface = target as EncoderImpl.a_2
                val runnable =
                    androidx.camera.camera2.internal.compat.s_2(surface, 9, completer)
                surface.`this$0`.h.execute(runnable)
                return "acquireBuffer"
            }

            14 -> {
                val result = target as Worker
                // The label returned here is whatever Worker.a produces.
                return Worker.a(result, completer)
            }

            16 -> {
                val option = target as RequestOptionsController
                val runnable =
                    androidx.appcompat.app.i_2(
                        option, 26, completer
                    )
                option.executor.execute(runnable)
                return "addCaptureRequestOptions"
            }

            else -> {
                // Every tag not matched above, including unknown ones, lands here; the completer
                // is stored on the capture and not completed in this call.
                val capture = target as CaptureCompletion
                capture.completer = completer
                return "CaptureCompleteFuture"
            }
        }
    }

    override fun onActivityResult(tele: Any?) {
        when (tag) {
            15 -> {
                val loginParams = tele as LoginResultParams
                val actionId = loginParams.actionId
                val launcher = target as LoginLauncher
                // On success, data that is not LoginData reaches the callback as null; clearing
                // both callbacks makes them fire at most once.
                if (actionId == 6 && loginParams.success) {
                    EventDispatcher.getDefault().post(LoginRefreshEvent(true))
                    val success = launcher.successCallback
                    if (success != null) {
                        val data = loginParams.data
                        success.invoke(data as? LoginData)
                    }
                    launcher.successCallback = null
                    launcher.failureCallback = null
                } else if (loginParams.code == 101) {
                    val failure = launcher.failureCallback
                    if (failure != null) {
                        failure.invoke(loginParams.code)
                    }
                    launcher.successCallback = null
                    launcher.failureCallback = null
                }
                // Runs after every branch, so successCallback is always cleared, while
                // failureCallback survives results that match neither test.
                launcher.successCallback = null
            }

            22 -> {
                val uri = tele as Uri?
                val callback = target as SingleUriHandler
                // A null Uri goes to deliverEmpty instead of deliverUri.
                if (uri != null) {
                    callback.deliverUri(uri)
                } else {
                    callback.deliverEmpty()
                }
            }

            else -> {
                val list = tele as List<*>?
                val callback = target as MultiUriHandler
                if (list != null && !list.isEmpty()) {
                    // The list is cast unchecked, so an element that is not a Uri throws inside
                    // the loop, after earlier elements have been processed.
                    for (uri in list as List<Uri>) {
                        callback.processImage(uri)
                    }
                } else {
                    callback.deliverEmpty()
                }
            }
        }
    }

    override fun onFailure(exception: Exception) {
        CodeScannerPipeline.d(target as CodeScannerPipeline, exception)
    }

    override fun construct(): Any? {
        return ObjectConstructorFactory.c(target as kotlin.reflect.g_2)
    }

    override fun onShake() {
        (target as DevSupportManagerBase).showDevOptionsDialog()
    }

    override fun getCharacteristic(key: CameraCharacteristics.Key<*>): Any? {
        // Forwards the key unchanged; the returned value comes entirely from the target.
        return (target as androidx.camera.camera2.internal.compat.p_2).a(key)
    }

    override fun selectResolution(
        aspectRatio: Int,
        resolutions: ArrayList<Size?>?
    ): MutableList<Size?>? {
        // A null target size is passed through to the selector as is.
        val compat = target as Size?
        return ResolutionSelector_forSizeKt.a(compat, resolutions, aspectRatio)
    }

    override fun refreshList(it: Refreshable) {
        val view = target as SearchHistoryView

        view.listViewModel?.refresh()
    }

    override fun execute(manager: NativeViewHierarchyManager) {
        AppContext.a(target as ViewHierarchyCallback, manager)
    }

    fun applyDialogTheme() {
        (target as ShareSheetDialog).apply {
            rootLayout?.visibility = View.GONE
            secondaryRoot?.visibility = View.VISIBLE
            // The drawable is tinted white after it is loaded and before it is set as rootFrame's
            // background.
            rootFrame?.background = AppUtils.getDrawableById(R.drawable.bg_hot_dialog2)?.apply {
                (this as? GradientDrawable)?.setColor(Color.parseColor("#FFFFFF"))
            }
            // For the "comment" type, the same background is re-tinted #f8f8f8, overriding the
            // white.
            if (magicType == "comment") {
                (rootFrame?.background as? GradientDrawable)?.setColor(Color.parseColor("#f8f8f8"))
            }

        }
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        when (tag) {
            2 -> {
                val callback = android.support.v4.media.b_2(7)

                val session = target as r0_2.h_2
                val sessionExecutor = session.e
                val imageCloseTimeout = r0_2.h_2.g
                // Converts the timeout from nanoseconds; a value of 2,000,000,000 ns becomes 2000
                // ms.
                val timeoutMillis: Long =
                    TimeUnit.NANOSECONDS.toMillis(imageCloseTimeout)
                val check = r0_2.f_2(callback)
                val sessionContext = session.a
                // check is handed to the session context before the listener task is attached to
                // option.b, with sessionContext.c passed alongside it.
                sessionContext.p(check)
                val listenerTask = PostedViewTask(sessionContext, 1, check)

                val option = check.b

                option.b.c(listenerTask, sessionContext.c)

                // The returned future is resolved through TimeoutResolver using the session
                // executor and the millisecond timeout.
                return CallbackToFutureAdapter.getFuture(
                    TimeoutResolver(option, sessionExecutor, timeoutMillis, 0)
                )
            }

            else -> {
                val future = target as ListenableFuture<*>
                // input is ignored; get() blocks until target is done, and its exceptions
                // propagate unchanged to the caller.
                return (future.get() as CaptureTask).resultFuture()
            }

        }
    }

    override fun apply_2(key: String): Boolean {
        return FilteredReadableMap.b(target as FilteredReadableMap, key)
    }
}
