/*
 * Selects one of seven branches by taskType and runs it, reading its inputs from the four untyped
 * fields and casting each to the type that branch expects. Callers fill first to fourth in the
 * order the chosen branch reads them, then hand the instance to an executor, handler or view to
 * run later. Depending on the branch, the runnable forwards a capture failure, initialises a GL
 * renderer and settles a future, turns a web-page selection payload into a pixel rectangle and
 * posts popup work, forwards a media load event, shows an error page in a container, or converts
 * an image-store tag to Base64. A field of the wrong type throws ClassCastException only when run
 * reaches its cast.
 */
package androidx.camera.camera2.internal.compat

import android.graphics.drawable.ColorDrawable
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureFailure
import android.hardware.camera2.CaptureRequest
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.camera.core.DynamicRange
import androidx.concurrent.futures.CallbackToFutureAdapter

import cn.pelrodor.ai.account.impl.login.verifycode.SharedClickListener
import cn.pelrodor.ai.common.ui.list.ErrorState
import cn.pelrodor.ai.common.ui.list.ListState
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.setGone
import cn.pelrodor.ai.common.util.setVisible
import cn.pelrodor.ai.web.impl.ui.WebMenuHost

import com.facebook.react.bridge.Callback
import com.facebook.react.modules.camera.ImageStoreManager
import com.google.android.exoplayer2.source.MediaSourceEventListener

import concurrentprocessing.DualSurfaceProcessor
import loadevents.LoadEventInfo
import loadevents.MediaLoadData
import processing.DefaultSurfaceProcessor
import selection.SelectionMenuHandler
import selection.SelectionRect
import webhost.HostHolder

import org.json.JSONObject

/**
 * Nothing is checked at construction; the meaning of first to fourth depends entirely on taskType,
 * so a mismatch between the two surfaces only when run executes.
 */
