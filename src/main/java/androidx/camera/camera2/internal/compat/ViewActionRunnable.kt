/*
 * Selects one of sixteen branches by taskType and runs it, taking its inputs from first, second
 * and third and casting them to what that branch needs. The branches cover: a camera
 * surface-prepared callback, audio-stream callback setup, encoder state observers, centring the
 * selected row in two picker dialogs, and widening a touch target. They also cover wiring a scan
 * analyzer, filling a share-dialog preview, finishing a disk-cache write, forwarding player and
 * renderer events, running JavaScript in a WebView, delivering a network callback, passing
 * receiver arguments on, and a one-shot callback with dismissal. Each branch returns after its
 * work. A field of the wrong type fails with ClassCastException only when run casts it.
 */
package androidx.camera.camera2.internal.compat

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.hardware.camera2.CameraCaptureSession
import android.os.Build
import android.view.Surface
import android.view.TouchDelegate
import android.view.View
import android.webkit.WebView

import androidx.appcompat.widget.AppCompatTaskRunnable
import androidx.camera.camera2.internal.DialogActionListener
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.impl.Observable
import androidx.camera.core.impl.utils.executor.SequentialExecutor
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.camera.video.internal.encoder.EncoderImpl
import androidx.camera.video.internal.encoder.EncoderTaskRunnable
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import audiocompat.AudioRecordApi29
import audioevents.AudioRendererEventListener
import cachekeys.CacheKey
import decoding.DecoderReuseEvaluation
import dismissal.DismissHandle
import encodedimages.EncodedImage
import glidetransform.CombinedTransformation
import preconditions.Preconditions
import scananalysis.ScanAnalyzer
import scanbinding.FragmentScanBinding
import videoevents.VideoRendererEventListener
import webcallbacks.JsValueCallback
import webref.WebViewHolder

import cn.pelrodor.ai.common.ui.view.transition.TransitionButton
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.notebook.impl.R
import cn.pelrodor.ai.notebook.impl.ui.briefing.TimePickerDialog
import cn.pelrodor.ai.notebook.impl.ui.viewer.SpeedPickerDialog
import cn.pelrodor.ai.notebook.impl.ui.viewer.VideoPlayerActivity
import cn.pelrodor.ai.scan.impl.ui.ScanFragment
import cn.pelrodor.ai.scan.impl.ui.ScanLayoutListener
import cn.pelrodor.ai.scan.impl.ui.ScanResultCallback
import cn.pelrodor.ai.share.impl.ability.MagicShareDialog

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bytedance.tools.codelocator.model.ReceiverArgs
import com.bytedance.tools.codelocator.receiver.CodeLocatorReceiver
import com.facebook.imagepipeline.cache.BufferedDiskCache
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.MediaPeriodQueue
import com.google.android.exoplayer2.source.MediaSource
import com.google.common.collect.ImmutableList

import retrofit2.Callback
import retrofit2.`DefaultCallAdapterFactory$ExecutorCallbackCall$1`
import retrofit2.Response

import java.io.IOException
import java.util.concurrent.Executor

import kotlin.jvm.internal.Ref

/**
 * taskType is the second constructor parameter, between first and second. The roles of first,
 * second and third are set by whichever branch taskType selects.
 */
