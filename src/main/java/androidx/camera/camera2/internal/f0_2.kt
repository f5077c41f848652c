package androidx.camera.camera2.internal

import android.content.Context
import android.graphics.Bitmap
import android.hardware.camera2.CameraDevice
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.DeferrableSurface
import androidx.camera.core.impl.SessionConfig
import androidx.camera.view.PreviewView
import androidx.recyclerview.widget.RecyclerView
import bridge.MessageRelay
import capture.CaptureRequest
import capture.ProcessingNode
import capture.ProcessingRequest
import capture.RequestCallback
import capture.RequestTracker
import cn.pelrodor.ai.common.util.ViewExtKt
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import cn.pelrodor.ai.notebook.api.ResearchTask
import cn.pelrodor.ai.notebook.impl.ui.NotebookFragment
import cn.pelrodor.ai.notebook.impl.ui.briefing.BriefingListSheet
import cn.pelrodor.ai.notebook.impl.ui.chat.NotebookChatInputView
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import cn.pelrodor.ai.notebook.impl.ui.studio.StudioTabFragment
import com.facebook.react.devsupport.DefaultDevLoadingViewImplementation
import com.facebook.react.fabric.mounting.SurfaceMountingManager
import com.facebook.react.uimanager.UIManagerModule
import com.google.android.material.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.datepicker.b0_2
import com.swmansion.reanimated.ReanimatedModule
import app.event.GetInfoToAnswersCBEvent
import executor.ExecutorProvider
import expo.modules.kotlin.activityaware.AppCompatActivityAwareHelper
import info.BuildInfo
import params.ParamMap
import processing.Listener
import processing.ListenerRegistry
import processing.Packet
import result.ShareResult
import share.ShareSession
import storage.StorageTask
import task.ShareTask
import util.Preconditions
import java.util.Date
import java.util.Objects
import java.util.concurrent.ExecutionException

/**
 * Runs one of several unrelated tasks chosen by kind, with target and argument cast to the types
 * that kind expects. A mismatched pair throws ClassCastException, and any kind outside 0 to 28
 * falls through to the final branch.
 */
