/*
 * Image attachment subclass whose Parcelable implementation is generated by @Parcelize from its
 * two constructor properties.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import kotlinx.parcelize.Parcelize

@Parcelize
data class OnCodeDeviceImageAttachment(
    override val uri: Uri,
    override val fileInfo: FileInfo,
) : ImageAttachment(uri, fileInfo = fileInfo) {
    override fun toString(): String {
        return "$fileInfo"
    }
}
