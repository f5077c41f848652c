/*
 * Image attachment for a file on the device; @Parcelize generates its parceling from the uri and
 * fileInfo properties.
 */
package cn.pelrodor.ai.chat.api.attachment

import android.net.Uri
import kotlinx.parcelize.Parcelize

// 本地图片附件 (移动设备上的文件)
@Parcelize
data class OnDeviceImageAttachment(
    override val uri: Uri,
    override val fileInfo: FileInfo,
) : ImageAttachment(uri, fileInfo = fileInfo) {
    override fun toString(): String {
        return "$fileInfo"
    }
}
