/*
 * Shows a document in a web view under a header view, and turns text the user selects into copy,
 * translate and explain actions. Selected text passes through a live-data holder that is observed
 * on the view lifecycle. For PDF documents, a JavaScript bridge and injected scripts report
 * selection and scroll positions into the shared selectionState, which also holds the popup and
 * anchor web view that onDestroy releases. onCreateView builds the header before onViewCreated
 * wires the observers. The document is downloaded in the background only when no local copy
 * exists.
 */
package cn.pelrodor.ai.web.impl.ui

import android.os.Bundle
import android.support.v4.media.StringHelpers
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.UiTask
import androidx.camera.camera2.internal.compat.WebViewUiTask
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import binding.BrowserLayout
import web.bridge.WebNavigator
import browser.WebFragment
import cn.pelrodor.ai.account.impl.CallbackDispatcher
import cn.pelrodor.ai.account.impl.SwitchFunction
import cn.pelrodor.ai.account.impl.login.CallbackHandler
import cn.pelrodor.ai.common.doc.DocType
import cn.pelrodor.ai.common.ui.fragment.BaseFragment
import cn.pelrodor.ai.common.util.AndroidUtils
import cn.pelrodor.ai.common.util.AppUtils
import cn.pelrodor.ai.common.util.MainThread
import cn.pelrodor.ai.common.util.R
import cn.pelrodor.ai.common.util.ToastUtils
import cn.pelrodor.ai.common.util.fadeOutAndHide
import cn.pelrodor.ai.common.util.removeFromParent
import cn.pelrodor.ai.common.util.showPopupWindow
import cn.pelrodor.ai.common.util.showWithFade
import cn.pelrodor.ai.content.impl.ContentActionClickListener
import cn.pelrodor.ai.logging.TrackingEvent
import cn.pelrodor.ai.web.impl.webview.SLWebView
import com.google.gson.JsonObject
import com.ut.mini.UTAnalytics
import app.home.config.HomeConfigStore
import app.factory.SingletonSupplier
import app.zenrovan.ProviderFactory
import cn.pelrodor.ai.common.util.JsonUtils
import cn.pelrodor.ai.common.util.LazyValueSupplier
import kotlinx.coroutines.launch
import app.ui.misc.ActionDispatcher
import app.registry.ServiceRegistry
import app.task.ActivityCallback
import app.task.SwitchTask
import app.threading.MainDispatchers
import tracking.TrackingHelper
import app.core.AppHolder
import ui.webselection.DocumentHost
import ui.webselection.SelectionBridge
import ui.webselection.SelectionState
import java.io.File
import java.net.URLEncoder

/**
 * onClick handles the ids of the copy, translate and explain views and ignores every other id.
 */
class DocPreviewFragment : WebFragment(), View.OnClickListener {
    var rootView: View? = null
    /**
     * Found by id in onCreateView. It is null before that, so every use goes through a safe call.
     */
    var webView: SLWebView? = null
    var headerView: View? = null
    /**
     * The popup made by showMenuWindow. readSelectedText nulls it before showing it again, and
     * onDestroy dismisses and clears it.
     */
    var menuWindow: PopupWindow? = null
    var bottomView: View? = null
    var contentContainer: FrameLayout? = null
    var selectionView: View? = null
    var hostFragment: Fragment? = null
    /**
     * Target of the readSentence and clearReadSentence scripts. readSelectedText casts it to
     * SLWebView, so it must hold one when that branch runs.
     */
    var jsWebView: WebView? = null

    /**
     * Shared with SelectionBridge and the posted popup task. It starts with the DEFAULT doc type,
     * anchorY at Int.MIN_VALUE and scrollRatio at -1.0, and onViewCreated replaces docType with
     * the fragment's own type.
     */
    val selectionState = SelectionState().apply {
        docType = DocType.DEFAULT
        anchorY = Int.MIN_VALUE
        scrollRatio = -1.0
    }

    /**
     * Created on first access by the supplier. The cast only retypes the supplier, and lazy makes
     * every getSelectedText call return this one holder.
     */
    @Suppress("UNCHECKED_CAST")
    private val selectedTextData by lazy(LazyValueSupplier(8) as () -> MutableLiveData<String>)

    /**
     * Passed to createDocumentView and observed in onViewCreated, so the header and this fragment
     * share one holder.
     */
    @Suppress("UNCHECKED_CAST")
    private val headerData by lazy(SingletonSupplier(9) as () -> MutableLiveData<Boolean>)

