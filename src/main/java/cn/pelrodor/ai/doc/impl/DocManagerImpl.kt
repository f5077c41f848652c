/*
 * Implements the DocumentHost operations for showing and opening documents. createChatView and
 * createDocumentView build a DocInputView or DocItemView, fill its fields from the arguments and
 * wire the click handlers; createChatView also subscribes to the query, clear and keyboard-hide
 * LiveData sources. showDocument queues a download with a KnowledgeFileDownloadCallback, and
 * resolveFile maps a name into a subfolder of the app's external files directory. openDocument
 * picks a viewer page for each DocType, looks for a local copy through resolveFile or the public
 * Downloads folder, and passes the result to the WebNavigator taken from ServiceRegistry.
 */
package cn.pelrodor.ai.doc.impl

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import cn.pelrodor.ai.doc.api.AttachmentParser
import cn.pelrodor.ai.common.doc.fileExtension
import cn.pelrodor.ai.application.FlowApplication
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.showKeyboardDelayed
import cn.pelrodor.ai.network.download.HttpUtil
import app.common.util.CommonUtils
import ui.webselection.DocumentHost
import app.community.navigation.PublishPreviewAction
import app.registry.ServiceRegistry
import network.http.FileNameUtils
import network.http.ProgressInterceptRequest
import app.ui.base.BaseActivity
import app.core.AppHolder
import web.bridge.WebNavigator
import java.io.File
import java.lang.ref.WeakReference
import java.net.URLEncoder

class DocManagerImpl : DocumentHost {

    override fun openLink(activity: BaseActivity?, url: String, bundle: Bundle?, dlUrl: String) {
        // A null bundle is replaced with an empty Bundle, and the dialog is shown under the tag
        // "DocDialog".
        DocDialog.Factory.newInstance("", url, "", "", bundle ?: Bundle(), dlUrl).showIfAbsent(activity, "DocDialog", false)
    }

    override fun createChatView(
        context: Context?,
        queryObserver: MutableLiveData<String>?,
        clearObserver: MutableLiveData<Boolean>?,
        hideKeyboardObserver: MutableLiveData<Boolean>?,
        onSend: (() -> Unit)?,
        onSessionIdUpdate: ((String?) -> Unit)?,
        lifecycleOwner: LifecycleOwner,
        webView: WebView?,
        attachments: String,
        sId: String,
        showKeyboardImmediately: Boolean,
        hint: String
    ): View {
        // The context must not be null, since the !! here throws otherwise. The layout is inflated
        // into the new DocInputView, and then every argument is copied into the view's fields.
        return DocInputView(context!!).apply {
            View.inflate(this.context, R.layout.view_simple_input, this)
            val send = findViewById<View?>(R.id.iv_send)
            send?.apply {
                visibility = View.VISIBLE
                // The callback is read when the click happens, not when the listener is set, so
                // the onSendCallback assigned further down is the one that runs.
                setOnClickListener {
                    onSendCallback?.invoke()
                }
            }
            ivSend = send
            val cancel = findViewById<View?>(R.id.iv_cancel)
            cancel?.apply {
                visibility = View.GONE
                // Cancel starts hidden, and clicking it swaps back to the send button.
                setOnClickListener {
                    ivCancel?.visibility = View.GONE
                    ivSend?.visibility = View.VISIBLE
                }
            }
            ivCancel = cancel
            etInput = findViewById<EditText?>(R.id.et_input)?.also { editText ->
                lastInputLine = 1
                // lastInputLine starts at 1, so InputTextWatcher only moves the buttons once the
                // text wraps to a different number of lines.
                editText.addTextChangedListener(InputTextWatcher(editText, this))
            }
            this.queryObserver = queryObserver
            this.clearObserver = clearObserver
            this.hideKeyboardObserver = hideKeyboardObserver
            this.onSendCallback = onSend
            this.onSessionIdUpdateCallback = onSessionIdUpdate
            this.observeLifecycleOwner = lifecycleOwner
            this.hintText = hint
            this.webView = WeakReference<WebView?>(webView)
            this.attachmentsStr = attachments
            this.sessionId = sId
            this.showKeyboardImmediately = showKeyboardImmediately
            etInput?.apply {
                if (showKeyboardImmediately) {
                    // The keyboard is shown only on request, after a 200 ms delay.
                    showKeyboardDelayed(200L)
                }
            }
            val lifecycleOwner = this.observeLifecycleOwner ?: this.context as? LifecycleOwner
            // Without an owner none of the three LiveData sources is observed, so queries, clears
            // and keyboard hiding have no effect.
            if (lifecycleOwner != null) {
                this.queryObserver?.observe(lifecycleOwner, Observer { data: String? ->
                    OnFieldInitQueryCallback(this).invoke(data ?: "")
                })
                this.clearObserver?.observe(lifecycleOwner, Observer { data: Boolean? ->
                    if (data == true) {
                        ivCancel?.visibility = View.GONE
                        ivSend?.visibility = View.VISIBLE
                        etInput?.setText("")
                    }
                })
                this.hideKeyboardObserver?.observe(lifecycleOwner, Observer { data: Boolean? ->
                    if (data == true) {
                        val inputMethodManager =
                            this.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                        // The keyboard is hidden using the input field's window token.
                        inputMethodManager?.hideSoftInputFromWindow(etInput?.windowToken, 0)
                    }
                })
            }
            // An empty hint leaves the layout's own hint in place.
            if (hint.isNotEmpty()) {
                etInput?.hint = hint
            }
            // The WebView comes from the weak reference, so it is null here when a null WebView
            // was passed in.
            ServiceRegistry.firstOf(WebNavigator::class.java).bindWebView(this.webView?.get())
        }
    }

