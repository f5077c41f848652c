/*
 * Permission gates the capture: pick launches at once if CAMERA is granted, otherwise it asks
 * first. launchCamera inserts an empty MediaStore image row, keeps its Uri in outputUri and hands
 * that Uri to the TakePicture contract. The launcher's result lambda then reads and clears
 * outputUri, delivering the attachment or deleting the unused row. outputUri is the only state
 * shared between launchCamera and that lambda.
 */
package app.attachment.picker

import android.Manifest
import android.content.ContentValues
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.contract.ActivityResultContracts
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.chat.api.attachment.CameraAttachment
import cn.pelrodor.ai.chat.api.attachment.getFileInfo
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import w5.PermissionResultListener

/**
 * Takes one photo with the camera app into a new MediaStore image and hands it to callback as a
 * CameraAttachment; null when the camera permission is refused or no photo was taken.
 */
class CameraPicker(
    val fragment: BaseFragment,
    val callback: AttachmentPicker.AttachmentPickCallback,
) : AttachmentPicker<CameraAttachment> {

    /**
     * Holds the row of the capture in flight; it is null when no capture is pending.
     */
    private var outputUri: Uri? = null

    val launcher = fragment.registerForActivityResult(ActivityResultContracts.TakePicture()) { taken: Boolean ->
        val uri = outputUri
        // Cleared first, so the next pick starts without the previous row.
        outputUri = null
        if (taken && uri != null) {
            callback.onResult(CameraAttachment(uri, getFileInfo(uri)))
        } else {
            // A cancelled capture leaves the inserted row empty, so it is deleted and no blank
            // image stays in MediaStore.
            if (uri != null) deleteImage(uri)
            callback.onResult(null)
        }
    }

    override fun pick(acceptTypes: AcceptFileTypes) {
        val context = fragment.requireContext()
        if (fragment.checkPermissionState(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            launchCamera()
        } else {
            fragment.requestPermissionsWithCallback(
                fragment,
                arrayOf(Manifest.permission.CAMERA),
                true,
                object : PermissionResultListener {
                    override fun onPermissionsResult(permissions: Array<String>, grantResults: IntArray) {
                        // An empty result array, as on an interrupted request, counts as refused.
                        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                            launchCamera()
                        } else {
                            callback.onResult(null)
                        }
                    }
                })
        }
    }

    private fun launchCamera() {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "camera_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        val uri = try {
            fragment.requireContext().contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
        } catch (e: Exception) {
            null
        }
        if (uri == null) {
            callback.onResult(null)
            return
        }
        outputUri = uri
        try {
            launcher.launch(uri)
        } catch (e: Exception) {
            // Undoes the setup, so the row that was never launched is neither kept nor seen by the
            // result lambda.
            outputUri = null
            deleteImage(uri)
            callback.onResult(null)
        }
    }

    private fun deleteImage(uri: Uri) {
        try {
            // context may be null once the fragment is detached, and then nothing is deleted; any
            // delete error is swallowed.
            fragment.context?.contentResolver?.delete(uri, null, null)
        } catch (e: Exception) {
        }
    }
}