class f0_2(val target: Any?, val kind: Int, val argument: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val error = SessionConfig.SessionError.SESSION_ERROR_SURFACE_NEEDS_RESET
                (target as SessionConfig.d).a(argument as SessionConfig, error)
            }

            1 -> {
                (target as u_2).y(argument as r0_2.f_2)
            }

            2 -> {
                val captureSession: ProcessingCaptureSession = target as ProcessingCaptureSession
                androidx.camera.core.impl.n0_2.a(captureSession.f)
                // The argument may be null, in which case only the session step above runs.
                val surface = argument as DeferrableSurface?
                surface?.b()
            }

            3 -> {
                (target as androidx.camera.camera2.internal.compat.q_2.b_2).a.onOpened(argument as CameraDevice)
            }

            4 -> {
                (target as androidx.camera.core.j1_2).f()
                // The target's f always runs. The argument's f runs only when it is non-null.
                val proxy = argument as androidx.camera.core.j1_2?
                proxy?.f()
            }

            5 -> {
                (target as androidx.camera.core.e1_2.c_2).a(argument as SurfaceRequest)
            }

            6 -> {
                val callback = argument as androidx.camera.core.impl.g1_2.a_2
                val data = target as androidx.camera.core.impl.j0_2
                // Only ExecutionException and InterruptedException are routed to onError. Any
                // other exception propagates out of run.
                try {
                    callback.a(data.a.a)
                } catch (e: ExecutionException) {
                    callback.onError(e)
                } catch (e: InterruptedException) {
                    callback.onError(e)
                }
            }

            7 -> {
                (target as androidx.camera.core.impl.b1_2).a.i(argument as androidx.camera.core.impl.b1_2.a_2)
            }

            8 -> {
                (target as ListenerRegistry).listeners.add(argument as Listener)
            }

            9 -> {
                val view = target as EditText
                // The view takes focus before the keyboard is requested. Flag 1 is
                // InputMethodManager.SHOW_IMPLICIT. If the service is not an InputMethodManager,
                // nothing is shown.
                view.requestFocus()
                val service = (argument as Context).getSystemService(Context.INPUT_METHOD_SERVICE)
                (service as? InputMethodManager)?.showSoftInput(view, 1)
            }

            10 -> {
                val lambda = argument as DispatchingLambda
                ViewExtKt.dispatch(target as RecyclerView, lambda)
            }

            11 -> {
                val task = argument as ResearchTask
                val query = task.query
                val source = task.source
                val type = task.type
                (target as NotebookFragment).startResearch(query, source, type, false)
            }

            12 -> {
                // Example: a 2400 px display height gives a 1200 px sheet.
                val heightPixels = (target as BriefingListSheet).resources.displayMetrics.heightPixels
                val view = argument as View
                val layoutParams = view.layoutParams
                // Sheet takes half of the screen height
                layoutParams.height = (heightPixels * 0.5).toInt()
                view.layoutParams = layoutParams
            }

            13 -> {
                val inputView = target as NotebookChatInputView
                // Only the first session id is kept. Once the id is non-empty, later events
                // neither replace it nor invoke the callback.
                if (inputView.sessionId.length == 0) {
                    val sessionId = (argument as GetInfoToAnswersCBEvent).sessionId
                    inputView.sessionId = sessionId
                    val cb = inputView.sessionIdCallback
                    cb?.invoke(sessionId)
                }
            }

            14 -> {
                val outer = target as SourcesTabFragment
                if (outer.isAdded) {
                    val bh = outer.binding.coordinator.height
                    // A zero height means the coordinator is not laid out yet, so no decision is
                    // made.
                    if (bh != 0) {
                        val sourceList = outer.binding.sourceList
                        val nb = if (sourceList.visibility == View.VISIBLE) {
                            outer.binding.sourceList.computeVerticalScrollRange()
                        } else {
                            0
                        }
                        val inner = argument as LinearLayout
                        // Let the header scroll away only when the content does not fit
                        val flags = if (inner.height + nb > bh) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
                        val layoutParams = inner.layoutParams as AppBarLayout.LayoutParams
                        // The layout params are reassigned only when the flag changes, which
                        // avoids a needless relayout.
                        if (layoutParams.a != flags) {
                            layoutParams.a = flags
                            inner.layoutParams = layoutParams
                        }
                        // Unlike kind 15, this call runs whenever scrolling is off, even if the
                        // flag was already 0.
                        if (flags == 0) {
                            outer.binding.appBar.f(true, false, true)
                        }
                    }
                }
            }

            15 -> {
                val fragment = target as StudioTabFragment
                if (fragment.isAdded && fragment.view != null) {
                    val list = argument as RecyclerView
                    // A list scrolls only if it is visible and its content range is taller than
                    // its own height.
                    val canScroll = list.visibility == View.VISIBLE && list.computeVerticalScrollRange() > list.height
                    val flags = if (canScroll) AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL else 0
                    val appBarContent = fragment.binding.appBarContent
                    val flag = appBarContent.layoutParams as? AppBarLayout.LayoutParams
                    // Params that are not AppBarLayout.LayoutParams are left alone. The app bar
                    // call runs only when the flag has just changed to 0.
                    if (flag != null && flag.a != flags) {
                        flag.a = flags
                        appBarContent.layoutParams = flag
                        if (flags == 0) {
                            fragment.binding.appBar.f(true, false, true)
                        }
                    }
                }
            }

            16 -> {
                DefaultDevLoadingViewImplementation.b(target as DefaultDevLoadingViewImplementation, argument as String)
            }

            17 -> {
                SurfaceMountingManager.b(target as SurfaceMountingManager, argument as View)
            }

            18 -> {
                val formatArgs = arrayOfNulls<Any>(1)
                val datePickerTextInputLayout = target as com.google.android.material.datepicker.d
                val textInputLayout = datePickerTextInputLayout.a
                val context = textInputLayout.context
                val string = context.getString(R.string.mtrl_picker_invalid_format)
                // Spaces are swapped for non-breaking spaces so the pattern and example date do
                // not wrap across lines. The error text is three lines joined by newlines.
                val string2 = String.format(
                    context.getString(R.string.mtrl_picker_invalid_format_use),
                    (argument as String).replace(' ', '\u00a0')
                )
                val string3 = context.getString(R.string.mtrl_picker_invalid_format_example)
                val timeInMillis = b0_2.f().timeInMillis
                val date = Date(timeInMillis)
                formatArgs[0] = datePickerTextInputLayout.c.format(date).replace(' ', '\u00a0')
                textInputLayout.setError(string + "\n" + string2 + "\n" + String.format(string3, *formatArgs))
                datePickerTextInputLayout.a()
            }

            19 -> {
                val module = argument as UIManagerModule
                ReanimatedModule.d(target as ReanimatedModule, module)
            }

            20 -> {
                AppCompatActivityAwareHelper.a(target as AppCompatActivityAwareHelper, argument as androidx.appcompat.app.f_2)
            }

            21 -> {
                app.notifee.core.database.a_2.a(target as app.notifee.core.database.a_2, argument as StorageTask)
            }

            22 -> {
                val relay = target as MessageRelay
                val code = BuildInfo.code
                relay.receiver.`this$0`.listener.onMessage(argument as String)
            }

            23 -> {
                val callback = (target as ShareSession).callback
                callback?.onSuccess(argument as String)
            }

            24 -> {
                (target as PreviewView.a).`this$0`.l.a(argument as SurfaceRequest)
            }

            25 -> {
                val paramMap = (target as ShareTask.Callback).owner.params as ParamMap
                val message = (argument as Exception).message
                val previous = paramMap.result as ShareResult
                val time = previous.time
                val id = previous.id
                val name = previous.name
                val text = previous.text
                // Replace the pending result with a failed one carrying the error message
                val failed = ShareResult(id, name, text, time, false, -10000001, message)
                val session = paramMap.session as ShareSession
                session.result = failed
                ShareSession.finish(session)
            }

            26 -> {
                val node = target as ProcessingNode
                val formats: List<Int> = node.config.outputFormats
                Preconditions.check(!formats.isEmpty())
                val format = formats[0]
                val intValue: Int = format
                // 35 and 256 are ImageFormat.YUV_420_888 and ImageFormat.JPEG. Only the first
                // configured output format is checked, and an empty list fails the check above
                // before indexing.
                val supported = intValue == 35 || intValue == 256
                Preconditions.checkArgument("Postview only support YUV and JPEG output formats. Output format: " + format, supported)
                val packet = argument as ProcessingNode.InputPacket
                val request = packet.request()
                // On any failure the input image is closed here so its buffer is released. On
                // success the image is not closed in this block, and the bitmap is handed off on
                // the default executor.
                try {
                    val processed = node.inputOperation.apply(packet) as Packet
                    val bitmap = node.bitmapOperation.apply(processed) as Bitmap
                    ExecutorProvider.defaultExecutor().execute(androidx.camera.camera2.internal.compat.s_2(request, 25, bitmap))
                } catch (e: Exception) {
                    packet.image().close()
                    androidx.camera.core.z0_2.c("ProcessingNode", "process postview input packet failed.", e)
                }
            }

            27 -> {
                val callback = (target as ProcessingRequest).callback
                androidx.camera.core.impl.utils.n_2.a()
                // Aborted callbacks are skipped. Otherwise the capture future must already be done
                // before the callback is completed, and the error is then delivered on the
                // request's own executor.
                if (!callback.aborted) {
                    Preconditions.checkState(
                        "onImageCaptured() must be called before onFinalResult()",
                        callback.captureCompleter.future.isDone
                    )
                    callback.complete()
                    val e = argument as ImageCaptureException
                    androidx.camera.core.impl.utils.n_2.a()
                    val request = callback.request
                    request.executor().execute(androidx.appcompat.app.i_2(request, 28, e))
                }
            }

            28 -> {
                (target as RequestTracker).requests.remove(argument as RequestCallback)
            }

            else -> {
                val savedCallback = (target as CaptureRequest).onImageSavedCallback()
                // Both the saved callback and the results must be non-null, or requireNonNull
                // throws NullPointerException before onImageSaved runs.
                Objects.requireNonNull(savedCallback)
                val results = argument as androidx.camera.core.s0_2.h_2?
                Objects.requireNonNull(results)
                savedCallback.onImageSaved(results)
            }
        }
    }
}
