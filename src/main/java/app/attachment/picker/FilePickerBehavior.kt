/*
 * Lets a user pick documents through a system document picker that is filtered by MIME types
 * derived from allowed file extensions. Below API 33, pick checks READ_EXTERNAL_STORAGE first;
 * when it is not yet granted, it requests it and continues only from the result listener. From API
 * 33 it launches directly. launchFilePicker turns the extensions into MIME types and starts the
 * launcher, and the chosen URIs go straight to the fragment's callback.
 */
package app.attachment.picker

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.core.content.PermissionChecker
import app.mime.DocumentTypes
import app.mime.ImageTypes
import w5.PermissionResultListener
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.spaces.impl.ui.SpacesFragment

/**
 * 文件（任意类型）选择器行为。
 * - 仅通过扩展名映射出 MIME 进行系统过滤。
 * - Android 13 以下需先获取 READ_EXTERNAL_STORAGE 权限。
 */
class FilePickerBehavior(
    val fragment: SpacesFragment,
    val callback: SpacesFragment.FilePickCallback,
) : AttachmentPicker<FileAttachment> {

    /**
     * Holds the extension list of the most recent launch and is overwritten each time
     * launchFilePicker runs.
     */
    var acceptedExts: List<String> = emptyList()

    val defaultAcceptTypes = AcceptFileTypes()

    val contract: Lazy<MultipleDocumentsContract> = lazy { MultipleDocumentsContract() }

    /**
     * Registered during construction because activity-result registration must happen before the
     * fragment is started; the URI list is forwarded unchanged.
     */
    val launcher = fragment.registerForActivityResult(contract.value) { uris: List<Uri> -> callback.onResult(uris) }

    override fun pick(acceptTypes: AcceptFileTypes) {
        if (Build.VERSION.SDK_INT < 33) {
            val context = fragment.requireContext()
            if (fragment.checkPermissionState(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED
            ) {
                launchFilePicker(acceptTypes)
            } else {
                fragment.requestPermissionsWithCallback(
                    fragment,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    true,
                    object : PermissionResultListener {
                        override fun onPermissionsResult(
                            permissions: Array<String>,
                            grantResults: IntArray,
                        ) {
                            // Only a single result is acted on, and the picker opens only when
                            // that result is granted. An app-op denial and any other non-granted
                            // value do nothing, and so do results of any other length.
                            if (grantResults.size == 1
                                && grantResults.all {
                                        it == PermissionChecker.PERMISSION_DENIED_APP_OP }) {
                                // 被系统拒绝，不做处理
                            } else if (grantResults.size == 1) {
                                if (grantResults.any {
                                        it != PermissionChecker.PERMISSION_GRANTED
                                    }) {
                                    // 有权限未授予
                                } else {
                                    // 权限全部授予
                                    launchFilePicker(acceptTypes)
                                }
                            }
                        }
                    })
            }
        } else {
            launchFilePicker(acceptTypes)
        }
    }

    fun launchFilePicker(acceptTypes: AcceptFileTypes) {
        acceptedExts = acceptTypes.fileExtensions
        // Null or empty extensions mean nothing is launched at all.
        if (acceptedExts.isNullOrEmpty()) return
        val mimeTypes = mutableSetOf<String>()
        acceptedExts?.forEach { ext ->
            val cleanExt = ext.replace(".", "")
            // Dots are stripped, so ".pdf" and "pdf" both match. The first spec listing the
            // extension supplies all of its MIME types, with document types searched before image
            // types, and the set drops duplicates. Extensions that no spec lists add nothing.
            val matchingSpec = (DocumentTypes.documentTypes + ImageTypes.imageTypes)
                .firstOrNull { spec -> spec.extensions.contains(cleanExt) }
            matchingSpec?.let { spec -> mimeTypes.addAll(spec.mimeTypes) }
        }
        try {
            // Launch exceptions are swallowed, so on failure the callback is never called.
            launcher.launch(mimeTypes.toTypedArray())
        } catch (e: Exception) {
            // 忽略启动失败
        }
    }
}
