/*
 * Extends WebViewHost with a callback carrying a tool name, data string and success flag.
 */
package ui.callback

import common.ui.web.WebViewHost

interface SessionResultCallback : WebViewHost {
    fun onSessionResult(toolName: String, data: String, success: Boolean)
}
