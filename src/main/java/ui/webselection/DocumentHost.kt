/*
 * Declares what a host must supply for web selection screens: opening links and documents,
 * building chat and document views, resolving files and handling file URLs. Implementations decide
 * every behaviour; DocumentHostStub is one that does nothing. DocumentHostDefaults adds a shorter
 * way to call openDocument without a path, passing an empty string instead.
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

interface DocumentHost {

    fun openLink(activity: BaseActivity?, url: String, bundle: Bundle?, dlUrl: String)

    /**
     * The result is nullable, so callers must cope with null; DocumentHostStub always returns null
     * here.
     */
    fun createChatView(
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
    ): View?

    fun showDocument(url: String, title: String?, docId: String, sceneId: String?)

    /**
     * As with createChatView, the view may be null, and DocumentHostStub returns null.
     */
    fun createDocumentView(
        context: Context?,
        docId: String,
        mimeType: String?,
        filePath: String,
        fileUrl: String,
        title: MutableLiveData<Boolean>?,
        attachments: String,
        sId: String,
    ): View?

    fun resolveFile(name: String, dir: String): File?

    fun handleFileUrl(activity: BaseActivity?, fileUrl: String, action: PublishPreviewAction?)

    /**
     * Unlike the other members it needs a non-null Context and takes a path, which the defaults
     * helper fills in for callers that have none.
     */
    fun openDocument(
        context: Context,
        url: String,
        type: DocType,
        title: String,
        downloadUrl: String?,
        attachment: String,
        sceneId: String?,
        path: String,
    )

    object DocumentHostDefaults {
        fun openDocumentWithDefaults(
            host: DocumentHost,
            context: Context,
            url: String,
            type: DocType,
            title: String,
            downloadUrl: String?,
            attachment: String,
            sceneId: String?,
        ) {
            // Forwards every argument unchanged and passes "" as path, so the result depends
            // wholly on the given host.
            host.openDocument(context, url, type, title, downloadUrl, attachment, sceneId, "")
        }
    }
}
