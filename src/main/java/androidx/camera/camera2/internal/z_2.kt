package androidx.camera.camera2.internal

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.camera.camera2.internal.compat.s_2
import androidx.camera.core.CameraX
import androidx.camera.core.impl.CameraInternal
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import functions.Callback1
import app.home.config.HomeConfigStore
import app.migration.LongPreferenceProperty
import app.mime.DocumentTypes
import app.mime.ImageTypes
import app.notifee.core.BlockStateBroadcastReceiver
import app.notifee.core.ForegroundService
import app.notifee.core.event.ForegroundServiceEvent
import app.notifee.core.interfaces.MethodCallResult
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper2
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.UIManager
import com.facebook.react.bridge.UIManagerProvider
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.views.text.internal.span.ReactForegroundColorSpan
import com.facebook.react.views.textinput.ReactEditText
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil
import com.google.android.gms.internal.mlkit_vision_barcode.li_2
import com.google.common.util.concurrent.ListenableFuture
import events.ListenerGroup
import executor.ExecutorUtils
import expo.modules.kotlin.jni.JNINoArgsFunctionBody
import expo.modules.kotlin.objects.ConstantComponent
import fileselect.FileSelectRequest
import futures.AsyncTransform
import futures.ImmediateFuture
import interop.RequestOptionsController
import io.invertase.notifee.HeadlessTask
import playback.PlaybackEventListener

/** Shared callback adapter; [a] selects which behaviour an instance runs on [b]. */
class z_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : CallbackToFutureAdapter.Resolver<Any?>, androidx.camera.core.ImageAnalysis.Analyzer, AsyncTransform, ActivityResultCallback<Any?>, SwipeRefreshLayout.OnRefreshListener, UIManagerProvider, androidx.core.util.Predicate<Any?>, ListenerGroup.Event, JNINoArgsFunctionBody, MethodCallResult<Any?>, HeadlessTask.GenericCallback, MediaCodecUtil.f_2 {

    /**
     * Keeps only b; captureTask is ignored. Mode 1 sends attachCompleter to the still-capture
     * branch.
     */
    constructor(captureTask: r0_2.d?, b: androidx.camera.core.impl.h0_2.a_2?) : this(b, 1)

    /**
     * eventInfo and timestamp are dropped; only b is kept, under mode 21.
     */
    constructor(eventInfo: PlaybackEventListener.EventInfo?, b: Any?, timestamp: Long) : this(b, 21)

    override fun onRefresh() {
        (b as SourcesTabFragment).reloadSources()
    }

    override fun analyze(image: androidx.camera.core.ImageProxy) {
        (b as androidx.camera.core.ImageAnalysis.Analyzer).analyze(image)
    }

    override fun apply(input: Any?): ListenableFuture<*> {
        return (b as Callback1).invoke(input) as ListenableFuture<*>
    }

    override fun b(codecInfo: Any?): Int {
        val format = b as com.google.android.exoplayer2.i0_2?
        val mediaCodecInfo = codecInfo as com.google.android.exoplayer2.mediacodec.d
        var score = -1
        try {
            // The result is 1 when c(format) holds and 0 when it does not. A query exception
            // leaves -1, so a failed query stays separate from an unsupported format.
            score = if (mediaCodecInfo.c(format)) 1 else 0
        } catch (e: MediaCodecUtil.DecoderQueryException) {
            // The score stays -1 when the decoder cannot be queried.
        }
        return score
    }

    override fun call() {
        (b as ForegroundServiceEvent).setCompletionResult()
    }

    override fun createUIManager(context: ReactApplicationContext): UIManager {
        return DefaultReactNativeHost.b(b as DefaultReactNativeHost?, context)
    }

    override fun dispatch(listener: com.google.android.exoplayer2.v0_2.b_2) {
        // Only mode 12 forwards the list; any other mode drops the event.
        when (a) {
            12 -> listener.A(b as List<*>)
        }
    }

    override fun invoke(): Any? {
        return ConstantComponent.a(b as ConstantComponent?)
    }

