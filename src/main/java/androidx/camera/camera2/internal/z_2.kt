/*
 * Serves as both an activity-result callback and a pull-to-refresh listener, with the int flag
 * choosing what a result does. A refresh reloads the sources fragment held as the payload,
 * whatever the flag. With flag 8, a result reports whether notifications are enabled. With flag
 * 16, it forwards a Bundle to a stored dispatcher. Any other flag checks a picked file's size and
 * type, then passes either an attachment or null to the request's callback.
 */
package androidx.camera.camera2.internal

import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultCallback
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.config.HomeConfigStore
import app.migration.LongPreferenceProperty
import app.mime.DocumentTypes
import app.mime.ImageTypes
import app.registry.ServiceRegistry
import cn.pelrodor.ai.account.impl.login.CallbackDispatcher
import cn.pelrodor.ai.chat.api.attachment.FileAttachment
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.BatteryOptimizationHelper2
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.notebook.impl.ui.sources.SourcesTabFragment
import com.google.android.gms.internal.mlkit_vision_barcode.li_2
import fileselect.FileSelectRequest

/** Shared callback adapter; [a] selects which behaviour an instance runs on [b]. */
class z_2(
    @JvmField val b: Any?,
    @JvmField val a: Int,
) : ActivityResultCallback<Any?>, SwipeRefreshLayout.OnRefreshListener {

    /**
     * onRefresh ignores the flag and only works when the payload is a SourcesTabFragment.
     */
    override fun onRefresh() {
        (b as SourcesTabFragment).reloadSources()
    }

    override fun onActivityResult(result: Any?) {
        when (a) {
            8 -> {
                val helper = b as BatteryOptimizationHelper2
                // The result content is ignored, and the current notification setting is read
                // instead after returning from the launched screen.
                val enabled = AndroidUtils.areNotificationsEnabled(helper.activity)
                helper.pendingCallback?.invoke(enabled)
            }
            16 -> {
                val bundle = result as Bundle?
                val callback = (b as LongPreferenceProperty).value as CallbackDispatcher?
                if (callback != null) {
                    // Nothing happens when no dispatcher is stored; when one is stored, the bundle
                    // must be non-null.
                    callback.invoke(bundle!!)
                }
            }
            else -> {
                val uri = result as Uri?
                val fileInfo = if (uri != null) li_2.a(uri) else null
                val request = b as FileSelectRequest
                // A null Uri and a null file-info value both end in a null result for the caller.
                if (fileInfo == null) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 无法获取文件信息")
                    request.callback.onResult(null)
                    return
                }
                // A size of zero or less is rejected before the limit check.
                if (fileInfo.fileSize <= 0L) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 文件大小出错")
                    request.callback.onResult(null)
                    return
                }
                val defaultConfig = ServiceRegistry.firstOf(HomeConfigStore::class.java).getDefaultConfig()
                // Without a configured limit, the default is 20971520 bytes, and the toast shows
                // 20971520 / 1024 / 1024 = 20 as the size in MB.
                val maxFileSize = defaultConfig?.doc?.maxFileSize ?: 20971520L
                if (fileInfo.fileSize > maxFileSize) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 文件太大了")
                    val maxSizeMB = maxFileSize / 1024 / 1024
                    ToastUtils.showToastText(AppUtils.getStringFormatted(R.string.max_file_size_exceeded, maxSizeMB))
                    request.callback.onResult(null)
                    return
                }
                // The allowed set holds the raw extensions plus, for each one, the MIME types of
                // the first document or image spec that lists it with its dots removed, so ".pdf"
                // is looked up as "pdf". fileType can match either form, and the LinkedHashSet
                // drops duplicates.
                val allowedTypes = LinkedHashSet<Any?>()
                allowedTypes.addAll(request.extensions ?: emptyList())
                request.extensions?.forEach { extension ->
                    val normalized = extension.replace(".", "")
                    val allTypes = DocumentTypes.documentTypes + ImageTypes.imageTypes
                    val spec = allTypes.firstOrNull { it.extensions.contains(normalized) }
                    if (spec != null) {
                        allowedTypes.addAll(spec.mimeTypes)
                    }
                }
                val contains = allowedTypes.contains(fileInfo.fileType)
                val callback = request.callback
                if (!contains) {
                    Log.e("SpaceSelectFileBehavior", "DEBUG: 文件类型不支持")
                    callback.onResult(null)
                    return
                }
                // This is the only path that passes a non-null result.
                callback.onResult(FileAttachment(uri, fileInfo))
            }
        }
    }
}
