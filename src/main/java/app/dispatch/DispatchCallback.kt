package app.dispatch

import android.content.Context
import android.net.Uri
import android.os.SystemClock
import android.util.Log
import android.util.Size

import androidx.activity.result.ActivityResultCallback
import androidx.camera.core.impl.b1_2
import androidx.camera.core.impl.p1_2
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.os.CancellationSignal
import androidx.core.util.Predicate
import androidx.fragment.app.SpecialEffectsController
import androidx.lifecycle.e1_2

import anr.AnrWatcher
import anr.ReportUploader

import appsettings.AppSettings

import camerasizes.SizeFilter

import capture.CapturePipeline

import chain.FutureStep

import cn.pelrodor.ai.account.impl.LoginResultCallback
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.util.LiveDataUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ResourceUtils
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment

import com.airbnb.lottie.L
import com.airbnb.lottie.network.LottieNetworkCacheProvider
import com.facebook.imagepipeline.cache.k_2
import com.facebook.react.uimanager.NativeViewHierarchyManager
import com.facebook.react.uimanager.UIBlock
import com.facebook.react.views.text.internal.span.ReactStrikethroughSpan
import com.facebook.react.views.textinput.ReactEditText
import com.google.android.exoplayer2.b0_2
import com.google.android.exoplayer2.l0_2
import com.google.android.exoplayer2.t0_2
import com.google.android.exoplayer2.v0_2
import com.google.android.gms.internal.mlkit_vision_barcode.li_2
import com.google.common.util.concurrent.v_2
import com.swmansion.rnscreens.ScreensShadowNode
import com.xingin.xhssharesdk.core.XhsShareSdk

import executors.CameraExecutors

import expo.modules.kotlin.allocators.ObjectConstructor
import expo.modules.kotlin.allocators.ObjectConstructorFactory
import expo.modules.kotlin.allocators.UnsafeAllocator

import filetype.FileTypeRegistry
import filetype.SpreadsheetTypes
import filetype.TextTypes

import futures.AsyncTransform

import matching.Matcher

import media.ListenerDispatcher
import media.MediaUtil

import playerevents.PlayerEvent

import pulltorefresh.Refreshable

import refreshlistener.RefreshListener

import reports.Report

import seeking.BinarySeeker
import seeking.StreamMetadata

import selectfile.SelectFileBehavior

import storage.StorageFiles
import storage.StorageKey

import java.io.File
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

import kotlin.collections.p_2
import kotlin.text.q_2

/**
 * Shared callback implementation: [kind] selects the behavior and [target] is the object it acts on.
 */
