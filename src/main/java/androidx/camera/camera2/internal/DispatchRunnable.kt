/*
 * Runs one small deferred action per instance, chosen by the integer kind fixed at construction,
 * against the target and argument supplied with it. Each branch of run() casts target and argument
 * to the types that branch expects and then calls into them, so kind, target and argument must be
 * paired correctly by whoever builds the instance. The class keeps no state beyond those three
 * fields, and every piece of work happens in run() on whatever thread executes this Runnable. A
 * kind without its own branch, including a negative one, falls through to the final branch, which
 * treats the target as a HandlerHolder.
 */
package androidx.camera.camera2.internal

import android.content.Intent
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraDevice
import android.view.Surface
import android.view.View
import android.view.ViewGroup

import androidx.camera.core.SurfaceRequest
import androidx.camera.core.processing.util.GLUtils
import androidx.camera.video.Recorder
import androidx.camera.video.`Recorder$c`
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSourceAccessException
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.concurrent.futures.CallbackToFutureAdapter

import cn.pelrodor.ai.common.ui.view.transition.TransitionButton
import cn.pelrodor.ai.rn.impl.DynamicReactNativeActivity

import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.devsupport.DevSupportManagerBase
import com.facebook.react.internal.ChoreographerProvider
import com.facebook.react.modules.core.ReactChoreographer
import com.google.android.exoplayer2.ExoPlaybackException
import com.imagepicker.ImagePickerModuleImpl

import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays

import cn.pelrodor.ai.account.impl.login.onekey.OneKeyLoginUi
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.scan.impl.ui.QRScanFragment
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog
import app.dispatch.DispatchCallback
import dualsurface.DualSurfaceProcessor
import dualsurface.SurfaceResultListener
import app.runnables.HandlerHolder
import app.runnables.VideoSpec
import futures.FutureUtils
import playercallback.StateListener
import playerutil.BuildInfo
import playerutil.PlayerLog
import playerutil.StateObserver
import app.support.AppUtils
import surfaceprocessing.PipelineHolder
import surfaceprocessing.SurfaceConnection
import surfaceprocessing.SurfaceOutputListener
import upload.DataUploader
import uploadmodel.UploadPayload
import workmodel.WorkIdentifier

/**
 * Runs one of several small deferred actions, chosen by [kind], on [target] with [argument].
 */