class ViewActionRunnable(
    @JvmField val first: Any?,
    @JvmField val taskType: Int,
    @JvmField val second: Any?,
    @JvmField val third: Any?
) : Runnable {

    /**
     * Fixes taskType to 7, the share-preview branch, with title as second and content as third.
     */
    constructor(dialog: MagicShareDialog, title: String, content: String, extra: String) :
        this(dialog, 7, title, content)

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when (taskType) {
            // Passes the session and surface unchanged to the state callback held by the executor
            // wrapper in first.
            0 -> {
                (first as CameraCaptureSessionCompat.StateCallbackExecutorWrapper).mWrappedCallback
                    .onSurfacePrepared(second as CameraCaptureSession, third as Surface)
                return
            }
            1 -> {
                val audioStream = (first as BufferedAudioStream).mAudioStream
                val callback = second as AudioSource.AudioStreamCallback?
                val sequentialExecutor = third as SequentialExecutor?
                Preconditions.checkState(
                    "AudioStream can not be started when setCallback.",
                    !audioStream.mIsStarted.get()
                )
                audioStream.checkNotReleasedOrThrow()
                audioStream.mAudioStreamCallback = callback
                audioStream.mCallbackExecutor = sequentialExecutor
                // On API 29 and above, any recording callback already registered is unregistered
                // first. One is created if missing, then registered with the new executor, so it
                // is not left bound to the old one.
                if (Build.VERSION.SDK_INT >= 29) {
                    val recordingCallback = audioStream.mAudioRecordingCallback
                    if (recordingCallback != null) {
                        AudioRecordApi29.unregisterAudioRecordingCallback(audioStream.mAudioRecord, recordingCallback)
                    }
                    if (audioStream.mAudioRecordingCallback == null) {
                        audioStream.mAudioRecordingCallback = audioStream.AudioRecordingApi29Callback()
                    }
                    AudioRecordApi29.registerAudioRecordingCallback(
                        audioStream.mAudioRecord, sequentialExecutor, audioStream.mAudioRecordingCallback
                    )
                }
                return
            }
            2 -> {
                val input = first as EncoderImpl.ByteBufferInput
                val observers = input.mStateObservers
                val observer = second as Observable.Observer<BufferProvider.State>
                val executor = third as Executor
                // The observer is stored with its executor, then EncoderTaskRunnable task 1
                // carrying the current buffer-provider state is sent to that executor. A new
                // observer thus receives a state without waiting for a change.
                observers.put(observer, executor)
                val state = input.mBufferProviderState
                executor.execute(EncoderTaskRunnable(observer, 1, state))
                return
            }
            3 -> {
                val tickerDialog = first as TimePickerDialog
                val dimensionPixelSize2 = tickerDialog.resources.getDimensionPixelSize(R.dimen.nb_speed_item_height)
                val recyclerView2 = second as RecyclerView
                // Top and bottom padding of half of (list height minus one row height) let the
                // first and last rows reach the vertical centre. For example, a 600 px list with
                // 100 px rows gets 250 px on each side, so offset 0 places the selected row at 250
                // to 350 px, the centre. clipToPadding false lets rows draw inside that padding.
                val size = (recyclerView2.height - dimensionPixelSize2) / 2
                recyclerView2.setPadding(0, size, 0, size)
                recyclerView2.clipToPadding = false
                val selected = tickerDialog.selectedHour
                val manager = third as LinearLayoutManager
                manager.scrollToPositionWithOffset(selected, 0)
                // The highlight update is posted to the list's queue instead of running inline
                // after the scroll request.
                recyclerView2.post { tickerDialog.updateSelectedHighlight() }
                return
            }
            4 -> {
                // Same centring as branch 3, for the speed picker, followed by posting
                // AppCompatTaskRunnable task 18.
                val speedDialog = first as SpeedPickerDialog
                val dimensionPixelSize = speedDialog.resources.getDimensionPixelSize(R.dimen.nb_speed_item_height)
                val recyclerView = second as RecyclerView
                val size2 = (recyclerView.height - dimensionPixelSize) / 2
                recyclerView.setPadding(0, size2, 0, size2)
                recyclerView.clipToPadding = false
                val selected = speedDialog.selectedIndex
                val manager = third as LinearLayoutManager
                manager.scrollToPositionWithOffset(selected, 0)
                recyclerView.post(AppCompatTaskRunnable(speedDialog, 18))
                return
            }
            5 -> {
                // Enlarge the touch area of the control by 12dp on each side.
                val rect = Rect()
                val view = first as View
                view.getHitRect(rect)
                // The inset is negative, so inset() grows the rect. At density 2.0 it is -24 px,
                // turning a 100x40 hit rect into 148x88. getHitRect gives coordinates in the
                // view's parent, so third should be that parent for the delegate to line up.
                val inset = -(12 * (second as VideoPlayerActivity).resources.displayMetrics.density).toInt()
                rect.inset(inset, inset)
                val touchDelegate2 = TouchDelegate(rect, view)
                (third as View).touchDelegate = touchDelegate2
                return
            }
            6 -> {
                // A layout listener is added to the scan overlay. An analyzer is then built from
                // the overlay's current scan rectangle, the preview view and ScanResultCallback
                // task 0, and set on the ImageAnalysis with the activity's main executor, so
                // analysis runs on the main thread.
                val fragment = first as ScanFragment
                (fragment.binding as FragmentScanBinding).scanOverlay.viewTreeObserver
                    .addOnGlobalLayoutListener(ScanLayoutListener(fragment))
                val rectF: RectF = (fragment.binding as FragmentScanBinding).scanOverlay.scanRect
                val previewView: PreviewView = (fragment.binding as FragmentScanBinding).previewView
                val scanCallback = ScanResultCallback(fragment, 0)
                val analyzer = ScanAnalyzer(rectF, previewView, scanCallback)
                val executor = ContextCompat.getMainExecutor(third as FragmentActivity)
                (second as ImageAnalysis).setAnalyzer(executor, analyzer)
                return
            }
            7 -> {
                val magicShareDialog = first as MagicShareDialog
                val transitionButton = magicShareDialog.generateButton
                if (transitionButton != null) {
                    // The generate button's animation is stopped with the expand style, and
                    // DialogActionListener task 6 is passed as the listener for that stop.
                    transitionButton.stopAnimation(
                        TransitionButton.StopAnimationStyle.EXPAND,
                        DialogActionListener(magicShareDialog, 6)
                    )
                }
                var context: Context? = magicShareDialog.context
                val bitmap2: Bitmap? = magicShareDialog.previewBitmap
                val imageView2 = magicShareDialog.previewImageView
                val dimenPx = AndroidUtils.getDimenPx(cn.pelrodor.ai.common.util.R.dimen.T8)
                // The preview image loads only when the context, image view and bitmap are all
                // non-null. Glide centre-crops it, rounds its corners by the T8 dimension, and
                // skips the disk cache.
                if (context != null && imageView2 != null && bitmap2 != null) {
                    val transformation = CombinedTransformation<Bitmap>(CenterCrop(), RoundedCorners(dimenPx))
                    val fVar = RequestOptions.bitmapTransform(transformation)
                    // Glide must not be started on an activity that is going away.
                    if (context is Activity) {
                        if (context.isDestroyed || context.isFinishing) {
                            // Falling back to the application context ties this load to the app
                            // rather than to the closing activity.
                            context = context.applicationContext
                        }
                    }
                    Glide.with(context).`as`(Drawable::class.java)
                        .load(bitmap2)
                        .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                        .apply(fVar)
                        .into(imageView2)
                }
                // Title and content come from second and third, each set only if its text view
                // exists.
                val textView = magicShareDialog.previewTitleView
                if (textView != null) {
                    textView.setText(second as String?)
                }
                val textView2 = magicShareDialog.previewContentView
                if (textView2 != null) {
                    textView2.setText(third as String?)
                }
                return
            }
            8 -> {
                val encodedImage = third as EncodedImage?
                val diskCache = first as BufferedDiskCache
                val cacheKey = second as CacheKey
                val stagingArea = diskCache.stagingArea
                // The write runs first. Whether it returns or throws, the finally block removes
                // the entry from the staging area and closes the image, and any exception from the
                // write still propagates after that cleanup.
                try {
                    diskCache.writeToDiskCache(cacheKey, encodedImage)
                } finally {
                    stagingArea.remove(cacheKey, encodedImage!!)
                    EncodedImage.closeSafely(encodedImage)
                }
                return
            }
            9 -> {
                (first as MediaPeriodQueue).analyticsCollector.updateMediaPeriodQueueInfo(
                    (second as ImmutableList.Builder<MediaSource.MediaPeriodId>).build(),
                    third as MediaSource.MediaPeriodId?
                )
                return
            }
            10 -> {
                val dispatcher = first as VideoRendererEventListener.EventDispatcher
                // The listener is taken from the dispatcher when this runs, and a null listener
                // throws NullPointerException.
                dispatcher.listener!!.onVideoInputFormatChanged(second as Format, third as DecoderReuseEvaluation?)
                return
            }
            11 -> {
                // If the holder has no reference, or the WebView it points to is gone, the script
                // is not run and onResult is never called. Otherwise onResult is wrapped in
                // JsValueCallback task 1 to receive the script's result.
                val reference = (first as WebViewHolder).webViewRef
                if (reference != null) {
                    val view = reference.get() as WebView?
                    if (view != null) {
                        val onResult = third as (Any?) -> Any?
                        val valueCallback = JsValueCallback(onResult, 1)
                        view.evaluateJavascript(second as String?, valueCallback)
                    }
                }
                return
            }
            12 -> {
                val call = (first as `DefaultCallAdapterFactory$ExecutorCallbackCall$1`).`this$0`
                // Cancellation is checked when this runs on the callback executor. A call
                // cancelled by then reports onFailure with IOException "Canceled" even if a
                // response is in third; otherwise the response is delivered.
                val canceled = call.delegate.isCanceled()
                val callback = second as Callback<Any?>
                if (canceled) {
                    callback.onFailure(call, IOException("Canceled"))
                } else {
                    callback.onResponse(call, third as Response<Any?>)
                }
                return
            }
            13 -> {
                (first as CodeLocatorReceiver).processArgs(second as Context?, third as ReceiverArgs?)
                return
            }
            // Audio counterpart of branch 10, with the same null-listener behaviour.
            14 -> {
                val dispatcher = first as AudioRendererEventListener.EventDispatcher
                dispatcher.listener!!.onAudioInputFormatChanged(second as Format, third as DecoderReuseEvaluation?)
                return
            }
            else -> {
                // Runs the callback and dismissal only once.
                val ref = first as Ref.BooleanRef
                // taskType 15 and any other unlisted value land here. Whichever runnable holding
                // the same BooleanRef runs first sets the flag, invokes the callback with null and
                // dismisses. Later runs skip both steps.
                if (!ref.element) {
                    ref.element = true
                    (second as (Any?) -> Any?).invoke(null)
                    (third as DismissHandle).dismiss()
                }
                return
            }
        }
    }
}
