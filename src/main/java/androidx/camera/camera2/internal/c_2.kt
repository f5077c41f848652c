/*
 * Drives zoom through the capture-request zoom ratio and tracks one pending zoom request at a
 * time. A call to `b` stores the requested ratio and its completer, and any earlier pending
 * request fails. `d` then writes the ratio into every request options builder. `a` completes the
 * completer once a capture result's request carries the awaited ratio. `e` resets the ratio to 1
 * and fails whatever is still pending.
 */
package androidx.camera.camera2.internal

import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CaptureRequest
import android.hardware.camera2.TotalCaptureResult
import android.os.Build
import android.util.Range
import androidx.camera.camera2.internal.compat.p_2
import androidx.camera.core.CameraControl
import androidx.concurrent.futures.CallbackToFutureAdapter
import config.CaptureRequestOptions

class c_2(
  a1: p_2
) : r3_2.b_2 {
  /**
   * At most one pending completer; it is cleared when it completes or when the camera goes
   * inactive.
   */
  @JvmField
  var d: CallbackToFutureAdapter.Completer<Void>? = null
  @JvmField
  var c = 1f
  /**
   * The ratio awaited in results, compared with exact float equality.
   */
  @JvmField
  var e = 1f
  /**
   * True only on API 34 or later when the device lists the zoom settings override.
   */
  @JvmField
  var f = false
  @JvmField
  val a: p_2 = a1
  /**
   * Read once at construction; `c()` and `f()` report its lower and upper bounds.
   */
  @JvmField
  val b: Range<Float> = a1.a<Range<Float>>(
    CameraCharacteristics.CONTROL_ZOOM_RATIO_RANGE
  )

  init {
    f = false

    // Zoom settings override is only reported from API 34 on
    if (Build.VERSION.SDK_INT >= 34) {
      f = a1.b
        .a
        .get(CameraCharacteristics.CONTROL_AVAILABLE_SETTINGS_OVERRIDES)
        .let { availableOverrides ->
          if (availableOverrides == null) return@let false

          availableOverrides.any { it == CameraCharacteristics.CONTROL_SETTINGS_OVERRIDE_ZOOM }
        }
    }
  }

  /**
   * Both options use REQUIRED priority; the override is added only when `f` is set.
   */
  override fun d(builder: CaptureRequestOptions.Builder) {
    builder
      .setCaptureRequestOption(
        CaptureRequest.CONTROL_ZOOM_RATIO,
        c,
        androidx.camera.core.impl.Config.OptionPriority.REQUIRED
      )

    if (f) {
      if (Build.VERSION.SDK_INT >= 34) {
        builder
          .setCaptureRequestOption(
            CaptureRequest.CONTROL_SETTINGS_OVERRIDE,
            CaptureRequest.CONTROL_SETTINGS_OVERRIDE_ZOOM,
            androidx.camera.core.impl.Config.OptionPriority.REQUIRED
          )
      }
    }
  }

  override fun c(): Float = b.lower

  override fun f(): Float = b.upper

  override fun g(): Rect {
    // Throws NullPointerException if the device does not report the active array size.
    return a.a(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE)!!
  }

  /**
   * For example, setting 2.0 while 1.5 is pending fails the 1.5 completer with
   * OperationCanceledException, and 2.0 becomes the awaited ratio.
   */
  override fun b(zoomRatio: Float, newCompleter: CallbackToFutureAdapter.Completer<Void>) {
    this.c = zoomRatio

    if (this.d != null) {
      this.d!!.setException(CameraControl.OperationCanceledException("There is a new" + " zoomRatio being set"))
    }

    e = this.c
    this.d = newCompleter
  }

  /**
   * Results without a ratio, or with a ratio other than the awaited one, are ignored; for example,
   * awaiting 2.0 and seeing 1.5 leaves the completer pending.
   */
  override fun a(result: TotalCaptureResult) {
    if (d == null) return

    val zoomRatio = result.request?.get(CaptureRequest.CONTROL_ZOOM_RATIO) ?: return

    if (e == zoomRatio) {
      d!!.set(null)
      d = null
    }
  }

  override fun e() {
    this.c = 1.0f

    if (d != null) {
      d!!.setException(CameraControl.OperationCanceledException("Camera is not active."))
      d = null
    }
  }
}