class DispatchCallback(
    @JvmField
    public val kind: Int,
    @JvmField
    public val target: Any?,
) : BinarySeeker.TimestampConverter,
    SizeFilter,
    CallbackToFutureAdapter.Resolver<Any?>,
    CancellationSignal.OnCancelListener,
    Matcher,
    ActivityResultCallback<Any?>,
    LottieNetworkCacheProvider,
    Predicate<Any?>,
    ListenerDispatcher.Event,
    UIBlock,
    ObjectConstructor<Any>,
    UnsafeAllocator<Any>,
    AsyncTransform,
    RefreshListener {
    public override fun scaleTimestamp(timeUs: Long): Long {
        val metadata = target as StreamMetadata
        // Converts microseconds to a sample index clamped to [0, totalSamples - 1]; at 44100 Hz,
        // 500000 us gives 22050.
        return MediaUtil.constrainValue((timeUs * metadata.sampleRate) / 1000000L, 0L, metadata.totalSamples - 1L)
    }

    public override fun matches(key: Any?): Boolean {
        val uri = target as Uri
        return (key as StorageKey).containsUri(uri)
    }

    public fun collectDigests(): HashMap<*, *> {
        val source = target as e1_2
        val hashMap = HashMap<Any?, Any?>()
        try {
            // When the digest algorithm is unavailable, the error is logged and whatever the map
            // holds so far (possibly nothing) is returned.
            source.a(hashMap)
        } catch (noSuchAlgorithmException: NoSuchAlgorithmException) {
            XhsShareSdk.c("XhsShare_XhsShareApi", "Calculate md5 error!", noSuchAlgorithmException)
        }
        return hashMap
    }

    public override fun moveSizeToFront(
        i: Int,
        sizes: ArrayList<Any?>,
    ): List<Any?> {
        // Works on a copy so the caller's list is not modified; a size not in the list leaves the
        // order unchanged.
        val reordered = ArrayList(sizes)
        val size = target as Size
        if (reordered.contains(size)) {
            // remove() drops only the first equal entry, so any duplicates stay at their later
            // positions.
            reordered.remove(size)
            reordered.add(0, size)
        }
        return reordered
    }

    public override fun construct(): Any = ObjectConstructorFactory.b(target as UnsafeAllocator<*>)

    public override fun dispatchPlayerEvent(listener: v0_2.b_2) {
        // Kinds 11 to 13 forward player state to listener methods; every other kind casts target
        // to PlayerEvent, so a mismatched target throws ClassCastException.
        when (kind) {
            11 -> {
                listener.o(target as l0_2)
            }
            12 -> {
                listener.j((target as t0_2).e)
            }
            13 -> {
                listener.o((target as b0_2.b_2).`this$0`.L)
            }
            else -> {
                listener.c(target as PlayerEvent)
            }
        }
    }

    public fun finishAnrReport(upload: Boolean) {
        val dump = target as AnrWatcher.PendingDump
        val file = dump.file
        val watcher = dump.`this$0`
        // Uploading queues the dump as an "anr" report; declining deletes it instead.
        if (upload) {
            val uploader = watcher.uploaderProvider.instance as ReportUploader
            val report = Report(file, "anr")
            uploader.queue.submit(report)
        } else {
            StorageFiles.delete(file)
        }
        // The marker file is removed in both cases; any exception from the check or delete is
        // caught and passed on so it never escapes.
        val markerFile = p1_2.D(watcher.markerFileRef).b as File?
        if (markerFile != null) {
            try {
                if (markerFile.exists()) {
                    markerFile.delete()
                }
            } catch (e: Exception) {
                k_2.t(e)
            }
        }
    }

    public override fun execute(nativeViewHierarchyManager: NativeViewHierarchyManager) {
        ScreensShadowNode.a(target as ScreensShadowNode, nativeViewHierarchyManager)
    }

    public override fun hideHistoryOverlay(it: Refreshable) {
        val historyView = target as HistoryView
        historyView.listViewModel?.refresh(false)
        // Edit mode is turned off only when it is on, which avoids a redundant state change.
        if (historyView.isEditMode) {
            historyView.setEditMode(false)
        }
        val view = historyView.overlayView
        // 0 and 8 are View.VISIBLE and View.GONE; the mask is hidden only when the overlay was
        // visible.
        if (view != null && view.visibility == 0) {
            historyView.overlayView?.visibility = 8
            historyView.overlayMask?.visibility = 8
        }
    }

    /**
     * The returned string serves only as the future's debug label; completion happens through the
     * completer.
     */
    public override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any = when (kind) {
        2 -> {
            val observable = target as b1_2
            // Completion is deferred to the main thread, and the label records the uptime at
            // attach time.
            CameraExecutors.mainThreadExecutor().execute(androidx.appcompat.app.i_2(observable, 4, completer))
            "$observable [fetch@${SystemClock.uptimeMillis()}]"
        }
        3 -> {
            val atomicReference = target as AtomicReference<Any?>
            // Stores the completer so that whoever holds the reference can complete it later.
            atomicReference.set(completer)
            "Terminate InputBuffer"
        }
        else -> {
            val listener = target as CapturePipeline.RequestCompleteListener
            listener.completer = completer
            "RequestCompleteListener[$listener]"
        }
    }

    public override fun getCacheDir(): File = L.a(target as Context)

    public override fun newInstance(): Any = UnsafeAllocator.Companion.c(target as Class<*>)

    public override fun onActivityResult(result: Any?) {
        val owner = target
        // Kind 6 delivers a login result, kind 8 renames the current space, and any other kind
        // handles a picked file Uri.
        when (kind) {
            6 -> {
                val loginResultParams = result as LoginResultParams?
                val callback = owner as LoginResultCallback
                // A null result throws here rather than reaching the callback.
                callback.invoke(loginResultParams!!)
            }
            8 -> {
                val text = result as String?
                if (text != null && text.length > 0) {
                    val spacesFragment = owner as SpacesFragment
                    val currentSpace = spacesFragment.viewModel().currentSpace
                    val value = currentSpace.d()
                    if (value != null) {
                        val simpleSpaceInfo = value as SimpleSpaceInfo
                        // Copy of the space info with only its fifth property replaced.
                        val updatedSpaceInfo = simpleSpaceInfo.copy(
                            simpleSpaceInfo.component1(),
                            simpleSpaceInfo.component2(),
                            simpleSpaceInfo.component3(),
                            simpleSpaceInfo.component4(),
                            text,
                            simpleSpaceInfo.component6(),
                        )
                        if (updatedSpaceInfo != null) {
                            LiveDataUtils.setValue(spacesFragment.viewModel().currentSpace, updatedSpaceInfo)
                        }
                    }
                    LiveDataUtils.setValue(currentSpace, value)
                }
            }
            else -> {
                val uri = result as Uri?
                val fileInfo: FileInfo? = if (uri != null) li_2.a(uri) else null
                val behavior = owner as SelectFileBehavior
                // A null Uri also ends up here, and a size of zero or less fails on the next
                // branch.
                if (fileInfo == null) {
                    Log.e("SelectFileBehavior", "DEBUG: \u65e0\u6cd5\u83b7\u53d6\u6587\u4ef6\u4fe1\u606f")
                    behavior.fail()
                } else if (fileInfo.fileSize <= 0L) {
                    Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u5927\u5c0f\u51fa\u9519")
                    behavior.fail()
                } else {
                    val settings = AppSettings.INSTANCE
                    val maxFileSize = AppSettings.remoteConfig(settings).uploadConfig?.maxFileSize
                    // Remote limits are used when present; otherwise 20971520 bytes (20 MB)
                    // overall, 204800 (200 KB) for text and 51200 (50 KB) for spreadsheets.
                    val maxFileBytes = maxFileSize?.toLong() ?: 20971520L
                    val maxTxtFileSize = AppSettings.remoteConfig(settings).uploadConfig?.maxTxtFileSize
                    val maxTxtBytes = maxTxtFileSize?.toLong() ?: 204800L
                    val maxXlsxFileSize = AppSettings.remoteConfig(settings).uploadConfig?.maxXlsxFileSize
                    val maxXlsxBytes = maxXlsxFileSize?.toLong() ?: 51200L
                    val textTypes = TextTypes(1)
                    val spreadsheetTypes = SpreadsheetTypes(1)
                    val txtKb = maxTxtBytes / 1024
                    // Uses integer division, so a 1536 KB limit shows as "1MB" and 204800 bytes as
                    // "200KB".
                    val txtLimit = if (txtKb >= 1024) "${txtKb / 1024}MB" else "${txtKb}KB"
                    val xlsxKb = maxXlsxBytes / 1024
                    val xlsxLimit = if (xlsxKb >= 1024) "${xlsxKb / 1024}MB" else "${xlsxKb}KB"
                    val fileKb = maxFileBytes / 1024
                    val fileLimit = if (fileKb >= 1024) "${fileKb / 1024}MB" else "${fileKb}KB"
                    // Only the MANUS_CHATBOT flavor's message includes the spreadsheet limit; the
                    // others name just the text and overall limits.
                    val message = if (AppSettings.flavor() != "MANUS_CHATBOT") {
                        ResourceUtils.getString(R.string.common_one_file_max_file_size_exceeded, fileInfo.fileName, txtLimit, fileLimit)
                    } else {
                        ResourceUtils.getString(R.string.one_file_max_file_size_exceeded, fileInfo.fileName, txtLimit, xlsxLimit, fileLimit)
                    }
                    val lowerCase = fileInfo.fileType.lowercase(Locale.ROOT)
                    // The lowercased file type is checked against the extension list first, then
                    // the MIME list.
                    var isTextType = kotlin.collections.k_2.x(lowerCase, textTypes.extensions)
                    if (!isTextType) {
                        val lowerCase2 = fileInfo.fileType.lowercase(Locale.ROOT)
                        isTextType = kotlin.collections.k_2.x(lowerCase2, textTypes.mimeTypes)
                    }
                    // The text limit is checked before the spreadsheet and overall limits, and
                    // each failing check returns early, so the first matching limit decides; all
                    // three show the same message.
                    if (isTextType && fileInfo.fileSize > maxTxtBytes) {
                        Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u592a\u5927\u4e86")
                        ToastUtils.show(message)
                        behavior.fail()
                        return
                    }
                    val lowerCase3 = fileInfo.fileType.lowercase(Locale.ROOT)
                    var isSpreadsheetType = kotlin.collections.k_2.x(lowerCase3, spreadsheetTypes.extensions)
                    if (!isSpreadsheetType) {
                        val lowerCase4 = fileInfo.fileType.lowercase(Locale.ROOT)
                        isSpreadsheetType = kotlin.collections.k_2.x(lowerCase4, spreadsheetTypes.mimeTypes)
                    }
                    if (isSpreadsheetType && fileInfo.fileSize > maxXlsxBytes) {
                        Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u592a\u5927\u4e86")
                        ToastUtils.show(message)
                        behavior.fail()
                        return
                    }
                    if (fileInfo.fileSize > maxFileBytes) {
                        Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u592a\u5927\u4e86")
                        ToastUtils.show(message)
                        behavior.fail()
                    } else {
                        // Accepted entries plus the types of every group whose extensions match one of them.
                        val allowedTypes = LinkedHashSet<Any?>()
                        allowedTypes.addAll(behavior.acceptTypes)
                        for (acceptType in behavior.acceptTypes) {
                            val extension = q_2.B(acceptType, ".", "")
                            val group = FileTypeRegistry.groups.firstOrNull {
                                kotlin.collections.k_2.x(extension, it.extensions())
                            }
                            if (group != null) {
                                p_2.W(allowedTypes, group.mimeTypes())
                            }
                        }
                        // This check compares the raw file type, without lowercasing, against the
                        // set.
                        if (!allowedTypes.contains(fileInfo.fileType)) {
                            Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u7c7b\u578b\u4e0d\u652f\u6301")
                            behavior.fail()
                        } else {
                            val attachment = FileAttachment(uri, fileInfo)
                            behavior.callback.onResult(attachment)
                        }
                    }
                }
            }
        }
    }

    public override fun onCancel() {
        val operation = target as SpecialEffectsController.Operation
        operation.a()
    }

    public override fun test(obj: Any?): Boolean = ReactEditText.d(target as ReactEditText, obj as ReactStrikethroughSpan)

    /**
     * Kind 18 takes the step held by the target future and advances it; other kinds act on the
     * camera view.
     */
    public override fun apply(obj: Any?): v_2<*> = when (kind) {
        18 -> {
            val step = (target as v_2<*>).get() as FutureStep
            step.next()
        }
        else -> {
            val view = target as androidx.camera.view.a_2
            view.d_3.g()
        }
    }
}
