/*
 * Bottom-anchored dialog fragment for one document, with rows that four Boolean flags show or hide
 * and that are wired to click listeners. Its state (URLs, path, id, title, flags) comes from the
 * bundle that Factory builds, or from the saved state after recreation, and onSaveInstanceState
 * writes it back under the same keys. While created, it listens on the default EventBus for
 * download results that replace docPath. A selection callback stores a preference, dismisses, and
 * starts either the save-to-space flow or the report flow. Each flow ends in an IO coroutine on
 * the host activity's lifecycle scope.
 */
package cn.pelrodor.ai.doc.impl

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import app.event.DocDownloadSuccessEvent
import app.registry.ServiceRegistry
import app.ui.base.BaseActivity
import app.ui.widget.BaseDialogFragment2
import chat.attachment.AttachmentActions
import cn.pelrodor.ai.account.impl.login.onekey.ClickDispatcher
import cn.pelrodor.ai.account.impl.login.onekey.IndexedClickListener
import cn.pelrodor.ai.account.impl.login.verifycode.ClickDispatcher2
import cn.pelrodor.ai.chat.api.attachment.RemoteFileAttachment
import cn.pelrodor.ai.common.util.FileUtils
import cn.pelrodor.ai.common.util.SPUtils as PreferenceHelper
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.logging.TrackingEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import ui.webselection.SelectionCallback

class DocDialog : BaseDialogFragment2(), SelectionCallback {

    companion object {
        /**
         * Public flag keys that callers put in the Bundle passed to Factory.newInstance.
         */
        const val KEY_DIALOG_COPY = "dialogCopy"
        const val KEY_DIALOG_SPACE_DOWN = "dialogSpaceDownload"
        const val KEY_DIALOG_REPORT_DOWN = "dialogReportDownload"
        const val KEY_DIALOG_SAVE = "dialogSave"
        /**
         * Private keys shared by Factory, readArguments and onSaveInstanceState; renaming one
         * means changing all three places.
         */
        private const val KEY_DOC_PATH = "docPath"
        private const val KEY_DOC_URL = "docUrl"
        private const val KEY_DOC_ID = "docId"
        private const val KEY_TITLE = "title"
        private const val KEY_REPORT_URL = "docReportDownloadUrl"
    }

    /**
     * Filled by readArguments; an empty string or false means the value was absent.
     */
    var spaceDownloadEnabled = false
    var reportDownloadEnabled = false
    var copyEnabled = false
    var saveEnabled = false
    var docPath = ""
    var docUrl = ""
    var docId = ""
    var title = ""
    var reportDownloadUrl = ""

