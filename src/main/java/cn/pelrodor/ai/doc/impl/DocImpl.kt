/*
 * Implements DocApi by handing work to helpers: downloads go to DocDownloadManager, and the input
 * and title views are built and wired with the caller's observers and callbacks. openDoc picks a
 * bundled viewer page and a local file path, then passes both to DarkModeService.openDocViewer.
 * Local files are looked for first in a public Downloads subfolder on Android Q and later, then at
 * the location getDocFile gives under FileUtils.getDocRootDir. downloadDocIfNeed caches a fetched
 * file on an IO coroutine and reports its path on the main thread.
 */
package cn.pelrodor.ai.doc.impl

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.ui.activity.BaseActivity
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.ViewUtils
import cn.pelrodor.ai.doc.api.DocApi
import cn.pelrodor.ai.network.download.DownloadUtils
import dispatcher.CoroutineDispatchers
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.registry.ServiceRegistry
import service.DarkModeService
import utils.CollectionUtils

class DocImpl : DocApi {

    override fun downloadDoc(url: String, filePath: String?, docId: String, fileName: String?) {
        // Below Q the caller's file name is replaced by an empty string, so only Q and later pass
        // it on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            DocDownloadManager.downloadDoc(url, filePath, docId, "")
        } else {
            DocDownloadManager.downloadDoc(url, filePath, docId, fileName)
        }
    }

    override fun createInputView(
        context: Context?,
        queryObserver: MutableLiveData<Map<String, Any>>?,
        clearObserver: MutableLiveData<Any?>?,
        hideKeyboardObserver: MutableLiveData<Any>?,
        onSendCallback: (() -> Unit)?,
        onSessionIdUpdateCallback: ((String) -> Unit)?,
        observeLifecycleOwner: Fragment?,
        webView: WebView?,
        attachments: String,
        sId: String,
        showKeyboardImmediately: Boolean,
        hint: String
    ): View {
        val inputView = DocInputView(context)
        inputView.queryObserver = queryObserver
        inputView.clearObserver = clearObserver
        inputView.hideKeyboardObserver = hideKeyboardObserver
        inputView.onSendCallback = onSendCallback
        inputView.onSessionIdUpdateCallback = onSessionIdUpdateCallback
        inputView.observeLifecycleOwner = observeLifecycleOwner
        inputView.hintText = hint
        // Held weakly so the input view does not keep the WebView reachable; a null webView gives
        // a reference whose get() returns null.
        inputView.webView = WeakReference(webView)
        inputView.attachmentsStr = attachments
        inputView.sessionId = sId
        inputView.showKeyboardImmediately = showKeyboardImmediately
        // The keyboard is requested 200 ms later, and only when etInput exists.
        if (inputView.showKeyboardImmediately) {
            inputView.etInput?.let {
                ViewUtils.showKeyboardDelayed(it, 200L)
            }
        }
        // Observers bind to the given fragment, else to the context if it is a LifecycleOwner;
        // with neither, none of the three observers is attached, so query, clear and hide events
        // are ignored.
        val lifecycleOwner = inputView.observeLifecycleOwner ?: (inputView.context as? LifecycleOwner)
        lifecycleOwner?.let { owner ->
            inputView.queryObserver?.observe(owner) { map ->
                val query = map["query"] as? String
                val info = map["info"] as? String
                // Missing parts become empty: query "a" with no info gives "a\n" and true, while
                // an empty query always passes false.
                inputView.setQueryInfo("${query.orEmpty()}\n${info.orEmpty()}", !query.isNullOrEmpty())
            }
            inputView.clearObserver?.observe(owner) {
                inputView.input = ""
                CollectionUtils.hideKeyboard(inputView)
            }
            inputView.hideKeyboardObserver?.observe(owner) {
                CollectionUtils.hideKeyboard(inputView)
            }
        }
        // An empty hint leaves etInput's existing hint untouched.
        if (inputView.hintText.isNotEmpty()) {
            inputView.etInput?.hint = inputView.hintText
        }
        // The WebView read back from the weak reference may be null here.
        ServiceRegistry.firstOf(DarkModeService::class.java).attachWebView(inputView.webView?.get())
        return inputView
    }

    override fun createTitleView(
        context: Context?,
        docId: String,
        type: String?,
        filePath: String,
        fileUrl: String,
        bObserver: MutableLiveData<Boolean>?,
        attachments: String,
        sId: String
    ): View {
        return DocTitleView(context).apply {
            // The text view gets the raw type, which may be null, while title falls back to "".
            titleView?.text = type
            title = type ?: ""
            this.fileUrl = fileUrl
            this.filePath = filePath
            this.docId = docId
            this.bObserver = bObserver
            this.attachmentStr = attachments
            this.sessionId = sId
        }
    }

    override fun openDoc(activity: FragmentActivity?, webTitle: String?, type: DocType, title: String, iconId: String?, openType: String?, docDesc: String?, path: String) {
        var docName = title
        // An extension is added only when the title is non-empty, has no dot and the type maps to a non-empty
        // extension, so "report" becomes "report.<ext>" while "report.v2" is left as is.
        val extension = if (docName.isEmpty() || docName.contains('.')) ""
            else if (CollectionUtils.getExtension(type).isNotEmpty()) {
                CollectionUtils.getExtension(type)
            } else ""
        if (extension.isNotEmpty()) {
            docName += ".$extension"
        }
        // Any other type leaves url null, so the name and path are still worked out but nothing is
        // opened at the end.
        var url: String? = when (type) {
            DocType.WORD -> "file:///android_asset/word/viewer.html"
            DocType.PDF -> {
                // A WebView version of 88 or higher picks viewer.html; anything lower uses
                // viewer_low.html.
                if (ServiceRegistry.firstOf(DarkModeService::class.java).getWebViewVersion() >= 88) "file:///android_asset/pdf/viewer.html"
                else "file:///android_asset/pdf/viewer_low.html"
            }
            DocType.MD -> "file:///android_asset/md/viewer.html"
            DocType.TXT -> "file:///android_asset/txt/viewer.html"
            else -> null
        }
        // docTitle is both the source of a fallback name and the file parameter of the viewer URL.
        val docTitle = webTitle?.takeIf { it.isNotEmpty() } ?: path
        var docName2 = docName
        try {
            // Without a title, take the file name from the last path segment, dropping any query
            if (docName2.isEmpty()) {
                // For "/a/b/doc.pdf?x=1", start is 4 and end is 12, giving "doc.pdf"; with no '?',
                // end is -1, so start > end and the whole tail is taken; with no separator the
                // entire title is used.
                val end = docTitle.indexOf('?')
                val start = docTitle.lastIndexOf(File.separator)
                docName2 = if (start >= 0) {
                    if (start > end) docTitle.substring(start + 1) else docTitle.substring(start + 1, end)
                } else docTitle
            }
        } catch (_: Exception) {
            docName2 = ""
        }
        // A caller-supplied path is kept as is; the search below runs only for an empty path and
        // leaves docPath empty if no file is found.
        var docPath = path
        if (path.isEmpty()) {
            val docSubDir = CollectionUtils.getSubDirName(openType)
            val realName = DownloadUtils.buildFileName(docName2, iconId)
            val file = ServiceRegistry.firstOf(DocApi::class.java).getDocFile(realName)
            // Below Q only the getDocFile location is checked; a zero-length file counts as
            // missing everywhere.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                if (file != null && file.exists() && file.length() > 0) {
                    docPath = file.absolutePath
                }
            } else { // 先查功能约定下载目录
                val downloadFile = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "iflow/${docSubDir}/${realName}")
                if (downloadFile.exists() && downloadFile.length() > 0) {
                    docPath = downloadFile.absolutePath
                } else { // 约定目录找不到，查下载缓存目录
                    if (file != null && file.exists() && file.length() > 0) {
                        docPath = file.absolutePath
                    }
                }
            }
        }
        url?.let { u ->
            if (u.isNotEmpty()) {
                // URLEncoder form-encodes, so "a b.pdf" becomes "file=a+b.pdf".
                url = "$u?file=${URLEncoder.encode(docTitle, "UTF-8")}"
                ServiceRegistry.firstOf(DarkModeService::class.java).openDocViewer(
                    activity,
                    type,
                    url.toString(),
                    docPath,
                    webTitle,
                    docName2,
                    iconId,
                    openType,
                    docDesc,
                    Bundle(0)
                )
            }
        }
    }

    /**
     * A null activity returns at once, and a null tempFile from the download also means onFile is
     * never invoked.
     */
    override fun downloadDocIfNeed(activity: BaseActivity?, fileUrl: String, onFile: ((String?) -> Unit)?) {
        val act = activity ?: return
        DocDownloadManager.downloadIfNeed({ tempFile ->
            if (tempFile != null) {
                // Runs in the activity's lifecycleScope, so caching and the callback are cancelled
                // if the activity is destroyed; onFile gets tempFile's path only after
                // cacheDownloadedFile returns.
                act.lifecycleScope.launch(CoroutineDispatchers.io) {
                    FileUtils.cacheDownloadedFile(tempFile, fileUrl)
                    withContext(Dispatchers.Main) {
                        onFile?.invoke(tempFile.absolutePath)
                    }
                }
            }
        }, act, fileUrl)
    }

    /**
     * Returns a File for name inside dir under the doc root, creating the directory if needed; it
     * returns null when there is no root or the directory cannot be ensured, and does not create
     * the file itself.
     */
    override fun getDocFile(name: String, dir: String): File? {
        val path = FileUtils.getDocRootDir() ?: return null
        val docDir = File(path, dir)
        if (!FileUtils.ensureDir(docDir.absolutePath)) return null
        return File(docDir, name)
    }

    override fun showDocDialog(activity: BaseActivity?, url: String, extra: Bundle?, dlUrl: String) {
        // The first, third and fourth arguments are passed as empty strings, and the dialog is
        // shown under the tag "DocDialog".
        DocDialog.newInstance("", url,  "", "", extra, dlUrl).showDialog(
            activity,
            "DocDialog",
            false
        )
    }
}