    /**
     * Returns at once without a context. Otherwise it anchors a common_doc popup on webView and
     * raises it to the sub-panel window type so it layers over the application window. menuWindow
     * stays null when webView is null.
     */
    fun showMenuWindow() {
        if (context == null) return
        menuWindow = webView?.let {
            it.showPopupWindow(R.layout.common_doc, 0, { CallbackDispatcher(this, 25).invoke(it) }, { ProviderFactory(8).invoke() }).apply {
                windowLayoutType = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL
            }
        }
        menuWindow?.dismiss()
    }

    /**
     * Shows the selection view again and hides the bottom view. It then runs the page's
     * clearReadSentence script with an empty argument object; without jsWebView, only the views
     * change.
     */
    fun clearSelection() {
        selectionView?.showWithFade()
        bottomView?.fadeOutAndHide()
        jsWebView?.let {
            ServiceRegistry.firstOf(WebNavigator::class.java)
                .evaluateScript(it, "clearReadSentence", JsonObject(), {}, false)
        }
    }

    fun getSelectedText(): MutableLiveData<String>? {
        return selectedTextData
    }

    /**
     * Sends the current selection to the page for the action named by type, which onClick passes
     * as translate or explain.
     */
    fun readSelectedText(type: String) {
        val text = getSelectedText()?.value
        // Null, empty or whitespace-only text shows a toast and returns before any tracking, popup
        // or script call.
        if (text.isNullOrEmpty() || getSelectedText()?.value?.trim().isNullOrEmpty()) {
            ToastUtils.showToast(R.string.doc_no_select_text)
            return
        }
        val selected = getSelectedText()?.value ?: return
        // When there is no BaseFragment host, or it is not destroyed, the menu is reshown only if
        // the page reports a selection. When the host is a destroyed BaseFragment, the menu is
        // reshown unconditionally.
        val hf = hostFragment as? BaseFragment
        if (hf == null || !hf.isDestroyed) {
            if ((jsWebView as SLWebView).hasSelection) {
                menuWindow = null
                showMenuWindow()
            }
        } else {
            menuWindow = null
            showMenuWindow()
        }
        selectionState.state = 1
        val menu = selectionState.params
        // The popup task is posted on the anchor web view only when params, popup and anchor are
        // all set; otherwise nothing is posted.
        if (menu != null) {
            val popup = selectionState.popupWindow
            val anchor = selectionState.webView
            if (popup != null && anchor != null) {
                anchor.post(WebViewUiTask(selectionState, menu, popup, anchor, 1))
            }
        }
        TrackingEvent(
            "spaces_overview_explain_show",
            mutableMapOf<String, Any>("type" to type)
        ).sendOriginalHit("spaces")

        jsWebView?.let {
            ServiceRegistry.firstOf(WebNavigator::class.java).evaluateScript(it, "readSentence", JsonObject().apply {
                addProperty("docId", docId)
                // Uses rsModel from the home config when it is present, else a fixed default model
                // name.
                val modelName = ServiceRegistry.firstOf(HomeConfigStore::class.java).getDefaultConfig()?.doc?.rsModel ?: "turing-007-13b-32kct-32-ksft"
                addProperty("model", modelName)
                addProperty("promptTemplate", type)
                // URLEncoder encodes spaces as '+', so replacing '+' with %20 gives
                // percent-encoded spaces: "hello world" becomes "hello%20world". A literal plus is
                // already encoded as %2B, so it is unaffected.
                val encodedText =
                    URLEncoder.encode(selected.trim(), "UTF-8").replace("+", "%20")
                addProperty("text", encodedText)
            }, SwitchFunction(16), false)
        }

        // Hides the selection view, then runs a UI task on the main thread 200 ms later.
        selectionView?.fadeOutAndHide()
        MainThread.mainHandler.postDelayed(UiTask(this, 21), 200)
    }

    /**
     * Steps back one history entry and returns true when the web view can. Otherwise it returns
     * false and finishes the activity only when finish is false.
     */
    fun goBackOrFinish(finish: Boolean): Boolean {
        if (webView?.canGoBackOrForward(-1) == true) {
            webView?.goBackOrForward(-1)
            return true
        }
        if (!finish)
            activity?.finish()
        return false
    }

