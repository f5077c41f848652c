/*
 * Handles the Uri an image picker returns: a null Uri ends it, as does a missing activity or
 * context. The content is checked with FileTypeDetector against the image main type, and the pick
 * stops when the check on the detected types fails or fileSize is null or not positive. Otherwise
 * uploadUserAvatar on the shared view model receives the Uri string, with ActionCallback(fragment,
 * 6) as its callback.
 */
package cn.pelrodor.ai.account.impl.profile.ui

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import app.mime.FileTypeDetector
import cn.pelrodor.ai.account.impl.ActionCallback
import cn.pelrodor.ai.common.util.mime.MimeMainType

/**
 * 头像选择回调
 */
class AvatarPickCallback(val fragment: EditProfileFragment) : ActivityResultCallback<Uri?> {

    override fun onActivityResult(result: Uri?) {
        if (result == null) return
        
        val activity = fragment.activity ?: return
        val detectResult = FileTypeDetector.detect(activity, result, MimeMainType.Image, null)
        val extensionList = detectResult?.mimeTypes?.let { kotlin.collections.k_2.B(it) }
        
        if (ie.a_2.G(extensionList)) {
            return
        }

        val fileSize = com.google.android.gms.internal.mlkit_common.q_2.o(result, activity)
        if ((fileSize?.toLong() ?: 0L) <= 0L) {
            return
        }

        val contentResolver = fragment.context?.contentResolver ?: return
        val sharedViewModel = fragment.sharedViewModel
        val uriString = result.toString()

        sharedViewModel.uploadUserAvatar(contentResolver, uriString, ActionCallback(fragment, 6))
    }
}
