/*
 * Connects WebView chrome events to the hosting WebFragment. JavaScript alerts become native
 * dialogs, load progress drives the layout's progress bar and tells the error callback when
 * loading completes, and received titles update the fragment's toolbar. These overrides are final,
 * so subclasses can add callbacks but cannot change these.
 */
package browser

import android.text.TextUtils
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import binding.BrowserLayout

open class BrowserChromeClient(
        val activity: FragmentActivity?,
        val browser: WebFragment
): WebChromeClient() {

    final override fun onJsAlert(view: WebView, url: String, message: String, result: JsResult): Boolean {
        activity?.let {
            // The result is confirmed before the dialog is built, so the page script continues at
            // once instead of waiting for the user to dismiss it.
            result.confirm()
            AlertDialog.Builder(it)
                    .setPositiveButton("确认", null)
                    .setMessage(message)
                    .create()
                    .show()
        }
        // Returning true stops WebView from showing its own alert dialog.
        return true
    }

    final override fun onJsPrompt(view: WebView, url: String, message: String, defaultValue: String, result: JsPromptResult): Boolean {
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    final override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Only an exact value of 100 signals onPageLoaded, so loads that stop short of it never
        // report completion.
        if(newProgress == 100) {
            browser.errorCallback?.onPageLoaded()
        }
        val binding = browser.binding
        (binding as BrowserLayout).progressBar.animateProgress(newProgress)
        super.onProgressChanged(view, newProgress)
    }

    final override fun onReceivedTitle(view: WebView, title: String) {
        super.onReceivedTitle(view, title)
        if(browser.toolbar != null) {
            // While noNetwork is set, the fragment's stored title is used instead of the page
            // title, and an empty stored title leaves the toolbar unchanged.
            if (browser.noNetwork) {
                if (!TextUtils.isEmpty(browser.title)) {
                    browser.toolbar!!.setTitle(browser.title)
                }
            } else {
                browser.updateTitle()
            }
        }
    }
}