    object Factory {
        @JvmStatic
        fun newInstance(
            docPath: String,
            docUrl: String,
            docId: String,
            title: String,
            args: Bundle,
            reportDownloadUrl: String,
        ): DocDialog {
            val dialog = DocDialog()
            val bundle = Bundle()
            // This literal equals KEY_DOC_URL, which is the key readArguments reads back.
            bundle.putString("docUrl", docUrl)
            bundle.putString(KEY_DOC_PATH, docPath)
            bundle.putString(KEY_DOC_ID, docId)
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_REPORT_URL, reportDownloadUrl)
            // Only the four flags are copied from args, and a flag missing there becomes false.
            bundle.putBoolean(KEY_DIALOG_COPY, args.getBoolean(KEY_DIALOG_COPY))
            bundle.putBoolean(KEY_DIALOG_SPACE_DOWN, args.getBoolean(KEY_DIALOG_SPACE_DOWN))
            bundle.putBoolean(KEY_DIALOG_REPORT_DOWN, args.getBoolean(KEY_DIALOG_REPORT_DOWN))
            bundle.putBoolean(KEY_DIALOG_SAVE, args.getBoolean(KEY_DIALOG_SAVE))
            dialog.arguments = bundle
            return dialog
        }
    }

    /** Downloads the report and tells the user where it went. */
    fun sendReportWithNotify() = startDownloadReport()

    private fun startDownloadReport() {
        // If the host is not a BaseActivity, neither branch below runs and the call does nothing.
        val baseActivity = activity as? BaseActivity
        // The rewrite runs on the IO dispatcher within the activity's lifecycleScope, so it is
        // cancelled when that activity is destroyed.
        val onDownloaded: (File?) -> Unit = { tempFile ->
            baseActivity?.lifecycleScope?.launch(Dispatchers.IO) {
                rewriteReportAndNotify(tempFile)
            }
        }
        if (baseActivity != null) {
            if (reportDownloadUrl.isNotEmpty()) {
                // The report is cached under its own key, apart from the document file
                FileUtils.findCachedFile(reportDownloadUrl + "saltReport") {
                    DocDownloadCallback(onDownloaded, reportDownloadUrl, baseActivity).invoke(it)
                }
            } else {
                // With no report URL the continuation still runs, with a null file.
                onDownloaded(null)
            }
        }
    }

    /**
     * Both regexes ignore case and allow a trailing query, so a/b.PDF?v=1 takes the download path
     * while a/b.docx is attached as a RemoteFileAttachment. The || applies after both negated
     * checks, so a null activity also forces the remote path.
     */
    fun startSaveSpace() {
        // Markdown and PDF documents are fetched and attached as local files, anything else by its URL
        if (!Regex(".*\\.md(\\?.*)?$", RegexOption.IGNORE_CASE).matches(docUrl)
            && !Regex(".*\\.pdf(\\?.*)?$", RegexOption.IGNORE_CASE).matches(docUrl) || activity == null
        ) {
            ServiceRegistry.firstOf(AttachmentActions::class.java)
                .removeAttachment(RemoteFileAttachment(docUrl))
        } else {
            val baseActivity = activity as? BaseActivity
            val onDownloaded: (File?) -> Unit = { tempFile ->
                baseActivity?.lifecycleScope?.launch(Dispatchers.IO) {
                    rewriteSpaceFileAndAttach(tempFile)
                }
            }
            if (docUrl.isNotEmpty()) {
                FileUtils.findCachedFile(docUrl) {
                    // The cache lookup result goes to DocDownloadCallback together with the
                    // rewrite-and-attach continuation and the same docUrl.
                    DocDownloadCallback(onDownloaded, docUrl, baseActivity!!).invoke(it)
                }
            } else {
                onDownloaded(null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog's default frame so that only the inflated layout is drawn.
        setStyle(STYLE_NO_FRAME, 0)
        // Saved state takes priority over arguments, so values changed after creation, such as
        // docPath from an event, survive recreation.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState)
        } else {
            val arguments = arguments
            readArguments(arguments)
        }
        // Registered here and unregistered in onDismiss, so onDocDownload only receives events
        // between those two points.
        EventBus.getDefault().register(this)


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        isCancelable = true
        val root = inflater.inflate(R.layout.dialog_doc, container)
        // Each action's separator view and row view are toggled together by the same flag.
        var view = root?.findViewById<View>(R.id.sp_copy)
        view?.visibility = if (copyEnabled) View.VISIBLE else View.GONE
        view = root?.findViewById(R.id.ll_copy)
        if (view != null) {
            view.visibility = if (copyEnabled) View.VISIBLE else View.GONE
            view.setOnClickListener(ClickHandler(this, 0))
        }
        view = root?.findViewById(R.id.sp_download)
        // The single download row appears when either download flag is set.
        view?.visibility =
            if (spaceDownloadEnabled || reportDownloadEnabled) View.VISIBLE else View.GONE
        view = root?.findViewById(R.id.ll_download)
        if (view != null) {
            view.visibility =
                if (spaceDownloadEnabled || reportDownloadEnabled) View.VISIBLE else View.GONE
            view.setOnClickListener(ClickDispatcher2(this, 1))
        }
        view = root?.findViewById(R.id.sp_save)
        view?.visibility = if (saveEnabled) View.VISIBLE else View.GONE
        view = root?.findViewById(R.id.ll_save)
        if (view != null) {
            view.visibility = if (saveEnabled) View.VISIBLE else View.GONE
            view.setOnClickListener(DocLegalClickListener(this))
        }
        view = root?.findViewById(R.id.ll_share)
        if (view != null) {
            view.setOnClickListener(IndexedClickListener(this,2))
        }
        view = root?.findViewById<View>(R.id.iv_close)
        if (view != null) {
            view.setOnClickListener(ClickDispatcher(this, 1))
        }
        return root
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDocDownload(event: DocDownloadSuccessEvent) {
        // Events for other documents are ignored; a matching event replaces docPath, which
        // onSaveInstanceState then preserves.
        if (event.docId != docId) {
            return
        }
        docPath = event.filePath
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("docUrl", docUrl)
        outState.putString(KEY_DOC_PATH, docPath)
        outState.putString(KEY_DOC_ID, docId)
        outState.putString(KEY_TITLE, title)
        outState.putString(KEY_REPORT_URL, reportDownloadUrl)
        outState.putBoolean(KEY_DIALOG_SPACE_DOWN, spaceDownloadEnabled)
        outState.putBoolean(KEY_DIALOG_REPORT_DOWN, reportDownloadEnabled)
        outState.putBoolean(KEY_DIALOG_COPY, copyEnabled)
        outState.putBoolean(KEY_DIALOG_SAVE, saveEnabled)
    }

    override fun onStart() {
        super.onStart()
        // The window exists only once the dialog is created; it is stretched to full width, wraps
        // its height and is pinned to the bottom.
        val window = dialog?.window
        if (window != null) {
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
            )
            window.setGravity(Gravity.BOTTOM)
        }
    }

    private fun readArguments(args: Bundle?) {
        // docUrl is read first because it is the fallback for reportDownloadUrl when that key is
        // absent.
        docUrl = args?.getString(KEY_DOC_URL, "") ?: ""
        docPath = args?.getString(KEY_DOC_PATH, "") ?: ""
        docId = args?.getString(KEY_DOC_ID, "") ?: ""
        title = args?.getString(KEY_TITLE, "") ?: ""
        reportDownloadUrl = args?.getString(KEY_REPORT_URL, docUrl) ?: docUrl
        spaceDownloadEnabled = args?.getBoolean(KEY_DIALOG_SPACE_DOWN, false) ?: false
        reportDownloadEnabled = args?.getBoolean(KEY_DIALOG_REPORT_DOWN, false) ?: false
        copyEnabled = args?.getBoolean(KEY_DIALOG_COPY, false) ?: false
        saveEnabled = args?.getBoolean(KEY_DIALOG_SAVE, false) ?: false
    }

    override fun onSelectionChanged(index: Int, isChecked: Boolean) {
        // Stores the checkbox state under noRepeatLegal before acting on the choice.
        PreferenceHelper.getPrefs().edit {
            putBoolean("noRepeatLegal", isChecked)
        }
        dismiss()
        // Index 0 starts the save-to-space flow, and any other index starts the report download.
        if (index == 0) {
            startSaveSpace()
        } else {
            startDownloadReport()
        }
    }

    override fun onCancel() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the spaces_overview_more_show tracking hit each time the view is created.
        TrackingEvent("spaces_overview_more_show").sendOriginalHit("spaces")
    }
}
