/*
 * Routes two kinds of Android callback through one class: a pull-to-refresh on a history drawer,
 * and activity results whose handling is picked by kind. Kind 6 forwards a login result to a
 * function held in target. Kind 8 writes returned text into the current space of a spaces
 * fragment. Every other kind treats the result as a picked file URI and checks its size and type
 * for a file picker. The target is cast to the type each path expects, so whoever builds the
 * callback must pair kind with a matching target, or the cast throws.
 */
package app.dispatch

import android.net.Uri
import android.util.Log

import androidx.activity.result.ActivityResultCallback

import android.os.Parcelable
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.chat.api.attachment.FileInfo
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import app.attachment.picker.FilePicker
import app.home.mode.ModeManager
import app.mime.DocumentTypes
import app.mime.ImageTypes
import app.mime.OfficeOrCsvType
import app.mime.TextOrDocxType
import cn.pelrodor.ai.common.util.getStringFormatted
import cn.pelrodor.ai.common.loginawarecontext.LoginResultParams
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.home.impl.ui.drawer.HistoryView
import cn.pelrodor.ai.spaces.impl.model.SimpleSpaceInfo
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment

import com.scwang.smart.refresh.layout.api.RefreshLayout

import com.scwang.smart.refresh.layout.listener.OnRefreshListener

import java.util.Locale

/**
 * Shared callback implementation: [kind] selects the behavior and [target] is the object it acts on.
 */