    override fun showDocument(
        url: String,
        docPath: String?,
        docId: String,
        docName: String?
    ) {
        // Below Android 10 (Q) the download callback gets an empty name instead of docName, and a
        // null docName or docPath becomes "".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            HttpUtil.enqueue(AppHolder.getInstance() as FlowApplication, ProgressInterceptRequest(url),
                KnowledgeFileDownloadCallback(docId, "", docPath ?: ""))
        } else {
            HttpUtil.enqueue(AppHolder.getInstance() as FlowApplication, ProgressInterceptRequest(url),
                KnowledgeFileDownloadCallback(docId, docName ?: "", docPath ?: ""))
        }
    }

    override fun createDocumentView(
        context: Context?,
        docId: String,
        title: String?,
        filePath: String,
        fileUrl: String,
        bObserver: MutableLiveData<Boolean>?,
        attachments: String,
        sId: String
    ): View {
        // The context must not be null. Close finishes the hosting Activity only when the context
        // is an Activity.
        return DocItemView(context!!).apply {
            View.inflate(this.context, R.layout.view_doc_title, this)
            findViewById<View>(R.id.iv_close)?.setOnClickListener {
                (this.context as? Activity)?.finish()
            }
            titleView = findViewById(R.id.tv_title)
            if (!spaceId.isNullOrEmpty()) {
                titleView?.text = spaceId
            }
            findViewById<ImageView>(R.id.iv_ai)?.visibility = View.GONE
            // iv_ai is hidden but still routes clicks to this DocItemView, as iv_option does.
            findViewById<ImageView>(R.id.iv_ai)?.setOnClickListener(this@apply)
            findViewById<ImageView>(R.id.iv_option)?.setOnClickListener(this@apply)
            // The title text is set from title, and a null title clears it; spaceId then stores
            // the title, with null turned into "".
            titleView?.text = title
            spaceId = title ?: ""
            this.fileUrl = fileUrl
            this.filePath = filePath
            this.docId = docId
            this.bObserver = bObserver
            this.attachmentStr = attachments
            this.sessionId = sId
        }
    }

    override fun resolveFile(name: String, dir: String): File? {
        // Returns null when the external files directory is unavailable or the subfolder cannot be
        // ensured. Otherwise it returns a File that need not exist yet, e.g. name "a.pdf" and dir
        // "knowledge" give <external files>/knowledge/a.pdf.
        val appDir = FileUtils.getExternalFilesDirectory() ?: return null
        val targetDir = File(appDir, dir)
        if (!FileUtils.ensureDirectory(targetDir.absolutePath)) return null
        return File(targetDir, name)
    }

    override fun handleFileUrl(
        activity: BaseActivity?,
        fileUrl: String,
        action: PublishPreviewAction?
    ) {
        // A null activity returns at once, and the callback is never invoked.
        if (activity == null) {
            return
        }
        val callback = DocDownloadCallback(activity, fileUrl, action)
        if (fileUrl.isNotEmpty()) {
            FileUtils.findCachedFile(fileUrl) { cachedPath: String ->
                callback(cachedPath)
            }
        } else {
            // An empty URL skips the cache lookup and reports null straight away.
            callback(null)
        }
    }

    override fun openDocument(
        context: Context,
        url: String,
        type: DocType,
        title: String,
        docId: String?,
        attachment: String,
        sessionId: String?,
        path: String
    ) {
        var fullTitle = title
        // The suffix is added only when the title is not empty, has no dot and the type has a
        // suffix. If
        // getFileSuffix(PDF) gives "pdf", "report" becomes "report.pdf", while "v1.2 notes" is
        // left as is.
        if (title.isNotEmpty() && !title.contains('.') && type.fileExtension().isNotEmpty()) {
            fullTitle = "$title.${type.fileExtension()}"
        }
        // The viewer URL is kept as a StringBuilder so that the ?file= query can be appended after
        // the local-copy lookup.
        val viewUrl = when (type) {
            DocType.WORD -> StringBuilder("file:///android_asset/word/viewer.html")
            DocType.PDF -> {
                // Older WebView versions use the legacy PDF viewer
                val navigator = ServiceRegistry.firstOf(WebNavigator::class.java)
                // A version code from WebNavigator of at least 88 selects viewer.html; a lower one
                // selects viewer_low.html.
                if (navigator.getVersionCode() >= 88) {
                    StringBuilder("file:///android_asset/pdf/viewer.html")
                } else {
                    StringBuilder("file:///android_asset/pdf/viewer_low.html")
                }
            }

            DocType.MD -> StringBuilder("file:///android_asset/md/viewer.html")
            DocType.TXT -> StringBuilder("file:///android_asset/txt/viewer.html")
            DocType.IMAGE -> StringBuilder("file:///android_asset/image/viewer.html")
            DocType.PPT -> {
                // PPT goes to an external embed viewer with the URL-encoded source. It returns
                // early with an empty local path and skips the local-copy lookup.
                val finalUrl = "https://view.officeapps.live.com/op/embed.aspx?src=${
                    URLEncoder.encode(url, Charsets.UTF_8.name())
                }"
                // An empty title falls back to the file name taken from the URL, and an extraction
                // failure gives "".
                val fileNameTitle = fullTitle.ifEmpty {
                    try {
                        CommonUtils.extractFileName(url)
                    } catch (e: Exception) {
                        ""
                    }
                }
                ServiceRegistry.firstOf(WebNavigator::class.java).openDocument(
                    context, type, finalUrl, "", url, fileNameTitle, docId, attachment, sessionId, Bundle(0)
                )
                return
            }

            else -> {
                // Any other type only shows a toast and opens nothing.
                ToastUtils.showToast(R.string.doc_not_preview)
                return
            }
        }
        // When url is empty, both realUrl and fileSourceUrl fall back to path.
        val realUrl = url.ifEmpty { path }
        val fileNameTitle = try {
            fullTitle.ifEmpty { CommonUtils.extractFileName(realUrl) }
        } catch (e: Exception) {
            ""
        }
        val fileSourceUrl = url.ifEmpty { path }
        // A non-empty path is used as is. Otherwise a unique file name is built from the title and
        // docId, and existing non-empty copies are searched for.
        val realPath = path.ifEmpty {
            // Look for an already downloaded local copy
            val realTitle = AttachmentParser.getSpaceIdold(attachment)
            val fileFullName = FileNameUtils.buildUniqueFileName(fileNameTitle, docId ?: "")
            val host = ServiceRegistry.firstOf(DocumentHost::class.java)
            val privatePathFile = host.resolveFile(fileFullName, "knowledge")
            when {
                Build.VERSION.SDK_INT < Build.VERSION_CODES.Q -> {
                    // Below Q only the private "knowledge" copy is checked, and a zero-length file
                    // counts as missing.
                    if (privatePathFile?.exists() == true && privatePathFile.length() > 0) {
                        privatePathFile.absolutePath
                    } else {
                        ""
                    }
                }
                else -> {
                    // On Q and above, the copy in the public Downloads subfolder named after
                    // getSpaceIdold(attachment) wins over the private copy. If neither exists with
                    // content, the result is "".
                    val specifiedDirFile = File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                        "iflow/$realTitle/$fileFullName"
                    )
                    when {
                        specifiedDirFile.exists() && specifiedDirFile.length() > 0 -> {
                            specifiedDirFile.absolutePath
                        }
                        privatePathFile?.exists() == true && privatePathFile.length() > 0 -> {
                            privatePathFile.absolutePath
                        }
                        else -> {
                            ""
                        }
                    }
                }
            }
        }
        // Every branch that reaches this point has set a page, so this always runs. As an example,
        // the path "/sdcard/a b.pdf" becomes ?file=%2Fsdcard%2Fa+b.pdf.
        viewUrl.takeIf { it.isNotEmpty() }?.let { v ->
            v.append("?file=${URLEncoder.encode(fileSourceUrl, Charsets.UTF_8.name())}")
            ServiceRegistry.firstOf(WebNavigator::class.java).openDocument(
                context, type, v.toString(), realPath, url, fileNameTitle, docId, attachment, sessionId, Bundle(0)
            )
        }
    }
}