    /**
     * docType is read from the web view rather than the fragment, so a null is stored once the
     * view is gone.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("docPath", docPath)
        outState.putString("docUrl", docUrl)
        outState.putString("docId", docId)
        outState.putString("attachment", attachment)
        outState.putString("spaceSessionId", spaceSessionId)
        outState.putSerializable("docType", webView?.docType)
    }

    /**
     * After the base setup, logs a page view with the docId and enables text selection. It copies
     * the fragment's docType onto the web view and sets its file access flags.
     */
    override fun setupKeyboardHelper(view: View, savedInstanceState: Bundle?) {
        super.setupKeyboardHelper(view, savedInstanceState)
        TrackingEvent("spaces_overview_page_show").apply { addParam("content_id", docId) }.sendOriginalHit("spaces")
        webView?.apply {
            textSelectionEnabled = true
            docType = this@DocPreviewFragment.docType
            settings.allowFileAccess = false
            settings.setAllowFileAccessFromFileURLs(false)
            settings.setAllowUniversalAccessFromFileURLs(true)
        }

        // Missing keys or non-primitive values fall back to empty strings. The markdown branch
        // therefore runs only when fileType equals MARKDOWN, ignoring case, and sourceUrl is
        // non-empty.
        val attachmentJson = JsonUtils.parseJsonObject(attachment)
        val sourceUrl = attachmentJson.get("sourceUrl")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        val fileType = attachmentJson.get("fileType")?.takeIf { it.isJsonPrimitive }?.asString ?: ""
        if (fileType.equals("MARKDOWN", true) && sourceUrl.isNotEmpty()) {
            activity?.let {
                try {
                    // A vertical column holds a go-to-web header above the web view. The web view
                    // is detached from its parent first because a view can have only one parent.
                    val contentLayout = LinearLayout(it).apply {
                        layoutParams = RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        orientation = LinearLayout.VERTICAL
                    }
                    (binding as BrowserLayout).webView.removeFromParent()
                    // With attachToRoot true, inflate returns contentLayout itself, so the lookups
                    // below search the whole column.
                    LayoutInflater.from(it).inflate(R.layout.view_go_web_header, contentLayout, true)?.apply {
                        // The click listener is given the sourceUrl and the activity.
                        findViewById<TextView>(R.id.tv_go)?.setOnClickListener(
                            ContentActionClickListener(
                                this@DocPreviewFragment,
                                3,
                                sourceUrl,
                                it
                            )
                        )
                        findViewById<TextView>(R.id.tv_tip)?.setTextColor(AppUtils.getAppColor(R.color.c3D3D3D))
                        findViewById<View>(R.id.v_bottom)?.setBackgroundColor(AppUtils.getAppColor(R.color.cF0F0F0))
                        findViewById<View>(R.id.cl_root)?.setBackgroundColor(AppUtils.getAppColor(R.color.white))
                    }
                    // Added after the header so the web view sits below it in the vertical column.
                    contentLayout.addView((binding as BrowserLayout).webView)
                    (binding as BrowserLayout).rootLayout.addView(contentLayout)

                    val webViewLayoutParams = contentLayout.layoutParams as? RelativeLayout.LayoutParams
                    // Places the column below headerView; with no header, the rule's anchor id is
                    // 0.
                    webViewLayoutParams?.addRule(RelativeLayout.BELOW, headerView?.id?: 0)
                    contentLayout.layoutParams = webViewLayoutParams
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Builds the document header through DocumentHost, inserts it as the root's first child
     * aligned to the top, and places the web view below it by id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = super.onCreateView(inflater, container, savedInstanceState)
        webView = rootView?.findViewById(cn.pelrodor.ai.R.id.webview)
        context?.let {
            val view = ServiceRegistry.firstOf(DocumentHost::class.java).createDocumentView(it, docId, title ?: "", docPath, docUrl, headerData, attachment, spaceSessionId)?.also { view ->
                view.id = View.generateViewId()
                view.layoutParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).also { params ->
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP)
                }
            }
            headerView = view
            (rootView as? ViewGroup)?.addView(view, 0)

            val webViewLayoutParams = webView?.layoutParams as? RelativeLayout.LayoutParams
            webViewLayoutParams?.addRule(RelativeLayout.BELOW, headerView?.id ?: 0)
            webView?.layoutParams = webViewLayoutParams
        }
        return rootView!!
    }

    /**
     * Copies docType and the selected-text holder into selectionState. For PDF, it registers
     * SelectionBridge under the name TextSelectionJavascriptBridge, which the scripts injected in
     * onPageFinished call.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView?.let {
            val type = docType
            selectionState.docType = type
            selectionState.pendingCallback = getSelectedText()

            if (type == DocType.PDF) {
                it.addJavascriptInterface(
                    SelectionBridge(
                        selectionState,
                        SwitchTask(this, 25),
                        it
                    ), "TextSelectionJavascriptBridge")
            }
            // Posted, so showMenuWindow runs on a later main-thread pass after this method
            // returns.
            it.post { showMenuWindow() }
        }
        selectionState.dismissCallback = ActivityCallback(this, 24)
        headerData?.observe(
            viewLifecycleOwner,
            Observer { CallbackHandler(this, 22).invoke(it) }
        )
        // Observing on viewLifecycleOwner stops delivery when the view is destroyed, even if the
        // fragment lives on.
        getSelectedText()?.observe(viewLifecycleOwner, Observer(WebViewCallback(this, 1)))
        // If a file with the same name already exists in the knowledge directory, setup ends here
        // without downloading.
        if (docPath.isNotEmpty() && ServiceRegistry.firstOf(DocumentHost::class.java)
                .resolveFile(File(docPath).name, "knowledge")?.exists() == true) {
            return
        }
        if (docUrl.isNotEmpty()) {
            // The download runs on the IO dispatcher in the view's lifecycle scope, so it is
            // cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch(MainDispatchers.ioDispatcher) {
                startDownloadSilently(this@DocPreviewFragment)
            }
        }
    }

    /**
     * For PDF pages, two scripts are injected on every load. Any other doc type only gets the
     * scroll listener.
     */
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        webView?.let {
            if (selectionState.docType == DocType.PDF) {
                // Reports each selection change with its text and rectangle. Scroll offsets are
                // added so positions are relative to the document, not the viewport: a rect top of
                // 40 with scrollY 300 reports 340.
                it.evaluateJavascript(
                    """ 
document.addEventListener('selectionchange', function() {
var selection = window.getSelection();
if (selection.rangeCount > 0) {
var range = selection.getRangeAt(0);
var rect = range.getBoundingClientRect();
var selectedText = selection.toString();
var positionInfo = {
text: selectedText,
top: rect.top + window.scrollY,
bottom: rect.bottom + window.scrollY,
left: rect.left + window.scrollX,
width: rect.width,
height: rect.height
};
TextSelectionJavascriptBridge.onTextSelected(JSON.stringify(positionInfo));
}
});
""".trimIndent(), null
                )
            }
            if (selectionState.docType == DocType.PDF) {
                // Polls every 500 ms until viewerContainer exists, then forwards its scrollTop to
                // the bridge on each scroll.
                it.evaluateJavascript(
                    """
            function waitForElement() {
                var viewerContainer = document.getElementById('viewerContainer');
                if(viewerContainer) {
                    viewerContainer.addEventListener('scroll', function() {
                        TextSelectionJavascriptBridge.onWebViewScroll(viewerContainer.scrollTop);
                    });
                } else {
                    setTimeout(waitForElement, 500);
                }
            }
            waitForElement();
        """.trimIndent(),
                    null
                )
            }
            // Set for every doc type, not only PDF.
            it.scrollListener = ActionDispatcher(this, 23)
        }
    }