class MultiTaskRunnable(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val taskType: Int
) : Runnable {
    /**
     * The suppression is needed because the generic Map and Completer casts cannot have their type
     * arguments checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskType) {
            // Passes the session, request and failure unchanged to the callback held by the
            // executor wrapper in first, on whatever thread runs this task.
            0 -> {
                (first as CameraCaptureSessionCompat.CaptureCallbackExecutorWrapper).mWrappedCallback
                    .onCaptureFailed(second as CameraCaptureSession, third as CaptureRequest, fourth as CaptureFailure)
                return
            }
            1 -> {
                val dynamicRange = second as DynamicRange
                val map = third as Map<*, *>
                val completer = fourth as CallbackToFutureAdapter.Completer<Void>
                val processor = first as DefaultSurfaceProcessor
                // The completer is settled once for either outcome: set(null) after init returns,
                // or setException with the caught RuntimeException. A waiting future therefore
                // does not stay pending when init succeeds or throws a RuntimeException.
                try {
                    processor.glRenderer.init(dynamicRange, map)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
                return
            }
            // Same sequence as branch 1, but for the dual-surface processor's renderer.
            2 -> {
                val dynamicRange = second as DynamicRange
                val map = third as Map<*, *>
                val completer = fourth as CallbackToFutureAdapter.Completer<Void>
                val processor = first as DualSurfaceProcessor
                try {
                    processor.glRenderer.init(dynamicRange, map)
                    completer.set(null)
                } catch (e: RuntimeException) {
                    completer.setException(e)
                }
                return
            }
            3 -> {
                val handler = second as SelectionMenuHandler
                // A null payload is skipped, and so is the literal text "null", which WebView
                // gives back for a null JavaScript result.
                val str3 = first as String?
                if (str3 != null && str3 != "null") {
                    // Malformed selection payloads from the page are ignored.
                    val selection = try {
                        // All six keys are required. A missing key or a non-numeric value throws
                        // JSONException, and the catch below then ends the task without showing
                        // anything.
                        val object3 = JSONObject(str3)
                        val s = object3.getString("text")
                        val f = object3.getDouble("top")
                        val f2 = object3.getDouble("left")
                        val f3 = object3.getDouble("bottom")
                        val f4 = object3.getDouble("width")
                        val f5 = object3.getDouble("height")
                        // The comparison must happen before lastTop is overwritten. When top
                        // changes, currentPosition is copied into savedPosition. A repeated top
                        // leaves savedPosition untouched.
                        if (f != handler.lastTop) {
                            handler.savedPosition = handler.currentPosition
                        }
                        handler.lastTop = f
                        // Each coordinate is narrowed to float for dpToPx and widened back to
                        // double, so precision beyond float is lost before it reaches
                        // SelectionRect.
                        val f6 = AndroidUtils.dpToPx(f.toFloat()).toDouble()
                        val f7 = AndroidUtils.dpToPx(f2.toFloat()).toDouble()
                        val f8 = AndroidUtils.dpToPx(f3.toFloat()).toDouble()
                        val f9 = AndroidUtils.dpToPx(f4.toFloat()).toDouble()
                        val f10 = AndroidUtils.dpToPx(f5.toFloat()).toDouble()
                        SelectionRect(s, f6, f7, f8, f9, f10)
                    } catch (e: Exception) {
                        return
                    }
                    val holder = third as HostHolder
                    // The popup comes from the host behind the holder. A null menuWindow, or a
                    // target that is not a WebMenuHost, ends the task without posting anything.
                    val popupWindow2: PopupWindow = try {
                        (holder.target as WebMenuHost).menuWindow ?: return
                    } catch (e: Exception) {
                        return
                    }
                    val webView = fourth as WebView?
                    if (webView != null) {
                        try {
                            // The popup work is queued on the WebView as SwitchTaskRunnable task
                            // 1, with the handler, rectangle, popup and view, instead of running
                            // inline. A null WebView drops it.
                            webView.post(SwitchTaskRunnable(handler, selection, popupWindow2, webView, 1))
                        } catch (e: Exception) {
                            // Posting to a detached view is ignored.
                        }
                    }
                }
                return
            }
            4 -> {
                val dispatcher = first as MediaSourceEventListener.EventDispatcher
                // The window index and period id are read from the dispatcher when this task runs,
                // not when it was queued.
                val windowIndex = dispatcher.windowIndex
                val listener = second
                val loadEventInfo = third as LoadEventInfo
                val mediaLoadData = fourth as MediaLoadData
                (listener as MediaSourceEventListener).onLoadEvent(
                    windowIndex, dispatcher.mediaPeriodId, loadEventInfo, mediaLoadData
                )
                return
            }
            5 -> {
                // A null container skips the whole error page, including the background and the
                // refresh button.
                val container = first as ViewGroup?
                if (container != null) {
                    val view = second as View
                    // The error view is made visible, then attached filling the container (-1 is
                    // MATCH_PARENT for width and height) only when it has no parent. Running again
                    // therefore neither adds it twice nor throws for an already-parented view.
                    setVisible(view)
                    if (view.parent == null) {
                        container.addView(view, ViewGroup.LayoutParams(-1, -1))
                    }
                    val view2 = container.findViewById<View>(R.id.pageStateViewContainer)
                    // The config's background colour is applied to the page-state view found in
                    // the container's tree. If that id is absent, the background is left
                    // unchanged.
                    val colorRes = (third as ListState.Config).backgroundColor
                    if (view2 != null) {
                        view2.setBackgroundColor(AppUtils.getAppColor(colorRes))
                    }
                    val view3 = container.findViewById<View>(R.id.pageStateViewContainer)
                    if (view3 != null) {
                        val color = AppUtils.getAppColor(colorRes)
                        view3.background = ColorDrawable(color)
                    }
                    // Each error widget is looked up inside the error view and updated only if
                    // present, so a layout lacking one of them is still handled.
                    val imageView2 = view.findViewById<ImageView>(R.id.commonErrorIc)
                    val errorState = fourth as ErrorState
                    if (imageView2 != null) {
                        imageView2.setImageDrawable(errorState.icon)
                    }
                    val textView2 = view.findViewById<TextView>(R.id.commonErrorTitleTv)
                    if (textView2 != null) {
                        textView2.text = errorState.title
                    }
                    val view4 = view.findViewById<View>(R.id.commonErrorRefreshBtn)
                    if (view4 != null) {
                        // The refresh button gets SharedClickListener task 18 bound to this error
                        // state. It is shown when showRefresh is true and otherwise set gone, so
                        // it takes no space.
                        view4.setOnClickListener(SharedClickListener(errorState, 18))
                        if (errorState.showRefresh) {
                            setVisible(view4)
                        } else {
                            setGone(view4)
                        }
                    }
                }
                return
            }
            else -> {
                // Every taskType other than 0 to 5 lands here, so an unrecognised value is run as
                // the Base64 conversion.
                ImageStoreManager.convertTagToBase64(
                    first as ImageStoreManager, second as String?, third as Callback?, fourth as Callback?
                )
                return
            }
        }
    }
}
