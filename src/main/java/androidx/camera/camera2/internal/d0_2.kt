/*
 * Runs one of five camera tasks on the object `b`, chosen by `a`. The cases finish an
 * open-config-and-close cycle, resume a reopen, close a CameraDevice, close a capture session, or
 * lower a video usage counter. `b` must have the type the chosen case casts it to.
 */
package androidx.camera.camera2.internal

import android.hardware.camera2.CameraDevice
import checks.StateChecks
import java.util.concurrent.atomic.AtomicInteger

class d0_2(
  @JvmField val b: Any?,
  @JvmField val a: Int
) : Runnable {
  override fun run() {
    when (this.a) {
      0 -> {
        val camera2CameraImpl = b as Camera2CameraImpl

        camera2CameraImpl.y = false
        camera2CameraImpl.x = false

        camera2CameraImpl.v(
          "OpenCameraConfigAndClose is done, state: ${camera2CameraImpl.e}", null
        )

        // Branches on the enum ordinal, so this depends on the declaration order of the state
        // constants.
        when (camera2CameraImpl.e.ordinal) {
          1, 4 -> {
            // States 1 and 4 require `q` to be empty before `w()` runs.
            StateChecks.checkState(null, camera2CameraImpl.q.isEmpty())
            camera2CameraImpl.w()
          }

          6 -> {
            // In state 6, a nonzero `l` is logged with its text from `x(l)` before `i.b()` is
            // called; zero goes to `L(false)` instead.
            if (camera2CameraImpl.l != 0) {
              camera2CameraImpl.v(
                "OpenCameraConfigAndClose in error: ${Camera2CameraImpl.x(camera2CameraImpl.l)}",
                null
              )
              camera2CameraImpl.i.b()
            } else {
              camera2CameraImpl.L(false)
            }
          }

          else -> {
            camera2CameraImpl.v(
              "OpenCameraConfigAndClose finished while in state: ${camera2CameraImpl.e}",
              null
            )
          }
        }
      }

      1 -> {
        val reopenTask = b as Camera2CameraImpl.f_2.b_2

        // Does nothing when the task's `b` flag is set; otherwise the camera must still be in one
        // of the two reopening states.
        if (!reopenTask.b) {
          StateChecks.checkState(
            null,
            reopenTask.`this$1`.`this$0`.e === Camera2CameraImpl.InternalState.REOPENING ||
              reopenTask.`this$1`.`this$0`.e === Camera2CameraImpl.InternalState.REOPENING_QUIRK
          )

          if (reopenTask.`this$1`.c()) {
            reopenTask.`this$1`.`this$0`.K(true)
          } else {
            reopenTask.`this$1`.`this$0`.L(true)
          }
        }
      }

      2 -> {
        (b as CameraDevice).close()
      }

      3 -> {
        val captureSessionImpl = b as j3_2

        captureSessionImpl.u("Session call super.close()")
        StateChecks.checkNotNull(captureSessionImpl.g, "Need to call openCaptureSession before using this API.")
        val sessionTracker = captureSessionImpl.b
        // The session is added to the tracker's set while holding its lock, so other users of that
        // set see a consistent set.
        synchronized(sessionTracker.b) {
          sessionTracker.d.add(captureSessionImpl)
        }
        captureSessionImpl.g.a.a.close()
        // The follow-up step is posted to the session's executor rather than run inline.
        captureSessionImpl.d_3.execute(k0_2(captureSessionImpl, 3))
      }

      else -> {
        val videoUsageControl = b as q3_2
        // The decrement is atomic and not clamped; going from 0 gives -1, which is logged as a
        // warning and kept.
        val counterValue = (videoUsageControl.c as AtomicInteger).decrementAndGet()

        if (counterValue < 0) {
          androidx.camera.core.z0_2.g(
            "VideoUsageControl",
            "decrementUsage: mVideoUsage = $counterValue, which is less than 0!"
          )
        } else {
          androidx.camera.core.z0_2.a("VideoUsageControl", "decrementUsage: mVideoUsage = $counterValue")
        }
      }
    }
  }
}
