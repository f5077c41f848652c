/*
 * Shares a notebook as a link. It reads the collection id and name from the notebook's source,
 * asks the repository for a share id on the IO dispatcher, and builds a share URL from the web
 * navigator's base URL. It then opens the system chooser with that URL as plain text. If starting
 * the chooser throws, it falls back to the registered ShareProvider's native share. An empty id at
 * either step ends with a failure toast.
 */
package cn.pelrodor.ai.notebook.impl.ui.share

import android.content.Intent
import androidx.lifecycle.lifecycleScope
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.network.model.isSuccess
import cn.pelrodor.ai.notebook.api.NotebookParams
import cn.pelrodor.ai.notebook.api.NotebookSource
import cn.pelrodor.ai.notebook.impl.data.NotebookRepository
import cn.pelrodor.ai.share.api.ability.NativeShareParams
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.registry.ServiceRegistry
import share.ShareProvider
import app.threading.MainDispatchers
import web.bridge.WebNavigator

object NotebookShareHelper {

    @JvmStatic
    fun share(activity: BaseActivity, params: NotebookParams) {
        // Both source kinds carry a collectionId and a name, so each is read the same way
        // whichever kind is passed.
        val id = when (val s = params.source) {
            is NotebookSource.Personal -> s.collectionId
            is NotebookSource.Shared   -> s.collectionId
        }
        val name = when (val s = params.source) {
            is NotebookSource.Personal -> s.name
            is NotebookSource.Shared   -> s.name
        }

        // An empty collection id stops here, before any network request.
        if (id.isEmpty()) {
            ToastUtils.showToastText("分享失败，请稍后再试")
            return
        }
        // The coroutine belongs to the activity's lifecycleScope, so it is cancelled if the
        // activity is destroyed while the request is running.
        activity.lifecycleScope.launch {
            val resp = withContext(MainDispatchers.ioDispatcher) {
                NotebookRepository.shareNotebook(id)
            }
            // A failed response and a successful one with null data both become an empty share id,
            // so both end in the same toast.
            val shareId = if (resp.isSuccess()) resp?.data.orEmpty() else ""
            if (shareId.isEmpty()) {
                ToastUtils.showToastText("分享失败，请稍后再试")
                return@launch
            }
            val shareUrl = "${ServiceRegistry.firstOf(WebNavigator::class.java).getBaseUrl()}/share?shareId=$shareId"

            // Starting the chooser can throw, for example when no activity can handle it. The
            // catch then hands the same URL to the native share path.
            try {
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_SUBJECT, name)
                    putExtra(Intent.EXTRA_TEXT, shareUrl)
                }
                // The notebook name serves as both the message subject and the chooser title.
                activity.startActivity(Intent.createChooser(intent, name))
            } catch (e: Exception) {
                // The fallback sends the URL with an empty content and no image.
                ServiceRegistry.firstOf(ShareProvider::class.java).shareNative(
                    activity,
                    NativeShareParams(title = name, content = "", url = shareUrl, isContainImage = false)
                )
            }
        }
    }
}
