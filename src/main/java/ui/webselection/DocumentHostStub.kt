/*
 * Implements DocumentHost so that no call has any effect. Each Unit-returning operation returns at
 * once. Each factory or lookup returns null, so callers that add its views to a layout or read its
 * files must handle null. Because openDocument does nothing,
 * DocumentHostDefaults.openDocumentWithDefaults also has no effect when given this host.
 */
package ui.webselection

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import app.community.navigation.PublishPreviewAction
import app.ui.base.BaseActivity
import cn.pelrodor.ai.common.doc.DocType
import java.io.File

/** No-op implementation of [DocumentHost]. */
class DocumentHostStub : DocumentHost {
    override fun openLink(activity: BaseActivity?, url: String, bundle: Bundle?, dlUrl: String) = Unit

    /**
     * Returns null whatever the arguments; no LiveData is observed and neither callback is ever
     * invoked.
     */
    override fun createChatView(
        context: Context?,
        openState: MutableLiveData<String>?,
        generatingState: MutableLiveData<Boolean>?,
        enabled: MutableLiveData<Boolean>?,
        backCallback: (() -> Unit)?,
        sendCallback: ((String?) -> Unit)?,
        lifecycleOwner: LifecycleOwner,
        view: WebView?,
        attachments: String,
        sId: String,
        showHint: Boolean,
        hint: String,
    ): View? = null

    override fun showDocument(url: String, title: String?, docId: String, sceneId: String?) = Unit

    /**
     * Returns null, so no document view is built for any docId or file.
     */
    override fun createDocumentView(
        context: Context?,
        docId: String,
        mimeType: String?,
        filePath: String,
        fileUrl: String,
        title: MutableLiveData<Boolean>?,
        attachments: String,
        sId: String,
    ): View? = null

    /**
     * Returns null for every name and dir.
     */
    override fun resolveFile(name: String, dir: String): File? = null

    /**
     * The action is ignored, and no activity is started or touched.
     */
    override fun handleFileUrl(activity: BaseActivity?, fileUrl: String, action: PublishPreviewAction?) = Unit

    override fun openDocument(
        context: Context,
        url: String,
        type: DocType,
        title: String,
        downloadUrl: String?,
        attachment: String,
        sceneId: String?,
        path: String,
    ) = Unit
}
