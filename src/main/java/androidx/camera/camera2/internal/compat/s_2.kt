/*
 * Runs one of many small deferred actions from a single Runnable. The constructor stores a target
 * object, an integer selector and an argument, and run() casts both objects to the types that
 * selector expects before acting on them. The cases cover camera disconnect and availability
 * callbacks, executor shutdown, video encoder surface and buffer handling, GL surface setup, UI
 * updates, share token checks and postview bitmap delivery. Selector 25 queues a second s_2 with
 * selector 26 on another executor, so those two cases together move a bitmap between threads. A
 * selector paired with objects of the wrong types fails with ClassCastException when run.
 */
package androidx.camera.camera2.internal.compat

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraDevice
import android.text.TextUtils
import android.view.Surface
import android.view.ViewGroup
import android.view.WindowManager
import androidx.camera.core.CameraControl
import androidx.camera.core.CameraX
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.impl.g1_2
import androidx.camera.core.impl.utils.executor.SequentialExecutor
import androidx.camera.core.m1_2
import androidx.camera.core.o_2
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.video.Recorder
import androidx.camera.video.VideoEncoderSession
import androidx.camera.video.e1_2
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.recyclerview.widget.RecyclerView
import audio.AudioEventDispatcher
import capture.PictureRequest
import capture.PostviewListener
import check.CheckTokenContext
import cn.pelrodor.ai.common.util.AnchorPopupHelper
import cn.pelrodor.ai.common.util.runOn
import cn.pelrodor.ai.config.impl.version.DispatchingLambda
import com.drakeet.multitype.d
import com.swmansion.rnscreens.gamma.tabs.TabScreen
import com.swmansion.rnscreens.gamma.tabs.image.b
import com.xingin.xhssharesdk.callback.XhsShareCallback
import decoder.DecoderStats
import device.BuildInfo
import effect.SurfaceOutputCloseListener
import effect.SurfaceOutputHub
import ui.floating.FloatWindow
import futures.FutureChains
import gl.PipelineHolder
import gl.SurfaceResultListener
import interop.CaptureOptionsControl
import network.RequestExecutor
import observer.StateListener
import org.json.JSONException
import org.json.JSONObject
import preview.PreviewSurfaceProvider
import share.ShareClient_ServiceClient
import share.ShareTask
import statusbar.StatusBarController
import token.AccessToken
import tracking.StateTracker
import app.network.log.AppUtils
import app.runnables.HandlerHolder

/**
 * Runs one of several small deferred tasks, chosen by [type], on [target] with [argument].
 */