class DispatchCallback(
    @JvmField
    public val kind: Int,
    @JvmField
    public val target: Any?,
) : ActivityResultCallback<Any?>,
    OnRefreshListener {
    /**
     * Reloads history with a false argument, resets item states only while checkVisible is set,
     * and hides the overlay and its mask if the overlay is showing.
     */
    public override fun onRefresh(it: RefreshLayout) {
        val historyView = target as HistoryView
        historyView.historyViewModel.refresh(false)
        if (historyView.checkVisible) {
            historyView.resetItemStates()
        }
        val view = historyView.overlayView
        // 0 and 8 are the Android View VISIBLE and GONE values, so the mask is hidden together
        // with the overlay, based only on the overlay's own visibility.
        if (view != null && view.visibility == 0) {
            historyView.overlayView?.visibility = 8
            historyView.overlayMask?.visibility = 8
        }
    }

    /**
     * The target is read once into owner and cast separately in each branch; kind alone decides
     * how result is interpreted.
     */
    public override fun onActivityResult(result: Any?) {
        val owner = target
        when (kind) {
            6 -> {
                val loginResultParams = result as LoginResultParams<*>?
                val callback = owner as (LoginResultParams<out Parcelable>) -> Unit
                callback.invoke(loginResultParams!!)
            }
            8 -> {
                val text = result as String?
                if (text != null && text.length > 0) {
                    val spacesFragment = owner as SpacesFragment
                    val currentSpace = spacesFragment.getSharedViewModel().currentSpace
                    val value = currentSpace.value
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
                            // The whole info object in the shared view model is replaced with the
                            // copy, so observers of currentSpace receive the new value.
                            spacesFragment.getSharedViewModel().currentSpace.value = updatedSpaceInfo
                        }
                    } else {
                        currentSpace.value = value
                    }
                }
            }
            else -> {
                // A null URI or unreadable file info, and a size of zero or less, both call fail
                // before any upload limit is read.
                val uri = result as Uri?
                val fileInfo: FileInfo? = if (uri != null) getFileInfo(uri) else null
                val behavior = owner as FilePicker
                if (fileInfo == null) {
                    Log.e("SelectFileBehavior", "DEBUG: \u65e0\u6cd5\u83b7\u53d6\u6587\u4ef6\u4fe1\u606f")
                    behavior.fail()
                } else if (fileInfo.fileSize <= 0L) {
                    Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u5927\u5c0f\u51fa\u9519")
                    behavior.fail()
                } else {
                    // Each limit comes from the current mode's upload config and falls back to a
                    // default when the config or field is null: 20971520 bytes overall, 204800 for
                    // text types and 51200 for spreadsheet types.
                    val maxFileSize = ModeManager.findMode().uploadConfig?.maxFileSize
                    val maxFileBytes = maxFileSize?.toLong() ?: 20971520L
                    val maxTxtFileSize = ModeManager.findMode().uploadConfig?.maxTxtFileSize
                    val maxTxtBytes = maxTxtFileSize?.toLong() ?: 204800L
                    val maxXlsxFileSize = ModeManager.findMode().uploadConfig?.maxXlsxFileSize
                    val maxXlsxBytes = maxXlsxFileSize?.toLong() ?: 51200L
                    val textTypes = TextOrDocxType(1)
                    val spreadsheetTypes = OfficeOrCsvType(1)
                    // Limits are shown in whole KB, switching to whole MB at 1024 KB or more
                    // through integer division; e.g. 20971520 bytes is 20480 KB and prints as
                    // 20MB, while 204800 bytes prints as 200KB.
                    val txtKb = maxTxtBytes / 1024
                    val txtLimit = if (txtKb >= 1024) "${txtKb / 1024}MB" else "${txtKb}KB"
                    val xlsxKb = maxXlsxBytes / 1024
                    val xlsxLimit = if (xlsxKb >= 1024) "${xlsxKb / 1024}MB" else "${xlsxKb}KB"
                    val fileKb = maxFileBytes / 1024
                    val fileLimit = if (fileKb >= 1024) "${fileKb / 1024}MB" else "${fileKb}KB"
                    // The app code is compared to a fixed value to choose between two messages.
                    // Both carry the file name, the text limit and the overall limit, and only one
                    // adds the spreadsheet limit. The message is built before any check, so every
                    // size failure shows the same text.
                    val message = if (ModeManager.findMode().appCode != "MANUS_CHATBOT") {
                        getStringFormatted(R.string.common_one_file_max_file_size_exceeded, fileInfo.fileName, txtLimit, fileLimit)
                    } else {
                        getStringFormatted(R.string.one_file_max_file_size_exceeded, fileInfo.fileName, txtLimit, xlsxLimit, fileLimit)
                    }
                    // The file type is lowercased and matched against the group's extensions
                    // first, then against its MIME types.
                    val lowerCase = fileInfo.fileType.lowercase(Locale.ROOT)
                    var isTextType = textTypes.extensions.contains(lowerCase)
                    if (!isTextType) {
                        val lowerCase2 = fileInfo.fileType.lowercase(Locale.ROOT)
                        isTextType = textTypes.mimeTypes.contains(lowerCase2)
                    }
                    // Checks run in order: text, spreadsheet, then overall. A file of a matched
                    // type fails on its own smaller limit even when it is under the overall one.
                    // Each failure returns, so fail is called only once.
                    if (isTextType && fileInfo.fileSize > maxTxtBytes) {
                        Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u592a\u5927\u4e86")
                        ToastUtils.showToastText(message)
                        behavior.fail()
                        return
                    }
                    val lowerCase3 = fileInfo.fileType.lowercase(Locale.ROOT)
                    var isSpreadsheetType = spreadsheetTypes.extensions.contains(lowerCase3)
                    if (!isSpreadsheetType) {
                        val lowerCase4 = fileInfo.fileType.lowercase(Locale.ROOT)
                        isSpreadsheetType = spreadsheetTypes.mimeTypes.contains(lowerCase4)
                    }
                    if (isSpreadsheetType && fileInfo.fileSize > maxXlsxBytes) {
                        Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u592a\u5927\u4e86")
                        ToastUtils.showToastText(message)
                        behavior.fail()
                        return
                    }
                    if (fileInfo.fileSize > maxFileBytes) {
                        Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u592a\u5927\u4e86")
                        ToastUtils.showToastText(message)
                        behavior.fail()
                    } else {
                        // Accepted entries plus the types of every group whose extensions match one of them.
                        val allowedTypes = LinkedHashSet<Any?>()
                        allowedTypes.addAll(behavior.acceptTypes)
                        for (acceptType in behavior.acceptTypes) {
                            // Dots are stripped so an accept entry such as ".pdf" matches a bare
                            // extension; only the first document or image group listing that
                            // extension adds its MIME types.
                            val extension = acceptType.replace(".", "")
                            val group = (DocumentTypes.documentTypes + ImageTypes.imageTypes).firstOrNull {
                                it.extensions.contains(extension)
                            }
                            if (group != null) {
                                allowedTypes.addAll(group.mimeTypes)
                            }
                        }
                        // The raw fileType, not lowercased, must exactly equal an accept entry or
                        // one of the expanded MIME types.
                        if (!allowedTypes.contains(fileInfo.fileType)) {
                            Log.e("SelectFileBehavior", "DEBUG: \u6587\u4ef6\u7c7b\u578b\u4e0d\u652f\u6301")
                            behavior.fail()
                        } else {
                            // The attachment is built and passed to the picker's callback only
                            // after every check passes; uri is non-null here because fileInfo was
                            // obtained from it.
                            val attachment = FileAttachment(uri!!, fileInfo)
                            behavior.callback.onResult(attachment)
                        }
                    }
                }
            }
        }
    }

}
