package cn.pelrodor.ai.web.impl.webview

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.ActionMode
import android.webkit.WebView
import cn.pelrodor.ai.common.doc.DocType
import web.bridge.UpEventHandler

/**
 * The app's WebView (layouts fragment_webview and web_dialog_fragment). setup() turns on what the
 * hosted pages need: JavaScript for the XinLiu bridge and DOM storage. The other members carry the
 * document-preview state: whether text selection is on, whether a selection is showing and still
 * has to be reported, the document type, and a listener run on every scroll. As an UpEventHandler
 * it reports whether the page can still scroll up and runs its up-event listener on notifyUpEvent.
 */
open class SLWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs), UpEventHandler {

    /** Set by the document preview; only then does a text selection count. */
    var textSelectionEnabled = false

    /** True from the start of a text selection until the view loses focus. */
    var hasSelection = false

    /** True once per selection until the selected text has been reported. */
    var pendingSelectionReport = false

    var docType: DocType = DocType.DEFAULT

    /** Runs on every scroll of the page. */
    var scrollListener: (() -> Any?)? = null

    private var upEventListener: (() -> Unit)? = null

    /** The URL of the page now shown, null before the first load. */
    val currentUrl: String?
        get() = url

    @SuppressLint("SetJavaScriptEnabled")
    fun setup() {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
    }

    fun setUserAgentString(userAgent: String) {
        settings.userAgentString = userAgent
    }

    override fun canScrollUp(): Boolean = canScrollVertically(-1)

    override fun setOnUpEventListener(listener: () -> Unit) {
        upEventListener = listener
    }

    override fun notifyUpEvent() {
        upEventListener?.invoke()
    }

    override fun startActionMode(callback: ActionMode.Callback?, type: Int): ActionMode? {
        if (textSelectionEnabled) {
            hasSelection = true
            pendingSelectionReport = true
        }
        return super.startActionMode(callback, type)
    }

    override fun clearFocus() {
        hasSelection = false
        super.clearFocus()
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollListener?.invoke()
    }
}