class s_2(
  @JvmField val target: Any?,
  @JvmField val type: Int,
  @JvmField val argument: Any?,
) : Runnable {
  /**
   * The generic casts, such as Completer<Void> and List<StateListener>, cannot be checked at run
   * time.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    // No selector is rejected: any value outside 0 to 28 falls into the else branch, which treats
    // target as AudioEventDispatcher and argument as DecoderStats.
    when (type) {
      0 -> {
        val device = target as q_2.b_2
        device.a.onDisconnected(argument as CameraDevice)
      }
      1 -> {
        val otherObject = target as x_2.a_2
        otherObject.b.onCameraUnavailable(argument as String)
      }
      2 -> {
        val cameraX = target as CameraX
        val completer = argument as CallbackToFutureAdapter.Completer<Void>
        // The executor shutdown and the quit on f happen only when f is non-null. The completer is
        // set in either case, so its future completes even when there is nothing to stop.
        if (cameraX.f != null) {
          val executor = cameraX.d_3
          if (executor is o_2) {
            // The isShutdown check and the shutdown call are made while holding executor.a, so
            // other code that locks the same object cannot run between them.
            synchronized(executor.a) {
              if (!executor.b.isShutdown()) {
                executor.b.shutdown()
              }
            }
          }
          // f is quit only after the executor has been told to shut down.
          cameraX.f.quit()
        }
        completer.set(null)
      }
      3 -> {
        val surface = argument as Surface
        (target as androidx.core.util.a_2<Any?>).accept(androidx.camera.core.j_2(4, surface))
      }
      4 -> {
        // Re-posts the argument runnable so that it runs in the sequential executor's order rather
        // than on the current thread.
        val sequentialExecutor = target as SequentialExecutor
        sequentialExecutor.execute(argument as Runnable)
      }
      5 -> {
        val stateAdjuster = target as Recorder.h_2
        stateAdjuster.t().accept(argument as e1_2)
      }
      6 -> {
        // The surface goes to the Recorder held as b of the session's callback h.
        val encoderSession = target as VideoEncoderSession
        val encoderCallback = encoderSession.h
        val surface = argument as Surface
        (encoderCallback.b as Recorder).C(surface)
      }
      7 -> {
        val holder = argument as EncoderImpl.b_2
        // The holder is wrapped in a UiTask with selector 3 and queued on the encoder's sequential
        // executor rather than run here.
        val r = androidx.activity.UiTask(holder, 3)
        val encoderExecutor = target as SequentialExecutor
        encoderExecutor.execute(r)
      }
      8 -> {
        val detail = target as Map.Entry<g1_2.a_2, *>
        // The entry's key receives the new BufferProvider state.
        detail.key.a(argument as BufferProvider.State)
      }
      9 -> {
        val holder = target as EncoderImpl.a_2
        val getterCompleter = argument as CallbackToFutureAdapter.Completer<Any?>
        // Only ACTIVE yields a surface. INACTIVE and every other state fail the completer with
        // IllegalStateException, and the message for other states names the state.
        when (holder.b) {
          BufferProvider.State.ACTIVE -> {
            val impl = holder.`this$0`
            val surfaceFuture = impl.a()
            // The getter's completer receives whatever result or failure surfaceFuture ends with.
            FutureChains.propagate(surfaceFuture, getterCompleter)
            val task = androidx.camera.video.internal.encoder.x_2(holder, 3, surfaceFuture)
            // If the caller cancels, the task built around surfaceFuture runs on
            // AppUtils.executor().
            getterCompleter.addCancellationListener(task, AppUtils.executor())
            // The future is added to holder.c first. Then a task built from the holder and the
            // future is attached to run on impl.h once the future finishes.
            holder.c.add(surfaceFuture)
            val removeTask = androidx.camera.camera2.internal.n_2(holder, 12, surfaceFuture)
            surfaceFuture.c(removeTask, impl.h)
          }
          BufferProvider.State.INACTIVE -> {
            getterCompleter.setException(IllegalStateException("BufferProvider is not active."))
          }
          else -> {
            getterCompleter.setException(IllegalStateException("Unknown state: " + holder.b))
          }
        }
      }
      10 -> {
        val holder = target as PipelineHolder
        // The count of input surfaces rises before the GL checks run.
        holder.inputSurfaceCount = holder.inputSurfaceCount + 1
        val glPipelineState = holder.glState

        GLUtils.d(glPipelineState.initialized, true)
        GLUtils.c(glPipelineState.glThread)
        // The SurfaceTexture is bound to the pipeline's external texture. Its default buffer size
        // comes from the request's size, so a 1920x1080 request gives a 1920x1080 buffer.
        val surfaceTexture = SurfaceTexture(glPipelineState.externalTextureId)
        val request = argument as SurfaceRequest
        val size = request.b
        surfaceTexture.setDefaultBufferSize(size.width, size.height)
        val newSurface = Surface(surfaceTexture)
        val executor = holder.glExecutor
        // The c0_2 callback is registered on the GL executor before b hands over the surface,
        // together with a listener that keeps the request, texture and surface.
        request.c(executor, androidx.camera.camera2.internal.c0_2(holder, 4, request))

        request.b(newSurface, executor, SurfaceResultListener(holder, request, surfaceTexture, newSurface))
        // Frame-available events go to the holder on glHandler, and are set up only after the
        // surface has been handed over.
        surfaceTexture.setOnFrameAvailableListener(holder, holder.glHandler)
      }
      11 -> {
        val loadingProvider = target as StatusBarController
        // Passes true only when the argument is exactly "dark-content"; null or any other string
        // passes false. Nothing happens when insetsController() returns null.
        loadingProvider.insetsController()?.a((argument as String?) == "dark-content")
      }
      12 -> {
        val holder = target as SurfaceOutputHub
        val outputExecutor = holder.glExecutor
        val surfaceProcessor = argument as m1_2
        // The surface from k0 carries a close listener. It is added to the renderer and stored
        // under its processor in outputSurfaces, so it can later be found by that key.
        val surface = surfaceProcessor.k0(outputExecutor, SurfaceOutputCloseListener(holder, surfaceProcessor))
        holder.renderer.addOutputSurface(surface)
        holder.outputSurfaces.put(surfaceProcessor, surface)
      }
      13 -> {
        val activity = target as Activity
        val decorView = activity.window.decorView
        // When the decor view is not a ViewGroup, the popup is not added and nothing else happens.
        if (decorView is ViewGroup) {
          decorView.addView(AnchorPopupHelper.popupView, argument as WindowManager.LayoutParams)
        }
      }
      14 -> {
        val recyclerView = target as RecyclerView
        recyclerView.runOn(argument as DispatchingLambda)
      }
      15 -> {
        val tabsImageLoader = target as TabScreen
        tabsImageLoader.b(argument as Drawable?)
      }
      16 -> {
        val viewGroup = target as com.google.android.gms.common.api.internal.n_2
        val floatView = argument as FloatWindow
        viewGroup.b(floatView.isShowing())
      }
      17 -> {
        // Null items are ignored, and so is an adapter that is not a d, because the
        // DispatchingLambda with selector 10 is built around that adapter.
        val items = argument as List<Any?>?
        if (items != null) {
          val layoutManager = target as RecyclerView
          val adapter = layoutManager.adapter
          if (adapter is d) {
            layoutManager.runOn(DispatchingLambda(adapter, 10, items))
          }
        }
      }
      18 -> {
        app.notifee.core.database.a_2.g(target as app.notifee.core.database.a_2, argument as List<Any?>)
      }
      19 -> {
        app.notifee.core.database.a_2.b(target as app.notifee.core.database.a_2, argument as String)
      }
      20 -> {
        val holder = target as HandlerHolder
        val sdkInt = BuildInfo.sdkInt
        // The encoder is reached through the listener's outer-instance field this$0, and its r
        // receives the stats through P.
        val encoderImpl = holder.listener.`this$0`
        encoderImpl.r.P(argument as DecoderStats)
      }
      21 -> {
        // A null callback drops the error. Otherwise onError2 reports the task's session with two
        // fixed codes and a message that an earlier share is still running.
        val callback = target as XhsShareCallback?
        if (callback != null) {
          callback.onError2(
            (argument as ShareTask).sessionId as String,
            -20100007,
            -10000002,
            "Last share not over yet!!",
            null
          )
        }
      }
      22 -> {
        val processor = target as PreviewSurfaceProvider
        val surfaceRequest = processor.surfaceRequest
        // The request and the current surface are cleared only when the argument is the very
        // object stored (identity, not equality), so a different request stays in place. The
        // release handle is released and cleared in every case.
        if (surfaceRequest != null && surfaceRequest === argument as SurfaceRequest?) {
          processor.surfaceRequest = null
          processor.currentSurface = null
        }
        if (processor.releaseHandle != null) {
          processor.releaseHandle!!.release()
          processor.releaseHandle = null
        }
      }
      23 -> {
        val completer = argument as CallbackToFutureAdapter.Completer<Void>
        val synchronizedCaptureSession = target as CaptureOptionsControl
        // The update is marked pending before the active check. The flag is cleared only on the
        // active path, so an inactive control keeps the update pending.
        synchronizedCaptureSession.updatePending = true
        val exception = CameraControl.OperationCanceledException("Camera2CameraControl was updated with new options.")
        // Any earlier waiting completer fails with OperationCanceledException before it is
        // replaced, so only the latest caller waits on the result.
        if (synchronizedCaptureSession.updateCompleter != null) {
          synchronizedCaptureSession.updateCompleter!!.setException(exception)
          synchronizedCaptureSession.updateCompleter = null
        }
        synchronizedCaptureSession.updateCompleter = completer
        if (synchronizedCaptureSession.active) {
          // The m_2 future, built from cameraControl with selector 0, is wrapped, and its
          // completion runs an a_2 callback with selector 6 on the control's executor.
          val hcf = androidx.camera.camera2.internal.m_2(synchronizedCaptureSession.cameraControl, 0)
          val future = FutureChains.wrap(CallbackToFutureAdapter.getFuture(hcf))
          future.c(expo.modules.kotlin.views.a_2(synchronizedCaptureSession, 6), synchronizedCaptureSession.executor)
          synchronizedCaptureSession.updatePending = false
        }
      }
      24 -> {
        val token = argument as String?
        val task = target as RequestExecutor.ResponseTask
        val shareContext = task.request.tag as CheckTokenContext
        val shareClient = shareContext.client as ShareClient_ServiceClient
        var checkTokenResponse: com.google.android.gms.internal.common.a_2
        try {
          checkTokenResponse = com.google.android.gms.internal.common.a_2(2)
          // A null or empty body skips parsing and keeps the freshly built response. Malformed
          // JSON, or a missing code or success key, throws JSONException, which is logged, and the
          // response is rebuilt fresh.
          if (!TextUtils.isEmpty(token)) {
            val jsonObject = JSONObject(token)
            checkTokenResponse.b = jsonObject.getInt("code")
            checkTokenResponse.c = jsonObject.getBoolean("success")
            checkTokenResponse.a = jsonObject.optString("msg")
          }
        } catch (e: JSONException) {
          shareClient.logger.warn("XhsShare_Sdk", "CheckTokenResponse convert from json Error!", e)
          checkTokenResponse = com.google.android.gms.internal.common.a_2(2)
        }
        val tokenInfo = shareContext.token as AccessToken
        // On success the context's token is stored unchanged. Otherwise a copy is stored with the
        // flag false, the response code and the message. Listeners are notified on both paths.
        if (checkTokenResponse.c) {
          shareClient.tokenInfo = tokenInfo
          ShareClient_ServiceClient.notifyTokenChecked(shareClient)
        } else {
          // The message of an Exception built from msg is msg itself, or null.
          val message = Exception(checkTokenResponse.a as String?).message
          shareClient.tokenInfo = AccessToken(
            tokenInfo.appKey,
            tokenInfo.token,
            tokenInfo.signature,
            tokenInfo.timestamp,
            false,
            checkTokenResponse.b,
            message
          )
          ShareClient_ServiceClient.notifyTokenChecked(shareClient)
        }
      }
      25 -> {
        val dispatchWorkaround = target as PostviewListener
        val controller = dispatchWorkaround.manager
        androidx.camera.core.impl.utils.n_2.a()
        // A closed manager drops the bitmap. Otherwise delivery is queued as selector 26 on the
        // request's own executor.
        if (controller.closed) {
          return
        }
        val callback = controller.request
        val executor = callback.executor()
        val bitmap = argument as Bitmap
        executor.execute(s_2(callback, 26, bitmap))
      }
      26 -> {
        val callback = target as PictureRequest
        val tmp = callback.capturedCallback()
        val bitmap = argument as Bitmap
        // The captured callback takes precedence, and the saved callback is used only when it is
        // null. If both are null, the bitmap is dropped.
        if (tmp != null) {
          callback.capturedCallback()!!.onPostviewBitmapAvailable(bitmap)
        } else if (callback.savedCallback() != null) {
          callback.savedCallback()!!.onPostviewBitmap(bitmap)
        }
      }
      27 -> {
        val listeners = target as List<StateListener>
        val sessionConfig = argument as StateTracker
        // currentState is read again for each listener, so listeners see whatever value it holds
        // at that moment.
        for (listener in listeners) {
          listener.onStateChanged(sessionConfig.currentState)
        }
      }
      28 -> {
        val holder = target as AudioEventDispatcher
        val sdkInt = BuildInfo.sdkInt
        val encoderImpl = holder.listener.`this$0`
        // The string is forwarded to the encoder's r through p.
        encoderImpl.r.p(argument as String)
      }
      else -> {
        val holder = target as AudioEventDispatcher
        val counters = argument as DecoderStats
        synchronized(counters) {
        }
        val listener = holder.listener
        val sdkInt = BuildInfo.sdkInt
        val encoderImpl = listener.`this$0`
        // The stats object is passed to C after the empty synchronized block on it.
        encoderImpl.r.C(counters)
      }
    }
  }
}