    override fun onActivityResult(result: Any?) {
        // Modes 8 and 16 are handled explicitly. Every other mode treats b as a FileSelectRequest
        // and result as a Uri.
        when (a) {
            8 -> {
                val helper = b as BatteryOptimizationHelper2
                val enabled = AndroidUtils.areNotificationsEnabled(helper.activity)
                helper.pendingCallback?.invoke(enabled)
            }
            16 -> {
                val bundle = result as Bundle?
                val callback = (b as LongPreferenceProperty).value as CallbackDispatcher?
                if (callback != null) {
                    // If a callback is set but result is null, the !! throws.
                    callback.invoke(bundle!!)
                }
            }
            else -> {
                val uri = result as Uri?
                val fileInfo = if (uri != null) li_2.a(uri) else null
                val request = b as FileSelectRequest
                // A null Uri and a failed lookup both end here. Each rejection path calls
                // onResult(null) once and returns.
                if (fileInfo == null) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 无法获取文件信息")
                    request.callback.onResult(null)
                    return
                }
                // A zero or negative size is rejected before the limit check.
                if (fileInfo.fileSize <= 0L) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 文件大小出错")
                    request.callback.onResult(null)
                    return
                }
                val defaultConfig = ServiceRegistry.firstOf(HomeConfigStore::class.java).getDefaultConfig()
                // Without a configured limit, 20971520 bytes is used.
                val maxFileSize = defaultConfig?.doc?.maxFileSize ?: 20971520L
                // A file exactly at the limit is accepted; only a larger one is rejected.
                if (fileInfo.fileSize > maxFileSize) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 文件太大了")
                    // Integer division: 20971520 / 1024 / 1024 = 20. A limit of 15.5 MiB would
                    // show as 15.
                    val maxSizeMB = maxFileSize / 1024 / 1024
                    ToastUtils.showToastText(AppUtils.getStringFormatted(R.string.max_file_size_exceeded, maxSizeMB))
                    request.callback.onResult(null)
                    return
                }
                // The set holds the raw extensions plus the MIME types added below. fileType may
                // match either kind, and duplicates collapse.
                val allowedTypes = LinkedHashSet<Any?>()
                allowedTypes.addAll(request.extensions ?: emptyList())
                request.extensions?.forEach { extension ->
                    val normalized = extension.replace(".", "")
                    val allTypes = DocumentTypes.documentTypes + ImageTypes.imageTypes
                    // Only the first matching spec contributes MIME types. Document types are
                    // searched before image types.
                    val spec = allTypes.firstOrNull { kotlin.collections.k_2.x(normalized, it.extensions) }
                    if (spec != null) {
                        allowedTypes.addAll(spec.mimeTypes)
                    }
                }
                // Matching uses equals, so it is exact and case-sensitive.
                val contains = allowedTypes.contains(fileInfo.fileType)
                val callback = request.callback
                if (!contains) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 文件类型不支持")
                    callback.onResult(null)
                    return
                }
                callback.onResult(FileAttachment(uri, fileInfo))
            }
        }
    }

    override fun onComplete(exception: Exception?, result: Any?) {
        // Mode 14 completes through BlockStateBroadcastReceiver; every other mode goes to
        // ForegroundService.
        when (a) {
            14 -> BlockStateBroadcastReceiver.a(b as CallbackToFutureAdapter.Completer<*>?, exception, result as Void?)
            else -> ForegroundService.a(b as ForegroundService?, exception, result as Void?)
        }
    }

    override fun test(span: Any?): Boolean {
        return ReactEditText.a(b as ReactEditText?, span as ReactForegroundColorSpan?)
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        // CallbackToFutureAdapter uses the returned string as the future's debug tag.
        when (a) {
            1 -> {
                val captureCallback = x0_2(completer)
                (b as androidx.camera.core.impl.h0_2.a_2).b(captureCallback)
                return "submitStillCapture"
            }
            2 -> {
                (b as r0_2.f_2).a = completer
                return "waitFor3AResult"
            }
            3 -> {
                val t2Var = b as t2_2
                val runnable = n_2(t2Var, 2, completer)
                t2Var.b.execute(runnable)
                return "triggerAePrecapture"
            }
            4 -> {
                val cameraX = b as CameraX
                val repository = cameraX.a
                // repository.b, c and d are read and written only under repository.a. Concurrent
                // shutdowns therefore agree on one deinit future.
                val future: ListenableFuture<*> = synchronized(repository.a) {
                    // With no cameras left, the call returns any pending deinit future, or else an
                    // already completed one.
                    if (repository.b.isEmpty()) {
                        repository.d ?: ImmediateFuture.Completed.EMPTY
                    } else {
                        var deinitFuture = repository.d
                        // An existing deinit future is reused, so repeated calls share it.
                        if (deinitFuture == null) {
                            deinitFuture = CallbackToFutureAdapter.getFuture(androidx.camera.core.impl.c0_2(repository, 0))
                            repository.d = deinitFuture
                        }
                        // b.values is iterated and copied into c before b.clear(). Clearing first
                        // would leave nothing to release.
                        repository.c.addAll(repository.b.values)
                        for (cameraInternal in repository.b.values as Collection<CameraInternal>) {
                            cameraInternal.release().addListener(androidx.appcompat.app.i_2(repository, 3, cameraInternal), ExecutorUtils.getSharedExecutor())
                        }
                        repository.b.clear()
                        deinitFuture
                    }
                }
                // The completer is handed on only after the chosen future finishes, on
                // cameraX.d_3.
                future.addListener(s_2(cameraX, 2, completer), cameraX.d_3)
                return "CameraX shutdownInternal"
            }
            7 -> {
                val audioSource = b as AudioSource
                // The completer goes to work queued on the source's own executor instead of
                // running on the caller's thread.
                audioSource.a.execute(androidx.camera.video.internal.audio.f_2(audioSource, completer))
                return "AudioSource-release"
            }
            else -> {
                val controller = b as RequestOptionsController
                val runnable = s_2(controller, 23, completer)
                controller.executor.execute(runnable)
                return "clearCaptureRequestOptions"
            }
        }
    }
}
