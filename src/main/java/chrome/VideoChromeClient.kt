/*
 * Adds two web-page callbacks to the browser chrome client. File inputs go through the attachment
 * actions service to the pickers held in FileChooserState, whose stored callback later receives
 * the picked files. Full-screen video is added to the activity's decor view until the page hides
 * it. customView and customViewCallback hold the single full-screen view shown at a time.
 */
package chrome

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.registry.ServiceRegistry
import attachment.AttachmentActions
import browser.BrowserChromeClient
import cn.pelrodor.ai.chat.api.attachment.AcceptFileTypes
import cn.pelrodor.ai.web.impl.ui.FileChooserState
import cn.pelrodor.ai.web.impl.ui.WebPageFragment

/**
 * Chrome client of WebPageFragment. It keeps BrowserChromeClient's progress and title handling,
 * opens the page's file inputs through the attachment pickers the fragment registered, and shows
 * a page's full-screen video over the activity.
 */
class VideoChromeClient(
    activity: FragmentActivity?,
    fragment: WebPageFragment,
    private val fileChooser: FileChooserState
) : BrowserChromeClient(activity, fragment) {

    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A callback still pending from an earlier input is answered with nothing picked.
        fileChooser.filePathCallback?.onReceiveValue(null)
        // Stored in the shared state so the picker result can reach the page once files are
        // chosen.
        fileChooser.filePathCallback = filePathCallback
        val acceptTypes = fileChooserParams?.acceptTypes?.filter { it.isNotBlank() } ?: emptyList()
        // A multiple-file input allows up to 9 picks; any other mode allows 1.
        val maxItemCount = if (fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE) 9 else 1
        ServiceRegistry.firstOf(AttachmentActions::class.java)
            .routeAcceptedFileTypes(AcceptFileTypes(acceptTypes, maxItemCount), fileChooser.pickers)
        // Returning true tells WebView that this client handles the chooser and will answer the
        // callback.
        return true
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        val decor = activity?.window?.decorView as? FrameLayout
        // A request is refused at once, so the page is not left waiting, if there is no view, no
        // FrameLayout decor, or a full-screen view is already shown.
        if (view == null || decor == null || customView != null) {
            callback?.onCustomViewHidden()
            return
        }
        customView = view
        customViewCallback = callback
        decor.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    override fun onHideCustomView() {
        // With nothing shown, a hide call does nothing.
        val view = customView ?: return
        (view.parent as? ViewGroup)?.removeView(view)
        customView = null
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
