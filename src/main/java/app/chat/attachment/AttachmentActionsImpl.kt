/*
 * Connects chat actions to device features. It gates the video call screen behind runtime
 * permissions, registers one picker per attachment type, and routes a page's accepted file
 * extensions to the matching picker. registerAttachmentPickers fills the caller-owned map that
 * routeAcceptedFileTypes later reads, so it must run first; otherwise the lookup finds nothing and
 * routing does nothing. Every picker result reaches the same optionClickListener through a typed
 * callback.
 */
package app.chat.attachment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.attachment.picker.AttachmentPicker
import app.attachment.picker.CameraPicker
import app.attachment.picker.FilePicker
import app.attachment.picker.PhotoPickerBehavior
import app.mime.DocumentTypes
import app.mime.ImageTypes
import app.ui.base.BaseActivity
import attachment.AttachmentActions
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.Attachment
import cn.pelrodor.ai.chat.api.attachment.AttachmentType
import cn.pelrodor.ai.chat.impl.videocall.VideoCallActivity
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.mime.MimeMainType
import cn.pelrodor.ai.web.impl.ui.WebPageFragment
import w5.PermissionResultHandler
import w5.PermissionResultListener

class AttachmentActionsImpl : AttachmentActions {

    /**
     * Only a BaseActivity context can request permissions here; any other context returns
     * silently. callType 0 asks for RECORD_AUDIO through permissionHelper, callType 1 asks for
     * RECORD_AUDIO and CAMERA through dispatchPermissionRequest, and any other value does nothing.
     */
    override fun startVideoCallWithPermissions(context: Context, callType: Int) {
        val activity = context as? BaseActivity ?: return
        when (callType) {
            0 -> {
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)
                activity.permissionHelper.requestPermissionsWithCallback(
                    activity,
                    permissions,
                    true,
                    object : PermissionResultListener {
                        override fun onPermissionsResult(
                            permissions: Array<String>,
                            grantResults: IntArray
                        ) {
                            // The decision reads the system's grant state rather than
                            // grantResults, so it matches what is actually granted when the
                            // callback fires.
                            val hasRecordAudioPermission =
                                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            if (hasRecordAudioPermission) {
                                launchVideoCallActivity(context, callType)
                            } else {
                                ToastUtils.showToast(R.string.chat_no_audio_permission)
                            }
                        }
                    },
                )
            }

            1 -> {
                val permissions = arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
                activity.dispatchPermissionRequest(
                    activity,
                    permissions,
                    object : PermissionResultHandler {
                        override fun onPermissionsResult(
                            permissions: Array<String>,
                            grantResults: IntArray
                        ) {
                            val hasRecordAudioPermission =
                                ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            val hasCameraPermission =
                                ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            // Both must be granted; if the user grants audio but denies camera, no
                            // call starts and the toast appears instead.
                            if (hasRecordAudioPermission && hasCameraPermission) {
                                launchVideoCallActivity(context, callType)
                            } else {
                                ToastUtils.showToast(R.string.chat_video_call_no_all_permission)
                            }
                        }

                    },
                )
            }
        }
    }

    private fun launchVideoCallActivity(context: Context, callType: Int) {
        val intent = Intent(context, VideoCallActivity::class.java)
        // callType travels under the key keyType, so any reader of this extra must use the same
        // name.
        intent.putExtra("keyType", callType)
        context.startActivity(intent)
    }

    override fun routeAcceptedFileTypes(
        acceptedFileTypes: AcceptFileTypes,
        attachmentPickers: java.util.LinkedHashMap<AttachmentType, AttachmentPicker<*>>
    ) {
        if (acceptedFileTypes.fileExtensions.isEmpty()) {
            return
        }

        // Each extension is stripped of dots, so ".pdf" becomes "pdf", and looked up on its own.
        // A main type is chosen only when every extension maps to the same one.
        val mimeMainType = acceptedFileTypes.fileExtensions.map { extension ->
            extension.replace(".", "").let { mimeType ->
                when {
                    // A value already starting with image, such as image/png, counts as an image
                    // before either extension table is consulted.
                    mimeType.startsWith("image") -> MimeMainType.Image
                    ImageTypes.imageTypes.any { it.extensions.contains(mimeType) } -> MimeMainType.Image
                    DocumentTypes.documentTypes.any { it.extensions.contains(mimeType) } -> MimeMainType.Document
                    else -> null
                }
            }
        }.distinct().singleOrNull()
        // For [".pdf", ".docx"], if both sit in DocumentTypes, the list collapses to [Document]
        // and the FILE picker opens. For [".png", ".pdf"] the list holds two types, and
        // singleOrNull gives null. A lone unknown extension gives [null], which also comes out
        // null, so no picker opens.
        when (mimeMainType) {
            MimeMainType.Image -> attachmentPickers[AttachmentType.PHOTO]
            MimeMainType.Document -> attachmentPickers[AttachmentType.FILE]
            else -> null
        }?.pick(acceptedFileTypes)
    }

    override fun registerAttachmentPickers(
        fragment: WebPageFragment,
        optionClickListener: (Attachment?) -> Unit,
        attachmentPickers: java.util.LinkedHashMap<AttachmentType, AttachmentPicker<*>>
    ) {
        // Assignment replaces any picker already stored under each key, so calling this again
        // rebinds all three types to the new fragment and listener.
        attachmentPickers[AttachmentType.CAMERA] =
            CameraPicker(fragment, CameraAttachmentCallback(optionClickListener))
        attachmentPickers[AttachmentType.PHOTO] =
            PhotoPickerBehavior(fragment, ImageAttachmentCallback(optionClickListener), 9)
        attachmentPickers[AttachmentType.FILE] =
            FilePicker(fragment, FileAttachmentCallback(optionClickListener))

    }

}
