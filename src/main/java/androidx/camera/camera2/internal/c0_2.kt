/*
 * Adapts several unrelated callback interfaces onto one object that holds two untyped values, `b`
 * and `c`, plus an integer selector `a`. Each callback casts `b` and `c` to the types it needs and
 * passes them on to another method, or works on them directly. So an instance only works for the
 * callback its values were built for, and any other callback fails with a ClassCastException. `a`
 * is read only when a completer is attached, where it chooses between a zoom task and storing a
 * cancellation completer.
 */
package androidx.camera.camera2.internal

import android.animation.Animator
import android.util.Log
import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.util.GLUtils
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.fragment.app.SpecialEffectsController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager
import com.google.common.util.concurrent.ListenableFuture
import com.swmansion.reanimated.ReanimatedModule
import expo.modules.kotlin.AppContext
import expo.modules.kotlin.exception.CodedException
import expo.modules.kotlin.jni.JNIFunctionBody
import expo.modules.kotlin.objects.PropertyComponent
import futures.ReactTask
import java.util.concurrent.atomic.AtomicReference
import processing.PipelineHolder
import zoom.ZoomState

class c0_2(
  @JvmField val b: Any?,
  @JvmField val a: Int,
  @JvmField val c: Any?
) : ReactTask<Void, Void>, CallbackToFutureAdapter.Resolver<Any?>, CancellationSignal.OnCancelListener,
  SurfaceRequest.d, SwipeRefreshLayout.OnRefreshListener, UIBlock, JNIFunctionBody {
  override fun execute(nativeViewHierarchyManager: NativeViewHierarchyManager?) {
    ReanimatedModule.a(b as ReanimatedModule, c as ArrayList<*>, nativeViewHierarchyManager)
  }

  override fun onRefresh() {
    SwipeRefreshLayoutManager.a(
      b as ThemedReactContext,
      c as ReactSwipeRefreshLayout
    )
  }

  /**
   * Closes the session, then calls `a()` on `c`, and only then returns the session's release
   * future, so the caller waits on the release that follows the close.
   */
  override fun apply(input: Void?): ListenableFuture<Void> {
    val session = b as CaptureSession
    session.close()
    (c as androidx.camera.core.impl.z0_2).a()

    return session.release()
  }

  /**
   * Picks YUV only when both `c.a()` on the request and `frameInfo.d` are true; for example true
   * and false keeps DEFAULT.
   */
  override fun e(frameInfo: androidx.camera.core.k_2) {
    val holder = b as PipelineHolder
    var inputFormat = GLUtils.InputFormat.DEFAULT

    if ((c as SurfaceRequest).c.a() && frameInfo.d) {
      inputFormat = GLUtils.InputFormat.YUV
    }

    val openGLRenderer = holder.renderer

    GLUtils.d(openGLRenderer.initialized, true)
    GLUtils.c(openGLRenderer.glThread)

    // Only rebuild the shader program when the input format actually changes
    if (openGLRenderer.inputFormat != inputFormat) {
      // The new format is stored before `applyProgram` runs again with the current program; an
      // unchanged format skips both steps.
      openGLRenderer.inputFormat = inputFormat
      openGLRenderer.applyProgram(openGLRenderer.currentProgram)
    }
  }

  /**
   * Returns a label for the future rather than a result; the completer is completed elsewhere.
   */
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    when (a) {
      1 -> {
        val zoomController = b as r3_2
        val task = b1_2(zoomController, completer, c as ZoomState)

        // The task runs on the controller's executor, so the completer is completed later, not in
        // this call.
        zoomController.b.execute(task)

        return "setZoomRatio"
      }

      else -> {
        @Suppress("UNCHECKED_CAST")
        (b as AtomicReference<Any?>).set(completer)

        // With `c` equal to "upload", the label is built from "upload" followed by
        // "-cancellation".
        return android.support.v4.media.StringMapHelpers.appendTwoAndBuild(StringBuilder(), c as String, "-cancellation")
      }
    }
  }

  @Throws(CodedException::class)
  override fun invoke(args: Array<Any>): Any? {
    return PropertyComponent.b(b as PropertyComponent, c as AppContext, args)
  }

  /**
   * Ends the animator before logging, and builds the log message only when VERBOSE logging is
   * enabled for the "FragmentManager" tag.
   */
  override fun onCancel() {
    val operation = c as SpecialEffectsController.Operation

    (b as Animator).end()

    if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
      Log.v("FragmentManager", ("Animator from operation $operation has been canceled."))
    }
  }
}