    /**
     * Drops selectionState's references to the menu params and web view, and dismisses both popups
     * so neither outlives the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        selectionState.params = null
        selectionState.webView = null
        selectionState.popupWindow?.dismiss()
        selectionState.popupWindow = null
        menuWindow?.dismiss()
        menuWindow = null
    }

    override fun onClick(v: View?) {
        v?: return
        when (v.id) {
            R.id.tv_doc_copy -> {
                // Copying happens only for non-empty text, but the menu is dismissed and the click
                // hit is sent either way.
                getSelectedText()?.value?.takeIf { it.isNotEmpty() }?.let { text ->
                    AndroidUtils.copyToClipboard(text, AppHolder.getInstance().getString(R.string.comment_toast_copied))
                }
                menuWindow?.dismiss()
                webView?.clearFocus()
                val params = mapOf("type" to "copy") + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(params, "spaces", "overview_menu_click")
                // Each param is also set on the hit builder under its own key before sending.
                for (entry in params.entries) {
                    StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }
            R.id.tv_doc_translate -> {
                // readSelectedText returns early on empty text, yet the click hit below is still
                // sent.
                readSelectedText("translate")
                val params = mapOf("type" to "translate") + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(params, "spaces", "overview_menu_click")
                for (entry in params.entries) {
                    StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }
            R.id.tv_doc_analysis -> {
                readSelectedText("explain")
                val params = mapOf("type" to "explain") + TrackingEvent.buildCommonParams()
                val builder = TrackingHelper.buildControlHit(params, "spaces", "overview_menu_click")
                for (entry in params.entries) {
                    StringHelpers.setPropertyFromEntry(entry, builder, entry.key)
                }
                UTAnalytics.getInstance().defaultTracker.send(builder.build())
            }
        }
    }
}