public class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField public val kind: Int,
    @JvmField public val argument: Any?
) : Runnable {
    override fun run() {

        // Every cast here is unchecked until run time, so a kind paired with the wrong target or
        // argument fails with a cast exception when run. A null target or argument also fails its
        // cast, except in branches that cast to a nullable type, as branch 19 does for its Intent.
        when (kind) {
            0 -> {
                val target = target as u_2
                val cameraState = target.B()
                // A future is built from a p_2 made from the target and the value read from it,
                // and that future is passed to FutureUtils.propagate together with the completer
                // given as the argument.
                val realFuture = CallbackToFutureAdapter.a(p_2(target, cameraState))
                FutureUtils.propagate(realFuture, argument as CallbackToFutureAdapter.a_2<Void?>)
            }

            // The Surface is released before the SurfaceTexture, and both are released together in
            // this one branch.
            1 -> {
                (target as Surface).release()
                (argument as SurfaceTexture).release()
            }

            2 -> {
                (target as t2_2).f(argument as CallbackToFutureAdapter.a_2<Void?>)
            }

            // Cases 3 to 5 each relay one Camera2 callback, carrying its session, device or camera
            // id string, to the listener stored in the target, so that callback runs on the thread
            // that runs this Runnable.
            3 -> {
                (target as androidx.camera.camera2.internal.compat.a_2.c_2).a.onConfigured(argument as CameraCaptureSession)
            }

            4 -> {
                (target as androidx.camera.camera2.internal.compat.q_2.b_2).a.onClosed(argument as CameraDevice)
            }

            5 -> {
                (target as androidx.camera.camera2.internal.compat.x_2.a_2).b.onCameraAvailable(argument as String)
            }

            6 -> {
                (target as SurfaceRequest.d).e(argument as androidx.camera.core.k_2)
            }

            7 -> {
                val target = target as androidx.camera.core.impl.b1_2.a_2
                // The argument is delivered only while the target's atomic flag reads true, and
                // otherwise it is dropped without any error.
                if (target.a.get()) {
                    val argument = argument as androidx.camera.core.impl.b1_2.b_2
                    target.b.a(argument.a)
                }
            }

            8 -> {
                val target = target as Recorder
                val recorderState = argument as androidx.camera.video.k_2
                // The identity check drops this run if the recorder has since moved to a different
                // state object or if r is set, so a run scheduled for an earlier state does
                // nothing.
                if (target.q === recorderState && !target.r) {
                    if (target.n()) {
                        target.H.m()
                    }

                    val impl = target.F
                    // When F is null, no event is built here and only f0 is set to true.
                    if (impl != null) {
                        impl.m()

                        val recording: Recorder.h_2 = target.q
                        val recordingInfo = recording.v()
                        val recordingStats: androidx.camera.video.l_2 = target.k()

                        recording.N(androidx.camera.video.e1_2.c_2(recordingInfo, recordingStats))
                    } else {
                        target.f0 = true
                    }
                }
            }

            9 -> {
                val target = target as androidx.camera.video.x0_2
                // Only the surface that is still the target's current p triggers J(), so a run for
                // a replaced surface is ignored.
                if ((argument as SurfaceConnection.ConnectedSurface) === target.p) {
                    target.J()
                }
            }

            10 -> {
                val recorderCallback = target as `Recorder$c`
                var th = argument as Throwable
                // Every throwable is logged under the "Recorder" tag, but only an
                // AudioSourceAccessException is also passed on to the callback's consumer.
                androidx.camera.core.z0_2.c("Recorder", "Error occurred after audio source started.", th)
                if (th is AudioSourceAccessException) {
                    recorderCallback.`val$a`.accept(th)
                }
            }

            11 -> {
                // The state is read when this branch runs, not when it was scheduled, and the
                // completer is completed with that value.
                val state: BufferProvider.State = (target as EncoderImpl.a_2).b
                (argument as CallbackToFutureAdapter.a_2<BufferProvider.State>).b(state)
            }

            12 -> {
                (target as EncoderImpl.a_2).c.remove(argument as com.google.common.util.concurrent.v_2<ByteBuffer?>?)
            }

            13 -> {
                val target = target as androidx.lifecycle.i_2
                val runnable = argument as Runnable
                // offer() returns false rather than blocking when the queue refuses the runnable,
                // and that refusal becomes an IllegalStateException on the thread running this
                // branch.
                if (target.d.offer(runnable)) {
                    target.a()
                } else {
                    throw IllegalStateException("cannot enqueue any more runnables")
                }
            }

            14 -> {
                (target as androidx.work.impl.p_2).c(argument as WorkIdentifier, false)
            }

            15 -> {
                val target = target as PipelineHolder
                val surfaceMap = target.surfaces
                val surfaceOutput = argument as androidx.camera.core.m1_2
                // The output surface is created with a SurfaceOutputListener bound to this holder
                // and this output, so its callbacks can reach back to both.
                val outputSurface = surfaceOutput.k0(target.executor, SurfaceOutputListener(target, surfaceOutput))
                target.pipeline.registerOutputSurface(outputSurface)
                // The map is keyed by the SurfaceOutput, so a second run for the same output
                // replaces the surface stored for it.
                surfaceMap[surfaceOutput] = outputSurface
            }

            16 -> {
                val target = target as DualSurfaceProcessor
                target.requestCount++
                val request = argument as SurfaceRequest
                val config = target.renderer
                GLUtils.d(config.initialized, true)
                GLUtils.c(config.glThread)
                // request.f picks the primary or the secondary texture id. For example, a
                // secondary request of 1920x1080 gets a texture buffer sized 1920x1080 on the
                // secondary id.
                val isPrimary = request.f
                val textureId = if (isPrimary) config.primaryTextureId else config.secondaryTextureId
                val surfaceTexture = SurfaceTexture(textureId)
                val size = request.b
                surfaceTexture.setDefaultBufferSize(size.width, size.height)
                val surface = Surface(surfaceTexture)
                val resultListener = SurfaceResultListener(target, surfaceTexture, surface)
                request.b(surface, target.executor, resultListener)

                // Only the secondary texture gets a frame-available listener, posted on the
                // target's handler, while the primary texture is only stored.
                if (isPrimary) {
                    target.primarySurfaceTexture = surfaceTexture
                } else {
                    target.secondarySurfaceTexture = surfaceTexture
                    surfaceTexture.setOnFrameAvailableListener(target, target.handler)
                }
            }

            17 -> {

                val target = target as View
                target.visibility = View.VISIBLE

                val parent = target.parent as? ViewGroup
                // The search starts at the grandparent, and if either ancestor is missing or is
                // not of the expected type, the view is only made visible.
                val parentView = parent?.parent as? View

                if (parentView != null) {
                    val textView: View? = OneKeyLoginUi.findOneKeyTextView(parentView)
                    if (textView != null) {
                        val position = IntArray(2)
                        textView.getLocationOnScreen(position)
                        // The top margin is the text view's on-screen Y plus 48dp in pixels. For
                        // example, Y = 600 px at density 3 gives 600 + 144 = 744 px, and the left,
                        // right and bottom margins are set to 0.
                        val topMargin = position[1] + AndroidUtils.dpIntToPx(48)
                        AndroidUtils.setMargins(target, 0, topMargin, 0, 0)
                    }
                }
            }

            18 -> {
                (target as DynamicReactNativeActivity).showCrashDialog(
                    "React Native runtime error",
                    argument as Throwable
                )
            }

            19 -> {
                val activity = (target as QRScanFragment).activity
                // A detached fragment has no activity, so nothing happens; otherwise the result
                // code -1, which is Activity.RESULT_OK, and the intent are set before the activity
                // finishes.
                if (activity != null) {
                    activity.setResult(-1, argument as Intent?)
                    activity.finish()
                }
            }

            20 -> {
                ToastUtils.showToastText(target as String)
                val shareDialog = argument as MagicShareDialog
                val getImageButton = shareDialog.generateButton
                // The toast is always shown, but the shake stop runs only when the dialog has a
                // generate button.
                if (getImageButton != null) {
                    getImageButton.stopAnimation(
                        TransitionButton.StopAnimationStyle.SHAKE,
                        null
                    )
                }
            }

            21 -> {
                // Cases 21 to 23 forward to static helpers; this one passes the argument first and
                // the target second.
                ReactInstanceManager.d(argument as ReactApplicationContext, target as ReactInstanceManager)
            }

            22 -> {
                DevSupportManagerBase.j(target as DevSupportManagerBase, argument as Exception)
            }

            23 -> {
                ReactChoreographer.c(target as ReactChoreographer, argument as ChoreographerProvider)
            }

            24 -> {
                val target = target as com.google.android.exoplayer2.b0_2
                val update = argument as com.google.android.exoplayer2.g0_2.d
                // E counts down by update.c. With E = 2, an update with c = 1 leaves 1 and stops
                // after recording the flagged fields; the next such update brings E to 0 and
                // continues below.
                target.E -= update.c.toInt()
                val pendingOperationAcks = target.E
                if (update.d) {
                    target.F = update.e
                    target.G = true
                }
                if (update.f) {
                    target.H = update.g
                }
                if (pendingOperationAcks == 0) {
                    val timeline = update.b.a
                    // g0 and h0 are reset to -1 and 0 only when the previous timeline's p() is
                    // false and the new timeline's p() is true.
                    if (!target.f0.a.p() && timeline.p()) {
                        target.g0 = -1
                        target.h0 = 0L
                    }
                    if (!timeline.p()) {
                        // The timeline's i entries are assigned by index into the entries of
                        // target.o, so both lists must line up one-to-one in length and order.
                        val list = Arrays.asList(*(timeline as com.google.android.exoplayer2.x0_2).i)
                        com.facebook.imagepipeline.cache.k_2.i(list.size == target.o.size)
                        for (index in list.indices) {
                            (target.o[index] as com.google.android.exoplayer2.b0_2.d).b =
                                list[index] as com.google.android.exoplayer2.h1_2
                        }
                    }
                    var positionDiscontinuity = false
                    val timeUnset = -9223372036854775807L
                    var discontinuityPositionUs = timeUnset

                    // A discontinuity is looked for only when G was set by an earlier update, and
                    // it is found when either update.b.b or update.b.d differs from the value the
                    // target currently holds.
                    if (target.G) {
                        val equals = update.b.b == target.f0.b && update.b.d == target.f0.s

                        positionDiscontinuity = !equals
                        if (positionDiscontinuity) {
                            // Outside the ad and p() cases, the position is playbackInfo.d plus
                            // n.e, where n is filled in by the g() lookup just before.
                            discontinuityPositionUs = if (!timeline.p() && !update.b.b.isAd()) {
                                val playbackInfo = update.b
                                timeline.g(playbackInfo.b.periodUid, target.n)
                                playbackInfo.d + target.n.e
                            } else {
                                update.b.d
                            }
                        }
                    }
                    // G is cleared on every call that reaches this point, so the next batch has to
                    // set it again.
                    target.G = false
                    target.Q(update.b, 1, target.H, false, positionDiscontinuity, target.F, discontinuityPositionUs, -1)

                }
            }

            25 -> {
                val message = argument as com.google.android.exoplayer2.w0_2
                try {
                    synchronized(message) {}
                    try {
                        message.a.f(message.d, message.e)
                    } finally {
                        // The finally block makes sure b(true) is called even when delivery
                        // throws.
                        message.b(true)
                    }
                } catch (e: ExoPlaybackException) {
                    // Only an ExoPlaybackException is logged, and it is then rethrown wrapped in a
                    // RuntimeException, while other exceptions propagate without being logged.
                    PlayerLog.error(
                        "ExoPlayerImplInternal",
                        "Unexpected error delivering message on external thread.",
                        e
                    )
                    throw RuntimeException(e)
                }
            }

            26 -> {
                ImagePickerModuleImpl.a(target as ImagePickerModuleImpl, argument as List<HashMap<Any, Any>>)
            }

            27 -> {
                val target = target as StateObserver
                // The state is read under the observer's lock, but the listener is called after
                // the lock is released.
                val state = synchronized(target.lock) { target.state }
                (argument as StateListener).onStateChanged(state)
            }

            28 -> {
                val logArgs = arrayOfNulls<Any>(3)
                val target = target as DataUploader
                val dataList = ArrayList<ByteArray>()
                val itemList = ArrayList<Any>()

                val item = argument as UploadPayload
                val bytes = item.bytes
                dataList.add(bytes)
                itemList.add(item)

                val result = target.client.upload(dataList)

                logArgs[0] = dataList.size
                // The size is shown in kilobytes through sizeFormat. For example, 2048 bytes gives
                // 2.0 before formatting, followed by "KB", and the logged count is always 1
                // because a single payload goes into the list.
                logArgs[1] = DataUploader.sizeFormat.format(((bytes.size / 1024.0))) + "KB"
                logArgs[2] = result
                AppUtils.logFormat("uploadData() count=%s length=%s \nresult=%s", *logArgs)

            }

            else -> {
                // This branch is reached by every kind not matched above, and it posts a
                // DispatchCallback for the video spec through player.l.d with the value 25.
                val target = target as HandlerHolder
                val eventListener = target.eventListener
                val player = eventListener.outer
                val BUILD_TYPE = BuildInfo.apiLevel

                val outputVideoSpec = argument as VideoSpec
                val callback = DispatchCallback(outputVideoSpec, 14)
                player.l.d(25, callback)
            }
        }
    }
}
